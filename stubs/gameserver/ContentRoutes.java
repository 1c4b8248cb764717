// Stand-in for the game's API server: comments, topics, votes, footprints, TV and live, posts, games and settings.
package gameserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gameserver.GameServer.Req;
import gameserver.World.Comment;
import gameserver.World.Player;

/** Paths of Comment, topic, Vote, Footprint, Ad, Slide, Setting, Category, TV, live, postbar, game, Show and the rest. */
final class ContentRoutes extends Routes {

	private final SecureRandom random = new SecureRandom();

	ContentRoutes(GameServer server, World w) {
		super(server, w);
		comments();
		topicsAndVotes();
		footprints();
		settings();
		tv();
		liveClass();
		postbar();
		games();
	}

	/** A JSON record of a seeded list by a field's value, or the error when there is none. */
	private JsonObject seeded(String list, String field, String value, String key) {
		for (JsonElement e : w.data.getAsJsonArray(list)) {
			if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		throw fail(key, "没有找到 " + value);
	}

	/** CommentDto as seen by viewer, with its latest replies. */
	private JsonObject commentJson(Comment c, Player viewer) {
		Player p = w.player(c.playerId);
		JsonObject o = new JsonObject();
		o.addProperty("id", c.id);
		o.addProperty("playerId", c.playerId);
		o.addProperty("nickName", p != null ? p.nickname : w.store(c.storeId) != null ? w.store(c.storeId).name : null);
		o.addProperty("avatar", p == null ? null : p.avatar);
		o.addProperty("comment", c.comment);
		o.addProperty("place", c.place);
		o.addProperty("createdDate", c.createdDate);
		o.addProperty("number", c.number);
		o.addProperty("isLiked", viewer != null && c.likedBy.contains(viewer.id));
		o.addProperty("isMe", viewer != null && viewer.id.equals(c.playerId));
		o.addProperty("likedCount", c.likedBy.size());
		o.addProperty("repliedCount", c.replies.size());
		List<JsonObject> replies = replies(c, viewer);
		o.add("replies", array(replies.subList(0, Math.min(3, replies.size())), r -> r));
		return o;
	}

	private List<JsonObject> replies(Comment c, Player viewer) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (World.Reply reply : c.replies) {
			Player p = w.player(reply.playerId);
			JsonObject o = obj(reply);
			o.addProperty("nickName", name(p));
			o.addProperty("avatar", p == null ? null : p.avatar);
			o.addProperty("isMe", viewer != null && viewer.id.equals(reply.playerId));
			out.add(o);
		}
		return newestFirst(out);
	}

