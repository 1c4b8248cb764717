// Stand-in for the game's API server: its in-memory state, seeded from world.json.
package gameserver;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * What the game's server knows: the seeded world and everything the app has sent since. Records that
 * go out whole keep the DTOs' field names; their transient fields are the server's own (read from
 * world.json, never sent).
 */
final class World {

	record City(String code, String name) {
	}

	record Version(String newVersion, String minVersion, String newVersionUrl, String info, String infoTitle) {
	}

	static final class Point {
		double longitude, latitude;
	}

	static final class Period {
		Long start, end;
	}

	/** A count of an item spec: awards, items carried by a message. */
	record Award(String specId, int count) {
	}

	static final class Player {
		String id, loginName, email, tel, password, nickname, sex, birthday, currentCity, avatar, bgImage, lastDayAward;
		long wnNo, registerDate;
		int gold, stamina, staminaLimit, exp;
		Boolean isOpenSex = true;
		boolean mobileBinded;
		List<String> friends = new ArrayList<>(), guilds = new ArrayList<>(), followed = new ArrayList<>(),
				alarms = new ArrayList<>(), devices = new ArrayList<>(), codesUsed = new ArrayList<>(), categories;
		Set<String> newsRead = new HashSet<>(), newsDeleted = new HashSet<>();
		Map<String, String> displayNames = new HashMap<>(), sso = new HashMap<>(), attire = new LinkedHashMap<>();
		Map<String, Boolean> shares = new LinkedHashMap<>();
		Map<String, Integer> pie = new LinkedHashMap<>();

		int level() {
			return exp / 100 + 1;
		}
	}

	/** A store as StoreDto has it; a guild extends it as GuildDto does. */
	static class Store {
		String id, code, name, description, address, tel, iconForList, iconForDetail, iconForMap, viewUri;
		Point coordinate = new Point();
		Integer level;
		int gold, frozenGold;
		boolean enableTCodeSignIn;
		List<String> tags = new ArrayList<>(), images = new ArrayList<>();
		transient String city, guildId, serialNumber, signInCode;
		transient int digStamina;
	}

	static final class Guild extends Store {
		JsonObject navLink;
		Long playTime, endTime;
		transient String joinTaskLinkId;
		transient JsonArray videos = new JsonArray();
		/** The tabs under the guild's screen: "Post" (comments), "CheckIn" (check-ins). */
		transient List<String> bottomTab = new ArrayList<>();
	}

	static final class ItemSpec {
		String id, code, name, iconForList, iconForDetail, iconForTopBg, iconForUsedBg, description, itemType, bindType,
				approvalState;
		Period validPeriod;
		transient String storeId, useText, showAttireType;
		transient int gold, stamina, exp;
		transient boolean canUseForOther, realGoods;
		/** A scratch card: its card icons, and the prizes the server draws one of when it is scratched. */
		JsonObject scratchCard;
		transient List<Award> prizes = new ArrayList<>();
	}

	/** Items in a player's bag (ownerId) or buried in a store (storeId). */
	static final class Item {
		String id, specId, ownerId, storeId, from;
		int count;
		boolean read;
	}

	static final class Exchange {
		String id, specId, guildId, ownerId, activityId;
		boolean shelved, requireTel;
		int costGold, stock;
		Long onShelfTime;
		/** Items the player gives for one of it, besides the gold. */
		List<Award> costItems = new ArrayList<>();
	}

	record Values(int exp, int gold, int stamina) {
	}

	record Pie(String key, String name, int value) {
	}

	static final class TaskSpec {
		String id, name, introduction, description, target, iconForList, iconForDetail;
		boolean isHot, isLimitTime, isMember;
		long acceptedCount;
		Period validPeriod;
		JsonObject inputSpecs;
		Values valueAwards = new Values(0, 0, 0);
		List<Pie> pieAttrDeltas = new ArrayList<>();
		transient String answer;
		transient boolean imageAnswer;
		transient int costStamina, costGold;
		transient List<Award> awardItems = new ArrayList<>();
		transient List<String> sponsorIds = new ArrayList<>();
	}

	static final class Task {
		String id, specId, playerId, state, taskLinkId;
	}

	static final class TaskLink {
		String taskLinkId, npcId, taskSpecId;
	}

	static final class Code {
		String code, type, info, partId, share;
		boolean enableTCodeSignIn;
		List<Award> awardItems = new ArrayList<>();
		List<String> taskLinkIds = new ArrayList<>();
		JsonObject link;
	}

