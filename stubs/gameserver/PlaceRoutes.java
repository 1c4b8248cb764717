// Stand-in for the game's API server: stores, guilds, tasks, codes, check-ins and the exchange.
package gameserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gameserver.GameServer.ApiFail;
import gameserver.GameServer.Req;
import gameserver.World.Guild;
import gameserver.World.Item;
import gameserver.World.Player;
import gameserver.World.Store;

/** Paths of Store, Guild, GuildMember, guildMessage, inbox, Task, TaskLink, Code2, SignIn, exchange and old /api/s. */
final class PlaceRoutes extends Routes {

	private static final Pattern SIGNATURE = Pattern.compile("WN-4\\.0\\.0\\.0;[0-9a-f]{64}");

	PlaceRoutes(GameServer server, World w) {
		super(server, w);
		stores();
		guilds();
		tasks();
		codesAndCheckIns();
		exchange();
		storeUser();
	}

	private Store store(String id) {
		return require(w.store(id), () -> fail("store.notFound", "没有这个商家"));
	}

	private Guild guild(String id) {
		return require(w.guild(id), () -> fail("guild.notFound", "没有这个公会"));
	}

	/** Stores of a guild, or of the request's city (all when it names none known), matching keyword and tag, nearest first. */
	private List<JsonObject> findStores(Req r, String guildId) {
		World.City city = w.city(r.city());
		List<Store> found = World.filter(w.stores, s -> (guildId != null ? guildId.equals(s.guildId)
				: city == null || city.code().equals(s.city)) && (contains(s.name, r.s("keyword")) || contains(s.address, r.s("keyword")))
				&& (!has(r.s("tag")) || s.tags.contains(r.s("tag"))));
		found.sort(Comparator.comparingLong(s -> distance(s.coordinate, r.d("coordinate.longitude"), r.d("coordinate.latitude"))));
		List<JsonObject> out = new ArrayList<>();
		found.forEach(s -> out.add(storeJson(s, r)));
		return out;
	}

	private JsonArray buried(List<Store> in, String itemType) {
		return array(World.filter(w.items, i -> i.storeId != null && in.contains(w.store(i.storeId))
				&& (!has(itemType) || itemType.equals(w.spec(i.specId).itemType))), this::itemJson);
	}

	private Item buriedItem(String itemId) {
		return require(World.find(w.items, i -> i.id.equals(itemId) && i.storeId != null),
				() -> fail("item.notFound", "宝贝已经被挖走了"));
	}

	private void stores() {
		on(P + "Store/findStoreList", r -> page(findStores(r, null), r.i("start", 0)));
		on(P + "Store/findStoreMap", r -> json("stores", findStores(r, null)));
		on(P + "Store/getAllTags", r -> {
			World.City city = w.city(r.city());
			TreeSet<String> tags = new TreeSet<>();
			World.filter(w.stores, s -> city == null || city.code().equals(s.city)).forEach(s -> tags.addAll(s.tags));
			return tags;
		});
		on(P + "Store/findById", r -> storeJson(store(r.s("id")), r));
		on(P + "Store/getBuriedItemsByType", r -> buried(List.of(store(r.s("storeId"))), r.s("itemType")));
		on(P + "Store/dig", r -> {
			Player p = r.me();
			Store s = store(r.s("storeId"));
			check(p.stamina >= s.digStamina, "global.requireStamina", "体力不足，挖宝需要 " + s.digStamina + " 点体力");
			p.stamina -= s.digStamina;
			// one of each treasure buried here goes to the bag (the store's coupons are taken one by one)
			JsonArray found = array(World.filter(w.items, i -> s.id.equals(i.storeId) && "Treasure".equals(w.spec(i.specId).itemType)),
					i -> {
						w.take(i, 1);
						return itemJson(w.give(p, i.specId, 1, s.name));
					});
			w.footprint(p, "在" + s.name + "挖宝");
			return info(found.size() > 0 ? "发现了" + found.size() + "种宝贝" : "这里什么也没有", found);
		});
		on(P + "Store/digOneItem", r -> {
			Item buried = buriedItem(r.s("itemId"));
			Item got = w.give(r.me(), buried.specId, 1, w.store(buried.storeId).name);
			w.take(buried, 1);
			return info("获得 " + w.spec(got.specId).name, itemJson(got));
		});
		on(P + "Store/getItemDetail", r -> itemJson(buriedItem(r.s("itemId"))));
		on(P + "ItemSpec/findById", r -> require(w.spec(r.s("itemSpecId")), () -> fail("item.notFound", "没有这种道具")));
	}

