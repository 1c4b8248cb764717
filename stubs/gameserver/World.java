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
 * What the game's server knows: the seeded world and everything the app has sent since. Fields that
 * are public go out as they stand in the DTOs; transient ones are the server's own (read from
 * world.json, never sent).
 */
final class World {

	static final class City {
		String code;
		String name;
	}

	static final class Version {
		String newVersion;
		String minVersion;
		String newVersionUrl;
		String info;
		String infoTitle;
	}

	static final class Point {
		double longitude;
		double latitude;
	}

	static final class Period {
		Long start;
		Long end;
	}

	/** An item spec and how many of it: awards, items carried by a message. */
	static final class Award {
		String specId;
		int count;

		Award(String specId, int count) {
			this.specId = specId;
			this.count = count;
		}
	}

	static final class Player {
		String id, loginName, email, tel, password, nickname, sex, birthday, currentCity, avatar, bgImage;
		long wnNo, registerDate;
		int gold, stamina, staminaLimit, exp;
		Boolean isOpenSex = true;
		boolean mobileBinded;
		String lastDayAward;
		List<String> friends = new ArrayList<String>();
		List<String> guilds = new ArrayList<String>();
		List<String> followed = new ArrayList<String>();
		List<String> alarms = new ArrayList<String>();
		List<String> devices = new ArrayList<String>();
		List<String> categories;
		List<String> codesUsed = new ArrayList<String>();
		Set<String> newsRead = new HashSet<String>();
		Set<String> newsDeleted = new HashSet<String>();
		Map<String, String> displayNames = new HashMap<String, String>();
		Map<String, String> sso = new HashMap<String, String>();
		Map<String, Boolean> shares = new LinkedHashMap<String, Boolean>();
		Map<String, Integer> pie = new LinkedHashMap<String, Integer>();
		Map<String, String> attire = new LinkedHashMap<String, String>();

		int level() {
			return exp / 100 + 1;
		}
	}

	/** A store, as StoreDto; a guild extends it as GuildDto does. */
	static class Store {
		String id, code, name, description, address, tel, iconForList, iconForDetail, iconForMap, viewUri;
		Point coordinate = new Point();
		Integer level;
		int gold, frozenGold;
		boolean enableTCodeSignIn;
		List<String> tags = new ArrayList<String>();
		List<String> images = new ArrayList<String>();
		transient String city, guildId, serialNumber, signInCode;
		transient int digStamina;
	}

	static final class Guild extends Store {
		JsonObject navLink;
		Long playTime, endTime;
		transient String joinTaskLinkId;
		transient JsonArray videos = new JsonArray();
	}

	static final class ItemSpec {
		String id, code, name, iconForList, iconForDetail, iconForTopBg, iconForUsedBg, description, itemType, bindType,
				approvalState;
		Period validPeriod;
		transient String storeId, useText, showAttireType;
		transient int gold, stamina, exp;
		transient boolean canUseForOther, realGoods;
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
	}

	static final class Values {
		int exp, gold, stamina;
	}

	static final class Pie {
		String key, name;
		int value;
	}

	static final class TaskSpec {
		String id, name, introduction, description, target, iconForList, iconForDetail;
		boolean isHot, isLimitTime, isMember;
		long acceptedCount;
		Period validPeriod;
		JsonObject inputSpecs;
		Values valueAwards = new Values();
		List<Pie> pieAttrDeltas = new ArrayList<Pie>();
		transient String answer;
		transient boolean imageAnswer;
		transient int costStamina, costGold;
		transient List<Award> awardItems = new ArrayList<Award>();
		transient List<String> sponsorIds = new ArrayList<String>();
	}

	static final class Task {
		String id, specId, playerId, state, taskLinkId;
		long acceptedTime;
	}

	static final class TaskLink {
		String taskLinkId, npcId, taskSpecId;
	}

	static final class Code {
		String code, type, info, partId;
		boolean enableTCodeSignIn;
		List<Award> awardItems = new ArrayList<Award>();
		List<String> taskLinkIds = new ArrayList<String>();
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
		Set<String> likedBy = new HashSet<String>();
		List<Reply> replies = new ArrayList<Reply>();
	}

	static final class Message {
		String id, chatId, subType, senderId, receiverId, content;
		long sendDate, number;
		int gold;
		boolean accepted;
		List<Award> items = new ArrayList<Award>();
		List<String> taskSpecIds = new ArrayList<String>();
		Set<String> readBy = new HashSet<String>();
		Set<String> hiddenFor = new HashSet<String>();
	}

	static final class Group {
		String chatId, topic, ownerId;
		List<String> members = new ArrayList<String>();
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
		List<VoteOption> options = new ArrayList<VoteOption>();
		JsonArray images;
		transient Map<String, Integer> voters = new HashMap<String, Integer>();
	}

	static final class News {
		String id, guildId, category, title, content, icon, link, viewUri;
		Long createdTime, startTime, endTime;
		long number;
		boolean isAlarm;
	}

	static final class Game {
		String id, name, androidUrl, tip;
		int staminaCost;
		Map<String, Integer> best = new HashMap<String, Integer>();
		Set<String> playing = new HashSet<String>();
	}

