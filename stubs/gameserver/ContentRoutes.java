// Stand-in for the game's API server: comments, topics, votes, footprints, TV and live, posts, games and settings.
package gameserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gameserver.GameServer.Req;
import gameserver.World.Comment;
import gameserver.World.Player;

/** Paths of Comment, topic, Vote, Footprint, Ad, Slide, Setting, Category, TV, live, postbar, game, Show and the rest. */
final class ContentRoutes extends Routes {

	private final SecureRandom random = new SecureRandom();
	/** The app this server serves. */
	private static final String APP_PACKAGE = "cn.talvevia.talvevia";

	ContentRoutes(GameServer server, World w) {
		super(server, w);
		comments();
		topicsAndVotes();
		settings();
		tv();
		liveClass();
		postbar();
		games();
	}

	/** A record of a seeded list in world.json by a field's value, or the error when there is none. */
	private JsonObject seeded(JsonArray list, String field, String value, String key) {
		return require(World.find(list.asList(), e -> e.getAsJsonObject().get(field).getAsString().equals(value)),
				() -> fail(key, "没有找到 " + value)).getAsJsonObject();
	}

	private JsonArray data(String name) {
		return w.data.getAsJsonArray(name);
	}

	/** CommentDto as viewer sees it, with its latest replies. */
	private JsonObject commentJson(Comment c, Player viewer) {
		Player p = w.player(c.playerId);
		List<JsonObject> replies = replies(c, viewer);
		return json("id", c.id, "playerId", c.playerId, "nickName", p != null ? p.nickname : w.store(c.storeId).name, "avatar",
				p == null ? null : p.avatar, "comment", c.comment, "place", c.place, "createdDate", c.createdDate, "number",
				c.number, "isLiked", viewer != null && c.likedBy.contains(viewer.id), "isMe",
				viewer != null && viewer.id.equals(c.playerId), "likedCount", c.likedBy.size(), "repliedCount", c.replies.size(),
				"replies", replies.subList(0, Math.min(3, replies.size())));
	}

	private List<JsonObject> replies(Comment c, Player viewer) {
		List<JsonObject> out = new ArrayList<>();
		for (World.Reply reply : c.replies) {
			Player p = w.player(reply.playerId);
			out.add(with(obj(reply), "nickName", name(p), "avatar", p == null ? null : p.avatar, "isMe",
					viewer != null && viewer.id.equals(reply.playerId)));
		}
		return newestFirst(out);
	}

	private List<JsonObject> commentsOn(String type, String targetId, Player viewer) {
		List<JsonObject> out = new ArrayList<>();
		World.filter(w.comments, c -> (type == null || type.equals(c.targetType)) && targetId.equals(c.targetId))
				.forEach(c -> out.add(commentJson(c, viewer)));
		return newestFirst(out);
	}

	private Comment comment(String id) {
		return require(World.find(w.comments, c -> c.id.equals(id)), () -> fail("comment.notFound", "评论已被删除"));
	}

	/** A new comment on a target that exists: a topic, a vote, a store or guild (Npc), or an activity. */
	private Comment newComment(String type, String targetId, String text) {
		check(!"Topic".equals(type) || World.find(w.topics, t -> t.id.equals(targetId)) != null, "comment.targetNotFound", "专题不存在");
		check(!"Vote".equals(type) || World.find(w.votes, v -> v.id.equals(targetId)) != null, "comment.targetNotFound", "投票不存在");
		check(!"Npc".equals(type) || w.store(targetId) != null || w.guild(targetId) != null, "comment.targetNotFound", "商家不存在");
		check(has(text) && !text.trim().isEmpty(), "comment.empty", "评论不能为空");
		return World.add(w.comments, Comment.class, "id", w.newId("c"), "targetType", type, "targetId", targetId, "comment", text,
				"createdDate", World.now(), "number", w.nextNumber());
	}