	private void guilds() {
		on(P + "Guild/findGuildList", r -> page(r, w.guilds, g -> guildJson(g, r)));
		on(P + "Guild/getDetail", r -> guildJson(guild(r.s("id")), r));
		on(P + "Guild/findStoreList", r -> page(findStores(r, guild(r.s("id")).id), r.i("start", 0)));
		on(P + "Guild/findStoreMap", r -> json("stores", findStores(r, guild(r.s("id")).id)));
		on(P + "Guild/getBuriedItemsByType", r -> buried(World.filter(w.stores, s -> guild(r.s("id")).id.equals(s.guildId)),
				r.s("itemType")));
		on(P + "GuildMember/getList", r -> {
			Guild g = guild(r.s("id"));
			return page(r, World.filter(w.players, p -> p.guilds.contains(g.id) && contains(p.nickname, r.s("keyword"))),
					p -> member(g, p, r));
		});
		on(P + "GuildMember/join", r -> {
			Player p = r.me();
			Guild g = guild(r.s("id"));
			check(!p.guilds.contains(g.id), "guild.joined", "你已经是公会成员了");
			p.guilds.add(g.id);
			addOnce(p.followed, g.id);
			w.footprint(p, "加入了公会" + g.name);
			World.TaskLink tl = w.taskLink(g.joinTaskLinkId);
			return info("欢迎加入" + g.name, tl == null ? null : taskLinkJson(tl, p));
		});
		on(P + "GuildMember/quit", r -> {
			Guild g = guild(r.s("id"));
			check(r.me().guilds.remove(g.id), "guild.notMember", "你不是这个公会的成员");
			return info("已退出" + g.name, g.id);
		});
		on(P + "GuildMember/getMyGuilds", r -> array(World.filter(w.guilds, g -> r.me().guilds.contains(g.id)),
				g -> member(g, r.me(), r)));
		// a game's screen asks under the game's id: the news of that game
		on(P + "guildMessage/get", r -> guildNews(r, List.of(World.find(w.games, g -> g.id.equals(r.s("id"))) != null ? r.s("id")
				: guild(r.s("id")).id)));
		on(P + "guildMessage/getByCategory", r -> guildNews(r, myGuilds(r.meOrNull())));
		on(P + "guild/getVideos", r -> {
			Guild g = guild(r.s("guildId"));
			JsonObject page = page(g.videos.asList(), r.l("lastNumber") == null ? 0 : r.l("lastNumber").intValue());
			page.remove("firstNumber");
			page.remove("lastNumber");
			return page;
		});
		on(P + "inbox/list", r -> inbox(r.me(), r.l("lastNumber"), true));
		on(P + "inbox/follow", r -> {
			addOnce(r.me().followed, guild(r.s("id")).id);
			return info("已关注" + guild(r.s("id")).name, r.s("id"));
		});
		on(P + "inbox/unfollow", r -> {
			r.me().followed.remove(guild(r.s("id")).id);
			return info("已取消关注" + guild(r.s("id")).name, r.s("id"));
		});
		on(P + "inbox/delete", r -> {
			r.me().newsDeleted.addAll(r.all("id"));
			return info("已删除", String.valueOf(r.all("id").size()));
		});
		on(P + "homePage/get", r -> json("guild", guildNews(r, myGuilds(r.meOrNull())), "inbox",
				r.meOrNull() == null ? new JsonArray() : inbox(r.me(), r.l("lastNumber"), false)));
	}