	static final class CheckIn {
		String playerId, storeId, source, placeId, day;
		double longitude, latitude;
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
		ArrayList<String> imageUris = new ArrayList<String>();
		List<String> notifyUserIDs = new ArrayList<String>();
	}

	// Seeded from world.json.
	List<City> cities = new ArrayList<City>();
	Version version;
	List<Player> players = new ArrayList<Player>();
	List<Store> stores = new ArrayList<Store>();
	List<Guild> guilds = new ArrayList<Guild>();
	List<ItemSpec> itemSpecs = new ArrayList<ItemSpec>();
	List<Item> items = new ArrayList<Item>();
	List<Exchange> exchange = new ArrayList<Exchange>();
	List<TaskSpec> taskSpecs = new ArrayList<TaskSpec>();
	List<TaskLink> taskLinks = new ArrayList<TaskLink>();
	List<Code> codes = new ArrayList<Code>();
	List<Topic> topics = new ArrayList<Topic>();
	List<Comment> comments = new ArrayList<Comment>();
	List<Message> messages = new ArrayList<Message>();
	List<Group> groups = new ArrayList<Group>();
	List<Vote> votes = new ArrayList<Vote>();
	List<News> news = new ArrayList<News>();
	List<Game> games = new ArrayList<Game>();
	JsonObject liveClass = new JsonObject();
	JsonObject data = new JsonObject();

	// Made as the app works.
	List<Task> tasks = new ArrayList<Task>();
	List<CheckIn> checkIns = new ArrayList<CheckIn>();
	List<Footprint> footprints = new ArrayList<Footprint>();
	List<Payment> payments = new ArrayList<Payment>();
	List<Post> posts = new ArrayList<Post>();
	List<JsonObject> logins = new ArrayList<JsonObject>();
	List<JsonObject> orders = new ArrayList<JsonObject>();
	List<JsonObject> plays = new ArrayList<JsonObject>();
	List<JsonObject> questions = new ArrayList<JsonObject>();
	Map<String, GameServer.Upload> files = new HashMap<String, GameServer.Upload>();
	Map<String, List<String>> notifications = new HashMap<String, List<String>>();
	Map<String, String> tvTransfers = new HashMap<String, String>();
	Map<String, String> smsBinds = new HashMap<String, String>();
	Map<String, List<String>> liveShares = new HashMap<String, List<String>>();
	private long seq = 1000;

	/** Reads world.json from the class path; transient fields are read too, only sending skips them. */
	static World load() {
		Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();
		try (Reader in = new InputStreamReader(World.class.getResourceAsStream("/gameserver/world.json"),
				StandardCharsets.UTF_8)) {
			return gson.fromJson(in, World.class);
		} catch (Exception e) {
			throw new IllegalStateException("gameserver/world.json: " + e, e);
		}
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
		for (T t : list) {
			if (test.test(t)) {
				return t;
			}
		}
		return null;
	}

	static <T> List<T> filter(List<T> list, Predicate<T> test) {
		List<T> out = new ArrayList<T>();
		for (T t : list) {
			if (test.test(t)) {
				out.add(t);
			}
		}
		return out;
	}

	Player player(String id) {
		return id == null ? null : find(players, p -> id.equals(p.id));
	}

	/** A player by any name they log in with. */
	Player playerByLogin(String name) {
		return name == null ? null : find(players, p -> name.equalsIgnoreCase(p.loginName) || name.equalsIgnoreCase(p.email)
				|| name.equals(p.tel) || name.equals(p.nickname) || name.equals(String.valueOf(p.wnNo)));
	}

	Store store(String id) {
		return id == null ? null : find(stores, s -> id.equals(s.id));
	}

	Guild guild(String id) {
		return id == null ? null : find(guilds, g -> id.equals(g.id));
	}

	ItemSpec spec(String id) {
		return id == null ? null : find(itemSpecs, s -> id.equals(s.id));
	}

	Item item(String id) {
		return id == null ? null : find(items, i -> id.equals(i.id));
	}

	TaskSpec taskSpec(String id) {
		return id == null ? null : find(taskSpecs, t -> id.equals(t.id));
	}

	TaskLink taskLink(String id) {
		return id == null ? null : find(taskLinks, t -> id.equals(t.taskLinkId));
	}

	Comment comment(String id) {
		return id == null ? null : find(comments, c -> id.equals(c.id));
	}

	Group group(String chatId) {
		return chatId == null ? null : find(groups, g -> chatId.equals(g.chatId));
	}

	Payment payment(String id) {
		return id == null ? null : find(payments, p -> id.equals(p.id));
	}

	City city(String name) {
		return name == null ? null : find(cities, c -> name.equalsIgnoreCase(c.code) || name.equals(c.name));
	}

	/** Puts count of a spec into a player's bag, on the stack they already hold when there is one. */
	Item give(Player to, String specId, int count, String from) {
		Item item = find(items, i -> to.id.equals(i.ownerId) && specId.equals(i.specId));
		if (item == null) {
			item = new Item();
			item.id = newId("i");
			item.specId = specId;
			item.ownerId = to.id;
			item.from = from;
			items.add(item);
		}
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
		Footprint f = new Footprint();
		f.id = newId("f");
		f.userId = p.id;
		f.content = content;
		f.time = now();
		f.number = nextNumber();
		footprints.add(f);
	}
}
