// Stand-in for the game's API server: players, their bags, friends and messages.
package gameserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gameserver.GameServer.ApiFail;
import gameserver.GameServer.Req;
import gameserver.World.Item;
import gameserver.World.Message;
import gameserver.World.Player;

/** Paths of Player, PlayerBag, Friend, Message and MessageGroup, and the phone and order ones. */
final class PlayerRoutes extends Routes {

	private final Random random = new Random();

	PlayerRoutes(GameServer server, World w) {
		super(server, w);
		accounts();
		bag();
		friends();
		messages();
		groups();
	}

	private Player player(String id) {
		return found(w.player(id));
	}

	private static Player found(Player p) {
		return require(p, () -> fail("player.notFound", "没有这个玩家"));
	}

	/** A client older than the least version the server serves is told to upgrade. */
	private void checkVersion(Req r) {
		String version = r.s("info.appVersion");
		if (version != null && compareVersions(version, w.version.minVersion()) < 0) {
			throw ApiFail.client("ClientNeedUpgradeException", w.version.info()).data(with(obj(w.version), "hasNew", true));
		}
	}

	/** Starts the player's session and keeps the login with the client's info. */
	private JsonObject login(Req r, Player p, String text) {
		r.newSession().playerId = p.id;
		JsonObject record = json("playerId", p.id, "time", World.now(), "from", r.s("from"));
		r.params.forEach((name, values) -> with(record, name, name.startsWith("info.") ? values.get(0) : null));
		w.logins.add(record);
		if (has(r.s("info.deviceSerialNumber"))) {
			addOnce(p.devices, r.s("info.deviceSerialNumber"));
		}
		return info(text, playerJson(p, p));
	}

	private JsonObject ssoLogin(Req r, String from, String uid) {
		return login(r, require(World.find(w.players, p -> uid.equals(p.sso.get(from))), () -> fail("sso.needBind",
				"请先绑定寻宝账号")), "登录成功");
	}

	/** A sign-in token as the app sends it: URL-safe Base64 of the token (TokenCodec). */
	private static String token(String encoded) {
		try {
			return new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw ApiFail.client("BadRequestException", "令牌格式不对");
		}
	}

	private static String or(String value, String otherwise) {
		return value != null ? value : otherwise;
	}