	static final class Topic {
		String id, name, summary, shareUri;
		Long createdTime;
		JsonArray images = new JsonArray();
	}

	static final class Reply {
		String id, playerId, content, quot, place;
		long createdDate, number;
	}

	static final class Comment {
		String id, targetType, targetId, playerId, storeId, comment, place;
		long createdDate, number;
		boolean top;
		Set<String> likedBy = new HashSet<>();
		List<Reply> replies = new ArrayList<>();
	}

	/** A chat message (chatId names the two players or a group), or a friend request. */
	static final class Message {
		String id, chatId, subType, senderId, receiverId, content;
		long sendDate, number;
		int gold;
		boolean accepted;
		List<Award> items = new ArrayList<>();
		List<String> taskSpecIds = new ArrayList<>();
		Set<String> readBy = new HashSet<>(), hiddenFor = new HashSet<>();
	}

	static final class Group {
		String chatId, topic, ownerId;
		List<String> members = new ArrayList<>();
	}

	static final class VoteOption {
		String id, label, text;
		JsonObject image;
		long votes;
	}

	static final class Vote {
		String id, name, url, description;
		int selectCount;
		Boolean multiple;
		Integer limitCount;
		List<VoteOption> options = new ArrayList<>();
		JsonArray images;
		transient Map<String, Integer> voters = new HashMap<>();
	}

	static final class News {
		String id, guildId, category, title, content, icon, link, viewUri;
		transient String gameId;
		Long createdTime, startTime, endTime;
		long number;
		boolean isAlarm;
	}

	static final class Game {
		String id, name, androidUrl, tip;
		int staminaCost;
		/** The tabs under the game's screen: "Ranking", "Post" (comments). */
		List<String> bottomTab = new ArrayList<>();
		Map<String, Integer> best = new HashMap<>();
		Set<String> playing = new HashSet<>();
	}

	/** A check-in of a player (or of a store's staff, with no player) at a place on a day. */
	static final class CheckIn {
		String playerId, source, placeId, day;
		Point at = new Point();
		long createdDate, number;
	}

	static final class Footprint {
		String id, userId, content;
		long time, number;
	}

	static final class Payment {
		String id, playerId, paymentType, orderType, orderId, amount, paymentState;
	}

	static final class Post {
		String id, parentId, sourceID, userID, nickname, avatar, title, content, replyTo;
		int sourceType, replyType, replies;
		long created;
		ArrayList<String> imageUris = new ArrayList<>();
		List<String> notifyUserIDs = new ArrayList<>();
	}

	// Seeded from world.json.
	List<City> cities = new ArrayList<>();
	Version version;
	List<Player> players = new ArrayList<>();
	List<Store> stores = new ArrayList<>();
	List<Guild> guilds = new ArrayList<>();
	List<ItemSpec> itemSpecs = new ArrayList<>();
	List<Item> items = new ArrayList<>();
	List<Exchange> exchange = new ArrayList<>();
	List<TaskSpec> taskSpecs = new ArrayList<>();
	List<TaskLink> taskLinks = new ArrayList<>();
	List<Code> codes = new ArrayList<>();
	List<Topic> topics = new ArrayList<>();
	List<Comment> comments = new ArrayList<>();
	List<Message> messages = new ArrayList<>();
	List<Group> groups = new ArrayList<>();
	List<Vote> votes = new ArrayList<>();
	List<News> news = new ArrayList<>();
	List<Game> games = new ArrayList<>();
	JsonObject data = new JsonObject();

	// Made as the app works.
	List<Task> tasks = new ArrayList<>();
	List<CheckIn> checkIns = new ArrayList<>();
	List<Footprint> footprints = new ArrayList<>();
	List<Payment> payments = new ArrayList<>();
	List<Post> posts = new ArrayList<>();
	List<JsonObject> logins = new ArrayList<>(), orders = new ArrayList<>(), plays = new ArrayList<>(),
			questions = new ArrayList<>();
	Map<String, GameServer.Upload> files = new HashMap<>();
	Map<String, List<String>> notifications = new HashMap<>(), liveShares = new HashMap<>();
	Map<String, String> tvTransfers = new HashMap<>(), smsBinds = new HashMap<>();
	private long seq = 1000;

	/** Reads records with their transient fields too; only sending leaves those out. */
	private static final Gson READER = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();

