// Stand-in for the game's API server: players, their bags, friends and messages.
package gameserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gameserver.GameServer.ApiFail;
import gameserver.GameServer.Req;
import gameserver.World.Item;
import gameserver.World.Message;
import gameserver.World.Player;

/** Paths under /api/p/Player, PlayerBag, Friend, Message, MessageGroup, and the phone and order ones. */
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

	private void accounts() {
		on(P + "Player/login", r -> {
			checkVersion(r);
			Player p = w.playerByLogin(r.s("loginName"));
			if (p == null || !p.password.equals(r.s("password"))) {
				throw fail("player.loginFailed", "用户名或密码错误");
			}
			return login(r, p, "登录成功");
		});
		on(P + "Player/logout", r -> {
			r.logout();
			return null;
		});
		on(P + "Player/register", r -> {
			checkVersion(r);
			String nickname = r.need("player.nickname");
			String email = r.s("player.email");
			if (w.playerByLogin(nickname) != null) {
				throw fail("player.nicknameExists", "昵称已被使用");
			}
			if (has(email) && w.playerByLogin(email) != null) {
				throw fail("player.emailExists", "邮箱已注册");
			}
			Player p = new Player();
			p.id = w.newId("p");
			p.wnNo = 10000 + w.players.size() + 1;
			p.nickname = nickname;
			p.password = r.need("player.password");
			p.email = email;
			p.tel = r.s("player.tel");
			p.loginName = has(email) ? email : has(p.tel) ? p.tel : nickname;
			p.sex = r.s("player.sex");
			p.birthday = r.s("player.birthday");
			p.isOpenSex = r.s("player.isOpenSex") == null || r.b("player.isOpenSex");
			p.avatar = upload(r, r.file("player.avatarUpload"));
			p.currentCity = r.city();
			p.registerDate = World.now();
			p.gold = 100;
			p.stamina = 20;
			p.staminaLimit = 50;
			if (has(r.s("from")) && has(r.s("uid"))) {
				p.sso.put(r.s("from"), r.s("uid"));
			}
			w.players.add(p);
			w.footprint(p, "加入了寻宝");
			return login(r, p, "注册成功");
		});
		on(P + "Player/update", r -> {
			Player p = r.me();
			String nickname = r.s("player.nickname");
			if (has(nickname) && !nickname.equals(p.nickname)) {
				if (w.playerByLogin(nickname) != null) {
					throw fail("player.nicknameExists", "昵称已被使用");
				}
				p.nickname = nickname;
			}
			p.sex = r.s("player.sex") != null ? r.s("player.sex") : p.sex;
			p.isOpenSex = r.s("player.isOpenSex") != null ? r.b("player.isOpenSex") : p.isOpenSex;
			p.birthday = r.s("player.birthday") != null ? r.s("player.birthday") : p.birthday;
			p.tel = r.s("player.tel") != null ? r.s("player.tel") : p.tel;
			if (r.s("player.qqWeiboAppOpen") != null) {
				p.shares.put("qqWeiboApp", r.b("player.qqWeiboAppOpen"));
			}
			if (r.s("player.sinaWeiboAppOpen") != null) {
				p.shares.put("sinaWeiboApp", r.b("player.sinaWeiboAppOpen"));
			}
			String avatar = upload(r, r.file("player.avatarUpload"));
			String bgImage = upload(r, r.file("player.bgImageUpload"));
			p.avatar = avatar != null ? avatar : p.avatar;
			p.bgImage = bgImage != null ? bgImage : p.bgImage;
			return info("资料已保存", playerJson(p, p));
		});
		on(P + "Player/updatePassword", r -> {
			Player p = r.me();
			if (!p.password.equals(r.s("oldPassword"))) {
				throw fail("player.wrongPassword", "原密码不正确");
			}
			p.password = r.need("newPassword");
			return null;
		});
		on(P + "Player/getMyInfo", r -> playerJson(r.me(), r.me()));
		on(P + "Player/get", r -> playerJson(player(r.s("id")), r.meOrNull()));
		on(P + "Player/quote", r -> {
			String nickname = r.need("nickname");
			return playerJson(found(World.find(w.players, p -> nickname.equals(p.nickname))), r.meOrNull());
		});
		on(P + "Player/find", r -> {
			String keyword = r.s("keyword");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (Player p : w.players) {
				if (contains(p.nickname, keyword) || String.valueOf(p.wnNo).equals(keyword) || p.id.equals(keyword)) {
					found.add(playerJson(p, r.meOrNull()));
				}
			}
			return page(found, r.i("start", 0));
		});
		on(P + "Player/registerAppleDevice", r -> {
			addDevice(r.me(), r.need("deviceSerialNumber"));
			return null;
		});
		on(P + "Player/getNotificationMessageForAndroid", r -> {
			List<String> queue = w.notifications.get(r.need("deviceSerialNumber"));
			JsonObject o = new JsonObject();
			o.addProperty("content", queue == null || queue.isEmpty() ? null : queue.remove(0));
			o.add("customAppView", new JsonObject());
			return o;
		});
		on(P + "Player/sendNotificationMessage", r -> {
			String content = r.need("content");
			for (String device : r.me().devices) {
				w.notifications.computeIfAbsent(device, k -> new ArrayList<String>()).add(content);
			}
			return null;
		});
		on(P + "Player/getPromptingMessage", r -> {
			Player p = r.me();
			int unread = 0;
			for (Item i : w.items) {
				unread += p.id.equals(i.ownerId) && !i.read ? 1 : 0;
			}
			int affordable = World.filter(w.exchange, e -> e.shelved && e.stock > 0 && e.costGold <= p.gold
					&& p.guilds.contains(e.guildId)).size();
			JsonObject o = new JsonObject();
			o.addProperty("itemInfo", unread > 0 ? "你有" + unread + "件新道具" : null);
			o.addProperty("exchangeInfo", affordable > 0 ? "有" + affordable + "件宝贝可以兑换" : null);
			return o;
		});
		on(P + "Player/requestResetPassword", r -> {
			Player p = found(w.playerByLogin(r.need("loginName")));
			if (!has(p.email)) {
				throw fail("player.noEmail", "这个账号没有邮箱，无法重置密码");
			}
			return info("重置密码的邮件已发到 " + p.email, null);
		});
		on(P + "Player/checkNickname", r -> info(null, w.playerByLogin(r.need("nickname")) == null));
		on(P + "Player/existsEmail", r -> info(null, World.find(w.players, p -> r.need("email").equalsIgnoreCase(p.email)) != null));
		on(P + "Player/isConnected", r -> true);
		on(P + "Player/dayAward", r -> {
			Player p = r.me();
			if (World.today().equals(p.lastDayAward)) {
				throw fail("player.dayAwarded", "今天的奖励已经领过了");
			}
			p.lastDayAward = World.today();
			p.gold += 20;
			p.stamina = Math.min(p.staminaLimit, p.stamina + 10);
			return info("领取成功：金币+20，体力+10", null);
		});
		on(P + "Player/isDayAwarded", r -> info(null, World.today().equals(r.me().lastDayAward)));
		on(P + "Player/updateShare", r -> {
			r.me().shares.put(r.need("shareType"), r.s("open") == null || r.b("open"));
			return null;
		});
		on(P + "Player/setCurrentCity", r -> {
			World.City city = w.city(r.need("city"));
			if (city == null) {
				throw fail("city.notFound", "不支持这个城市");
			}
			r.me().currentCity = city.code;
			return null;
		});
		on(P + "Player/updateDisplayName", r -> {
			Player p = r.me();
			String friendId = r.need("friendId");
			if (!p.friends.contains(friendId)) {
				throw fail("friend.notFound", "对方不是你的好友");
			}
			p.displayNames.put(friendId, r.s("displayName"));
			return info("备注已修改", null);
		});
		on(P + "Player/ssoLogin", r -> ssoLogin(r, r.need("from"), r.need("accessToken")));
		on(P + "Player/ssoLogin2", r -> ssoLogin(r, r.need("from"), r.need("uid")));
		on(P + "Player/unbindSso", r -> {
			if (r.me().sso.remove(r.need("from")) == null) {
				throw fail("sso.notBound", "没有绑定这个账号");
			}
			return info("已解除绑定", null);
		});
		on(P + "player/bindMoblie", r -> {
			String code = String.format("%06d", random.nextInt(1000000));
			w.smsBinds.put(r.me().id, code);
			JsonObject o = new JsonObject();
			o.add("messageCenter", w.data.get("smsCenter"));
			o.addProperty("content", "BD" + code);
			return o;
		});
		on(P + "internal/Sms/receive", r -> {
			Player p = r.me();
			if (w.smsBinds.remove(p.id) == null) {
				throw fail("sms.notReceived", "还没有收到绑定短信");
			}
			p.mobileBinded = true;
			return info("手机已绑定", null);
		});
		on(P + "player/unBindMoblie", r -> {
			Player p = r.me();
			if (!p.mobileBinded) {
				throw fail("mobile.notBound", "没有绑定手机");
			}
			p.mobileBinded = false;
			return info("手机已解绑", null);
		});
	}

	private Player player(String id) {
		return found(w.player(id));
	}

	private static Player found(Player p) {
		if (p == null) {
			throw fail("player.notFound", "没有这个玩家");
		}
		return p;
	}

	/** A client older than the least version the server serves is told to upgrade. */
	private void checkVersion(Req r) {
		String version = r.s("info.appVersion");
		if (version != null && compareVersions(version, w.version.minVersion) < 0) {
			JsonObject data = obj(w.version);
			data.addProperty("hasNew", true);
			throw ApiFail.client("ClientNeedUpgradeException", w.version.info).data(data);
		}
	}

	private JsonObject login(Req r, Player p, String text) {
		r.newSession().playerId = p.id;
		JsonObject record = new JsonObject();
		record.addProperty("playerId", p.id);
		record.addProperty("time", World.now());
		record.addProperty("from", r.s("from"));
		for (Map.Entry<String, List<String>> param : r.params.entrySet()) {
			if (param.getKey().startsWith("info.")) {
				record.addProperty(param.getKey(), param.getValue().get(0));
			}
		}
		w.logins.add(record);
		if (has(r.s("info.deviceSerialNumber"))) {
			addDevice(p, r.s("info.deviceSerialNumber"));
		}
		return info(text, playerJson(p, p));
	}

	private JsonObject ssoLogin(Req r, String from, String uid) {
		Player p = World.find(w.players, x -> uid.equals(x.sso.get(from)));
		if (p == null) {
			throw fail("sso.needBind", "请先绑定寻宝账号");
		}
		return login(r, p, "登录成功");
	}

	private static void addDevice(Player p, String device) {
		if (!p.devices.contains(device)) {
			p.devices.add(device);
		}
	}

	private Item myItem(Player p, String itemId) {
		Item item = w.item(itemId);
		if (item == null || !p.id.equals(item.ownerId)) {
			throw fail("item.notFound", "没有这个道具");
		}
		return item;
	}

	private List<Item> bagOf(Player p) {
		return World.filter(w.items, i -> p.id.equals(i.ownerId));
	}

	private void bag() {
		on(P + "PlayerBag/deleteItems", r -> {
			Player p = r.me();
			w.items.removeIf(i -> p.id.equals(i.ownerId) && r.all("id").contains(i.id));
			return null;
		});
		on(P + "PlayerBag/findItems", r -> {
			Player p = r.me();
			String specId = r.s("itemSpecId");
			boolean forOther = r.b("canUseToOther");
			return array(World.filter(bagOf(p), i -> (!has(specId) || specId.equals(i.specId))
					&& (!forOther || w.spec(i.specId).canUseForOther)), this::itemJson);
		});
		on(P + "PlayerBag/getMyShowItems", r -> {
			String type = r.need("showAttireType");
			JsonArray out = new JsonArray();
			for (Item i : bagOf(r.me())) {
				if (type.equals(w.spec(i.specId).showAttireType)) {
					JsonObject o = itemJson(i);
					o.addProperty("showAttireType", type);
					o.addProperty("worn", i.specId.equals(r.me().attire.get(type)));
					out.add(o);
				}
			}
			return out;
		});
		on(P + "PlayerBag/getBag", r -> {
			String type = r.s("itemType");
			String keyword = r.s("keyword");
			List<JsonObject> records = new ArrayList<JsonObject>();
			for (Item i : bagOf(r.me())) {
				World.ItemSpec spec = w.spec(i.specId);
				if ((!has(type) || type.equals(spec.itemType)) && contains(spec.name, keyword)) {
					records.add(itemJson(i));
				}
			}
			JsonObject page = page(records, r.i("start", 0));
			JsonObject bag = new JsonObject();
			bag.add("records", page.get("records"));
			bag.addProperty("total", records.size());
			bag.addProperty("slots", 50);
			return bag;
		});
		on(P + "PlayerBag/getItemDetail", r -> {
			Item item = myItem(r.me(), r.s("itemId"));
			item.read = true;
			return itemJson(item);
		});
		on(P + "PlayerBag/useItem", r -> {
			Player me = r.me();
			Item item = myItem(me, r.s("itemId"));
			World.ItemSpec spec = w.spec(item.specId);
			Player target = has(r.s("forPlayerId")) ? player(r.s("forPlayerId")) : me;
			if (target != me && !spec.canUseForOther) {
				throw fail("item.cannotUseForOther", "这个道具不能给别人用");
			}
			JsonObject result = new JsonObject();
			result.add("clientEffect", new JsonObject());
			JsonArray models = new JsonArray();
			if (spec.showAttireType != null) {
				target.attire.put(spec.showAttireType, spec.id);
				JsonObject model = new JsonObject();
				model.addProperty("showAttireType", spec.showAttireType);
				model.addProperty("itemSpecId", spec.id);
				models.add(model);
				result.addProperty("info", "已穿戴 " + spec.name);
			} else if (spec.gold != 0 || spec.stamina != 0 || spec.exp != 0) {
				target.gold += spec.gold;
				target.stamina = Math.min(target.staminaLimit, target.stamina + spec.stamina);
				target.exp += spec.exp;
				w.take(item, 1);
				result.addProperty("info", name(target) + " 使用了 " + spec.name);
			} else {
				throw fail("item.cannotUse", "这个道具不能直接使用");
			}
			JsonArray effects = new JsonArray();
			effects.add(itemLink(spec.id, spec.showAttireType != null ? 0 : -1));
			result.add("itemEffects", effects);
			result.add("playerModels", models);
			result.add("itemAwards", new JsonArray());
			return result;
		});
		on(P + "internal/Order/getFillInfo", r -> {
			Player p = r.me();
			Item item = myItem(p, r.s("itemId"));
			JsonObject last = null;
			for (JsonObject order : w.orders) {
				last = p.id.equals(order.get("playerId").getAsString()) ? order : last;
			}
			JsonObject o = last == null ? new JsonObject() : last.deepCopy();
			o.addProperty("itemId", item.id);
			o.addProperty("name", w.spec(item.specId).name);
			if (!o.has("phone")) {
				o.addProperty("phone", p.tel);
				o.addProperty("email", p.email);
			}
			return o;
		});
		on(P + "internal/Order/submit", r -> {
			Player p = r.me();
			Item item = myItem(p, r.s("itemId"));
			if (!w.spec(item.specId).realGoods) {
				throw fail("order.notRealGoods", "这个道具不是实物奖品");
			}
			JsonObject order = new JsonObject();
			order.addProperty("id", w.newId("order"));
			order.addProperty("playerId", p.id);
			order.addProperty("itemSpecId", item.specId);
			for (String field : new String[] {"realname", "phone", "address"}) {
				order.addProperty(field, r.need(field));
			}
			order.addProperty("email", r.s("email"));
			order.addProperty("idCode", r.s("idCode"));
			w.orders.add(order);
			w.take(item, 1);
			return info("订单已提交，奖品将寄出", order.get("id").getAsString());
		});
	}

	private void friends() {
		on(P + "Friend/list2", r -> {
			Player me = r.me();
			String playerId = r.s("playerId");
			String keyword = r.s("keyword");
			JsonArray out = new JsonArray();
			for (String id : me.friends) {
				Player f = w.player(id);
				if ((!has(playerId) || id.equals(playerId) || contains(f.nickname, playerId))
						&& (!has(keyword) || id.equals(keyword) || contains(f.nickname, keyword))) {
					out.add(playerJson(f, me));
				}
			}
			return out;
		});
		on(P + "Friend/displayNameList", r -> {
			Player me = r.me();
			JsonArray out = new JsonArray();
			for (String id : me.friends) {
				JsonObject o = new JsonObject();
				o.addProperty("friendId", id);
				o.addProperty("displayName", me.displayNames.getOrDefault(id, w.player(id).nickname));
				out.add(o);
			}
			return out;
		});
		on(P + "Friend/getListHash", r -> {
			Map<String, String> list = new LinkedHashMap<String, String>();
			List<String> ids = new ArrayList<String>(r.me().friends);
			Collections.sort(ids);
			for (String id : ids) {
				list.put(id, r.me().displayNames.get(id));
			}
			JsonObject o = new JsonObject();
			o.addProperty("hash", Integer.toHexString(list.toString().hashCode()));
			o.addProperty("count", ids.size());
			return o;
		});
		on(P + "Friend/add", r -> {
			Player me = r.me();
			Player to = player(r.need("id"));
			if (to == me || me.friends.contains(to.id)) {
				throw fail("friend.exists", "已经是好友了");
			}
			if (World.find(w.messages, m -> "FriendRequest".equals(m.subType) && !m.accepted && me.id.equals(m.senderId)
					&& to.id.equals(m.receiverId)) == null) {
				message(me, to.id, chatOf(me.id, to.id), "FriendRequest", me.nickname + " 想加你为好友");
			}
			return null;
		});
		on(P + "Friend/del", r -> {
			Player me = r.me();
			for (String id : r.all("ids")) {
				me.friends.remove(id);
				if (w.player(id) != null) {
					w.player(id).friends.remove(me.id);
				}
			}
			return null;
		});
	}

	static String chatOf(String a, String b) {
		return a.compareTo(b) < 0 ? a + "-" + b : b + "-" + a;
	}

	private Message message(Player from, String to, String chatId, String subType, String content) {
		Message m = new Message();
		m.id = w.newId("m");
		m.chatId = chatId;
		m.subType = subType;
		m.senderId = from.id;
		m.receiverId = to;
		m.content = content;
		m.sendDate = World.now();
		m.number = w.nextNumber();
		w.messages.add(m);
		return m;
	}

	/** Whether p may see m: a party to it, or a member of its group, and not deleted by p. */
	private boolean sees(Player p, Message m) {
		World.Group group = w.group(m.chatId);
		boolean party = group != null ? group.members.contains(p.id) : p.id.equals(m.senderId) || p.id.equals(m.receiverId);
		return party && !m.hiddenFor.contains(p.id);
	}

	private List<JsonObject> chat(Player p, String chatId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Message m : w.messages) {
			if (chatId.equals(m.chatId) && !"FriendRequest".equals(m.subType) && sees(p, m)) {
				out.add(messageJson(m, p));
			}
		}
		return newestFirst(out);
	}

	private void markRead(Player p, String chatId) {
		for (Message m : w.messages) {
			if (chatId.equals(m.chatId) && sees(p, m)) {
				m.readBy.add(p.id);
			}
		}
	}

	private void messages() {
		on(P + "Message/send", r -> {
			Player me = r.me();
			Player to = player(r.need("receiverId"));
			int gold = r.i("gold", 0);
			if (to == me) {
				throw fail("message.self", "不能给自己发消息");
			}
			if (gold < 0 || gold > me.gold) {
				throw fail("global.requireGold", "金币不足");
			}
			List<Item> sent = new ArrayList<Item>();
			List<Integer> counts = new ArrayList<Integer>();
			for (int i = 0; r.s("items[" + i + "].itemId") != null; i++) {
				Item item = myItem(me, r.s("items[" + i + "].itemId"));
				int count = r.i("items[" + i + "].count", 1);
				if (count < 1 || count > item.count) {
					throw fail("item.notEnough", "道具数量不足");
				}
				if ("BindOnPickup".equals(w.spec(item.specId).bindType)) {
					throw fail("item.soulbound", "绑定的道具不能赠送");
				}
				sent.add(item);
				counts.add(count);
			}
			Message m = message(me, to.id, chatOf(me.id, to.id), "Chat", r.s("content"));
			me.gold -= gold;
			to.gold += gold;
			m.gold = gold;
			for (int i = 0; i < sent.size(); i++) {
				Item item = sent.get(i);
				m.items.add(new World.Award(item.specId, counts.get(i)));
				w.give(to, item.specId, counts.get(i), me.nickname);
				w.take(item, counts.get(i));
			}
			return info("发送成功", m.id);
		});
		on(P + "Message/sendTask", r -> {
			Player me = r.me();
			Player to = player(r.need("receiverId"));
			Message m = message(me, to.id, chatOf(me.id, to.id), "Task", r.s("content"));
			for (String id : r.all("taskSpecIds")) {
				if (w.taskSpec(id) == null) {
					throw fail("task.notFound", "没有这个任务");
				}
				m.taskSpecIds.add(id);
			}
			return null;
		});
		on(P + "Message/list", r -> {
			Player me = r.me();
			Map<String, JsonObject> latest = new LinkedHashMap<String, JsonObject>();
			for (Message m : w.messages) {
				if (!"FriendRequest".equals(m.subType) && sees(me, m)) {
					JsonObject o = messageJson(m, me);
					Player other = w.player(me.id.equals(m.senderId) ? m.receiverId : m.senderId);
					if (contains(m.content, r.s("keywords")) || contains(name(other), r.s("keywords"))) {
						JsonObject before = latest.get(m.chatId);
						if (before == null || before.get("number").getAsLong() < m.number) {
							latest.put(m.chatId, o);
						}
					}
				}
			}
			return page(newestFirst(new ArrayList<JsonObject>(latest.values())), r.i("start", 0));
		});
		on(P + "Message/getRequestMessageSummary", r -> {
			int count = requests(r.me()).size();
			return info(count > 0 ? "你有" + count + "条好友请求" : "没有新的请求", String.valueOf(count));
		});
		on(P + "Message/listRequestMessage", r -> page(requests(r.me()), r.i("start", 0)));
		on(P + "Message/accept", r -> {
			Player me = r.me();
			Message m = World.find(w.messages, x -> x.id.equals(r.s("msgId")) && "FriendRequest".equals(x.subType)
					&& me.id.equals(x.receiverId));
			if (m == null) {
				throw fail("message.notFound", "没有这条请求");
			}
			m.accepted = true;
			m.readBy.add(me.id);
			Player from = w.player(m.senderId);
			if (!me.friends.contains(from.id)) {
				me.friends.add(from.id);
				from.friends.add(me.id);
			}
			return messageJson(m, me);
		});
		on(P + "Message/read", r -> {
			Player me = r.me();
			if (r.s("msgId") != null) {
				Message m = World.find(w.messages, x -> x.id.equals(r.s("msgId")) && sees(me, x));
				if (m == null) {
					throw fail("message.notFound", "没有这条消息");
				}
				m.readBy.add(me.id);
				return messageJson(m, me);
			}
			String chatId = has(r.s("chatId")) ? r.s("chatId") : chatOf(me.id, player(r.need("receiverId")).id);
			JsonObject page = pageByNumber(chat(me, chatId), r.s("queryDirectionType"), r.l("lastNumber"));
			markRead(me, chatId);
			return page;
		});
		on(P + "Message/getUnReadMessages", r -> {
			Player me = r.me();
			String chatId = r.need("chatId");
			List<JsonObject> unread = World.filter(chat(me, chatId), o -> !o.get("read").getAsBoolean());
			markRead(me, chatId);
			return page(unread, 0);
		});
		on(P + "Message/del", r -> info("已删除", String.valueOf(hide(r.me(), r.all("chatIds")))));
		on(P + "Message/clear", r -> info("已清空", String.valueOf(hide(r.me(), Collections.singletonList(r.need("chatId"))))));
	}

	private List<JsonObject> requests(Player p) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Message m : w.messages) {
			if ("FriendRequest".equals(m.subType) && !m.accepted && p.id.equals(m.receiverId) && !m.hiddenFor.contains(p.id)) {
				out.add(messageJson(m, p));
			}
		}
		return newestFirst(out);
	}

	private int hide(Player p, List<String> chatIds) {
		int count = 0;
		for (Message m : w.messages) {
			if (chatIds.contains(m.chatId) && sees(p, m)) {
				m.hiddenFor.add(p.id);
				count++;
			}
		}
		return count;
	}

	private World.Group myGroup(Req r) {
		World.Group group = w.group(r.s("chatId"));
		if (group == null || !group.members.contains(r.me().id)) {
			throw fail("messageGroup.notFound", "NotExistGroup");
		}
		return group;
	}

	private void groups() {
		on(P + "MessageGroup/getInfo", r -> {
			List<JsonObject> all = chat(r.me(), myGroup(r).chatId);
			return array(all.subList(0, Math.min(MAX, all.size())), o -> o);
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
		on(P + "MessageGroup/send", r -> {
			World.Group group = myGroup(r);
			Message m = message(r.me(), null, group.chatId, "Group", r.need("content"));
			m.readBy.add(r.me().id);
			return info("发送成功", m.id);
		});
		on(P + "MessageGroup/list", r -> {
			World.Group group = myGroup(r);
			JsonObject page = pageByNumber(chat(r.me(), group.chatId), r.s("queryDirectionType"), r.l("lastNumber"));
			markRead(r.me(), group.chatId);
			return page;
		});
		on(P + "MessageGroup/remove", r -> {
			World.Group group = myGroup(r);
			if (!group.ownerId.equals(r.me().id)) {
				throw fail("messageGroup.notOwner", "只有群主可以移除成员");
			}
			group.members.removeAll(r.all("receiverIds"));
			return info("已移除", group.chatId);
		});
		on(P + "MessageGroup/setTopic", r -> {
			World.Group group = myGroup(r);
			group.topic = r.need("name");
			return info("群名称已修改", group.chatId);
		});
		on(P + "MessageGroup/invite", r -> {
			Player me = r.me();
			World.Group group;
			if (has(r.s("chatId"))) {
				group = myGroup(r);
			} else {
				group = new World.Group();
				group.chatId = w.newId("grp");
				group.ownerId = me.id;
				group.members.add(me.id);
				group.topic = me.nickname + "的群聊";
				w.groups.add(group);
			}
			for (String id : r.all("receiverIds")) {
				if (!group.members.contains(player(id).id)) {
					group.members.add(id);
				}
			}
			return info("邀请成功", group.chatId);
		});
	}
}