	private void accounts() {
		on(P + "Player/login", r -> {
			checkVersion(r);
			Player p = w.playerByLogin(r.s("loginName"));
			check(p != null && p.password.equals(r.s("password")), "player.loginFailed", "用户名或密码错误");
			return login(r, p, "登录成功");
		});
		act(P + "Player/logout", Req::logout);
		on(P + "Player/register", r -> {
			checkVersion(r);
			String nickname = r.need("player.nickname");
			String email = r.s("player.email");
			String tel = r.s("player.tel");
			check(w.playerByLogin(nickname) == null, "player.nicknameExists", "昵称已被使用");
			check(!has(email) || w.playerByLogin(email) == null, "player.emailExists", "邮箱已注册");
			Player p = World.add(w.players, Player.class, "id", w.newId("p"), "wnNo", 10001 + w.players.size(), "nickname",
					nickname, "email", email, "tel", tel, "loginName", has(email) ? email : has(tel) ? tel : nickname,
					"password", r.need("player.password"), "sex", r.s("player.sex"), "birthday", r.s("player.birthday"),
					"isOpenSex", r.s("player.isOpenSex") == null || r.b("player.isOpenSex"), "avatar",
					upload(r, r.file("player.avatarUpload")), "currentCity", r.city(), "registerDate", World.now(), "gold", 100,
					"stamina", 20, "staminaLimit", 50);
			if (has(r.s("from")) && has(r.s("uid"))) {
				p.sso.put(r.s("from"), r.s("uid"));
			}
			w.footprint(p, "加入了寻宝");
			return login(r, p, "注册成功");
		});
		on(P + "Player/update", r -> {
			Player p = r.me();
			String nickname = or(r.s("player.nickname"), p.nickname);
			check(nickname.equals(p.nickname) || w.playerByLogin(nickname) == null, "player.nicknameExists", "昵称已被使用");
			p.nickname = nickname;
			p.sex = or(r.s("player.sex"), p.sex);
			p.isOpenSex = r.s("player.isOpenSex") != null ? r.b("player.isOpenSex") : p.isOpenSex;
			p.birthday = or(r.s("player.birthday"), p.birthday);
			p.tel = or(r.s("player.tel"), p.tel);
			for (String share : new String[] {"qqWeiboApp", "sinaWeiboApp"}) {
				if (r.s("player." + share + "Open") != null) {
					p.shares.put(share, r.b("player." + share + "Open"));
				}
			}
			p.avatar = or(upload(r, r.file("player.avatarUpload")), p.avatar);
			p.bgImage = or(upload(r, r.file("player.bgImageUpload")), p.bgImage);
			return info("资料已保存", playerJson(p, p));
		});
		act(P + "Player/updatePassword", r -> {
			check(r.me().password.equals(r.s("oldPassword")), "player.wrongPassword", "原密码不正确");
			r.me().password = r.need("newPassword");
		});
		on(P + "Player/getMyInfo", r -> playerJson(r.me(), r.me()));
		on(P + "Player/get", r -> playerJson(player(r.s("id")), r.meOrNull()));
		on(P + "Player/quote", r -> playerJson(found(World.find(w.players, p -> p.nickname.equals(r.s("nickname")))), r.meOrNull()));
		on(P + "Player/find", r -> page(r, World.filter(w.players, p -> contains(p.nickname, r.s("keyword"))
				|| String.valueOf(p.wnNo).equals(r.s("keyword")) || p.id.equals(r.s("keyword"))), p -> playerJson(p, r.meOrNull())));
		act(P + "Player/registerAppleDevice", r -> addOnce(r.me().devices, r.need("deviceSerialNumber")));
		on(P + "Player/getNotificationMessageForAndroid", r -> {
			List<String> queue = w.notifications.getOrDefault(r.need("deviceSerialNumber"), new ArrayList<>());
			return json("content", queue.isEmpty() ? null : queue.remove(0), "customAppView", new JsonObject());
		});
		act(P + "Player/sendNotificationMessage", r -> r.me().devices.forEach(device -> w.notifications.computeIfAbsent(device,
				k -> new ArrayList<>()).add(r.need("content"))));
		on(P + "Player/getPromptingMessage", r -> {
			int unread = World.filter(w.items, i -> r.me().id.equals(i.ownerId) && !i.read).size();
			int affordable = World.filter(w.exchange, e -> e.shelved && e.stock > 0 && e.costGold <= r.me().gold
					&& r.me().guilds.contains(e.guildId)).size();
			return json("itemInfo", unread > 0 ? "你有" + unread + "件新道具" : null, "exchangeInfo",
					affordable > 0 ? "有" + affordable + "件宝贝可以兑换" : null);
		});
		on(P + "Player/requestResetPassword", r -> {
			Player p = found(w.playerByLogin(r.need("loginName")));
			check(has(p.email), "player.noEmail", "这个账号没有邮箱，无法重置密码");
			return info("重置密码的邮件已发到 " + p.email, null);
		});
		on(P + "Player/checkNickname", r -> {
			boolean free = w.playerByLogin(r.need("nickname")) == null;
			return info(free ? null : "昵称已被使用", free);
		});
		on(P + "Player/existsEmail", r -> info(null, World.find(w.players, p -> r.need("email").equalsIgnoreCase(p.email)) != null));
		on(P + "Player/isConnected", r -> true);
		on(P + "Player/dayAward", r -> {
			Player p = r.me();
			check(!World.today().equals(p.lastDayAward), "player.dayAwarded", "今天的奖励已经领过了");
			p.lastDayAward = World.today();
			p.gold += 20;
			p.stamina = Math.min(p.staminaLimit, p.stamina + 10);
			return info("领取成功：金币+20，体力+10", null);
		});
		on(P + "Player/isDayAwarded", r -> info(null, World.today().equals(r.me().lastDayAward)));
		act(P + "Player/updateShare", r -> r.me().shares.put(r.need("shareType"), r.s("open") == null || r.b("open")));
		act(P + "Player/setCurrentCity", r -> r.me().currentCity = require(w.city(r.need("city")),
				() -> fail("city.notFound", "不支持这个城市")).code());
		on(P + "Player/updateDisplayName", r -> {
			check(r.me().friends.contains(r.need("friendId")), "friend.notFound", "对方不是你的好友");
			r.me().displayNames.put(r.s("friendId"), r.s("displayName"));
			return info("备注已修改", null);
		});
		on(P + "Player/ssoLogin", r -> ssoLogin(r, r.need("from"), token(r.need("accessToken"))));
		on(P + "Player/ssoLogin2", r -> ssoLogin(r, r.need("from"), r.need("uid")));
		on(P + "Player/unbindSso", r -> {
			check(r.me().sso.remove(r.need("from")) != null, "sso.notBound", "没有绑定这个账号");
			return info("已解除绑定", null);
		});
		on(P + "player/bindMoblie", r -> {
			String code = String.format("%06d", random.nextInt(1000000));
			w.smsBinds.put(r.me().id, code);
			return json("messageCenter", w.data.get("smsCenter"), "content", "BD" + code);
		});
		on(P + "internal/Sms/receive", r -> {
			check(w.smsBinds.remove(r.me().id) != null, "sms.notReceived", "还没有收到绑定短信");
			r.me().mobileBinded = true;
			return info("手机已绑定", null);
		});
		on(P + "player/unBindMoblie", r -> {
			check(r.me().mobileBinded, "mobile.notBound", "没有绑定手机");
			r.me().mobileBinded = false;
			return info("手机已解绑", null);
		});
	}