	/** Reads world.json from the class path. */
	static World load() {
		try (Reader in = new InputStreamReader(World.class.getResourceAsStream("/gameserver/world.json"),
				StandardCharsets.UTF_8)) {
			return READER.fromJson(in, World.class);
		} catch (Exception e) {
			throw new IllegalStateException("gameserver/world.json: " + e, e);
		}
	}

	/** Makes a record of the name and value pairs and adds it to the list. */
	static <T> T add(List<T> list, Class<T> type, Object... pairs) {
		T record = READER.fromJson(Routes.json(pairs), type);
		list.add(record);
		return record;
	}

	String newId(String prefix) {
		return prefix + (++seq);
	}

	/** Numbers that list pages turn on; each new record gets a higher one. */
	long nextNumber() {
		return ++seq;
	}

	static long now() {
		return System.currentTimeMillis();
	}

	static String today() {
		return LocalDate.now().toString();
	}

	static <T> T find(List<T> list, Predicate<T> test) {
		return list.stream().filter(test).findFirst().orElse(null);
	}

	static <T> List<T> filter(List<T> list, Predicate<T> test) {
		List<T> out = new ArrayList<>();
		list.stream().filter(test).forEach(out::add);
		return out;
	}

	/**
	 * A seeded image scan's data set file (id.xml or id.dat): the names of its targets; or the
	 * animation shown on its targets (id.gif, its parts' url): one blank frame; null for none.
	 */
	byte[] dataSet(String file) throws java.io.IOException {
		String id = file.replaceAll("\\.(xml|dat|gif)$", "");
		com.google.gson.JsonElement scan = find(data.getAsJsonArray("imageScans").asList(),
				e -> e.getAsJsonObject().get("id").getAsString().equals(id));
		if (scan == null || id.equals(file)) {
			return null;
		}
		if (file.endsWith(".gif")) {
			java.io.ByteArrayOutputStream gif = new java.io.ByteArrayOutputStream();
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB), "gif", gif);
			return gif.toByteArray();
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QCARConfig><Tracking>\n");
		scan.getAsJsonObject().getAsJsonArray("parts").forEach(p -> xml.append("<ImageTarget name=\"")
				.append(p.getAsJsonObject().get("name").getAsString()).append("\" size=\"1 1\"/>\n"));
		return xml.append("</Tracking></QCARConfig>\n").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	Player player(String id) {
		return find(players, p -> p.id.equals(id));
	}

	/** A player by any name they log in with. */
	Player playerByLogin(String name) {
		return name == null ? null : find(players, p -> name.equalsIgnoreCase(p.loginName) || name.equalsIgnoreCase(p.email)
				|| name.equals(p.tel) || name.equals(p.nickname) || name.equals(String.valueOf(p.wnNo)));
	}

	Store store(String id) {
		return find(stores, s -> s.id.equals(id));
	}

	Guild guild(String id) {
		return find(guilds, g -> g.id.equals(id));
	}

	ItemSpec spec(String id) {
		return find(itemSpecs, s -> s.id.equals(id));
	}

	Item item(String id) {
		return find(items, i -> i.id.equals(id));
	}

	TaskSpec taskSpec(String id) {
		return find(taskSpecs, t -> t.id.equals(id));
	}

	TaskLink taskLink(String id) {
		return find(taskLinks, t -> t.taskLinkId.equals(id));
	}

	Group group(String chatId) {
		return find(groups, g -> g.chatId.equals(chatId));
	}

	City city(String name) {
		return name == null ? null : find(cities, c -> name.equalsIgnoreCase(c.code()) || name.equals(c.name()));
	}

	/** Puts count of a spec into a player's bag, on the stack they already hold when there is one. */
	Item give(Player to, String specId, int count, String from) {
		Item item = find(items, i -> to.id.equals(i.ownerId) && specId.equals(i.specId));
		item = item != null ? item : add(items, Item.class, "id", newId("i"), "specId", specId, "ownerId", to.id, "from", from);
		item.count += count;
		item.read = false;
		return item;
	}

	/** Takes count from an item stack, dropping the stack when it is empty. */
	void take(Item item, int count) {
		item.count -= count;
		if (item.count <= 0) {
			items.remove(item);
		}
	}

	void footprint(Player p, String content) {
		add(footprints, Footprint.class, "id", newId("f"), "userId", p.id, "content", content, "time", now(), "number", nextNumber());
	}
}