	/** The guilds p joined or follows; all of them for a guest. */
	private List<String> myGuilds(Player p) {
		return World.filter(w.guilds, g -> p == null || p.guilds.contains(g.id) || p.followed.contains(g.id)).stream()
				.map(g -> g.id).collect(Collectors.toList());
	}

	private JsonObject member(Guild g, Player p, Req r) {
		return json("memberId", g.id + ":" + p.id, "guild", guildJson(g, r), "player", playerJson(p, r.meOrNull()));
	}

	/** News of the guilds passing the test that are older than lastNumber when one is given, newest first. */
	private List<World.News> news(Long last, Predicate<World.News> test) {
		List<World.News> out = World.filter(w.news, n -> test.test(n) && (last == null || last <= 0 || n.number < last));
		out.sort(Comparator.comparingLong((World.News n) -> n.number).reversed());
		return first(out, MAX);
	}

	/** GuildNewsDto list: each with its message, and the tabs its guild's screen shows. */
	private JsonArray guildNews(Req r, List<String> guildIds) {
		Player p = r.meOrNull();
		return array(news(r.l("lastNumber"), n -> (guildIds.contains(n.guildId) || n.gameId != null
				&& guildIds.contains(n.gameId)) && (!has(r.s("category")) || r.s("category").equals(n.category))), n -> {
					World.Game game = World.find(w.games, g -> g.id.equals(n.gameId));
					JsonArray messages = new JsonArray();
					messages.add(json("id", n.id, "type", "Guild", "msgType", n.category, "title", n.title, "content", n.content,
							"icon", n.icon, "link", n.link, "createdTime", n.createdTime));
					return with(obj(n), "gameInfo", game == null ? null : ContentRoutes.gameJson(game), "isAlarm",
							p != null && p.alarms.contains(n.id), "isRead", p != null && p.newsRead.contains(n.id) ? 1 : 0,
							"messages", messages, "bottomTab", game != null && guildIds.contains(game.id) ? game.bottomTab
									: w.guild(n.guildId).bottomTab);
				});
	}

	/** NewsDto list: news of the guilds p joined or follows, less those p deleted; the list marks them read. */
	private JsonArray inbox(Player p, Long last, boolean markRead) {
		List<World.News> news = news(last, n -> myGuilds(p).contains(n.guildId) && !p.newsDeleted.contains(n.id));
		JsonArray out = array(news, n -> json("id", n.id, "playerId", p.id, "type", "Guild", "msgType", n.category, "title",
				n.title, "content", n.content, "icon", n.icon, "link", n.link, "createdTime", n.createdTime, "number", n.number,
				"isRead", p.newsRead.contains(n.id) ? 1 : 0));
		if (markRead) {
			news.forEach(n -> p.newsRead.add(n.id));
		}
		return out;
	}

	/** A task spec by its id, or by the id of a link to it: the app opens a task under either. */
	private World.TaskSpec taskSpec(String id) {
		World.TaskLink link = w.taskLink(id);
		return require(link != null ? w.taskSpec(link.taskSpecId) : w.taskSpec(id), () -> fail("task.notFound", "没有这个任务"));
	}

	private World.TaskLink taskLink(String id) {
		return require(w.taskLink(id), () -> fail("task.notFound", "没有这个任务"));
	}

	private World.Task myTask(Player p, String id) {
		return require(World.find(w.tasks, t -> t.id.equals(id) && p.id.equals(t.playerId)), () -> fail("task.notFound", "没有这个任务"));
	}

	/** The task p plays for the spec, accepting it first when p has none and has not done it. */
	private World.Task accept(Player p, World.TaskSpec ts, String taskLinkId) {
		World.Task t = playingTask(p, ts.id);
		if (t != null) {
			return t;
		}
		check(World.find(w.tasks, x -> p.id.equals(x.playerId) && ts.id.equals(x.specId)) == null, "task.completed", "任务已经完成了");
		long now = World.now();
		check(ts.validPeriod == null || ((ts.validPeriod.start == null || now >= ts.validPeriod.start)
				&& (ts.validPeriod.end == null || now <= ts.validPeriod.end)), "task.expired", "任务不在有效期内");
		ts.acceptedCount++;
		return World.add(w.tasks, World.Task.class, "id", w.newId("task"), "specId", ts.id, "playerId", p.id, "state", "Playing",
				"taskLinkId", taskLinkId);
	}