	private Item myItem(Player p, String itemId) {
		return require(World.find(w.items, i -> i.id.equals(itemId) && p.id.equals(i.ownerId)),
				() -> fail("item.notFound", "没有这个道具"));
	}

	private List<Item> bagOf(Player p) {
		return World.filter(w.items, i -> p.id.equals(i.ownerId));
	}

	/** Scratching a card: the server draws the prize, puts it in the bag and uses the card up. */
	private JsonObject scratch(Player p, Item card, World.ItemSpec spec) {
		World.Award prize = spec.prizes.get(new Random().nextInt(spec.prizes.size()));
		Item got = w.give(p, prize.specId(), prize.count(), spec.name);
		w.take(card, 1);
		JsonArray effects = new JsonArray();
		effects.add(with(itemLink(prize.specId(), prize.count()), "item", json("id", got.id, "name", w.spec(got.specId).name)));
		JsonArray awards = new JsonArray();
		awards.add(effects.get(0));
		effects.add(itemLink(spec.id, -1));
		return json("clientEffect", json("scratchCard", json("name", spec.name, "shareInfo", "我刮开" + spec.name + "，得到了"
				+ w.spec(got.specId).name)), "itemEffects", effects, "itemAwards", awards, "info",
				"恭喜获得 " + w.spec(got.specId).name + " ×" + prize.count());
	}

