// Stand-in for WeChat's API host (api.weixin.qq.com) as WeiXinPayment asks it: an access token for the merchant's secret, then a prepay id for a WeChat Pay order of the game's sent with that token.
package gameserver;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Paths cgi-bin/token and pay/genprepay; a refusal answers errcode and errmsg, as WeChat's do. */
final class WeiXinRoutes extends Routes {
	private final Set<String> tokens = new HashSet<>();

	WeiXinRoutes(GameServer server, World w) {
		super(server, w);
		on("/cgi-bin/token", r -> {
			if (!"client_credential".equals(r.s("grant_type")) || !"wx-secret".equals(r.s("secret")))
				return json("errcode", 40001, "errmsg", "invalid credential");
			String token = UUID.randomUUID().toString();
			// Tokens here never lapse, unlike WeChat's, which expire after the expires_in seconds
			// this answer states.
			tokens.add(token);
			return json("access_token", token, "expires_in", 7200);
		});
		on("/pay/genprepay", r -> {
			JsonObject order = JsonParser.parseString(r.body).getAsJsonObject();
			String pack = order.has("package") ? order.get("package").getAsString() : "";
			if (!tokens.contains(r.s("access_token")))
				return json("errcode", 40001, "errmsg", "invalid credential");
			if (World.find(w.payments, p -> "WeChatPay".equals(p.paymentType) && pack.startsWith("orderId=" + p.id + "&")) == null)
				return json("errcode", 40002, "errmsg", "invalid order");
			return json("prepayid", UUID.randomUUID().toString().replace("-", ""), "errcode", 0, "errmsg", "Success");
		});
	}
}