	private void comments() {
		on(P + "Comment/insert", r -> {
			Player p = r.me();
			Comment c = newComment(r.need("commentTargetType"), r.need("commentTargetId"), r.s("comment"));
			c.playerId = p.id;
			c.place = w.city(p.currentCity) == null ? null : w.city(p.currentCity).name();
			w.footprint(p, "发表了评论：" + c.comment);
			return info("评论成功", null);
		});
		on(P + "Comment/reply", r -> {
			World.add(comment(r.s("commentId")).replies, World.Reply.class, "playerId", r.me().id, "content", r.need("content"),
					"quot", r.s("quot"), "id", w.newId("r"), "createdDate", World.now(), "number", w.nextNumber());
			return info("回复成功", null);
		});
		on(P + "Comment/findAll", r -> pageByNumber(commentsOn(r.need("commentTargetType"), r.need("commentTargetId"),
				r.meOrNull()), r.s("queryDirectionType"), r.l("lastNumber")));
		on(P + "Comment/findAllReplies", r -> pageByNumber(replies(comment(r.s("commentId")), r.meOrNull()),
				r.s("queryDirectionType"), r.l("lastNumber")));
		on(P + "Comment/like", r -> {
			check(comment(r.s("commentId")).likedBy.add(r.me().id), "comment.liked", "已经赞过了");
			return info("点赞成功", null);
		});
		on(P + "Comment/findHot", r -> {
			List<JsonObject> hot = World.filter(commentsOn(null, r.need("commentTargetId"), r.meOrNull()),
					o -> o.get("likedCount").getAsInt() > 0);
			hot.sort(Comparator.comparingInt((JsonObject o) -> o.get("likedCount").getAsInt()).reversed());
			return hot.subList(0, Math.min(3, hot.size()));
		});
		on(P + "Comment/findTop", r -> array(World.filter(w.comments, c -> c.top && c.targetId.equals(r.need("commentTargetId"))),
				c -> commentJson(c, r.meOrNull())));
		on(S + "Comment/insert", r -> {
			newComment("Npc", r.myStore().id, r.s("comment")).storeId = r.myStore().id;
			return info("评论成功", null);
		});
		on(S + "Comment/findAll", r -> {
			List<JsonObject> list = commentsOn("Npc", r.myStore().id, null);
			return r.l("lastNumber") != null ? pageByNumber(list, "Next", r.l("lastNumber")) : page(list, r.i("start", 0));
		});
		on(S + "Comment/delete", r -> {
			Comment c = comment(r.s("id"));
			check(r.myStore().id.equals(c.targetId), "comment.notFound", "只能删除本店的评论");
			w.comments.remove(c);
			return info("已删除", null);
		});
	}

	/** VoteSpecDto as viewer sees it: the counts show only to those who voted. */
	private JsonObject voteJson(World.Vote v, Player viewer) {
		int used = viewer == null ? 0 : v.voters.getOrDefault(viewer.id, 0);
		JsonObject o = with(obj(v), "voted", used > 0, "votes", v.options.stream().mapToLong(x -> x.votes).sum(),
				"remainingCount", v.limitCount == null ? null : Math.max(0, v.limitCount - used), "images", new JsonArray(),
				"voteConditions", json("reached", v.limitCount == null || used < v.limitCount, "costItems", new JsonArray()));
		if (used == 0) {
			o.addProperty("tips", "投票后才能看到结果、参与讨论");
			o.getAsJsonArray("options").forEach(e -> e.getAsJsonObject().addProperty("votes", 0));
		}
		return o;
	}

	/** FootprintDto page of the given players, newest first. */
	private JsonObject footprintsOf(Req r, List<String> userIds) {
		List<JsonObject> out = new ArrayList<>();
		World.filter(w.footprints, f -> userIds.contains(f.userId)).forEach(f -> out.add(with(obj(f), "userName",
				w.player(f.userId).nickname, "avatar", w.player(f.userId).avatar, "links", new JsonArray())));
		return pageByNumber(newestFirst(out), "Next", r.l("lastNumber"));
	}