	private void bag() {
		act(P + "PlayerBag/deleteItems", r -> w.items.removeIf(i -> r.me().id.equals(i.ownerId) && r.all("id").contains(i.id)));
		on(P + "PlayerBag/findItems", r -> array(World.filter(bagOf(r.me()), i -> (!has(r.s("itemSpecId"))
				|| r.s("itemSpecId").equals(i.specId)) && (!r.b("canUseToOther") || w.spec(i.specId).canUseForOther)), this::itemJson));
		on(P + "PlayerBag/getMyShowItems", r -> {
			String type = r.need("showAttireType");
			return array(World.filter(bagOf(r.me()), i -> type.equals(w.spec(i.specId).showAttireType)), i -> with(itemJson(i),
					"showAttireType", type, "worn", i.specId.equals(r.me().attire.get(type))));
		});
		on(P + "PlayerBag/getBag", r -> {
			List<Item> items = World.filter(bagOf(r.me()), i -> (!has(r.s("itemType")) || r.s("itemType").equals(
					w.spec(i.specId).itemType)) && contains(w.spec(i.specId).name, r.s("keyword")));
			JsonObject page = page(r, items, this::itemJson);
			return json("records", page.get("records"), "total", items.size(), "slots", 50, "max", MAX, "hasMore", page.get("hasMore"));
		});
		on(P + "PlayerBag/getItemDetail", r -> {
			Item item = myItem(r.me(), r.s("itemId"));
			item.read = true;
			return itemJson(item);
		});
		on(P + "PlayerBag/useItem", r -> {
			Item item = myItem(r.me(), r.s("itemId"));
			World.ItemSpec spec = w.spec(item.specId);
			Player target = has(r.s("forPlayerId")) ? player(r.s("forPlayerId")) : r.me();
			check(target == r.me() || spec.canUseForOther, "item.cannotUseForOther", "这个道具不能给别人用");
			if (!spec.prizes.isEmpty()) {
				return scratch(target, item, spec);
			}
			check(spec.showAttireType != null || spec.gold != 0 || spec.stamina != 0 || spec.exp != 0, "item.cannotUse",
					"这个道具不能直接使用");
			JsonArray models = new JsonArray();
			if (spec.showAttireType != null) {
				target.attire.put(spec.showAttireType, spec.id);
				models.add(json("showAttireType", spec.showAttireType, "itemSpecId", spec.id));
			} else {
				target.gold += spec.gold;
				target.stamina = Math.min(target.staminaLimit, target.stamina + spec.stamina);
				target.exp += spec.exp;
				w.take(item, 1);
			}
			JsonArray effects = new JsonArray();
			effects.add(itemLink(spec.id, spec.showAttireType != null ? 0 : -1));
			return json("clientEffect", new JsonObject(), "itemEffects", effects, "playerModels", models, "itemAwards",
					new JsonArray(), "info", name(target) + (spec.showAttireType != null ? " 穿戴了 " : " 使用了 ") + spec.name);
		});
		on(P + "internal/Order/getFillInfo", r -> {
			Item item = myItem(r.me(), r.s("itemId"));
			JsonObject last = World.find(newestFirst(World.filter(w.orders, o -> r.me().id.equals(o.get("playerId").getAsString()))),
					o -> true);
			return with(last == null ? json("phone", r.me().tel, "email", r.me().email) : last.deepCopy(), "itemId", item.id,
					"name", w.spec(item.specId).name);
		});
		on(P + "internal/Order/submit", r -> {
			Item item = myItem(r.me(), r.s("itemId"));
			check(w.spec(item.specId).realGoods, "order.notRealGoods", "这个道具不是实物奖品");
			JsonObject order = json("id", w.newId("order"), "number", w.nextNumber(), "playerId", r.me().id, "itemSpecId",
					item.specId, "realname", r.need("realname"), "phone", r.need("phone"), "address", r.need("address"),
					"email", r.s("email"), "idCode", r.s("idCode"));
			w.orders.add(order);
			w.take(item, 1);
			return info("订单已提交，奖品将寄出", order.get("id"));
		});
	}