	/** Pays the costs and checks the answer; a right one completes the task and gives the awards. */
	private JsonObject submit(Req r, Player p, World.Task t) {
		check("Playing".equals(t.state), "task.completed", "任务已经完成了");
		World.TaskSpec ts = w.taskSpec(t.specId);
		check(p.stamina >= ts.costStamina, "global.requireStamina", "体力不足");
		check(p.gold >= ts.costGold, "global.requireGold", "金币不足");
		p.stamina -= ts.costStamina;
		p.gold -= ts.costGold;
		boolean right;
		if (ts.imageAnswer) {
			right = upload(r, r.file("inputs.imageUpload")) != null;
		} else if (r.s("inputs.selections") != null) {
			right = String.join(",", new TreeSet<>(List.of(r.s("inputs.selections").split(",")))).equals(ts.answer);
		} else {
			// a task with no answer to give is done once its conditions are reached
			right = ts.answer == null || ts.answer.equalsIgnoreCase(String.valueOf(r.s("inputs.text")).trim());
		}
		JsonArray items = new JsonArray();
		JsonArray pies = new JsonArray();
		World.Values won = right ? ts.valueAwards : new World.Values(0, 0, 0);
		if (right) {
			t.state = "Completed";
			p.gold += won.gold();
			p.stamina = Math.min(p.staminaLimit, p.stamina + won.stamina());
			p.exp += won.exp();
			ts.awardItems.forEach(a -> items.add(itemLink(w.give(p, a.specId(), a.count(), ts.name).specId, a.count())));
			ts.pieAttrDeltas.forEach(pie -> pies.add(obj(pie)));
			ts.pieAttrDeltas.forEach(pie -> p.pie.merge(pie.key(), pie.value(), Integer::sum));
			w.footprint(p, "完成了任务" + ts.name);
		}
		return json("answerRight", right, "valueEffects", json("exp", won.exp(), "gold", won.gold() - ts.costGold, "stamina",
				won.stamina() - ts.costStamina), "itemEffects", items, "pieAttrEffects", pies, "shareInfo",
				right ? "我在寻宝中完成了任务「" + ts.name + "」" : null);
	}