	private void topicsAndVotes() {
		on(P + "topic/get", r -> require(World.find(w.topics, t -> t.id.equals(r.s("topicId"))),
				() -> fail("topic.notFound", "没有这个专题")));
		on(P + "topic/findAll", r -> {
			List<World.Topic> all = new ArrayList<>(w.topics);
			all.sort(Comparator.comparing((World.Topic t) -> t.createdTime == null ? 0 : t.createdTime).reversed());
			return all;
		});
		on(P + "Vote/get", r -> voteJson(vote(r.s("voteSpecId")), r.meOrNull()));
		on(P + "Vote/vote", r -> {
			World.Vote v = vote(r.s("voteSpecId"));
			List<String> selections = r.all("selections");
			check(!selections.isEmpty(), "vote.noSelection", "请选择一项");
			check(Boolean.TRUE.equals(v.multiple) || selections.size() == 1, "vote.single", "只能选一项");
			int[] counts = new int[selections.size()];
			for (int i = 0; i < counts.length; i++) {
				String id = selections.get(i);
				check(World.find(v.options, x -> x.id.equals(id)) != null, "vote.optionNotFound", "没有这个选项");
				counts[i] = i < r.all("votes").size() ? Integer.parseInt(r.all("votes").get(i)) : 1;
			}
			int used = v.voters.getOrDefault(r.me().id, 0);
			int total = java.util.Arrays.stream(counts).sum();
			check(total >= 1 && (v.limitCount == null || used + total <= v.limitCount), "vote.limit", "投票次数已用完");
			for (int i = 0; i < counts.length; i++) {
				String id = selections.get(i);
				World.find(v.options, x -> x.id.equals(id)).votes += counts[i];
			}
			v.voters.put(r.me().id, used + total);
			return voteJson(v, r.me());
		});
		on(P + "Footprint/friendsFootprints1", r -> footprintsOf(r, r.me().friends));
		on(P + "Footprint/friendsFootprints", r -> footprintsOf(r, r.me().friends));
		on(P + "Footprint/friendsFootprints2", r -> footprintsOf(r, r.me().friends));
		on(P + "Footprint/myFootprints", r -> footprintsOf(r, List.of(r.me().id)));
		on(P + "Footprint/userFootprints", r -> footprintsOf(r, List.of(require(w.player(r.s("userId")),
				() -> fail("player.notFound", "没有这个玩家")).id)));
	}

	private World.Vote vote(String id) {
		return require(World.find(w.votes, v -> v.id.equals(id)), () -> fail("vote.notFound", "没有这个投票"));
	}

	/** PlayerCategoryDto list of the categories p chose, or of the default ones. */
	private JsonArray myCategories(Player p) {
		List<String> chosen = new ArrayList<>();
		if (p != null && p.categories != null) {
			chosen.addAll(p.categories);
		} else {
			data("defaultCategories").forEach(e -> chosen.add(e.getAsString()));
		}
		JsonArray out = new JsonArray();
		for (String id : chosen) {
			for (JsonElement e : data("categories")) {
				JsonObject parent = e.getAsJsonObject();
				if (id.equals(parent.get("sourceId").getAsString())) {
					JsonObject o = parent.deepCopy();
					o.remove("subCategorys");
					out.add(o);
				}
				parent.getAsJsonArray("subCategorys").forEach(sub -> {
					if (id.equals(sub.getAsJsonObject().get("sourceId").getAsString())) {
						out.add(with(sub.getAsJsonObject().deepCopy(), "parentPageTag", parent.get("pageTag")));
					}
				});
			}
		}
		return out;
	}

	/** Guilds and news with an alarm can be subscribed to. */
	private String alarmable(String id) {
		check(w.guild(id) != null || World.find(w.news, n -> n.isAlarm && n.id.equals(id)) != null, "push.notFound", "不能为它设置提醒");
		return id;
	}