	private void friends() {
		on(P + "Friend/list2", r -> array(World.filter(w.players, f -> r.me().friends.contains(f.id) && matches(f, r.s("playerId"))
				&& matches(f, r.s("keyword"))), f -> playerJson(f, r.me())));
		on(P + "Friend/displayNameList", r -> array(r.me().friends, id -> json("friendId", id, "displayName",
				r.me().displayNames.getOrDefault(id, w.player(id).nickname))));
		on(P + "Friend/getListHash", r -> {
			Map<String, String> list = new TreeMap<>();
			r.me().friends.forEach(id -> list.put(id, r.me().displayNames.get(id)));
			return json("hash", Integer.toHexString(list.toString().hashCode()), "count", list.size());
		});
		act(P + "Friend/add", r -> {
			Player me = r.me();
			Player to = player(r.need("id"));
			check(to != me && !me.friends.contains(to.id), "friend.exists", "已经是好友了");
			if (World.find(w.messages, m -> "FriendRequest".equals(m.subType) && !m.accepted && me.id.equals(m.senderId)
					&& to.id.equals(m.receiverId)) == null) {
				message(me, to.id, chatOf(me.id, to.id), "FriendRequest", me.nickname + " 想加你为好友");
			}
		});
		act(P + "Friend/del", r -> r.all("ids").forEach(id -> {
			r.me().friends.remove(id);
			World.filter(w.players, p -> p.id.equals(id)).forEach(p -> p.friends.remove(r.me().id));
		}));
	}

	/** Whether a player is the one a filter names by id, or has it in the nickname. */
	private static boolean matches(Player p, String filter) {
		return !has(filter) || p.id.equals(filter) || contains(p.nickname, filter);
	}

	static String chatOf(String a, String b) {
		return a.compareTo(b) < 0 ? a + "-" + b : b + "-" + a;
	}

	private Message message(Player from, String to, String chatId, String subType, String content) {
		Message m = World.add(w.messages, Message.class, "id", w.newId("m"), "chatId", chatId, "subType", subType, "senderId",
				from.id, "receiverId", to, "content", content, "sendDate", World.now(), "number", w.nextNumber());
		m.readBy.add(from.id);
		return m;
	}

	/** Whether p may see m: a party to it or a member of its group, and not deleted by p. */
	private boolean sees(Player p, Message m) {
		World.Group group = w.group(m.chatId);
		return (group != null ? group.members.contains(p.id) : p.id.equals(m.senderId) || p.id.equals(m.receiverId))
				&& !m.hiddenFor.contains(p.id);
	}

	/** The messages p sees that pass the test, newest first; with markRead, p has read them now. */
	private List<JsonObject> messagesOf(Player p, boolean markRead, java.util.function.Predicate<Message> test) {
		List<JsonObject> out = new ArrayList<>();
		for (Message m : World.filter(w.messages, m -> sees(p, m) && test.test(m))) {
			out.add(messageJson(m, p));
			if (markRead) {
				m.readBy.add(p.id);
			}
		}
		return newestFirst(out);
	}

	private List<JsonObject> chat(Player p, String chatId, boolean markRead) {
		return messagesOf(p, markRead, m -> chatId.equals(m.chatId) && !"FriendRequest".equals(m.subType));
	}

	private List<JsonObject> requests(Player p) {
		return messagesOf(p, false, m -> "FriendRequest".equals(m.subType) && !m.accepted && p.id.equals(m.receiverId));
	}

	/**
	 * A page of a conversation as the chat screen reads it: lastNumber is the id of the message it
	 * holds (or its number), Next are the newer ones and Previous the older ones; oldest first.
	 */
	private JsonObject chatPage(List<JsonObject> chat, Req r) {
		Message anchor = World.find(w.messages, m -> m.id.equals(r.s("lastNumber")));
		JsonObject page = pageByNumber(chat, "Next".equals(r.s("queryDirectionType")) ? "Previous" : "Next",
				anchor != null ? Long.valueOf(anchor.number) : r.l("lastNumber"));
		List<JsonElement> records = page.getAsJsonArray("records").asList();
		Collections.reverse(records);
		return page;
	}

