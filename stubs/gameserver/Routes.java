// Stand-in for the game's API server: what its groups of paths share (answers in the DTOs' shapes).
package gameserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import gameserver.GameServer.ApiFail;
import gameserver.GameServer.Req;
import gameserver.World.Player;

/**
 * Base of each group of paths: registration, the InfoDto and PageDto wrappers, and the JSON views of
 * the world's records as the app's DTOs name their fields.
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

	static ApiFail fail(String key, String message) {
		return ApiFail.fail(key, message);
	}

	static JsonElement tree(Object o) {
		return o == null ? JsonNull.INSTANCE : GameServer.GSON.toJsonTree(o);
	}

	static JsonObject obj(Object o) {
		return GameServer.GSON.toJsonTree(o).getAsJsonObject();
	}

	static <T> JsonArray array(List<T> list, java.util.function.Function<T, JsonElement> view) {
		JsonArray out = new JsonArray();
		for (T t : list) {
			out.add(view.apply(t));
		}
		return out;
	}

	static boolean has(String s) {
		return s != null && !s.isEmpty();
	}

	static boolean contains(String text, String part) {
		return !has(part) || (text != null && text.contains(part));
	}

	/** InfoDto: {"info":..,"data":..}. */
	static JsonObject info(String info, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("info", info == null ? "success" : info);
		o.add("data", data instanceof JsonElement ? (JsonElement) data : tree(data));
		return o;
	}

	/** PageDto of the records from start on, MAX at a time. */
	static JsonObject page(List<? extends JsonElement> all, int start) {
		int from = Math.max(0, Math.min(start, all.size()));
		int to = Math.min(all.size(), from + MAX);
		return pageOf(all.subList(from, to), from, all.size(), to < all.size());
	}

	/**
	 * PageDto that turns on each record's number; all is newest first. Next gives the records older than
	 * lastNumber, Previous those newer.
	 */
	static JsonObject pageByNumber(List<? extends JsonElement> all, String direction, Long lastNumber) {
		List<JsonElement> chosen = new ArrayList<JsonElement>();
		boolean previous = "Previous".equals(direction);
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
		JsonObject page = new JsonObject();
		JsonArray array = new JsonArray();
		records.forEach(array::add);
		page.add("records", array);
		page.addProperty("start", start);
		page.addProperty("max", MAX);
		page.addProperty("total", total);
		page.addProperty("hasMore", hasMore);
		if (!records.isEmpty() && records.get(0).isJsonObject() && records.get(0).getAsJsonObject().has("number")) {
			page.add("firstNumber", records.get(0).getAsJsonObject().get("number"));
			page.add("lastNumber", records.get(records.size() - 1).getAsJsonObject().get("number"));
		}
		return page;
	}

	/** Keeps an uploaded file and gives its address on this server, or null when none was sent. */
	String upload(Req r, GameServer.Upload file) {
		if (file == null) {
			return null;
		}
		String id = w.newId("file") + "-" + file.filename.replaceAll("[^A-Za-z0-9._-]", "_");
		w.files.put(id, file);
		return r.baseUrl() + "/files/" + id;
	}

	static String name(Player p) {
		return p == null ? null : p.nickname;
	}

	static double distance(World.Point a, double longitude, double latitude) {
		double dLat = Math.toRadians(latitude - a.latitude);
		double dLon = Math.toRadians(longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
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

	// ---- Views: the world's records as the DTOs read them ----

	/** PlayerDto, with the relation seen from viewer. */
	JsonObject playerJson(Player p, Player viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("id", p.id);
		o.addProperty("nickname", p.nickname);
		o.addProperty("currentCity", p.currentCity);
		o.addProperty("sex", p.sex);
		if (viewer != null && viewer.displayNames.containsKey(p.id)) {
			o.addProperty("displayName", viewer.displayNames.get(p.id));
		}
		int level = p.level();
		o.addProperty("exp", p.exp);
		o.addProperty("stamina", p.stamina);
		o.addProperty("staminaLimit", p.staminaLimit);
		o.addProperty("gold", p.gold);
		o.addProperty("level", level);
		o.addProperty("minExpOfLevel", (level - 1) * 100);
		o.addProperty("maxExpOfLevel", level * 100);
		o.addProperty("registerDate", p.registerDate);
		JsonArray pie = new JsonArray();
		p.pie.forEach((key, value) -> {
			JsonObject a = new JsonObject();
			a.addProperty("key", key);
			a.addProperty("value", value);
			pie.add(a);
		});
		o.add("attrPie", pie);
		JsonObject user = new JsonObject();
		user.addProperty("id", p.id);
		user.addProperty("wnNo", p.wnNo);
		user.addProperty("avatar", p.avatar);
		user.addProperty("bgImage", p.bgImage);
		boolean self = viewer != null && viewer.id.equals(p.id);
		if (self || Boolean.TRUE.equals(p.isOpenSex)) {
			user.addProperty("isOpenSex", p.isOpenSex);
		}
		if (self) {
			user.addProperty("birthday", p.birthday);
			user.addProperty("tel", p.tel);
		}
		user.addProperty("mobileBinded", p.mobileBinded);
		JsonArray shares = new JsonArray();
		p.shares.forEach((type, open) -> {
			JsonObject s = new JsonObject();
			s.addProperty("type", type);
			s.addProperty("isOpen", open);
			shares.add(s);
		});
		user.add("shareLinks", shares);
		o.add("user", user);
		JsonObject relation = new JsonObject();
		relation.addProperty("isMe", self);
		relation.addProperty("isFriend", viewer != null && viewer.friends.contains(p.id));
		o.add("relation", relation);
		return o;
	}

	JsonObject specJson(World.ItemSpec spec) {
		return obj(spec);
	}

	/** ItemDto of a bag or buried item: its spec's fields with the item's own. */
	JsonObject itemJson(World.Item item) {
		World.ItemSpec spec = w.spec(item.specId);
		JsonObject o = obj(spec);
		o.add("itemSpec", obj(spec));
		o.addProperty("id", item.id);
		o.addProperty("count", item.count);
		o.addProperty("originalCount", item.count);
		o.addProperty("read", item.read);
		o.addProperty("soulbound", "BindOnPickup".equals(spec.bindType));
		if (item.from != null) {
			o.addProperty("from", item.from);
		}
		JsonObject use = new JsonObject();
		use.addProperty("text", spec.useText);
		use.addProperty("canUseForMe", spec.useText != null);
		use.addProperty("canUseForOther", spec.canUseForOther);
		o.add("useOperation", use);
		return o;
	}

	/** ItemLinkDto: a spec and a count. */
	JsonObject itemLink(String specId, int count) {
		JsonObject o = new JsonObject();
		o.add("itemSpec", obj(w.spec(specId)));
		o.addProperty("count", count);
		return o;
	}

	/** StoreDto with the distance from a point (when given) and its counts of things. */
	JsonObject storeJson(World.Store s, Req r) {
		JsonObject o = obj(s);
		if (r != null && r.s("coordinate.longitude") != null) {
			o.addProperty("distance", Math.round(distance(s.coordinate, r.d("coordinate.longitude"), r.d("coordinate.latitude"))));
		}
		int coupons = 0;
		int treasures = 0;
		for (World.Item i : w.items) {
			if (s.id.equals(i.storeId)) {
				String type = w.spec(i.specId).itemType;
				coupons += "Coupon".equals(type) ? i.count : 0;
				treasures += "Treasure".equals(type) ? i.count : 0;
			}
		}
		o.addProperty("couponCount", coupons);
		o.addProperty("treasureCount", treasures);
		o.addProperty("taskDefinitionCount", World.filter(w.taskLinks, t -> s.id.equals(t.npcId)).size());
		return o;
	}

	/** GuildDto as seen by viewer. */
	JsonObject guildJson(World.Guild g, Req r) {
		Player viewer = r.meOrNull();
		JsonObject o = storeJson(g, r);
		o.addProperty("shopsCount", World.filter(w.stores, s -> g.id.equals(s.guildId)).size());
		o.addProperty("memberCount", World.filter(w.players, p -> p.guilds.contains(g.id)).size());
		o.addProperty("joined", viewer != null && viewer.guilds.contains(g.id));
		o.addProperty("isAlarm", viewer != null && viewer.alarms.contains(g.id));
		return o;
	}

	/** TaskSpecDto with its awards, sponsors, what submitting costs and where viewer stands. */
	JsonObject taskSpecJson(World.TaskSpec ts, Player viewer) {
		JsonObject o = obj(ts);
		o.add("itemAwards", array(ts.awardItems, a -> itemLink(a.specId, a.count)));
		o.add("sponsors", array(World.filter(w.stores, s -> ts.sponsorIds.contains(s.id)), s -> storeJson(s, null)));
		JsonObject conditions = new JsonObject();
		boolean reached = true;
		if (ts.costGold > 0) {
			reached &= addCondition(conditions, "costGold", ts.costGold, viewer == null ? 0 : viewer.gold);
		}
		if (ts.costStamina > 0) {
			reached &= addCondition(conditions, "costStamina", ts.costStamina, viewer == null ? 0 : viewer.stamina);
		}
		conditions.add("costItems", new JsonArray());
		conditions.addProperty("reached", reached);
		o.add("submitConditions", conditions);
		World.Task playing = viewer == null ? null : playingTask(viewer, ts.id);
		JsonObject state = new JsonObject();
		state.addProperty("isPlaying", playing != null);
		state.addProperty("currentTaskId", playing == null ? null : playing.id);
		o.add("playerState", state);
		return o;
	}

	static boolean addCondition(JsonObject conditions, String name, int expected, int actual) {
		JsonObject c = new JsonObject();
		c.addProperty("expected", expected);
		c.addProperty("actual", actual);
		c.addProperty("reached", actual >= expected);
		conditions.add(name, c);
		return actual >= expected;
	}

	World.Task playingTask(Player p, String specId) {
		return World.find(w.tasks, t -> p.id.equals(t.playerId) && specId.equals(t.specId) && "Playing".equals(t.state));
	}

	JsonObject taskJson(World.Task t, Player viewer) {
		World.TaskSpec ts = w.taskSpec(t.specId);
		JsonObject o = new JsonObject();
		o.addProperty("id", t.id);
		o.addProperty("state", t.state);
		JsonObject spec = taskSpecJson(ts, viewer);
		o.add("taskSpec", spec);
		o.add("progress", spec.get("submitConditions"));
		if (ts.validPeriod != null && ts.validPeriod.end != null) {
			o.addProperty("leftTime", Math.max(0, ts.validPeriod.end - World.now()));
		}
		return o;
	}

	JsonObject taskLinkJson(World.TaskLink tl, Player viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("taskLinkId", tl.taskLinkId);
		o.add("taskSpec", taskSpecJson(w.taskSpec(tl.taskSpecId), viewer));
		return o;
	}

	/** MessageDto as seen by viewer. */
	JsonObject messageJson(World.Message m, Player viewer) {
		Player sender = w.player(m.senderId);
		Player receiver = w.player(m.receiverId);
		JsonObject o = new JsonObject();
		o.addProperty("id", m.id);
		o.addProperty("chatId", m.chatId);
		o.addProperty("subType", m.subType);
		World.Group group = w.group(m.chatId);
		o.addProperty("topic", group != null ? group.topic : null);
		o.addProperty("content", m.content);
		o.addProperty("icon", sender == null ? null : sender.avatar);
		o.addProperty("sender", name(sender));
		o.addProperty("senderId", m.senderId);
		o.addProperty("senderSex", sender == null ? null : sender.sex);
		o.addProperty("receiver", name(receiver));
		o.addProperty("receiverId", m.receiverId);
		o.addProperty("sendDate", m.sendDate);
		o.addProperty("number", m.number);
		o.addProperty("read", viewer != null && (viewer.id.equals(m.senderId) || m.readBy.contains(viewer.id)));
		o.addProperty("isMe", viewer != null && viewer.id.equals(m.senderId));
		o.addProperty("isAdmin", group != null && group.ownerId.equals(m.senderId));
		o.addProperty("gold", m.gold);
		o.add("items", array(m.items, a -> itemLink(a.specId, a.count)));
		JsonArray links = new JsonArray();
		for (String specId : m.taskSpecIds) {
			World.TaskLink tl = World.find(w.taskLinks, t -> specId.equals(t.taskSpecId));
			JsonObject link = new JsonObject();
			link.addProperty("taskLinkId", tl == null ? null : tl.taskLinkId);
			link.add("taskSpec", taskSpecJson(w.taskSpec(specId), viewer));
			links.add(link);
		}
		o.add("taskLinks", links);
		return o;
	}

	/** Records newest first by their number field. */
	static List<JsonObject> newestFirst(List<JsonObject> list) {
		list.sort(Comparator.comparingLong((JsonObject o) -> o.get("number").getAsLong()).reversed());
		return list;
	}
}
