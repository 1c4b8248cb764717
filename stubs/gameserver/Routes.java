// Stand-in for the game's API server: what its groups of paths share (answers in the DTOs' shapes).
package gameserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import gameserver.GameServer.ApiFail;
import gameserver.GameServer.Req;
import gameserver.World.Player;

/**
 * Base of each group of paths: registration, the InfoDto and PageDto wrappers, and the views of the
 * world's records under the field names of the app's DTOs.
 */
abstract class Routes {

	static final String P = "/api/p/";
	static final String S = "/api/s/";
	static final int MAX = 20;

	final GameServer server;
	final World w;

	Routes(GameServer server, World w) {
		this.server = server;
		this.w = w;
	}

	void on(String path, GameServer.Route route) {
		server.on(path, route);
	}

	/** A path whose answer is an empty body. */
	void act(String path, Consumer<Req> work) {
		server.on(path, r -> {
			work.accept(r);
			return null;
		});
	}

	static ApiFail fail(String key, String message) {
		return ApiFail.fail(key, message);
	}

	/** The value, or the error when it is null. */
	static <T> T require(T value, Supplier<ApiFail> error) {
		if (value == null) {
			throw error.get();
		}
		return value;
	}

	/** Answers a business failure with key unless ok holds. */
	static void check(boolean ok, String key, String message) {
		if (!ok) {
			throw fail(key, message);
		}
	}

	static JsonElement tree(Object o) {
		return o == null ? JsonNull.INSTANCE : o instanceof JsonElement ? (JsonElement) o : GameServer.GSON.toJsonTree(o);
	}

	static JsonObject obj(Object o) {
		return tree(o).getAsJsonObject();
	}

	/** A JSON object of name and value pairs; null values are left out, so the DTO keeps its default. */
	static JsonObject json(Object... pairs) {
		return with(new JsonObject(), pairs);
	}