	private JsonObject hide(Player p, List<String> chatIds, String text) {
		List<Message> hidden = World.filter(w.messages, m -> chatIds.contains(m.chatId) && sees(p, m));
		hidden.forEach(m -> m.hiddenFor.add(p.id));
		return info(text, String.valueOf(hidden.size()));
	}

	/** A 1:1 conversation's row names the other player: after the viewer's own message, its receiver. */
	private void namePartner(JsonObject row) {
		Player other = row.get("isMe").getAsBoolean() && row.has("receiverId") ? w.player(row.get("receiverId").getAsString()) : null;
		if (other != null) {
			List.of("icon", "senderSex").forEach(row::remove);
			with(row, "sender", other.nickname, "senderId", other.id, "icon", other.avatar, "senderSex", other.sex);
		}
	}

	private void messages() {
		on(P + "Message/send", r -> {
			Player me = r.me();
			Player to = player(r.need("receiverId"));
			int gold = r.i("gold", 0);
			check(to != me, "message.self", "不能给自己发消息");
			check(gold >= 0 && gold <= me.gold, "global.requireGold", "金币不足");
			Map<Item, Integer> sent = new LinkedHashMap<>();
			for (int i = 0; r.s("items[" + i + "].itemId") != null; i++) {
				Item item = myItem(me, r.s("items[" + i + "].itemId"));
				sent.put(item, r.i("items[" + i + "].count", 1));
				check(sent.get(item) >= 1 && sent.get(item) <= item.count, "item.notEnough", "道具数量不足");
				check(!"BindOnPickup".equals(w.spec(item.specId).bindType), "item.soulbound", "绑定的道具不能赠送");
			}
			Message m = message(me, to.id, chatOf(me.id, to.id), "Chat", r.s("content"));
			me.gold -= gold;
			to.gold += gold;
			m.gold = gold;
			sent.forEach((item, count) -> {
				m.items.add(new World.Award(item.specId, count));
				w.give(to, item.specId, count, me.nickname);
				w.take(item, count);
			});
			return info("发送成功", m.id);
		});
		act(P + "Message/sendTask", r -> {
			Player to = player(r.need("receiverId"));
			r.all("taskSpecIds").forEach(id -> check(w.taskSpec(id) != null, "task.notFound", "没有这个任务"));
			message(r.me(), to.id, chatOf(r.me().id, to.id), "Task", r.s("content")).taskSpecIds.addAll(r.all("taskSpecIds"));
		});
		on(P + "Message/list", r -> {
			Map<String, JsonObject> latest = new LinkedHashMap<>();
			messagesOf(r.me(), false, m -> !"FriendRequest".equals(m.subType) && (contains(m.content, r.s("keywords"))
					|| contains(name(w.player(r.me().id.equals(m.senderId) ? m.receiverId : m.senderId)), r.s("keywords"))))
					.forEach(o -> latest.putIfAbsent(o.get("chatId").getAsString(), o));
			latest.values().forEach(this::namePartner);
			return page(new ArrayList<>(latest.values()), r.i("start", 0));
		});
		on(P + "Message/getRequestMessageSummary", r -> {
			int count = requests(r.me()).size();
			return info(count > 0 ? "你有" + count + "条好友请求" : "没有新的请求", String.valueOf(count));
		});
		on(P + "Message/listRequestMessage", r -> page(requests(r.me()), r.i("start", 0)));
		on(P + "Message/accept", r -> {
			Message m = require(World.find(w.messages, x -> x.id.equals(r.s("msgId")) && "FriendRequest".equals(x.subType)
					&& r.me().id.equals(x.receiverId)), () -> fail("message.notFound", "没有这条请求"));
			m.accepted = true;
			m.readBy.add(r.me().id);
			addOnce(r.me().friends, m.senderId);
			addOnce(w.player(m.senderId).friends, r.me().id);
			return messageJson(m, r.me());
		});
		on(P + "Message/read", r -> {
			if (r.s("msgId") != null) {
				Message m = require(World.find(w.messages, x -> x.id.equals(r.s("msgId")) && sees(r.me(), x)),
						() -> fail("message.notFound", "没有这条消息"));
				m.readBy.add(r.me().id);
				if ("FriendRequest".equals(m.subType) && !m.accepted && r.me().id.equals(m.receiverId)) {
					// a friend request read by its receiver on the request screen is passed
					addOnce(r.me().friends, m.senderId);
					addOnce(w.player(m.senderId).friends, r.me().id);
				}
				return messageJson(m, r.me());
			}
			String chatId = has(r.s("chatId")) ? r.s("chatId") : chatOf(r.me().id, player(r.need("receiverId")).id);
			return chatPage(chat(r.me(), chatId, true), r);
		});
		on(P + "Message/getUnReadMessages", r -> {
			List<JsonObject> unread = World.filter(chat(r.me(), r.need("chatId"), false), o -> !o.get("read").getAsBoolean());
			chat(r.me(), r.s("chatId"), true);
			return page(unread, 0);
		});
		on(P + "Message/acceptChats", r -> {
			// the pending requests of these chats are dealt with: passed ones were read before
			List<Message> handled = World.filter(w.messages, m -> "FriendRequest".equals(m.subType) && !m.accepted
					&& r.me().id.equals(m.receiverId) && r.all("chatIds").contains(m.chatId));
			handled.forEach(m -> m.accepted = true);
			return info("已处理", String.valueOf(handled.size()));
		});
		on(P + "Message/del", r -> hide(r.me(), r.all("chatIds"), "已删除"));
		on(P + "Message/clear", r -> hide(r.me(), List.of(r.need("chatId")), "已清空"));
	}