	private void tasks() {
		on(P + "TaskSpec/findById", r -> taskSpecJson(taskSpec(r.s("taskSpecId")), r.meOrNull()));
		on(P + "Task/getMyTasks", r -> {
			List<World.Task> mine = World.filter(w.tasks, t -> r.me().id.equals(t.playerId));
			Collections.reverse(mine);
			return page(r, mine, t -> taskJson(t, r.me()));
		});
		on(P + "Task/findById", r -> taskJson(myTask(r.me(), r.s("taskId")), r.me()));
		on(P + "Task/accept", r -> acceptedInfo(taskSpec(r.s("taskSpecId")), taskJson(accept(r.me(), taskSpec(r.s("taskSpecId")), null), r.me())));
		on(P + "Task/submit", r -> submit(r, r.me(), myTask(r.me(), r.need("taskId"))));
		on(P + "TaskSpec/submit", r -> {
			World.TaskSpec ts = taskSpec(r.need("taskSpecId"));
			return submit(r, r.me(), accept(r.me(), ts, w.taskLink(r.s("taskSpecId")) == null ? null : r.s("taskSpecId")));
		});
		act(P + "Task/delete", r -> w.tasks.removeIf(t -> r.me().id.equals(t.playerId) && r.all("taskId").contains(t.id)));
		on(P + "TaskLink/findByNpc", r -> array(World.filter(w.taskLinks, t -> t.npcId.equals(r.s("npcId"))),
				t -> taskLinkJson(t, r.meOrNull())));
		on(P + "TaskLink/findById", r -> taskLinkJson(taskLink(r.s("taskLinkId")), r.meOrNull()));
		on(P + "TaskLink/recommendedList", r -> {
			List<World.TaskLink> links = new ArrayList<>(w.taskLinks);
			links.sort(Comparator.comparing((World.TaskLink t) -> !w.taskSpec(t.taskSpecId).isHot));
			return page(r, links, t -> taskLinkJson(t, r.meOrNull()));
		});
		on(P + "TaskLink/attrPieTasks", r -> page(r, World.filter(w.taskLinks, t -> World.find(w.taskSpec(t.taskSpecId)
				.pieAttrDeltas, pie -> pie.key().equals(r.s("key"))) != null), t -> taskLinkJson(t, r.meOrNull())));
		on(P + "TaskLink/submit", r -> {
			World.TaskLink tl = taskLink(r.need("taskLinkId"));
			return submit(r, r.me(), accept(r.me(), w.taskSpec(tl.taskSpecId), tl.taskLinkId));
		});
		on(P + "TaskLink/acceptTask", r -> {
			World.TaskLink tl = taskLink(r.need("taskLinkId"));
			return acceptedInfo(w.taskSpec(tl.taskSpecId), taskJson(accept(r.me(), w.taskSpec(tl.taskSpecId), tl.taskLinkId), r.me()));
		});
	}

	/** An accepted task's answer: the info, the task, and the text that the player can share (InfoDto.shareInfo). */
	private static JsonObject acceptedInfo(World.TaskSpec ts, Object task) {
		JsonObject answer = info("已接受任务", task);
		answer.addProperty("shareInfo", "我在寻宝中接受了任务「" + ts.name + "」");
		return answer;
	}

	/** CodeResultDto of a scanned or typed code: its awards go to each player once. */
	private JsonObject codeResult(Req r, World.Code code) {
		Player p = r.me();
		if (code == null) {
			return json("resultType", "NonMelvetra", "info", "这不是寻宝二维码");
		}
		boolean used = p.codesUsed.contains(code.code);
		JsonArray awards = new JsonArray();
		if (!used) {
			p.codesUsed.add(code.code);
			code.awardItems.forEach(a -> awards.add(with(itemLink(a.specId(), a.count()), "item",
					itemJson(w.give(p, a.specId(), a.count(), "扫码")))));
		}
		return json("resultType", code.type, "info", used ? "这个码的奖励已经领过了" : code.info, "itemAwards", awards, "taskLinks",
				array(World.filter(w.taskLinks, t -> code.taskLinkIds.contains(t.taskLinkId)), t -> taskLinkJson(t, p)),
				"treasurePoint", json("enableTCodeSignIn", code.enableTCodeSignIn), "links",
				code.link == null ? List.of() : List.of(code.link), "share", code.share);
	}

	private World.Code code(String code) {
		return World.find(w.codes, c -> c.code.equalsIgnoreCase(code));
	}

	/** The name of a place one checks in at: a store or guild (Npc), or an activity; null when there is none. */
	private String placeName(String source, String placeId) {
		if ("Activity".equals(source)) {
			JsonElement a = World.find(w.data.getAsJsonArray("activities").asList(), e -> placeId.equals(e.getAsJsonObject()
					.get("id").getAsString()));
			return a == null ? null : a.getAsJsonObject().get("name").getAsString();
		}
		Store s = w.store(placeId) != null ? w.store(placeId) : w.guild(placeId);
		return s == null ? null : s.name;
	}