	static JsonObject with(JsonObject o, Object... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				o.add((String) pairs[i], tree(pairs[i + 1]));
			}
		}
		return o;
	}

	static <T> JsonArray array(List<T> list, Function<T, ? extends JsonElement> view) {
		JsonArray out = new JsonArray();
		list.forEach(t -> out.add(view.apply(t)));
		return out;
	}

	/** Adds the value unless the list holds it already. */
	static <T> void addOnce(List<T> list, T value) {
		if (!list.contains(value)) {
			list.add(value);
		}
	}

	static <T> List<T> first(List<T> list, int count) {
		return list.subList(0, Math.min(count, list.size()));
	}

	static boolean has(String s) {
		return s != null && !s.isEmpty();
	}

	/** Whether text holds part; an empty part matches everything. */
	static boolean contains(String text, String part) {
		return !has(part) || (text != null && text.contains(part));
	}

	/** InfoDto: {"info":..,"data":..}. */
	static JsonObject info(String info, Object data) {
		return json("info", info == null ? "success" : info, "data", data);
	}

	/** PageDto of MAX records from start on. */
	static JsonObject page(List<? extends JsonElement> all, int start) {
		int from = Math.max(0, Math.min(start, all.size()));
		int to = Math.min(all.size(), from + MAX);
		return pageOf(all.subList(from, to), from, all.size(), to < all.size());
	}

	/** PageDto of the views of MAX records from the request's start on. */
	static <T> JsonObject page(Req r, List<T> all, Function<T, ? extends JsonElement> view) {
		return page(array(all, view).asList(), r.i("start", 0));
	}

	/** PageDto turning on each record's number, all newest first: Next gives older than lastNumber, Previous newer. */
	static JsonObject pageByNumber(List<? extends JsonElement> all, String direction, Long lastNumber) {
		boolean previous = "Previous".equals(direction);
		List<JsonElement> chosen = new ArrayList<>();
		for (JsonElement e : all) {
			long number = e.getAsJsonObject().get("number").getAsLong();
			if (lastNumber == null || lastNumber <= 0 || (previous ? number > lastNumber : number < lastNumber)) {
				chosen.add(e);
			}
		}
		int from = previous ? Math.max(0, chosen.size() - MAX) : 0;
		int to = previous ? chosen.size() : Math.min(chosen.size(), MAX);
		return pageOf(chosen.subList(from, to), 0, all.size(), previous ? from > 0 : to < chosen.size());
	}

	private static JsonObject pageOf(List<? extends JsonElement> records, int start, int total, boolean hasMore) {
		JsonObject page = json("records", array(records, e -> e), "start", start, "max", MAX, "total", total, "hasMore", hasMore);
		if (!records.isEmpty() && records.get(0).getAsJsonObject().has("number")) {
			with(page, "firstNumber", records.get(0).getAsJsonObject().get("number"), "lastNumber",
					records.get(records.size() - 1).getAsJsonObject().get("number"));
		}
		return page;
	}

	/** Records newest first by their number field. */
	static <T extends List<JsonObject>> T newestFirst(T list) {
		list.sort(Comparator.comparingLong((JsonObject o) -> o.get("number").getAsLong()).reversed());
		return list;
	}

	/** Keeps an uploaded file and gives its address on this server, or null when none was sent. */
	String upload(Req r, GameServer.Upload file) {
		if (file == null) {
			return null;
		}
		String id = w.newId("file") + "-" + file.filename().replaceAll("[^A-Za-z0-9._-]", "_");
		w.files.put(id, file);
		return r.baseUrl() + "/files/" + id;
	}

	static String name(Player p) {
		return p == null ? null : p.nickname;
	}

	/** Metres between a point and a longitude and latitude. */
	static long distance(World.Point a, double longitude, double latitude) {
		double dLat = Math.toRadians(latitude - a.latitude);
		double dLon = Math.toRadians(longitude - a.longitude);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(latitude)) * Math.pow(Math.sin(dLon / 2), 2);
		return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)));
	}

	static Long distance(World.Point a, Req r) {
		return r == null || r.s("coordinate.longitude") == null ? null
				: distance(a, r.d("coordinate.longitude"), r.d("coordinate.latitude"));
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < 3; i++) {
			int c = Integer.compare(part(x, i), part(y, i));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- Views of the world's records, as the DTOs read them ----

	/** PlayerDto, with what viewer may see and how viewer relates to the player. */
	JsonObject playerJson(Player p, Player viewer) {
		boolean self = viewer != null && viewer.id.equals(p.id);
		int level = p.level();
		JsonArray pie = new JsonArray();
		p.pie.forEach((key, value) -> pie.add(json("key", key, "value", value)));
		JsonArray shares = new JsonArray();
		p.shares.forEach((type, open) -> shares.add(json("type", type, "isOpen", open, "url4Touch",
				"{server}/weibo/" + p.id + "/" + type)));
		JsonObject user = json("id", p.id, "wnNo", p.wnNo, "avatar", p.avatar, "bgImage", p.bgImage, "mobileBinded",
				p.mobileBinded, "shareLinks", shares, "isOpenSex", self || Boolean.TRUE.equals(p.isOpenSex) ? p.isOpenSex : null,
				"birthday", self ? p.birthday : null, "tel", self ? p.tel : null);
		return json("id", p.id, "nickname", p.nickname, "currentCity", p.currentCity, "sex", p.sex, "displayName",
				viewer == null ? null : viewer.displayNames.get(p.id), "exp", p.exp, "stamina", p.stamina, "staminaLimit",
				p.staminaLimit, "gold", p.gold, "level", level, "minExpOfLevel", (level - 1) * 100, "maxExpOfLevel",
				level * 100, "registerDate", p.registerDate, "attrPie", pie, "user", user, "relation",
				json("isMe", self, "isFriend", viewer != null && viewer.friends.contains(p.id)));
	}

	/** ItemDto of a bag or buried item: its spec's fields with the item's own. */
	JsonObject itemJson(World.Item item) {
		World.ItemSpec spec = w.spec(item.specId);
		return with(obj(spec), "itemSpec", obj(spec), "id", item.id, "count", item.count, "originalCount", item.count,
				"read", item.read, "soulbound", "BindOnPickup".equals(spec.bindType), "from", item.from, "useOperation",
				json("text", spec.useText, "canUseForMe", spec.useText != null, "canUseForOther", spec.canUseForOther));
	}

	/** ItemLinkDto: a spec and a count. */
	JsonObject itemLink(String specId, int count) {
		return json("itemSpec", w.spec(specId), "count", count);
	}

	/** StoreDto with its distance from the request's coordinate and its counts of things. */
	JsonObject storeJson(World.Store s, Req r) {
		int coupons = 0;
		int treasures = 0;
		for (World.Item i : World.filter(w.items, i -> s.id.equals(i.storeId))) {
			coupons += "Coupon".equals(w.spec(i.specId).itemType) ? i.count : 0;
			treasures += "Treasure".equals(w.spec(i.specId).itemType) ? i.count : 0;
		}
		return with(obj(s), "distance", distance(s.coordinate, r), "couponCount", coupons, "treasureCount", treasures,
				"taskDefinitionCount", World.filter(w.taskLinks, t -> s.id.equals(t.npcId)).size());
	}

	/** GuildDto as the request's player sees it. */
	JsonObject guildJson(World.Guild g, Req r) {
		Player viewer = r.meOrNull();
		return with(storeJson(g, r), "shopsCount", World.filter(w.stores, s -> g.id.equals(s.guildId)).size(),
				"memberCount", World.filter(w.players, p -> p.guilds.contains(g.id)).size(), "joined",
				viewer != null && viewer.guilds.contains(g.id), "isAlarm", viewer != null && viewer.alarms.contains(g.id));
	}

	/** TaskSpecDto with its awards, sponsors, what submitting costs viewer and whether viewer plays it. */
	JsonObject taskSpecJson(World.TaskSpec ts, Player viewer) {
		int gold = viewer == null ? 0 : viewer.gold;
		int stamina = viewer == null ? 0 : viewer.stamina;
		JsonObject conditions = json("costGold", ts.costGold > 0 ? condition(ts.costGold, gold) : null, "costStamina",
				ts.costStamina > 0 ? condition(ts.costStamina, stamina) : null, "costItems", new JsonArray(), "reached",
				gold >= ts.costGold && stamina >= ts.costStamina);
		World.Task playing = viewer == null ? null : playingTask(viewer, ts.id);
		return with(obj(ts), "itemAwards", array(ts.awardItems, a -> itemLink(a.specId(), a.count())), "sponsors",
				array(World.filter(w.stores, s -> ts.sponsorIds.contains(s.id)), s -> storeJson(s, null)),
				"submitConditions", conditions, "playerState",
				json("isPlaying", playing != null, "currentTaskId", playing == null ? null : playing.id));
	}

	/** ValueConditionDto. */
	static JsonObject condition(int expected, int actual) {
		return json("expected", expected, "actual", actual, "reached", actual >= expected);
	}

	World.Task playingTask(Player p, String specId) {
		return World.find(w.tasks, t -> p.id.equals(t.playerId) && specId.equals(t.specId) && "Playing".equals(t.state));
	}

	JsonObject taskJson(World.Task t, Player viewer) {
		World.TaskSpec ts = w.taskSpec(t.specId);
		JsonObject spec = taskSpecJson(ts, viewer);
		return json("id", t.id, "state", t.state, "taskSpec", spec, "progress", spec.get("submitConditions"), "leftTime",
				ts.validPeriod == null || ts.validPeriod.end == null ? null : Math.max(0, ts.validPeriod.end - World.now()));
	}

	JsonObject taskLinkJson(World.TaskLink tl, Player viewer) {
		return json("taskLinkId", tl.taskLinkId, "taskSpec", taskSpecJson(w.taskSpec(tl.taskSpecId), viewer));
	}

	/** MessageDto as viewer sees it. */
	JsonObject messageJson(World.Message m, Player viewer) {
		Player sender = w.player(m.senderId);
		World.Group group = w.group(m.chatId);
		JsonArray links = new JsonArray();
		for (String specId : m.taskSpecIds) {
			World.TaskLink tl = World.find(w.taskLinks, t -> specId.equals(t.taskSpecId));
			links.add(json("taskLinkId", tl == null ? null : tl.taskLinkId, "taskSpec", taskSpecJson(w.taskSpec(specId), viewer)));
		}
		return json("id", m.id, "chatId", m.chatId, "subType", m.subType, "topic", group == null ? null : group.topic,
				"content", m.content, "icon", sender == null ? null : sender.avatar, "sender", name(sender), "senderId",
				m.senderId, "senderSex", sender == null ? null : sender.sex, "receiver", name(w.player(m.receiverId)),
				"receiverId", m.receiverId, "sendDate", m.sendDate, "number", m.number, "read",
				viewer != null && (viewer.id.equals(m.senderId) || m.readBy.contains(viewer.id)), "isMe",
				viewer != null && viewer.id.equals(m.senderId), "isAdmin", group != null && group.ownerId.equals(m.senderId),
				"gold", m.gold, "items", array(m.items, a -> itemLink(a.specId(), a.count())), "taskLinks", links);
	}
}