	private World.Group myGroup(Req r) {
		World.Group group = w.group(r.s("chatId"));
		check(group != null && group.members.contains(r.me().id), "messageGroup.notFound", "NotExistGroup");
		return group;
	}

	private void groups() {
		on(P + "MessageGroup/getInfo", r -> {
			// the members, one MessageDto each as the group screen shows them
			World.Group group = myGroup(r);
			return array(group.members, id -> json("id", id, "chatId", group.chatId, "topic", group.topic, "receiverId", id,
					"receiver", name(w.player(id)), "icon", w.player(id).avatar, "isAdmin", group.ownerId.equals(id), "isMe",
					r.me().id.equals(id)));
		});
		on(P + "MessageGroup/quit", r -> {
			World.Group group = myGroup(r);
			group.members.remove(r.me().id);
			if (group.members.isEmpty()) {
				w.groups.remove(group);
			} else if (group.ownerId.equals(r.me().id)) {
				group.ownerId = group.members.get(0);
			}
			return info("已退出群聊", group.chatId);
		});
		on(P + "MessageGroup/send", r -> info("发送成功", message(r.me(), null, myGroup(r).chatId, "GroupMessage", r.need("content")).id));
		on(P + "MessageGroup/list", r -> chatPage(chat(r.me(), myGroup(r).chatId, true), r));
		on(P + "MessageGroup/remove", r -> {
			World.Group group = myGroup(r);
			check(group.ownerId.equals(r.me().id), "messageGroup.notOwner", "只有群主可以移除成员");
			group.members.removeAll(r.all("receiverIds"));
			return info("已移除", group.chatId);
		});
		on(P + "MessageGroup/setTopic", r -> {
			World.Group group = myGroup(r);
			group.topic = r.need("name");
			return info("群名称已修改", group.chatId);
		});
		on(P + "MessageGroup/invite", r -> {
			World.Group group = has(r.s("chatId")) ? myGroup(r) : World.add(w.groups, World.Group.class, "chatId",
					w.newId("grp"), "ownerId", r.me().id, "topic", r.me().nickname + "的群聊", "members", List.of(r.me().id));
			r.all("receiverIds").forEach(id -> addOnce(group.members, player(id).id));
			return with(info("邀请成功", group.chatId), "infoTitle", group.topic);
		});
	}
}