	/** Checks in p, or a store's staff when p is null, once a day at a place. */
	private JsonObject checkIn(Req r, Player p, String source, String placeId, World.Point at) {
		String place = require(placeName(source, placeId), () -> fail("signIn.placeNotFound", "没有这个签到地点"));
		String who = p == null ? null : p.id;
		check(World.find(w.checkIns, c -> placeId.equals(c.placeId) && World.today().equals(c.day)
				&& (who == null ? c.playerId == null : who.equals(c.playerId))) == null, "signIn.already", "今天已经签到过了");
		World.add(w.checkIns, World.CheckIn.class, "playerId", who, "source", source, "placeId", placeId, "day", World.today(),
				"at", at != null ? at : json("longitude", r.d("coordinate.longitude"), "latitude", r.d("coordinate.latitude")),
				"createdDate", World.now(), "number", w.nextNumber());
		if (p != null) {
			p.exp += 5;
			w.footprint(p, "在" + place + "签到");
		}
		return info(p == null ? "报名成功" : "签到成功，经验+5", null);
	}

	/** CheckInDto list, newest first, of the check-ins that pass the test. */
	private List<JsonObject> checkIns(Req r, Predicate<World.CheckIn> test) {
		Player viewer = r.meOrNull();
		List<JsonObject> out = new ArrayList<>();
		for (World.CheckIn c : World.filter(w.checkIns, test)) {
			Player p = w.player(c.playerId);
			out.add(json("playerId", c.playerId, "nickName", p == null ? placeName(c.source, c.placeId) : p.nickname, "avatar",
					p == null ? null : p.avatar, "gender", p == null ? null : p.sex, "city", p == null ? null : p.currentCity,
					"placeInfo", placeName(c.source, c.placeId), "distance", distance(c.at, r), "createdDate", c.createdDate,
					"isMe", viewer != null && viewer.id.equals(c.playerId), "number", c.number));
		}
		return newestFirst(out);
	}

	private void codesAndCheckIns() {
		on(P + "Code2/scan2", r -> codeResult(r, code(r.need("code"))));
		on(P + "Code2/input2", r -> codeResult(r, code(r.need("happyCode"))));
		on(P + "Code2/imageScan2", r -> codeResult(r, World.find(w.codes, c -> r.need("partId").equals(c.partId))));
		on(P + "SignIn/hadSignedInToday", r -> {
			String userId = has(r.s("userId")) ? r.s("userId") : r.me().id;
			return json("value", World.find(w.checkIns, c -> userId.equals(c.playerId) && c.placeId.equals(r.s("sourceId"))
					&& (!has(r.s("source")) || r.s("source").equals(c.source)) && World.today().equals(c.day)) != null);
		});
		on(P + "SignIn/findByStore", r -> {
			String storeId = store(r.s("storeId")).id;
			return pageByNumber(checkIns(r, c -> storeId.equals(c.placeId)), "Next", r.l("lastNumber"));
		});
		on(P + "SignIn/getSignInList", r -> pageByNumber(checkIns(r, c -> (!has(r.s("source")) || r.s("source").equals(c.source))
				&& (!has(r.s("sourceId")) || r.s("sourceId").equals(c.placeId)) && (!has(r.s("gender"))
				|| (w.player(c.playerId) != null && r.s("gender").equals(w.player(c.playerId).sex)))), "Next", r.l("lastNumber")));
		on(P + "SignIn/scan", r -> checkIn(r, r.me(), "Npc", require(World.find(w.stores, s -> r.need("code").equals(s.signInCode)),
				() -> fail("signIn.codeInvalid", "无效的签到码")).id, null));
		on(P + "SignIn/signIn", r -> checkIn(r, r.me(), r.need("source"), r.need("placeId"), null));
	}

	/** Exchange calls carry a signature of their address and a timestamp near the server's clock. */
	private void checkSigned(Req r) {
		String signature = r.header("Authorization");
		if (signature == null || !SIGNATURE.matcher(signature).matches()) {
			throw ApiFail.client("ForbiddenException", "请求没有签名");
		}
		if (r.l("timestamp") == null || Math.abs(World.now() - r.l("timestamp")) > 10 * 60 * 1000) {
			throw ApiFail.client("ForbiddenException", "签名已过期");
		}
	}

