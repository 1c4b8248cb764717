// Stand-in for the game's API server: stores, guilds, tasks, codes, check-ins and the exchange.
package gameserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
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
		Store s = w.store(id);
		if (s == null) {
			throw fail("store.notFound", "没有这个商家");
		}
		return s;
	}

	private Guild guild(String id) {
		Guild g = w.guild(id);
		if (g == null) {
			throw fail("guild.notFound", "没有这个公会");
		}
		return g;
	}

	/** Stores of the request's city (all when it names none we know) matching keyword and tag, nearest first. */
	private List<JsonObject> findStores(Req r, String guildId) {
		World.City city = w.city(r.city());
		List<Store> found = new ArrayList<Store>();
		for (Store s : w.stores) {
			if ((guildId != null ? guildId.equals(s.guildId) : city == null || city.code.equals(s.city))
					&& (contains(s.name, r.s("keyword")) || contains(s.address, r.s("keyword")))
					&& (!has(r.s("tag")) || s.tags.contains(r.s("tag")))) {
				found.add(s);
			}
		}
		double lon = r.d("coordinate.longitude");
		double lat = r.d("coordinate.latitude");
		found.sort(Comparator.comparingDouble(s -> distance(s.coordinate, lon, lat)));
		List<JsonObject> out = new ArrayList<JsonObject>();
		found.forEach(s -> out.add(storeJson(s, r)));
		return out;
	}

	private JsonObject storeMap(List<JsonObject> stores) {
		JsonObject o = new JsonObject();
		o.add("stores", array(stores, s -> s));
		o.addProperty("total", stores.size());
		return o;
	}

	private JsonArray buried(List<Store> in, String itemType) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Item i : w.items) {
			if (i.storeId != null && in.contains(w.store(i.storeId))
					&& (!has(itemType) || itemType.equals(w.spec(i.specId).itemType))) {
				out.add(itemJson(i));
			}
		}
		return array(out, o -> o);
	}

	private Item buriedItem(String itemId) {
		Item item = w.item(itemId);
		if (item == null || item.storeId == null) {
			throw fail("item.notFound", "宝贝已经被挖走了");
		}
		return item;
	}

	private void stores() {
		on(P + "Store/findStoreList", r -> page(findStores(r, null), r.i("start", 0)));
		on(P + "Store/findStoreMap", r -> storeMap(findStores(r, null)));
		on(P + "Store/getAllTags", r -> {
			Set<String> tags = new LinkedHashSet<String>();
			World.City city = w.city(r.city());
			w.stores.stream().filter(s -> city == null || city.code.equals(s.city)).forEach(s -> tags.addAll(s.tags));
			return tree(tags);
		});
		on(P + "Store/findById", r -> storeJson(store(r.s("id")), r));
		on(P + "Store/getBuriedItemsByType", r -> buried(List.of(store(r.s("storeId"))), r.s("itemType")));
		on(P + "Store/dig", r -> {
			Player p = r.me();
			Store s = store(r.s("storeId"));
			if (p.stamina < s.digStamina) {
				throw fail("global.requireStamina", "体力不足，挖宝需要 " + s.digStamina + " 点体力");
			}
			p.stamina -= s.digStamina;
			JsonArray found = buried(List.of(s), null);
			w.footprint(p, "在" + s.name + "挖宝");
			return info(found.size() > 0 ? "发现了" + found.size() + "种宝贝" : "这里什么也没有", found);
		});
		on(P + "Store/digOneItem", r -> {
			Player p = r.me();
			Item buried = buriedItem(r.s("itemId"));
			Store s = w.store(buried.storeId);
			Item got = w.give(p, buried.specId, 1, s.name);
			w.take(buried, 1);
			return info("获得 " + w.spec(got.specId).name, itemJson(got));
		});
		on(P + "Store/getItemDetail", r -> itemJson(buriedItem(r.s("itemId"))));
	}

	private void guilds() {
		on(P + "Guild/findGuildList", r -> {
			List<JsonObject> all = new ArrayList<JsonObject>();
			w.guilds.forEach(g -> all.add(guildJson(g, r)));
			return page(all, r.i("start", 0));
		});
		on(P + "Guild/getDetail", r -> guildJson(guild(r.s("id")), r));
		on(P + "Guild/findStoreList", r -> page(findStores(r, guild(r.s("id")).id), r.i("start", 0)));
		on(P + "Guild/findStoreMap", r -> storeMap(findStores(r, guild(r.s("id")).id)));
		on(P + "Guild/getBuriedItemsByType", r -> {
			Guild g = guild(r.s("id"));
			return buried(World.filter(w.stores, s -> g.id.equals(s.guildId)), r.s("itemType"));
		});
		on(P + "GuildMember/getList", r -> {
			Guild g = guild(r.s("id"));
			List<JsonObject> members = new ArrayList<JsonObject>();
			for (Player p : w.players) {
				if (p.guilds.contains(g.id) && contains(p.nickname, r.s("keyword"))) {
					members.add(member(g, p, r));
				}
			}
			return page(members, r.i("start", 0));
		});
		on(P + "GuildMember/join", r -> {
			Player p = r.me();
			Guild g = guild(r.s("id"));
			if (p.guilds.contains(g.id)) {
				throw fail("guild.joined", "你已经是公会成员了");
			}
			p.guilds.add(g.id);
			if (!p.followed.contains(g.id)) {
				p.followed.add(g.id);
			}
			w.footprint(p, "加入了公会" + g.name);
			World.TaskLink tl = w.taskLink(g.joinTaskLinkId);
			return info("欢迎加入" + g.name, tl == null ? null : taskLinkJson(tl, p));
		});
		on(P + "GuildMember/quit", r -> {
			Player p = r.me();
			Guild g = guild(r.s("id"));
			if (!p.guilds.remove(g.id)) {
				throw fail("guild.notMember", "你不是这个公会的成员");
			}
			return info("已退出" + g.name, g.id);
		});
		on(P + "GuildMember/getMyGuilds", r -> {
			Player p = r.me();
			return array(World.filter(w.guilds, g -> p.guilds.contains(g.id)), g -> member(g, p, r));
		});
		on(P + "guildMessage/get", r -> guildNews(r, List.of(guild(r.s("id")).id)));
		on(P + "guildMessage/getByCategory", r -> {
			Player p = r.meOrNull();
			List<String> ids = new ArrayList<String>();
			w.guilds.stream().filter(g -> p == null || p.guilds.contains(g.id) || p.followed.contains(g.id))
					.forEach(g -> ids.add(g.id));
			return guildNews(r, ids);
		});
		on(P + "guild/getVideos", r -> {
			Guild g = guild(r.s("guildId"));
			int start = (int) Math.max(0, Math.min(g.videos.size(), r.l("lastNumber") == null ? 0 : r.l("lastNumber")));
			JsonObject o = new JsonObject();
			JsonArray records = new JsonArray();
			for (int i = start; i < Math.min(g.videos.size(), start + MAX); i++) {
				records.add(g.videos.get(i));
			}
			o.add("records", records);
			o.addProperty("start", start);
			o.addProperty("max", MAX);
			o.addProperty("total", g.videos.size());
			o.addProperty("hasMore", start + records.size() < g.videos.size());
			return o;
		});
		on(P + "inbox/list", r -> inbox(r.me(), r.l("lastNumber"), true));
		on(P + "inbox/follow", r -> {
			Guild g = guild(r.s("id"));
			if (!r.me().followed.contains(g.id)) {
				r.me().followed.add(g.id);
			}
			return info("已关注" + g.name, g.id);
		});
		on(P + "inbox/unfollow", r -> {
			Guild g = guild(r.s("id"));
			r.me().followed.remove(g.id);
			return info("已取消关注" + g.name, g.id);
		});
		on(P + "inbox/delete", r -> {
			r.me().newsDeleted.addAll(r.all("id"));
			return info("已删除", String.valueOf(r.all("id").size()));
		});
		on(P + "homePage/get", r -> {
			Player p = r.meOrNull();
			List<String> ids = new ArrayList<String>();
			w.guilds.stream().filter(g -> p == null || p.guilds.contains(g.id) || p.followed.contains(g.id))
					.forEach(g -> ids.add(g.id));
			JsonObject o = new JsonObject();
			o.add("guild", guildNews(r, ids));
			o.add("inbox", p == null ? new JsonArray() : inbox(p, r.l("lastNumber"), false));
			return o;
		});
	}

	private JsonObject member(Guild g, Player p, Req r) {
		JsonObject o = new JsonObject();
		o.addProperty("memberId", g.id + ":" + p.id);
		o.add("guild", guildJson(g, r));
		o.add("player", playerJson(p, r.meOrNull()));
		return o;
	}

	/** GuildNewsDto list of the guilds, newest first, older than lastNumber when one is given. */
	private JsonArray guildNews(Req r, List<String> guildIds) {
		Player p = r.meOrNull();
		Long last = r.l("lastNumber");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (World.News n : w.news) {
			if (guildIds.contains(n.guildId) && (!has(r.s("category")) || r.s("category").equals(n.category))
					&& (last == null || last <= 0 || n.number < last)) {
				JsonObject o = obj(n);
				o.remove("guildId");
				o.addProperty("isAlarm", p != null && p.alarms.contains(n.id));
				o.addProperty("isRead", p != null && p.newsRead.contains(n.id) ? 1 : 0);
				out.add(o);
			}
		}
		newestFirst(out);
		return array(out.subList(0, Math.min(MAX, out.size())), o -> o);
	}

	/** NewsDto list: news of the guilds p joined or follows that p has not deleted; listing marks them read. */
	private JsonArray inbox(Player p, Long last, boolean markRead) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (World.News n : w.news) {
			if ((p.guilds.contains(n.guildId) || p.followed.contains(n.guildId)) && !p.newsDeleted.contains(n.id)
					&& (last == null || last <= 0 || n.number < last)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", n.id);
				o.addProperty("playerId", p.id);
				o.addProperty("type", "Guild");
				o.addProperty("msgType", n.category);
				o.addProperty("title", n.title);
				o.addProperty("content", n.content);
				o.addProperty("icon", n.icon);
				o.addProperty("link", n.link);
				o.addProperty("createdTime", n.createdTime);
				o.addProperty("isRead", p.newsRead.contains(n.id) ? 1 : 0);
				o.addProperty("number", n.number);
				out.add(o);
			}
		}
		newestFirst(out);
		List<JsonObject> shown = out.subList(0, Math.min(MAX, out.size()));
		if (markRead) {
			shown.forEach(o -> p.newsRead.add(o.get("id").getAsString()));
		}
		return array(shown, o -> o);
	}

	private World.TaskSpec taskSpec(String id) {
		World.TaskSpec ts = w.taskSpec(id);
		if (ts == null) {
			throw fail("task.notFound", "没有这个任务");
		}
		return ts;
	}

	private World.TaskLink taskLink(String id) {
		World.TaskLink tl = w.taskLink(id);
		if (tl == null) {
			throw fail("task.notFound", "没有这个任务");
		}
		return tl;
	}

	private World.Task myTask(Player p, String id) {
		World.Task t = World.find(w.tasks, x -> x.id.equals(id) && p.id.equals(x.playerId));
		if (t == null) {
			throw fail("task.notFound", "没有这个任务");
		}
		return t;
	}

	/** The task p plays for the spec, accepting it first when p has none. */
	private World.Task accept(Player p, World.TaskSpec ts, String taskLinkId) {
		World.Task t = playingTask(p, ts.id);
		if (t != null) {
			return t;
		}
		long now = World.now();
		if (ts.validPeriod != null && ((ts.validPeriod.start != null && now < ts.validPeriod.start)
				|| (ts.validPeriod.end != null && now > ts.validPeriod.end))) {
			throw fail("task.expired", "任务不在有效期内");
		}
		t = new World.Task();
		t.id = w.newId("task");
		t.specId = ts.id;
		t.playerId = p.id;
		t.state = "Playing";
		t.taskLinkId = taskLinkId;
		t.acceptedTime = now;
		w.tasks.add(t);
		ts.acceptedCount++;
		return t;
	}

	/** Checks an answer: pays the costs, and on a right answer completes the task and gives the awards. */
	private JsonObject submit(Req r, Player p, World.Task t) {
		if (!"Playing".equals(t.state)) {
			throw fail("task.completed", "任务已经完成了");
		}
		World.TaskSpec ts = w.taskSpec(t.specId);
		if (p.stamina < ts.costStamina) {
			throw fail("global.requireStamina", "体力不足");
		}
		if (p.gold < ts.costGold) {
			throw fail("global.requireGold", "金币不足");
		}
		p.stamina -= ts.costStamina;
		p.gold -= ts.costGold;
		boolean right;
		if (ts.imageAnswer) {
			right = r.file("inputs.imageUpload") != null;
			upload(r, r.file("inputs.imageUpload"));
		} else if (r.s("inputs.selections") != null) {
			right = String.join(",", new java.util.TreeSet<String>(List.of(r.s("inputs.selections").split(","))))
					.equals(ts.answer);
		} else {
			right = ts.answer != null && ts.answer.equalsIgnoreCase(String.valueOf(r.s("inputs.text")).trim());
		}
		JsonObject result = new JsonObject();
		result.addProperty("answerRight", right);
		JsonObject values = new JsonObject();
		JsonArray items = new JsonArray();
		JsonArray pies = new JsonArray();
		int gold = -ts.costGold;
		int stamina = -ts.costStamina;
		int exp = 0;
		if (right) {
			t.state = "Completed";
			gold += ts.valueAwards.gold;
			stamina += ts.valueAwards.stamina;
			exp = ts.valueAwards.exp;
			p.gold += ts.valueAwards.gold;
			p.stamina = Math.min(p.staminaLimit, p.stamina + ts.valueAwards.stamina);
			p.exp += exp;
			for (World.Award a : ts.awardItems) {
				w.give(p, a.specId, a.count, ts.name);
				items.add(itemLink(a.specId, a.count));
			}
			for (World.Pie pie : ts.pieAttrDeltas) {
				p.pie.merge(pie.key, pie.value, Integer::sum);
				pies.add(obj(pie));
			}
			w.footprint(p, "完成了任务" + ts.name);
			result.addProperty("shareInfo", "我在寻宝中完成了任务「" + ts.name + "」");
		}
		values.addProperty("exp", exp);
		values.addProperty("gold", gold);
		values.addProperty("stamina", stamina);
		result.add("valueEffects", values);
		result.add("itemEffects", items);
		result.add("pieAttrEffects", pies);
		return result;
	}

	private void tasks() {
		on(P + "TaskSpec/findById", r -> taskSpecJson(taskSpec(r.s("taskSpecId")), r.meOrNull()));
		on(P + "Task/getMyTasks", r -> {
			Player p = r.me();
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (int i = w.tasks.size() - 1; i >= 0; i--) {
				if (p.id.equals(w.tasks.get(i).playerId)) {
					mine.add(taskJson(w.tasks.get(i), p));
				}
			}
			return page(mine, r.i("start", 0));
		});
		on(P + "Task/findById", r -> taskJson(myTask(r.me(), r.s("taskId")), r.me()));
		on(P + "Task/accept", r -> info("已接受任务", taskJson(accept(r.me(), taskSpec(r.s("taskSpecId")), null), r.me())));
		on(P + "Task/submit", r -> submit(r, r.me(), myTask(r.me(), r.need("taskId"))));
		on(P + "Task/delete", r -> {
			Player p = r.me();
			w.tasks.removeIf(t -> p.id.equals(t.playerId) && r.all("taskId").contains(t.id));
			return null;
		});
		on(P + "TaskLink/findByNpc", r -> array(World.filter(w.taskLinks, t -> t.npcId.equals(r.s("npcId"))),
				t -> taskLinkJson(t, r.meOrNull())));
		on(P + "TaskLink/findById", r -> taskLinkJson(taskLink(r.s("taskLinkId")), r.meOrNull()));
		on(P + "TaskLink/recommendedList", r -> {
			List<World.TaskLink> links = new ArrayList<World.TaskLink>(w.taskLinks);
			links.sort(Comparator.comparing((World.TaskLink t) -> !w.taskSpec(t.taskSpecId).isHot));
			List<JsonObject> out = new ArrayList<JsonObject>();
			links.forEach(t -> out.add(taskLinkJson(t, r.meOrNull())));
			return page(out, r.i("start", 0));
		});
		on(P + "TaskLink/attrPieTasks", r -> {
			String key = r.need("key");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (World.TaskLink t : w.taskLinks) {
				if (World.find(w.taskSpec(t.taskSpecId).pieAttrDeltas, pie -> key.equals(pie.key)) != null) {
					out.add(taskLinkJson(t, r.meOrNull()));
				}
			}
			return page(out, r.i("start", 0));
		});
		on(P + "TaskLink/submit", r -> {
			World.TaskLink tl = taskLink(r.need("taskLinkId"));
			return submit(r, r.me(), accept(r.me(), w.taskSpec(tl.taskSpecId), tl.taskLinkId));
		});
		on(P + "TaskLink/acceptTask", r -> {
			World.TaskLink tl = taskLink(r.need("taskLinkId"));
			return info("已接受任务", taskJson(accept(r.me(), w.taskSpec(tl.taskSpecId), tl.taskLinkId), r.me()));
		});
	}

	/** CodeResultDto of a scanned or typed code: its awards go to the player once. */
	private JsonObject codeResult(Req r, World.Code code) {
		Player p = r.me();
		JsonObject o = new JsonObject();
		if (code == null) {
			o.addProperty("resultType", "NonMelvetra");
			o.addProperty("info", "这不是寻宝二维码");
			return o;
		}
		o.addProperty("resultType", code.type);
		JsonArray awards = new JsonArray();
		if (p.codesUsed.contains(code.code)) {
			o.addProperty("info", "这个码的奖励已经领过了");
		} else {
			p.codesUsed.add(code.code);
			for (World.Award a : code.awardItems) {
				w.give(p, a.specId, a.count, "扫码");
				awards.add(itemLink(a.specId, a.count));
			}
			o.addProperty("info", code.info);
		}
		o.add("itemAwards", awards);
		o.add("taskLinks", array(World.filter(w.taskLinks, t -> code.taskLinkIds.contains(t.taskLinkId)), t -> taskLinkJson(t, p)));
		JsonObject point = new JsonObject();
		point.addProperty("enableTCodeSignIn", code.enableTCodeSignIn);
		o.add("treasurePoint", point);
		JsonArray links = new JsonArray();
		if (code.link != null) {
			links.add(code.link);
		}
		o.add("links", links);
		return o;
	}

	private World.Code code(String code) {
		return code == null ? null : World.find(w.codes, c -> code.equalsIgnoreCase(c.code));
	}

	/** A place one may check in at: a store or guild (Npc), or an activity. */
	private String placeName(String source, String placeId) {
		if ("Activity".equals(source)) {
			for (com.google.gson.JsonElement a : w.data.getAsJsonArray("activities")) {
				if (placeId.equals(a.getAsJsonObject().get("id").getAsString())) {
					return a.getAsJsonObject().get("name").getAsString();
				}
			}
			return null;
		}
		Store s = w.store(placeId) != null ? w.store(placeId) : w.guild(placeId);
		return s == null ? null : s.name;
	}

	private JsonObject checkIn(Req r, Player p, String source, String placeId) {
		if (placeName(source, placeId) == null) {
			throw fail("signIn.placeNotFound", "没有这个签到地点");
		}
		if (World.find(w.checkIns, c -> p.id.equals(c.playerId) && placeId.equals(c.placeId) && World.today().equals(c.day)) != null) {
			throw fail("signIn.already", "今天已经在这里签到过了");
		}
		World.CheckIn c = new World.CheckIn();
		c.playerId = p.id;
		c.source = source;
		c.placeId = placeId;
		c.day = World.today();
		c.longitude = r.d("coordinate.longitude");
		c.latitude = r.d("coordinate.latitude");
		c.createdDate = World.now();
		c.number = w.nextNumber();
		w.checkIns.add(c);
		p.exp += 5;
		w.footprint(p, "在" + placeName(source, placeId) + "签到");
		return info("签到成功，经验+5", null);
	}

	/** CheckInDto list, newest first, of the check-ins that pass the test. */
	private List<JsonObject> checkIns(Req r, java.util.function.Predicate<World.CheckIn> test) {
		Player viewer = r.meOrNull();
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (World.CheckIn c : w.checkIns) {
			if (test.test(c)) {
				Player p = w.player(c.playerId);
				JsonObject o = new JsonObject();
				o.addProperty("playerId", c.playerId);
				o.addProperty("nickName", p == null ? placeName(c.source, c.placeId) : p.nickname);
				o.addProperty("avatar", p == null ? null : p.avatar);
				o.addProperty("gender", p == null ? null : p.sex);
				o.addProperty("city", p == null ? null : p.currentCity);
				o.addProperty("placeInfo", placeName(c.source, c.placeId));
				World.Point at = new World.Point();
				at.longitude = c.longitude;
				at.latitude = c.latitude;
				o.addProperty("distance", r.s("coordinate.longitude") == null ? 0
						: Math.round(distance(at, r.d("coordinate.longitude"), r.d("coordinate.latitude"))));
				o.addProperty("createdDate", c.createdDate);
				o.addProperty("isMe", viewer != null && viewer.id.equals(c.playerId));
				o.addProperty("number", c.number);
				out.add(o);
			}
		}
		return newestFirst(out);
	}

	private void codesAndCheckIns() {
		on(P + "Code2/scan2", r -> codeResult(r, code(r.need("code"))));
		on(P + "Code2/input2", r -> codeResult(r, code(r.need("happyCode"))));
		on(P + "Code2/imageScan2", r -> codeResult(r, World.find(w.codes, c -> r.need("partId").equals(c.partId))));
		on(P + "SignIn/hadSignedInToday", r -> {
			String userId = has(r.s("userId")) ? r.s("userId") : r.me().id;
			JsonObject o = new JsonObject();
			o.addProperty("value", World.find(w.checkIns, c -> userId.equals(c.playerId) && c.placeId.equals(r.s("sourceId"))
					&& (!has(r.s("source")) || r.s("source").equals(c.source)) && World.today().equals(c.day)) != null);
			return o;
		});
		on(P + "SignIn/findByStore", r -> {
			String storeId = store(r.s("storeId")).id;
			return pageByNumber(checkIns(r, c -> storeId.equals(c.placeId)), "Next", r.l("lastNumber"));
		});
		on(P + "SignIn/getSignInList", r -> pageByNumber(checkIns(r, c -> (!has(r.s("source")) || r.s("source").equals(c.source))
				&& (!has(r.s("sourceId")) || r.s("sourceId").equals(c.placeId))
				&& (!has(r.s("gender")) || (w.player(c.playerId) != null && r.s("gender").equals(w.player(c.playerId).sex)))),
				"Next", r.l("lastNumber")));
		on(P + "SignIn/scan", r -> {
			Player p = r.me();
			Store s = World.find(w.stores, x -> r.need("code").equals(x.signInCode));
			if (s == null) {
				throw fail("signIn.codeInvalid", "无效的签到码");
			}
			return checkIn(r, p, "Npc", s.id);
		});
		on(P + "SignIn/signIn", r -> checkIn(r, r.me(), r.need("source"), r.need("placeId")));
	}

	/** Exchange calls carry a signature of their address and a timestamp near the server's clock. */
	private void checkSigned(Req r) {
		String signature = r.header("Authorization");
		if (signature == null || !SIGNATURE.matcher(signature).matches()) {
			throw ApiFail.client("ForbiddenException", "请求没有签名");
		}
		Long timestamp = r.l("timestamp");
		if (timestamp == null || Math.abs(World.now() - timestamp) > 10 * 60 * 1000) {
			throw ApiFail.client("ForbiddenException", "签名已过期");
		}
	}

	private World.Exchange exchangeItem(Req r) {
		World.Exchange e = World.find(w.exchange, x -> x.id.equals(r.s("id")));
		if (e == null || (has(r.s("exchangeStoreOwnerId")) && !r.s("exchangeStoreOwnerId").equals(e.ownerId))) {
			throw fail("item.notFound", "没有这件宝贝");
		}
		return e;
	}

	/** ItemDto of an exchange item: its spec, the stock as count, and what it costs the viewer. */
	private JsonObject exchangeJson(World.Exchange e, Player viewer) {
		World.ItemSpec spec = w.spec(e.specId);
		JsonObject o = obj(spec);
		o.add("itemSpec", obj(spec));
		o.addProperty("id", e.id);
		o.addProperty("count", e.stock);
		o.addProperty("onShelfTime", e.onShelfTime);
		JsonObject conditions = new JsonObject();
		conditions.addProperty("reached", addCondition(conditions, "costGold", e.costGold, viewer == null ? 0 : viewer.gold));
		conditions.add("costItems", new JsonArray());
		o.add("exchangeConditions", conditions);
		return o;
	}

	private void exchange() {
		on(P + "exchange/list", r -> {
			checkSigned(r);
			String status = r.s("shelfStatus");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (World.Exchange e : w.exchange) {
				if ((!has(r.s("guildId")) || r.s("guildId").equals(e.guildId))
						&& (!has(r.s("activityId")) || r.s("activityId").equals(e.activityId))
						&& ("Shelved".equals(status) ? e.shelved : !"NotShelved".equals(status) || !e.shelved)
						&& contains(w.spec(e.specId).name, r.s("keywords"))) {
					out.add(exchangeJson(e, r.meOrNull()));
				}
			}
			return page(out, r.i("start", 0));
		});
		on(P + "exchange/get", r -> {
			checkSigned(r);
			return exchangeJson(exchangeItem(r), r.meOrNull());
		});
		on(P + "exchange/submit", r -> {
			checkSigned(r);
			Player p = r.me();
			World.Exchange e = exchangeItem(r);
			int count = r.i("count", 1);
			if (!e.shelved || count < 1) {
				throw fail("item.notFound", "这件宝贝不能兑换");
			}
			if (e.stock < count) {
				throw fail("exchange.soldOut", "库存不足");
			}
			if (e.requireTel && !has(p.tel)) {
				throw fail("global.requireTel", "兑换实物需要先填写手机号");
			}
			if (p.gold < e.costGold * count) {
				throw fail("global.requireGold", "金币不足");
			}
			p.gold -= e.costGold * count;
			e.stock -= count;
			w.give(p, e.specId, count, "兑换");
			w.footprint(p, "兑换了" + w.spec(e.specId).name);
			return info("兑换成功", null);
		});
	}

	/** The old /api/s service, used by a store's staff. */
	private void storeUser() {
		on(S + "StoreUser/loginBySerialNumber", r -> {
			Store s = World.find(w.stores, x -> r.need("serialNumber").equals(x.serialNumber));
			if (s == null) {
				throw fail("store.notFound", "序列号不正确");
			}
			r.newSession().storeId = s.id;
			return storeJson(s, r);
		});
		on(S + "StoreUser/getUserInfo", r -> {
			r.myStore();
			Player p = w.player(r.s("id"));
			if (p == null) {
				throw fail("player.notFound", "没有这个顾客");
			}
			return playerJson(p, null);
		});
		on(S + "ItemSpec/createCoupon", r -> {
			Store s = r.myStore();
			World.ItemSpec spec = new World.ItemSpec();
			spec.id = w.newId("is");
			spec.name = r.need("itemSpec.name");
			spec.description = r.s("itemSpec.description");
			spec.itemType = "Coupon";
			spec.validPeriod = new World.Period();
			spec.validPeriod.start = r.l("itemSpec.validPeriod.start");
			spec.validPeriod.end = r.l("itemSpec.validPeriod.end");
			spec.iconForDetail = upload(r, r.file("itemSpec.iconForDetailFile"));
			spec.bindType = "NoBind";
			spec.approvalState = "InProcess";
			spec.storeId = s.id;
			spec.useText = "出示给店员";
			w.itemSpecs.add(spec);
			return specJson(spec);
		});
		on(S + "ItemSpec/findByItemType", r -> {
			Store s = r.myStore();
			return array(World.filter(w.itemSpecs, x -> s.id.equals(x.storeId) && (!has(r.s("itemType"))
					|| r.s("itemType").equals(x.itemType))), this::specJson);
		});
		on(S + "ItemSpec/delete", r -> {
			World.ItemSpec spec = storeSpec(r, r.s("itemSpecId"));
			w.itemSpecs.remove(spec);
			w.items.removeIf(i -> spec.id.equals(i.specId));
			return null;
		});
		on(S + "Item/bury", r -> {
			Store s = r.myStore();
			World.ItemSpec spec = storeSpec(r, r.s("itemSpecId"));
			int count = r.i("count", 0);
			if (count < 1) {
				throw fail("item.countInvalid", "数量至少为 1");
			}
			Item item = World.find(w.items, i -> s.id.equals(i.storeId) && spec.id.equals(i.specId));
			if (item == null) {
				item = new Item();
				item.id = w.newId("i");
				item.specId = spec.id;
				item.storeId = s.id;
				w.items.add(item);
			}
			item.count += count;
			return itemJson(item);
		});
		on(S + "Item/confirmCoupon", r -> {
			Store s = r.myStore();
			Item item = w.item(r.s("itemId"));
			int count = r.i("count", 1);
			if (item == null || item.ownerId == null || !s.id.equals(w.spec(item.specId).storeId)) {
				throw fail("item.notFound", "没有这张优惠券");
			}
			if (count < 1 || count > item.count) {
				throw fail("item.notEnough", "优惠券数量不足");
			}
			w.take(item, count);
			return info("核销成功", null);
		});
		on(S + "Item/getBuriedItemsByType", r -> buried(List.of(r.myStore()), r.s("itemType")));
		on(S + "Item/getDetail", r -> {
			Item item = w.item(r.s("itemId"));
			if (item == null) {
				throw fail("item.notFound", "没有这个道具");
			}
			return itemJson(item);
		});
		on(S + "Item/delete", r -> {
			Store s = r.myStore();
			if (!w.items.removeIf(i -> i.id.equals(r.s("itemId")) && s.id.equals(i.storeId))) {
				throw fail("item.notFound", "没有这个道具");
			}
			return null;
		});
		on(S + "TaskSpec/getMyTaskSpecs", r -> {
			Store s = r.myStore();
			return array(World.filter(w.taskSpecs, t -> t.sponsorIds.contains(s.id)), t -> taskSpecJson(t, null));
		});
		on(S + "TaskSpec/findById", r -> taskSpecJson(taskSpec(r.s("taskSpecId")), null));
		on(S + "TaskSpec/recommendedList", r -> {
			List<World.TaskSpec> specs = new ArrayList<World.TaskSpec>(w.taskSpecs);
			specs.sort(Comparator.comparing((World.TaskSpec t) -> !t.isHot));
			List<JsonObject> out = new ArrayList<JsonObject>();
			specs.forEach(t -> out.add(taskSpecJson(t, null)));
			return page(out, r.i("start", 0));
		});
		on(S + "SignIn/findByStore", r -> {
			Store s = r.myStore();
			List<JsonObject> list = checkIns(r, c -> s.id.equals(c.placeId));
			return r.l("lastNumber") != null ? pageByNumber(list, "Next", r.l("lastNumber")) : page(list, r.i("start", 0));
		});
		on(S + "SignIn/signIn", r -> {
			Store s = r.myStore();
			if (World.find(w.checkIns, c -> c.playerId == null && s.id.equals(c.placeId) && World.today().equals(c.day)) != null) {
				throw fail("signIn.already", "今天已经报名过了");
			}
			World.CheckIn c = new World.CheckIn();
			c.storeId = s.id;
			c.placeId = s.id;
			c.source = "Npc";
			c.day = World.today();
			c.longitude = s.coordinate.longitude;
			c.latitude = s.coordinate.latitude;
			c.createdDate = World.now();
			c.number = w.nextNumber();
			w.checkIns.add(c);
			return info("报名成功", null);
		});
		on(S + "Code2/parse", r -> {
			World.Code code = code(r.need("code"));
			if (code == null) {
				throw fail("code.notFound", "不是寻宝二维码");
			}
			JsonObject o = new JsonObject();
			o.addProperty("code", code.code);
			o.addProperty("type", code.type);
			o.addProperty("info", code.info);
			return o;
		});
	}

	private World.ItemSpec storeSpec(Req r, String specId) {
		Store s = r.myStore();
		World.ItemSpec spec = w.spec(specId);
		if (spec == null || !s.id.equals(spec.storeId)) {
			throw fail("item.notFound", "没有这个道具规格");
		}
		return spec;
	}
}