	/**
	 * AES as hex text under the key that the app and this server both derive from the app's package
	 * name (the MD5 of it, as 32 hex characters): the auth secret travels so.
	 */
	static String appEncrypt(String text) {
		try {
			byte[] key = hex(MessageDigest.getInstance("MD5").digest(APP_PACKAGE.getBytes(StandardCharsets.UTF_8)))
					.getBytes(StandardCharsets.UTF_8);
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return hex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Triple DES as hex text under the first 24 characters of that key: the payment keys travel so. */
	static String appEncrypt3Des(String text) {
		try {
			byte[] key = hex(MessageDigest.getInstance("MD5").digest(APP_PACKAGE.getBytes(StandardCharsets.UTF_8))).substring(0, 24)
					.getBytes(StandardCharsets.UTF_8);
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
			return hex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder out = new StringBuilder();
		for (byte b : bytes) {
			out.append(String.format("%02X", b));
		}
		return out.toString();
	}

	private void settings() {
		on("/api/Version/getLastVersion", r -> {
			JsonObject o = obj(w.version);
			o.remove("minVersion");
			return with(o, "hasNew", r.s("version") != null && compareVersions(r.s("version"), w.version.newVersion()) < 0);
		});
		on(P + "Common/time", r -> json("time", World.now()));
		on(P + "Log/seq", r -> json("seq", w.newId("seq")));
		on(P + "Log/upload", r -> {
			upload(r, require(r.file("file"), () -> fail("log.empty", "没有日志文件")));
			return info("success", null);
		});
		on(P + "auth/token", r -> {
			r.need("code");
			check(r.l("timestamp") != null && Math.abs(World.now() - r.l("timestamp")) <= 10 * 60 * 1000, "auth.expired",
					"时间不对，请校准时间");
			StringBuilder secret = new StringBuilder();
			random.ints(16, 0, 256).forEach(b -> secret.append(String.format("%02x", b)));
			(r.session != null ? r.session : r.newSession()).authSecret = secret.toString();
			return json("secret", appEncrypt(secret.toString()), "expires_in", 7200);
		});
		on(P + "Setting/roots", r -> w.data.get("settings"));
		on(P + "Activity/get", r -> seeded(data("activities"), "id", r.need("activityId"), "activity.notFound"));
		act(P + "internal/Activity/play", r -> w.plays.add(json("urlArgs", r.s("urlArgs"), "activityEvent", r.s("activityEvent"),
				"playerId", r.meOrNull() == null ? null : r.meOrNull().id, "time", World.now())));
		on(P + "Ad/findHots", r -> data("hotAds"));
		on(S + "Ad/findHots", r -> data("hotAds"));
		on(P + "Ad/getAd", r -> w.data.getAsJsonObject("adSpaces").has(r.need("adSpaceKey"))
				? w.data.getAsJsonObject("adSpaces").get(r.s("adSpaceKey")) : json("ads", new JsonArray()));
		on(P + "Slide/get", r -> w.data.getAsJsonObject("slides").has(r.need("spaceKey"))
				? w.data.getAsJsonObject("slides").get(r.s("spaceKey")) : new JsonArray());
		on(P + "Category/findAll", r -> data("categories"));
		on(P + "Category/getMy", r -> myCategories(r.meOrNull()));
		act(P + "Category/update", r -> {
			List<String> ids = new ArrayList<>();
			List<String> values = new ArrayList<>();
			for (String value : r.all("categorys")) {
				// the column editor sends its whole list as one JSON array
				if (value.trim().startsWith("["))
					JsonParser.parseString(value).getAsJsonArray().forEach(e -> values.add(e.toString()));
				else
					values.add(value);
			}
			for (String value : values) {
				ids.add(value.trim().startsWith("{") ? JsonParser.parseString(value).getAsJsonObject().get("sourceId").getAsString()
						: value);
				check(data("categories").toString().contains("\"sourceId\":\"" + ids.get(ids.size() - 1) + "\""),
						"category.notFound", "没有这个栏目");
			}
			r.me().categories = ids;
		});
		on(P + "ImageScan/get", r -> seeded(data("imageScans"), "id", r.need("imageScanId"), "imageScan.notFound"));
		on(P + "ImageScan/get2", r -> seeded(data("imageScans"), "id", r.need("imageScanId"), "imageScan.notFound"));
		on(P + "ImageScan/getDefault", r -> seeded(data("imageScans"), "id", w.data.get("defaultImageScan").getAsString(),
				"imageScan.notFound"));
		on(P + "QRCodeCalendar/getQRCodeCalendar", r -> {
			JsonElement seeded = World.find(data("qrCodeCalendars").asList(), e -> e.getAsJsonObject().get("sourceType").getAsString()
					.equals(r.s("sourceType")) && e.getAsJsonObject().get("sourceId").getAsString().equals(r.s("sourceId")));
			return json("title", seeded == null ? null : seeded.getAsJsonObject().get("title"), "date", r.l("date") != null
					? r.l("date") : World.now(), "items", seeded == null ? new JsonArray() : seeded.getAsJsonObject().get("items"));
		});
		on(P + "Push/getSubscribes", r -> {
			JsonArray all = new JsonArray();
			w.guilds.forEach(g -> all.add(g.id));
			World.filter(w.news, n -> n.isAlarm).forEach(n -> all.add(n.id));
			return json("subscribes", r.me().alarms, "allSubscribes", all);
		});
		on(P + "push/addAlarm", r -> {
			addOnce(r.me().alarms, alarmable(r.need("id")));
			return info("已设置提醒", r.s("id"));
		});
		on(P + "push/cancelAlarm", r -> {
			r.me().alarms.remove(alarmable(r.need("id")));
			return info("已取消提醒", r.s("id"));
		});
		on(P + "ThirdPartyPay/submitOrder", r -> {
			String amount = r.need("amount");
			check(amount.matches("\\d+(\\.\\d+)?") && Double.parseDouble(amount) > 0, "payment.amountInvalid", "金额不正确");
			World.Payment payment = World.add(w.payments, World.Payment.class, "id", w.newId("pay"), "playerId", r.me().id,
					"amount", amount, "paymentType", r.need("paymentType"), "orderType", r.s("orderType"), "orderId",
					r.s("orderId"), "paymentState", "Processing");
			// UnionPay's plugin takes the order as XML (its ids, time and amount in fen); the others a query string.
			String content = "UnionPay".equals(payment.paymentType) ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"SubmitOrder.Req\">"
					+ "<merchantId>talvevia</merchantId><merchantOrderId>" + payment.id + "</merchantOrderId><merchantOrderTime>"
					+ new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + "</merchantOrderTime><merchantOrderAmt>"
					+ Math.round(Double.parseDouble(amount) * 100) + "</merchantOrderAmt></upomp>"
					: "orderId=" + payment.id + "&amount=" + amount + "&type=" + payment.paymentType;
			if ("WeChatPay".equals(payment.paymentType)) // the stand-in merchant's WeChat keys, 3DES-encrypted as the app decrypts them
				return json("id", payment.id, "content", content, "appsecret", appEncrypt3Des("wx-secret"), "appkey",
						appEncrypt3Des("wx-appkey"), "partnerkey", appEncrypt3Des("wx-partnerkey"));
			return json("id", payment.id, "content", content);
		});
		on(P + "ThirdPartyPay/findById", r -> {
			World.Payment payment = World.find(w.payments, p -> p.id.equals(r.s("id")));
			check(payment != null && payment.playerId.equals(r.me().id), "payment.notFound", "没有这笔支付");
			return json("id", payment.id, "paymentState", payment.paymentState);
		});
	}

	private void tv() {
		on(P + "TV/getTransferItemQRCode", r -> {
			Player tv = require(w.playerByLogin(r.need("tvAccountUserName")), () -> fail("player.notFound", "没有这个电视账号"));
			String code = w.newId("TVQR");
			w.tvTransfers.put(code, tv.id);
			return json("code", code, "url", r.baseUrl() + "/tv/transfer?code=" + code);
		});
		on(P + "TV/transferItems", r -> {
			String tvId = w.tvTransfers.get(r.need("code"));
			if (tvId == null) {
				return json("succeed", false);
			}
			Player to = w.playerByLogin(r.need("mobileAccountUserName"));
			check(to != null && to.password.equals(r.s("mobileAccountPassword")), "player.loginFailed", "用户名或密码错误");
			w.tvTransfers.remove(r.s("code"));
			int moved = 0;
			for (World.Item item : World.filter(w.items, i -> tvId.equals(i.ownerId))) {
				w.give(to, item.specId, item.count, "电视");
				moved += item.count;
				w.take(item, item.count);
			}
			return json("succeed", true, "count", moved);
		});
		on(P + "tvepg/get", r -> new JsonArray());
		on("/api/tv/epg/get", r -> new JsonObject());
		on("/api/tv/siger/get", r -> new JsonArray());
		on("/api/tv/taskNotice/get", r -> new JsonArray());
		// the TV's screen captures, as images to attach to a comment
		on(P + "TvCapture/list", r -> json("images", array(data("screenshots").asList(), e -> json("url",
				e.getAsJsonObject().get("picUri"), "uriForAndroid", e.getAsJsonObject().get("picUri"), "title",
				e.getAsJsonObject().get("title")))));
		on(P + "tvlive/getScreenshot", r -> {
			List<JsonElement> shots = data("screenshots").asList();
			int at = shots.indexOf(World.find(shots, e -> e.getAsJsonObject().get("id").getAsString().equals(r.s("cursor"))));
			return at < 0 ? first(shots, MAX) : "Previous".equals(r.s("queryDirectionType")) ? shots.subList(Math.max(0, at - MAX),
					at) : first(shots.subList(at + 1, shots.size()), MAX);
		});
		on(P + "tvlive/share", r -> {
			List<String> ids = r.all("imageIds");
			check(!ids.isEmpty(), "live.noImage", "请选择截图");
			ids.forEach(id -> seeded(data("screenshots"), "id", id, "live.imageNotFound"));
			String share = w.newId("share");
			w.liveShares.put(share, new ArrayList<>(ids));
			return json("uri", r.baseUrl() + "/share/" + share, "summary", "分享了" + ids.size() + "张直播截图");
		});
	}

	/** The live-class host's answers: the rooms of world.json, and it keeps the questions sent. */
	private void liveClass() {
		on("/admin/room/getCameras", r -> liveRoom(r, "cameras"));
		on("/app/room/getInfo", r -> liveRoom(r, null));
		on("/app/room/getTools", r -> liveRoom(r, "tools"));
		on("/app/room/getActors", r -> liveRoom(r, "actors"));
		on("/app/room/entrance", r -> {
			JsonArray rooms = new JsonArray();
			data("liveRooms").forEach(e -> rooms.add(json("roomId", e.getAsJsonObject().get("_id"), "name",
					e.getAsJsonObject().get("name"), "playing", e.getAsJsonObject().get("playing"))));
			return json("data", json("room", rooms.isEmpty() ? null : rooms.get(0), "rooms", rooms));
		});
		on("/app/product/getAllGifts", r -> json("data", json("gifts", data("liveGifts"))));
		on("/app/product/getAllTools", r -> {
			JsonArray tools = new JsonArray();
			data("liveRooms").forEach(e -> e.getAsJsonObject().getAsJsonArray("tools").forEach(t -> tools.add(
					with(t.getAsJsonObject().deepCopy(), "_id", t.getAsJsonObject().get("productId")))));
			return json("data", json("gifts", tools));
		});
		on("/app/question/create", r -> {
			if (!has(r.s("issue"))) {
				return json("error", json("type", "ClientError", "code", "400", "message", "问题不能为空"));
			}
			JsonObject question = json("_id", w.newId("q"), "type", r.s("type"), "issue", r.s("issue"), "createdTime",
					String.valueOf(World.now()), "isAccepted", false, "correctOption", r.s("correctOption"));
			w.questions.add(question);
			return json("data", json("question", question));
		});
	}

	/** One room of world.json, or only its list named part; a room the host has not is an error. */
	private JsonObject liveRoom(Req r, String part) {
		JsonElement room = World.find(data("liveRooms").asList(), e -> e.getAsJsonObject().get("_id").getAsString().equals(r.s("roomId")));
		if (room == null) {
			return json("error", json("type", "ClientError", "code", "404", "message", "房间不存在"));
		}
		JsonObject info = room.getAsJsonObject().deepCopy();
		if (part != null) {
			return json("data", json(part, info.get(part)));
		}
		for (String list : new String[] {"cameras", "actors", "tools"}) {
			info.remove(list);
		}
		return json("data", info);
	}

	private World.Post post(String id) {
		return require(World.find(w.posts, p -> p.id.equals(id) && p.parentId == null), () -> fail("postbar.notFound", "帖子已被删除"));
	}

	private World.Post newPost(Req r, String userParam) {
		check(has(r.s("title")) || has(r.s("content")) || r.files.containsKey("images"), "postbar.empty", "内容不能为空");
		Player me = r.meOrNull();
		World.Post post = World.add(w.posts, World.Post.class, "id", w.newId("post"), "userID", has(r.s(userParam))
				? r.s(userParam) : me == null ? null : me.id, "nickname", has(r.s("nickname")) ? r.s("nickname") : name(me),
				"avatar", r.s("avatar"), "title", r.s("title"), "content", r.s("content"), "created", World.now(),
				"notifyUserIDs", r.all("notifyUserIDs"));
		r.files.getOrDefault("images", new ArrayList<>()).forEach(image -> post.imageUris.add(upload(r, image)));
		return post;
	}

	/** PostbarDto list in the order asked (1 for newest first), after lastID when one is given. */
	private JsonArray posts(List<World.Post> list, int order, String lastID) {
		if (order == 1) {
			Collections.reverse(list);
		}
		int from = list.indexOf(World.find(list, p -> p.id.equals(lastID))) + 1;
		return array(list.subList(from, Math.min(list.size(), from + MAX)), ContentRoutes::postJson);
	}

	private static JsonObject postJson(World.Post post) {
		JsonObject o = obj(post);
		return with(o, "thumbUris", o.get("imageUris"));
	}

	private void postbar() {
		on("/postbar/postmessage", r -> {
			World.Post post = newPost(r, "userId");
			post.sourceID = r.need("sourceID");
			post.sourceType = r.i("sourceType", 0);
			return info("发帖成功", postJson(post));
		});
		on("/postbar/replymessage", r -> {
			World.Post parent = post(r.need("postID"));
			World.Post reply = newPost(r, "userID");
			reply.parentId = parent.id;
			reply.replyTo = r.s("replyTo");
			reply.replyType = r.i("replyType", 0);
			parent.replies++;
			return info("回复成功", postJson(reply));
		});
		on("/postbar/replylist", r -> posts(World.filter(w.posts, p -> post(r.need("postID")).id.equals(p.parentId)),
				r.i("order", 0), r.s("lastID")));
		on("/postbar/postlist", r -> posts(World.filter(w.posts, p -> p.parentId == null && r.need("sourceID").equals(p.sourceID)
				&& p.sourceType == r.i("sourceType", 0)), r.i("order", 0), r.s("lastID")));
		on("/postbar/postdetail", r -> info(null, postJson(post(r.need("postID")))));
	}

	private World.Game game(String id) {
		return require(World.find(w.games, g -> g.id.equals(id)), () -> fail("game.notFound", "没有这个游戏"));
	}

	/** Takes the score of a game the player started, keeping the best. */
	private JsonObject score(Req r) {
		World.Game g = game(r.s("gameId"));
		check(g.playing.remove(r.me().id), "game.notStarted", "请先开始游戏");
		int score = r.i("score", 0);
		boolean best = score > g.best.getOrDefault(r.me().id, -1);
		if (best) {
			g.best.put(r.me().id, score);
		}
		return info(best ? "新纪录：" + score : "得分：" + score, best);
	}

	/** GameDto of a game as a guild message or a ranking carries it. */
	static JsonObject gameJson(World.Game g) {
		return json("gameId", g.id, "displayName", g.name, "description", g.tip, "androidUrl", g.androidUrl);
	}

	private JsonObject show(Req r) {
		Player p = require(w.player(r.need("playerId")), () -> fail("player.notFound", "没有这个玩家"));
		return json("playerId", p.id, "sex", p.sex, "attire", p.attire);
	}

	private void games() {
		on(P + "game/start", r -> {
			World.Game g = game(r.s("gameId"));
			check(r.me().stamina >= g.staminaCost, "global.requireStamina", "体力不足");
			r.me().stamina -= g.staminaCost;
			g.playing.add(r.me().id);
			return info("游戏开始", true);
		});
		on(P + "game/submit_score", this::score);
		on(P + "game/submit_score2", this::score);
		on(P + "game/ranking", r -> {
			World.Game g = game(r.s("gameId"));
			List<String> ids = new ArrayList<>(g.best.keySet());
			ids.removeIf(id -> r.b("friendsOnly") && !id.equals(r.me().id) && !r.me().friends.contains(id));
			ids.sort(Comparator.comparingInt((String id) -> g.best.get(id)).reversed());
			int rank = ids.indexOf(r.me().id) + 1;
			List<String> rows = ids.subList(Math.min(ids.size(), r.i("start", 0)), Math.min(ids.size(), r.i("start", 0) + MAX));
			return with(gameJson(g), "info", rank > 0 ? "第" + rank + "名，最高分 " + g.best.get(r.me().id) : "还没有成绩",
					"records", array(rows, id -> json("playerId", id, "nickName", w.player(id).nickname, "score", g.best.get(id))));
		});
		on(P + "Show/get", this::show);
		on(P + "Show/get2", this::show);
		on(P + "Show/cleanAll", r -> {
			r.me().attire.clear();
			return info("形象已还原", null);
		});
		on(P + "Show/getTip", r -> json("info", w.data.get("showTip"), "androidUrl", w.data.get("showAppUrl")));
		on(P + "Show/findAllShowItems", r -> {
			List<JsonObject> out = new ArrayList<>();
			World.filter(w.items, i -> r.me().id.equals(i.ownerId) && w.spec(i.specId).showAttireType != null).forEach(i -> out.add(
					with(itemJson(i), "showAttireType", w.spec(i.specId).showAttireType, "number", i.id.replaceAll("\\D", ""))));
			return pageByNumber(newestFirst(out), r.s("queryDirectionType"), r.l("lastNumber"));
		});
	}
}