	private World.Exchange exchangeItem(Req r) {
		checkSigned(r);
		return require(World.find(w.exchange, e -> e.id.equals(r.s("id")) && (!has(r.s("exchangeStoreOwnerId"))
				|| r.s("exchangeStoreOwnerId").equals(e.ownerId))), () -> fail("item.notFound", "没有这件宝贝"));
	}

	/** ItemDto of an exchange item: its spec, the stock as count, and what it costs the viewer. */
	private JsonObject exchangeJson(World.Exchange e, Player viewer) {
		World.ItemSpec spec = w.spec(e.specId);
		int gold = viewer == null ? 0 : viewer.gold;
		JsonArray items = array(e.costItems, a -> with(condition(a.count(), held(viewer, a.specId())), "itemSpec", w.spec(a.specId())));
		boolean reached = gold >= e.costGold && World.filter(e.costItems, a -> held(viewer, a.specId()) < a.count()).isEmpty();
		return with(obj(spec), "itemSpec", spec, "id", e.id, "count", e.stock, "onShelfTime", e.onShelfTime, "exchangeConditions",
				json("costGold", condition(e.costGold, gold), "costItems", items, "reached", reached));
	}

	/** How many of a spec the player holds in the bag. */
	private int held(Player p, String specId) {
		return p == null ? 0 : World.filter(w.items, i -> p.id.equals(i.ownerId) && specId.equals(i.specId)).stream()
				.mapToInt(i -> i.count).sum();
	}

	private void exchange() {
		on(P + "exchange/list", r -> {
			checkSigned(r);
			String status = r.s("shelfStatus");
			return page(r, World.filter(w.exchange, e -> (!has(r.s("guildId")) || r.s("guildId").equals(e.guildId))
					&& (!has(r.s("activityId")) || r.s("activityId").equals(e.activityId))
					&& ("Shelved".equals(status) ? e.shelved : !"NotShelved".equals(status) || !e.shelved)
					&& contains(w.spec(e.specId).name, r.s("keywords"))), e -> exchangeJson(e, r.meOrNull()));
		});
		on(P + "exchange/get", r -> exchangeJson(exchangeItem(r), r.meOrNull()));
		on(P + "exchange/submit", r -> {
			World.Exchange e = exchangeItem(r);
			Player p = r.me();
			int count = r.i("count", 1);
			check(e.shelved && count >= 1, "item.notFound", "这件宝贝不能兑换");
			check(e.stock >= count, "exchange.soldOut", "库存不足");
			check(!e.requireTel || has(p.tel), "global.requireTel", "兑换实物需要先填写手机号");
			check(p.gold >= e.costGold * count, "global.requireGold", "金币不足");
			e.costItems.forEach(a -> check(held(p, a.specId()) >= a.count() * count, "exchange.requireItems",
					"道具不足：" + w.spec(a.specId()).name));
			p.gold -= e.costGold * count;
			e.costItems.forEach(a -> w.take(World.find(w.items, i -> p.id.equals(i.ownerId) && a.specId().equals(i.specId)),
					a.count() * count));
			e.stock -= count;
			w.give(p, e.specId, count, "兑换");
			w.footprint(p, "兑换了" + w.spec(e.specId).name);
			return info("兑换成功", null);
		});
	}

	private World.ItemSpec storeSpec(Req r, String specId) {
		return require(World.find(w.itemSpecs, s -> s.id.equals(specId) && r.myStore().id.equals(s.storeId)),
				() -> fail("item.notFound", "没有这个道具规格"));
	}