	private List<JsonObject> commentsOn(String type, String targetId, Player viewer) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Comment c : w.comments) {
			if ((type == null || type.equals(c.targetType)) && targetId.equals(c.targetId)) {
				out.add(commentJson(c, viewer));
			}
		}
		return newestFirst(out);
	}

	private Comment comment(String id) {
		Comment c = w.comment(id);
		if (c == null) {
			throw fail("comment.notFound", "评论已被删除");
		}
		return c;
	}

	/** Whether a comment's target exists: a topic, a vote, a store or guild (Npc), an activity. */
	private boolean targetExists(String type, String id) {
		switch (type) {
		case "Topic":
			return World.find(w.topics, t -> id.equals(t.id)) != null;
		case "Vote":
			return World.find(w.votes, v -> id.equals(v.id)) != null;
		case "Npc":
			return w.store(id) != null || w.guild(id) != null;
		default:
			return true;
		}
	}

	private Comment newComment(String type, String targetId, String text) {
		if (!has(text) || text.trim().isEmpty()) {
			throw fail("comment.empty", "评论不能为空");
		}
		Comment c = new Comment();
		c.id = w.newId("c");
		c.targetType = type;
		c.targetId = targetId;
		c.comment = text;
		c.createdDate = World.now();
		c.number = w.nextNumber();
		w.comments.add(c);
		return c;
	}

	private void comments() {
		on(P + "Comment/insert", r -> {
			Player p = r.me();
			String type = r.need("commentTargetType");
			String targetId = r.need("commentTargetId");
			if (!targetExists(type, targetId)) {
				throw fail("comment.targetNotFound", "评论的对象不存在");
			}
			Comment c = newComment(type, targetId, r.s("comment"));
			c.playerId = p.id;
			World.City city = w.city(p.currentCity);
			c.place = city == null ? null : city.name;
			w.footprint(p, "发表了评论：" + c.comment);
			return info("评论成功", null);
		});
		on(P + "Comment/reply", r -> {
			Player p = r.me();
			Comment c = comment(r.s("commentId"));
			World.Reply reply = new World.Reply();
			reply.id = w.newId("r");
			reply.playerId = p.id;
			reply.content = r.need("content");
			reply.quot = r.s("quot");
			reply.createdDate = World.now();
			reply.number = w.nextNumber();
			c.replies.add(reply);
			return info("回复成功", null);
		});
		on(P + "Comment/findAll", r -> pageByNumber(commentsOn(r.need("commentTargetType"), r.need("commentTargetId"),
				r.meOrNull()), r.s("queryDirectionType"), r.l("lastNumber")));
		on(P + "Comment/findAllReplies", r -> pageByNumber(replies(comment(r.s("commentId")), r.meOrNull()),
				r.s("queryDirectionType"), r.l("lastNumber")));
		on(P + "Comment/like", r -> {
			Player p = r.me();
			if (!comment(r.s("commentId")).likedBy.add(p.id)) {
				throw fail("comment.liked", "已经赞过了");
			}
			return info("点赞成功", null);
		});
		on(P + "Comment/findHot", r -> {
			List<JsonObject> hot = World.filter(commentsOn(null, r.need("commentTargetId"), r.meOrNull()),
					o -> o.get("likedCount").getAsInt() > 0);
			hot.sort(Comparator.comparingInt((JsonObject o) -> o.get("likedCount").getAsInt()).reversed());
			return array(hot.subList(0, Math.min(3, hot.size())), o -> o);
		});
		on(P + "Comment/findTop", r -> {
			String targetId = r.need("commentTargetId");
			return array(World.filter(w.comments, c -> c.top && targetId.equals(c.targetId)), c -> commentJson(c, r.meOrNull()));
		});
		on(S + "Comment/insert", r -> {
			World.Store s = r.myStore();
			newComment("Npc", s.id, r.s("comment")).storeId = s.id;
			return info("评论成功", null);
		});
		on(S + "Comment/findAll", r -> {
			List<JsonObject> list = commentsOn("Npc", r.myStore().id, null);
			return r.l("lastNumber") != null ? pageByNumber(list, "Next", r.l("lastNumber")) : page(list, r.i("start", 0));
		});
		on(S + "Comment/delete", r -> {
			World.Store s = r.myStore();
			Comment c = comment(r.s("id"));
			if (!s.id.equals(c.targetId)) {
				throw fail("comment.notFound", "只能删除本店的评论");
			}
			w.comments.remove(c);
			return info("已删除", null);
		});
	}

	private World.Vote vote(String id) {
		World.Vote v = World.find(w.votes, x -> x.id.equals(id));
		if (v == null) {
			throw fail("vote.notFound", "没有这个投票");
		}
		return v;
	}

	/** VoteSpecDto: the counts show only to those who voted. */
	private JsonObject voteJson(World.Vote v, Player viewer) {
		JsonObject o = obj(v);
		int used = viewer == null ? 0 : v.voters.getOrDefault(viewer.id, 0);
		long total = 0;
		for (World.VoteOption option : v.options) {
			total += option.votes;
		}
		o.addProperty("voted", used > 0);
		o.addProperty("votes", total);
		if (v.limitCount != null) {
			o.addProperty("remainingCount", Math.max(0, v.limitCount - used));
		}
		if (used == 0) {
			o.addProperty("tips", "投票后才能看到结果、参与讨论");
			o.getAsJsonArray("options").forEach(e -> e.getAsJsonObject().addProperty("votes", 0));
		}
		return o;
	}

	private void topicsAndVotes() {
		on(P + "topic/get", r -> {
			World.Topic t = World.find(w.topics, x -> x.id.equals(r.s("topicId")));
			if (t == null) {
				throw fail("topic.notFound", "没有这个专题");
			}
			return obj(t);
		});
		on(P + "topic/findAll", r -> {
			List<World.Topic> all = new ArrayList<World.Topic>(w.topics);
			all.sort(Comparator.comparing((World.Topic t) -> t.createdTime == null ? 0 : t.createdTime).reversed());
			return array(all, Routes::obj);
		});
		on(P + "Vote/get", r -> voteJson(vote(r.s("voteSpecId")), r.meOrNull()));
		on(P + "Vote/vote", r -> {
			Player p = r.me();
			World.Vote v = vote(r.s("voteSpecId"));
			List<String> selections = r.all("selections");
			List<String> counts = r.all("votes");
			if (selections.isEmpty()) {
				throw fail("vote.noSelection", "请选择一项");
			}
			if (!Boolean.TRUE.equals(v.multiple) && selections.size() > 1) {
				throw fail("vote.single", "只能选一项");
			}
			int total = 0;
			List<World.VoteOption> chosen = new ArrayList<World.VoteOption>();
			for (int i = 0; i < selections.size(); i++) {
				String id = selections.get(i);
				World.VoteOption option = World.find(v.options, x -> x.id.equals(id));
				if (option == null) {
					throw fail("vote.optionNotFound", "没有这个选项");
				}
				chosen.add(option);
				total += i < counts.size() ? Integer.parseInt(counts.get(i)) : 1;
			}
			int used = v.voters.getOrDefault(p.id, 0);
			if (total < 1 || (v.limitCount != null && used + total > v.limitCount)) {
				throw fail("vote.limit", "投票次数已用完");
			}
			for (int i = 0; i < chosen.size(); i++) {
				chosen.get(i).votes += i < counts.size() ? Integer.parseInt(counts.get(i)) : 1;
			}
			v.voters.put(p.id, used + total);
			return voteJson(v, p);
		});
	}

	/** FootprintDto list of the given players, newest first. */
	private JsonObject footprintsOf(Req r, List<String> userIds) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (World.Footprint f : w.footprints) {
			if (userIds.contains(f.userId)) {
				Player p = w.player(f.userId);
				JsonObject o = obj(f);
				o.addProperty("userName", p.nickname);
				o.addProperty("avatar", p.avatar);
				o.add("links", new JsonArray());
				out.add(o);
			}
		}
		return pageByNumber(newestFirst(out), "Next", r.l("lastNumber"));
	}

	private void footprints() {
		on(P + "Footprint/friendsFootprints1", r -> footprintsOf(r, r.me().friends));
		on(P + "Footprint/friendsFootprints", r -> footprintsOf(r, r.me().friends));
		on(P + "Footprint/friendsFootprints2", r -> footprintsOf(r, r.me().friends));
		on(P + "Footprint/myFootprints", r -> footprintsOf(r, List.of(r.me().id)));
		on(P + "Footprint/userFootprints", r -> {
			if (w.player(r.s("userId")) == null) {
				throw fail("player.notFound", "没有这个玩家");
			}
			return footprintsOf(r, List.of(r.s("userId")));
		});
	}

	private JsonArray myCategories(Player p) {
		List<String> chosen = new ArrayList<String>();
		if (p != null && p.categories != null) {
			chosen.addAll(p.categories);
		} else {
			w.data.getAsJsonArray("defaultCategories").forEach(e -> chosen.add(e.getAsString()));
		}
		JsonArray out = new JsonArray();
		for (String id : chosen) {
			for (JsonElement e : w.data.getAsJsonArray("categories")) {
				JsonObject parent = e.getAsJsonObject();
				if (id.equals(parent.get("sourceId").getAsString())) {
					JsonObject o = parent.deepCopy();
					o.remove("subCategorys");
					out.add(o);
				}
				for (JsonElement sub : parent.getAsJsonArray("subCategorys")) {
					if (id.equals(sub.getAsJsonObject().get("sourceId").getAsString())) {
						JsonObject o = sub.getAsJsonObject().deepCopy();
						o.add("parentPageTag", parent.get("pageTag"));
						out.add(o);
					}
				}
			}
		}
		return out;
	}

	private void settings() {
		on("/api/Version/getLastVersion", r -> {
			JsonObject o = obj(w.version);
			o.remove("minVersion");
			o.addProperty("hasNew", r.s("version") != null && compareVersions(r.s("version"), w.version.newVersion) < 0);
			return o;
		});
		on(P + "Common/time", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("time", World.now());
			return o;
		});
		on(P + "auth/token", r -> {
			Long timestamp = r.l("timestamp");
			r.need("code");
			if (timestamp == null || Math.abs(World.now() - timestamp) > 10 * 60 * 1000) {
				throw fail("auth.expired", "时间不对，请校准时间");
			}
			byte[] key = new byte[16];
			random.nextBytes(key);
			StringBuilder secret = new StringBuilder();
			for (byte b : key) {
				secret.append(String.format("%02x", b & 0xff));
			}
			(r.session != null ? r.session : r.newSession()).authSecret = secret.toString();
			JsonObject o = new JsonObject();
			o.addProperty("secret", secret.toString());
			o.addProperty("expires_in", 7200);
			return o;
		});
		on(P + "Setting/roots", r -> w.data.get("settings"));
		on(P + "Activity/get", r -> seeded("activities", "id", r.need("activityId"), "activity.notFound"));
		on(P + "internal/Activity/play", r -> {
			JsonObject play = new JsonObject();
			play.addProperty("urlArgs", r.s("urlArgs"));
			play.addProperty("activityEvent", r.s("activityEvent"));
			play.addProperty("playerId", r.meOrNull() == null ? null : r.meOrNull().id);
			w.plays.add(play);
			return null;
		});
		on(P + "Ad/findHots", r -> w.data.get("hotAds"));
		on(S + "Ad/findHots", r -> w.data.get("hotAds"));
		on(P + "Ad/getAd", r -> {
			JsonObject spaces = w.data.getAsJsonObject("adSpaces");
			String key = r.need("adSpaceKey");
			return spaces.has(key) ? spaces.get(key) : emptyAds();
		});
		on(P + "Slide/get", r -> {
			JsonObject slides = w.data.getAsJsonObject("slides");
			return slides.has(r.need("spaceKey")) ? slides.get(r.s("spaceKey")) : new JsonArray();
		});
		on(P + "Category/findAll", r -> w.data.get("categories"));
		on(P + "Category/getMy", r -> myCategories(r.meOrNull()));
		on(P + "Category/update", r -> {
			Player p = r.me();
			List<String> ids = new ArrayList<String>();
			for (String value : r.all("categorys")) {
				String id = value.trim().startsWith("{")
						? com.google.gson.JsonParser.parseString(value).getAsJsonObject().get("sourceId").getAsString() : value;
				if (!w.data.getAsJsonArray("categories").toString().contains("\"sourceId\":\"" + id + "\"")) {
					throw fail("category.notFound", "没有这个栏目");
				}
				ids.add(id);
			}
			p.categories = ids;
			return null;
		});
		on(P + "ImageScan/get", r -> seeded("imageScans", "id", r.need("imageScanId"), "imageScan.notFound"));
		on(P + "ImageScan/get2", r -> seeded("imageScans", "id", r.need("imageScanId"), "imageScan.notFound"));
		on(P + "ImageScan/getDefault", r -> seeded("imageScans", "id", w.data.get("defaultImageScan").getAsString(),
				"imageScan.notFound"));
		on(P + "QRCodeCalendar/getQRCodeCalendar", r -> {
			JsonObject calendar = null;
			for (JsonElement e : w.data.getAsJsonArray("calendars")) {
				JsonObject c = e.getAsJsonObject();
				if (c.get("sourceId").getAsString().equals(r.s("sourceId")) && c.get("sourceType").getAsString().equals(r.s("sourceType"))) {
					calendar = c;
				}
			}
			if (calendar == null) {
				throw fail("calendar.notFound", "没有二维码日历");
			}
			long date = r.l("date") != null ? r.l("date") : World.now();
			JsonObject o = new JsonObject();
			o.add("title", calendar.get("title"));
			o.addProperty("date", date);
			JsonArray items = new JsonArray();
			for (JsonElement e : calendar.getAsJsonArray("items")) {
				JsonObject item = e.getAsJsonObject();
				if (item.get("startDate").getAsLong() <= date && date <= item.get("endDate").getAsLong()) {
					items.add(item);
				}
			}
			o.add("items", items);
			return o;
		});
		on(P + "Push/getSubscribes", r -> {
			Player p = r.me();
			JsonArray all = new JsonArray();
			w.guilds.forEach(g -> all.add(g.id));
			w.news.stream().filter(n -> n.isAlarm).forEach(n -> all.add(n.id));
			JsonObject o = new JsonObject();
			o.add("subscribes", tree(p.alarms));
			o.add("allSubscribes", all);
			return o;
		});
		on(P + "push/addAlarm", r -> {
			String id = alarmable(r.need("id"));
			if (!r.me().alarms.contains(id)) {
				r.me().alarms.add(id);
			}
			return info("已设置提醒", id);
		});
		on(P + "push/cancelAlarm", r -> {
			r.me().alarms.remove(alarmable(r.need("id")));
			return info("已取消提醒", r.s("id"));
		});
		on(P + "ThirdPartyPay/submitOrder", r -> {
			Player p = r.me();
			String amount = r.need("amount");
			try {
				if (Double.parseDouble(amount) <= 0) {
					throw fail("payment.amountInvalid", "金额不正确");
				}
			} catch (NumberFormatException e) {
				throw fail("payment.amountInvalid", "金额不正确");
			}
			World.Payment payment = new World.Payment();
			payment.id = w.newId("pay");
			payment.playerId = p.id;
			payment.paymentType = r.need("paymentType");
			payment.orderType = r.s("orderType");
			payment.orderId = r.s("orderId");
			payment.amount = amount;
			payment.paymentState = "Processing";
			w.payments.add(payment);
			JsonObject o = new JsonObject();
			o.addProperty("id", payment.id);
			o.addProperty("content", "orderId=" + payment.id + "&amount=" + amount + "&type=" + payment.paymentType);
			return o;
		});
		on(P + "ThirdPartyPay/findById", r -> {
			World.Payment payment = w.payment(r.s("id"));
			if (payment == null || !payment.playerId.equals(r.me().id)) {
				throw fail("payment.notFound", "没有这笔支付");
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", payment.id);
			o.addProperty("paymentState", payment.paymentState);
			return o;
		});
	}

	private static JsonObject emptyAds() {
		JsonObject o = new JsonObject();
		o.add("ads", new JsonArray());
		return o;
	}

	/** Guilds and news with an alarm can be subscribed to. */
	private String alarmable(String id) {
		if (w.guild(id) == null && World.find(w.news, n -> n.isAlarm && n.id.equals(id)) == null) {
			throw fail("push.notFound", "不能为它设置提醒");
		}
		return id;
	}

	private void tv() {
		on(P + "TV/getTransferItemQRCode", r -> {
			Player tv = w.playerByLogin(r.need("tvAccountUserName"));
			if (tv == null) {
				throw fail("player.notFound", "没有这个电视账号");
			}
			String code = w.newId("TVQR");
			w.tvTransfers.put(code, tv.id);
			JsonObject o = new JsonObject();
			o.addProperty("code", code);
			o.addProperty("url", r.baseUrl() + "/tv/transfer?code=" + code);
			return o;
		});
		on(P + "TV/transferItems", r -> {
			String tvId = w.tvTransfers.get(r.need("code"));
			JsonObject o = new JsonObject();
			if (tvId == null) {
				o.addProperty("succeed", false);
				return o;
			}
			Player to = w.playerByLogin(r.need("mobileAccountUserName"));
			if (to == null || !to.password.equals(r.s("mobileAccountPassword"))) {
				throw fail("player.loginFailed", "用户名或密码错误");
			}
			w.tvTransfers.remove(r.s("code"));
			int moved = 0;
			for (World.Item item : new ArrayList<World.Item>(w.items)) {
				if (tvId.equals(item.ownerId)) {
					w.give(to, item.specId, item.count, "电视");
					moved += item.count;
					w.take(item, item.count);
				}
			}
			o.addProperty("succeed", true);
			o.addProperty("count", moved);
			return o;
		});
		on(P + "tvepg/get", r -> w.data.get("tvEpg"));
		on("/api/tv/epg/get", r -> w.data.get("tvHome"));
		on("/api/tv/siger/get", r -> w.data.get("tvSigers"));
		on("/api/tv/taskNotice/get", r -> w.data.get("taskNotices"));
		on(P + "TvCapture/list", r -> w.data.get("tvCapture"));
		on(P + "tvlive/getScreenshot", r -> {
			JsonArray shots = w.data.getAsJsonArray("screenshots");
			int at = -1;
			for (int i = 0; i < shots.size(); i++) {
				at = shots.get(i).getAsJsonObject().get("id").getAsString().equals(r.s("cursor")) ? i : at;
			}
			boolean previous = "Previous".equals(r.s("queryDirectionType"));
			int from = at < 0 ? 0 : previous ? Math.max(0, at - MAX) : at + 1;
			int to = at < 0 ? Math.min(shots.size(), MAX) : previous ? at : Math.min(shots.size(), at + 1 + MAX);
			JsonArray out = new JsonArray();
			for (int i = from; i < to; i++) {
				out.add(shots.get(i));
			}
			return out;
		});
		on(P + "tvlive/share", r -> {
			List<String> ids = r.all("imageIds");
			if (ids.isEmpty()) {
				throw fail("live.noImage", "请选择截图");
			}
			for (String id : ids) {
				seeded("screenshots", "id", id, "live.imageNotFound");
			}
			String share = w.newId("share");
			w.liveShares.put(share, new ArrayList<String>(ids));
			JsonObject o = new JsonObject();
			o.addProperty("uri", r.baseUrl() + "/share/" + share);
			o.addProperty("summary", "分享了" + ids.size() + "张直播截图");
			return o;
		});
	}

	/** The live-class host's answers: {"data":..} or {"error":..}. */
	private static JsonObject lv(String name, JsonElement value) {
		JsonObject data = new JsonObject();
		data.add(name, value);
		JsonObject o = new JsonObject();
		o.add("data", data);
		return o;
	}

	private static JsonObject lvError(String code, String message) {
		JsonObject error = new JsonObject();
		error.addProperty("type", "ClientError");
		error.addProperty("code", code);
		error.addProperty("message", message);
		JsonObject o = new JsonObject();
		o.add("error", error);
		return o;
	}

	private JsonObject room(String roomId) {
		for (JsonElement e : w.liveClass.getAsJsonArray("rooms")) {
			if (e.getAsJsonObject().get("_id").getAsString().equals(roomId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private void liveClass() {
		on("/admin/room/getCameras", r -> room(r.s("roomId")) == null ? lvError("404", "房间不存在")
				: lv("cameras", w.liveClass.getAsJsonObject("cameras").has(r.s("roomId"))
						? w.liveClass.getAsJsonObject("cameras").get(r.s("roomId")) : new JsonArray()));
		on("/app/room/getInfo", r -> {
			JsonObject room = room(r.s("roomId"));
			if (room == null) {
				return lvError("404", "房间不存在");
			}
			JsonObject o = new JsonObject();
			o.add("data", room);
			return o;
		});
		on("/app/room/getTools", r -> room(r.s("roomId")) == null ? lvError("404", "房间不存在")
				: lv("tools", w.liveClass.get("tools")));
		on("/app/room/getActors", r -> room(r.s("roomId")) == null ? lvError("404", "房间不存在")
				: lv("actors", w.liveClass.get("actors")));
		on("/app/room/entrance", r -> {
			JsonArray rooms = w.liveClass.getAsJsonArray("rooms");
			JsonObject o = lv("rooms", rooms);
			JsonObject data = o.getAsJsonObject("data");
			for (JsonElement e : rooms) {
				if ("true".equals(e.getAsJsonObject().get("playing").getAsString()) && !data.has("room")) {
					JsonObject room = e.getAsJsonObject().deepCopy();
					room.add("roomId", room.get("_id"));
					data.add("room", room);
					data.addProperty("url", r.baseUrl() + "/live/" + room.get("_id").getAsString());
				}
			}
			return o;
		});
		on("/app/product/getAllGifts", r -> lv("gifts", w.liveClass.get("gifts")));
		on("/app/product/getAllTools", r -> lv("gifts", w.liveClass.get("productTools")));
		on("/app/question/create", r -> {
			if (!has(r.s("issue"))) {
				return lvError("400", "问题不能为空");
			}
			JsonObject question = new JsonObject();
			question.addProperty("_id", w.newId("q"));
			question.addProperty("type", r.s("type"));
			question.addProperty("issue", r.s("issue"));
			question.addProperty("createdTime", String.valueOf(World.now()));
			question.addProperty("isAccepted", false);
			w.questions.add(question);
			return lv("question", question);
		});
	}

	private World.Post post(String id) {
		World.Post post = World.find(w.posts, p -> p.id.equals(id) && p.parentId == null);
		if (post == null) {
			throw fail("postbar.notFound", "帖子已被删除");
		}
		return post;
	}

	private World.Post newPost(Req r, String userParam) {
		World.Post post = new World.Post();
		post.id = w.newId("post");
		Player me = r.meOrNull();
		post.userID = has(r.s(userParam)) ? r.s(userParam) : me == null ? null : me.id;
		post.nickname = has(r.s("nickname")) ? r.s("nickname") : name(me);
		post.avatar = r.s("avatar");
		post.content = r.s("content");
		post.created = World.now();
		post.notifyUserIDs.addAll(r.all("notifyUserIDs"));
		for (GameServer.Upload image : r.files.getOrDefault("images", new ArrayList<GameServer.Upload>())) {
			post.imageUris.add(upload(r, image));
		}
		w.posts.add(post);
		return post;
	}

	/** PostbarDto list in the order asked (1 newest first), after lastID when one is given. */
	private JsonArray posts(List<World.Post> list, int order, String lastID) {
		List<World.Post> sorted = new ArrayList<World.Post>(list);
		if (order == 1) {
			java.util.Collections.reverse(sorted);
		}
		int from = 0;
		for (int i = 0; i < sorted.size(); i++) {
			from = sorted.get(i).id.equals(lastID) ? i + 1 : from;
		}
		JsonArray out = new JsonArray();
		for (int i = from; i < Math.min(sorted.size(), from + MAX); i++) {
			out.add(postJson(sorted.get(i)));
		}
		return out;
	}

	private static JsonObject postJson(World.Post post) {
		JsonObject o = obj(post);
		o.add("thumbUris", o.get("imageUris"));
		return o;
	}

	private void postbar() {
		on("/postbar/postmessage", r -> {
			if (!has(r.s("title")) && !has(r.s("content"))) {
				throw fail("postbar.empty", "标题和内容不能都为空");
			}
			World.Post post = newPost(r, "userId");
			post.sourceID = r.need("sourceID");
			post.sourceType = r.i("sourceType", 0);
			post.title = r.s("title");
			return info("发帖成功", postJson(post));
		});
		on("/postbar/replymessage", r -> {
			World.Post parent = post(r.need("postID"));
			if (!has(r.s("content")) && r.files.get("images") == null) {
				throw fail("postbar.empty", "回复不能为空");
			}
			World.Post reply = newPost(r, "userID");
			reply.parentId = parent.id;
			reply.replyTo = r.s("replyTo");
			reply.replyType = r.i("replyType", 0);
			parent.replies++;
			return info("回复成功", postJson(reply));
		});
		on("/postbar/replylist", r -> {
			String postId = post(r.need("postID")).id;
			return posts(World.filter(w.posts, p -> postId.equals(p.parentId)), r.i("order", 0), r.s("lastID"));
		});
		on("/postbar/postlist", r -> posts(World.filter(w.posts, p -> p.parentId == null && r.need("sourceID").equals(p.sourceID)
				&& p.sourceType == r.i("sourceType", 0)), r.i("order", 0), r.s("lastID")));
		on("/postbar/postdetail", r -> info(null, postJson(post(r.need("postID")))));
	}

	private World.Game game(String id) {
		World.Game g = World.find(w.games, x -> x.id.equals(id));
		if (g == null) {
			throw fail("game.notFound", "没有这个游戏");
		}
		return g;
	}

	private JsonObject score(Req r) {
		Player p = r.me();
		World.Game g = game(r.s("gameId"));
		if (!g.playing.remove(p.id)) {
			throw fail("game.notStarted", "请先开始游戏");
		}
		int score = r.i("score", 0);
		boolean best = score > g.best.getOrDefault(p.id, -1);
		if (best) {
			g.best.put(p.id, score);
		}
		return info(best ? "新纪录：" + score : "得分：" + score, best);
	}

	private void games() {
		on(P + "game/start", r -> {
			Player p = r.me();
			World.Game g = game(r.s("gameId"));
			if (p.stamina < g.staminaCost) {
				throw fail("global.requireStamina", "体力不足");
			}
			p.stamina -= g.staminaCost;
			g.playing.add(p.id);
			return info("游戏开始", true);
		});
		on(P + "game/submit_score", this::score);
		on(P + "game/submit_score2", this::score);
		on(P + "game/ranking", r -> {
			Player p = r.me();
			World.Game g = game(r.s("gameId"));
			List<String> ids = new ArrayList<String>(g.best.keySet());
			if (r.b("friendsOnly")) {
				ids.removeIf(id -> !id.equals(p.id) && !p.friends.contains(id));
			}
			ids.sort(Comparator.comparingInt((String id) -> g.best.get(id)).reversed());
			JsonObject o = new JsonObject();
			int rank = ids.indexOf(p.id) + 1;
			o.addProperty("info", rank > 0 ? "第" + rank + "名，最高分 " + g.best.get(p.id) : "还没有成绩");
			o.addProperty("androidUrl", g.androidUrl);
			o.addProperty("total", ids.size());
			return o;
		});
		on(P + "Show/get", this::show);
		on(P + "Show/get2", this::show);
		on(P + "Show/cleanAll", r -> {
			r.me().attire.clear();
			return info("形象已还原", null);
		});
		on(P + "Show/getTip", r -> {
			JsonObject o = new JsonObject();
			o.add("info", w.data.get("showTip"));
			return o;
		});
		on(P + "Show/findAllShowItems", r -> {
			Player p = r.me();
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (World.Item i : w.items) {
				World.ItemSpec spec = w.spec(i.specId);
				if (p.id.equals(i.ownerId) && spec.showAttireType != null) {
					JsonObject o = itemJson(i);
					o.addProperty("showAttireType", spec.showAttireType);
					o.addProperty("number", Long.parseLong(i.id.replaceAll("\\D", "")));
					out.add(o);
				}
			}
			return pageByNumber(newestFirst(out), r.s("queryDirectionType"), r.l("lastNumber"));
		});
	}

	private Object show(Req r) {
		Player p = w.player(r.need("playerId"));
		if (p == null) {
			throw fail("player.notFound", "没有这个玩家");
		}
		JsonObject o = new JsonObject();
		o.addProperty("playerId", p.id);
		o.addProperty("sex", p.sex);
		o.add("attire", tree(p.attire));
		return o;
	}
}