	/** The old /api/s service, used by a store's staff. */
	private void storeUser() {
		on(S + "StoreUser/loginBySerialNumber", r -> {
			Store s = require(World.find(w.stores, x -> r.need("serialNumber").equals(x.serialNumber)),
					() -> fail("store.notFound", "序列号不正确"));
			r.newSession().storeId = s.id;
			return storeJson(s, r);
		});
		on(S + "StoreUser/getUserInfo", r -> {
			r.myStore();
			return playerJson(require(w.player(r.s("id")), () -> fail("player.notFound", "没有这个顾客")), null);
		});
		on(S + "ItemSpec/createCoupon", r -> World.add(w.itemSpecs, World.ItemSpec.class, "storeId", r.myStore().id, "id",
				w.newId("is"), "name", r.need("itemSpec.name"), "description", r.s("itemSpec.description"), "itemType", "Coupon",
				"validPeriod", json("start", r.l("itemSpec.validPeriod.start"), "end", r.l("itemSpec.validPeriod.end")),
				"iconForDetail", upload(r, r.file("itemSpec.iconForDetailFile")), "bindType", "NoBind", "approvalState",
				"InProcess", "useText", "出示给店员"));
		on(S + "ItemSpec/findByItemType", r -> World.filter(w.itemSpecs, s -> r.myStore().id.equals(s.storeId)
				&& (!has(r.s("itemType")) || r.s("itemType").equals(s.itemType))));
		act(S + "ItemSpec/delete", r -> {
			World.ItemSpec spec = storeSpec(r, r.s("itemSpecId"));
			w.itemSpecs.remove(spec);
			w.items.removeIf(i -> spec.id.equals(i.specId));
		});
		on(S + "Item/bury", r -> {
			World.ItemSpec spec = storeSpec(r, r.s("itemSpecId"));
			check(r.i("count", 0) >= 1, "item.countInvalid", "数量至少为 1");
			Item item = World.find(w.items, i -> r.myStore().id.equals(i.storeId) && spec.id.equals(i.specId));
			item = item != null ? item : World.add(w.items, Item.class, "id", w.newId("i"), "specId", spec.id, "storeId",
					r.myStore().id);
			item.count += r.i("count", 0);
			return itemJson(item);
		});
		on(S + "Item/confirmCoupon", r -> {
			Item item = require(World.find(w.items, i -> i.id.equals(r.s("itemId")) && i.ownerId != null
					&& r.myStore().id.equals(w.spec(i.specId).storeId)), () -> fail("item.notFound", "没有这张优惠券"));
			int count = r.i("count", 1);
			check(count >= 1 && count <= item.count, "item.notEnough", "优惠券数量不足");
			w.take(item, count);
			return info("核销成功", null);
		});
		on(S + "Item/getBuriedItemsByType", r -> buried(List.of(r.myStore()), r.s("itemType")));
		on(S + "Item/getDetail", r -> itemJson(require(w.item(r.s("itemId")), () -> fail("item.notFound", "没有这个道具"))));
		act(S + "Item/delete", r -> check(w.items.removeIf(i -> i.id.equals(r.s("itemId")) && r.myStore().id.equals(i.storeId)),
				"item.notFound", "没有这个道具"));
		on(S + "TaskSpec/getMyTaskSpecs", r -> array(World.filter(w.taskSpecs, t -> t.sponsorIds.contains(r.myStore().id)),
				t -> taskSpecJson(t, null)));
		on(S + "TaskSpec/findById", r -> taskSpecJson(taskSpec(r.s("taskSpecId")), null));
		on(S + "TaskSpec/recommendedList", r -> {
			List<World.TaskSpec> specs = new ArrayList<>(w.taskSpecs);
			specs.sort(Comparator.comparing((World.TaskSpec t) -> !t.isHot));
			return page(r, specs, t -> taskSpecJson(t, null));
		});
		on(S + "SignIn/findByStore", r -> {
			List<JsonObject> list = checkIns(r, c -> r.myStore().id.equals(c.placeId));
			return r.l("lastNumber") != null ? pageByNumber(list, "Next", r.l("lastNumber")) : page(list, r.i("start", 0));
		});
		on(S + "SignIn/signIn", r -> checkIn(r, null, "Npc", r.myStore().id, r.myStore().coordinate));
		on(S + "Code2/parse", r -> {
			World.Code code = require(code(r.need("code")), () -> fail("code.notFound", "不是寻宝二维码"));
			return json("code", code.code, "type", code.type, "info", code.info);
		});
	}
}
