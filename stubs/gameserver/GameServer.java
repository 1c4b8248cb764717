// Stand-in for the game's API server: a small HTTP server on 127.0.0.1 that answers the paths th.ellazo calls,
// and on the same port the chat sockets (ChatRooms).
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The game's API server as the app sees it: sessions by the JSESSIONID cookie, parameters from the
 * query string, a form or multipart/form-data, answers as JSON in the shapes of th.ellazo's DTOs, and
 * errors with the wns-status-type header. All state lives in a {@link World} seeded from world.json.
 */
public class GameServer {

	static final Gson GSON = new Gson();
	private static final String JSON = "application/json; charset=UTF-8";
	private static final Pattern COOKIE = Pattern.compile("(?:^|;)\\s*JSESSIONID=([^;\\s]+)");
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
	private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
	private static final Pattern PART_FILE = Pattern.compile(";\\s*filename=\"([^\"]*)\"");
	private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

	/** One path's work: returns the answer, sent as JSON, or null for an empty body. */
	interface Route {
		Object handle(Req r);
	}

	/** A login session: a player of the app, or a store's staff on the old /api/s service. */
	static final class Session {
		final String id = UUID.randomUUID().toString().replace("-", "");
		String playerId, storeId, authSecret;
	}

	/** An uploaded file, served back under /files/. */
	record Upload(String filename, String contentType, byte[] bytes) {
	}

	/** An error answer: its status type goes in the wns-status-type header and in the body. */
	static final class ApiFail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String type, status, key;
		final int http;
		JsonElement data;

		ApiFail(String type, String status, String key, String info, int http) {
			super(info);
			this.type = type;
			this.status = status;
			this.key = key;
			this.http = http;
		}

		/** A business failure that screens read by its key, such as global.requireStamina. */
		static ApiFail fail(String key, String message) {
			return new ApiFail("Fail", "Fail", key, message, 400);
		}

		static ApiFail client(String status, String info) {
			return new ApiFail("ClientException", status, null, info, 400);
		}

		ApiFail data(JsonElement data) {
			this.data = data;
			return this;
		}

		byte[] body() {
			JsonArray errors = new JsonArray();
			if (key != null) {
				errors.add(Routes.json("key", key, "message", getMessage()));
			}
			return Routes.json("statusType", type, "status", status, "info", getMessage(), "errors", errors, "data",
					data == null ? new JsonObject() : data).toString().getBytes(StandardCharsets.UTF_8);
		}
	}

	/** One request: its parameters, uploaded files, headers and session. */
	final class Req {
		final HttpExchange exchange;
		final Map<String, List<String>> params = new HashMap<>();
		final Map<String, List<Upload>> files = new HashMap<>();
		Session session;
		/** The body as text (WeChat's API takes JSON). */
		String body;

		Req(HttpExchange exchange) {
			this.exchange = exchange;
		}

		String s(String name) {
			List<String> values = params.get(name);
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		/** A parameter the path cannot do without. */
		String need(String name) {
			String value = s(name);
			return Routes.require(value == null || value.isEmpty() ? null : value,
					() -> ApiFail.client("BadRequestException", "缺少参数 " + name));
		}

		List<String> all(String name) {
			return params.getOrDefault(name, new ArrayList<>());
		}

		int i(String name, int otherwise) {
			Long value = l(name);
			return value == null ? otherwise : value.intValue();
		}

		Long l(String name) {
			String value = s(name);
			try {
				return value == null || value.trim().isEmpty() ? null : Long.valueOf(value.trim());
			} catch (NumberFormatException e) {
				throw ApiFail.client("BadRequestException", "参数 " + name + " 不是整数");
			}
		}

		double d(String name) {
			String value = s(name);
			return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
		}

		boolean b(String name) {
			return Boolean.parseBoolean(s(name));
		}

		Upload file(String name) {
			List<Upload> list = files.get(name);
			return list == null ? null : list.get(0);
		}

		/** The city of the wn-city header, null when the app sends none. */
		String city() {
			String city = header("wn-city");
			return city == null ? null : decode(city);
		}

		String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		/** The logged-in player; answers UnauthorizedException when there is none. */
		World.Player me() {
			return Routes.require(meOrNull(), () -> ApiFail.client("UnauthorizedException", "请先登录"));
		}

		World.Player meOrNull() {
			return session == null ? null : world.player(session.playerId);
		}

		/** The store whose staff logged in on the old service. */
		World.Store myStore() {
			return Routes.require(session == null ? null : world.store(session.storeId),
					() -> ApiFail.client("UnauthorizedException", "请先登录商家账号"));
		}

		/** Starts a new session for this client, sent back in the JSESSIONID cookie. */
		Session newSession() {
			logout();
			session = new Session();
			sessions.put(session.id, session);
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session.id + "; Path=/; HttpOnly");
			return session;
		}

		void logout() {
			if (session != null) {
				sessions.remove(session.id);
				session = null;
			}
		}

		String baseUrl() {
			return "http://127.0.0.1:" + getPort();
		}
	}

	private final World world = World.load();
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, Session> sessions = new ConcurrentHashMap<>();
	private HttpServer http;
	private ExecutorService executor;
	private ServerSocket front;
	private ChatRooms chat;

	public GameServer() {
		new PlayerRoutes(this, world);
		new PlaceRoutes(this, world);
		new ContentRoutes(this, world);
		new WeiXinRoutes(this, world);
	}

	void on(String path, Route route) {
		routes.put(path, route);
	}

	/**
	 * Listens on 127.0.0.1.
	 *
	 * @param port the port, or 0 for a free one
	 * @return the port it listens on
	 */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::serve);
		executor = Executors.newFixedThreadPool(4);
		http.setExecutor(executor);
		http.start();
		chat = new ChatRooms();
		chat.start();
		chat.started.join();
		front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (!front.isClosed()) {
				try {
					Socket in = front.accept();
					daemon(() -> route(in));
				} catch (IOException e) {
					// closed
				}
			}
		});
		return getPort();
	}

	/** A connection to the one port: a websocket to /chat goes on to the chat rooms, the rest to the HTTP server. */
	private void route(Socket in) {
		try (in) {
			byte[] head = in.getInputStream().readNBytes(9);
			Socket out = new Socket(InetAddress.getLoopbackAddress(), new String(head, StandardCharsets.ISO_8859_1)
					.equals("GET /chat") ? chat.getPort() : http.getAddress().getPort());
			out.getOutputStream().write(head);
			daemon(() -> pipe(out, in));
			pipe(in, out);
		} catch (IOException e) {
			// closed
		}
	}

	private static void pipe(Socket from, Socket to) {
		try (from; to) {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// closed
		}
	}

	private static void daemon(Runnable run) {
		Thread thread = new Thread(run, "game server");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return front.getLocalPort();
	}

	public void stop() {
		if (http != null) {
			try {
				front.close();
				chat.stop(1000);
			} catch (IOException | InterruptedException e) {
				// stopped
			}
			http.stop(0);
			executor.shutdownNow();
			http = null;
		}
	}

	/** Marks a payment paid: payments stay unpaid unless a test's own call does this. */
	public void markPaid(String paymentId) {
		synchronized (world) {
			World.filter(world.payments, p -> p.id.equals(paymentId)).forEach(p -> p.paymentState = "PaySuccess");
		}
	}

	/** What the world holds under a field's name (payments, questions, ...), as JSON: for a test to check. */
	public String held(String name) {
		synchronized (world) {
			try {
				return GSON.toJson(World.class.getDeclaredField(name).get(world));
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(name, e);
			}
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
			if (path.startsWith("/files/")) {
				Upload upload;
				synchronized (world) {
					upload = world.files.get(path.substring("/files/".length()));
				}
				send(exchange, upload == null ? 404 : 200, null, upload == null ? "text/plain" : upload.contentType(),
						upload == null ? new byte[0] : upload.bytes());
				return;
			}
			if (path.startsWith("/scan/")) {
				byte[] dataSet;
				synchronized (world) {
					dataSet = world.dataSet(path.substring("/scan/".length()));
				}
				send(exchange, dataSet == null ? 404 : 200, null, path.endsWith(".gif") ? "image/gif" : "text/xml",
						dataSet == null ? new byte[0] : dataSet);
				return;
			}
			if (path.matches("/(topic|store|weibo)/.+")) {
				String page;
				synchronized (world) {
					page = page(path.split("/"));
				}
				send(exchange, page == null ? 404 : 200, null, "text/html; charset=UTF-8",
						page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req r = new Req(exchange);
			readParams(r);
			Matcher cookie = COOKIE.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
			r.session = cookie.find() ? sessions.get(cookie.group(1)) : null;
			Route route = routes.get(path);
			if (route == null) {
				throw new ApiFail("ClientException", "NotFoundException", null, "没有这个接口: " + path, 404);
			}
			Object answer;
			synchronized (world) {
				answer = route.handle(r);
			}
			String body = answer == null ? "" : answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer);
			body = body.replace("{server}", r.baseUrl());
			send(exchange, 200, null, JSON, body.getBytes(StandardCharsets.UTF_8));
		} catch (ApiFail f) {
			send(exchange, f.http, f.type, JSON, f.body());
		} catch (RuntimeException e) {
			ApiFail f = new ApiFail("ServerException", "ServerException", null, String.valueOf(e), 500);
			send(exchange, 500, f.type, JSON, f.body());
		} finally {
			exchange.close();
		}
	}

	/**
	 * The page at /kind/id: a topic's share page (its shareUri), a store's page (its viewUri), or
	 * at /weibo/playerId/type the page of a player's weibo (a share link's url4Touch); null for none.
	 */
	private String page(String[] at) {
		World.Store s = world.store(at[2]);
		World.Player p = world.player(at[2]);
		if (at[1].equals("topic")) {
			return topicPage(World.find(world.topics, t -> t.id.equals(at[2])));
		}
		if (at[1].equals("store")) {
			return s == null ? null : plainPage(s.name, s.description + " " + s.address + " " + s.tel);
		}
		return p == null || at.length < 4 || !p.shares.containsKey(at[3]) ? null : plainPage(p.nickname, at[3]);
	}

	private static String plainPage(String title, String text) {
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
				+ text + "</p></body></html>";
	}

	/**
	 * A topic's share page (its shareUri): its name and summary, and a link that calls the app's web
	 * screen (WebHomeActivity's MelvetraJsFunction call: Client.showView) to open the player's coupons.
	 */
	private static String topicPage(World.Topic topic) {
		if (topic == null) {
			return null;
		}
		JsonObject params = new JsonObject();
		params.addProperty("viewName", "mybag");
		params.addProperty("paramsJson", "{\"sub_id\":\"Coupon\"}");
		JsonObject call = new JsonObject();
		call.addProperty("className", "Client");
		call.addProperty("function", "showView");
		call.add("params", params);
		return "<html><head><meta charset=\"UTF-8\"><title>" + topic.name + "</title></head><body><h1>" + topic.name
				+ "</h1><p>" + topic.summary + "</p><a id=\"coupons\" href=\"?MelvetraJsFunction="
				+ java.net.URLEncoder.encode(call.toString(), StandardCharsets.UTF_8) + "\">我的优惠券</a></body></html>";
	}

	private static void send(HttpExchange exchange, int status, String statusType, String contentType, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		if (statusType != null) {
			exchange.getResponseHeaders().set("wns-status-type", statusType);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static void readParams(Req r) throws IOException {
		addForm(r, r.exchange.getRequestURI().getRawQuery());
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		try (InputStream in = r.exchange.getRequestBody()) {
			in.transferTo(read);
		}
		byte[] body = read.toByteArray();
		r.body = new String(body, StandardCharsets.UTF_8);
		Matcher boundary = BOUNDARY.matcher(String.valueOf(r.header("Content-Type")));
		if (String.valueOf(r.header("Content-Type")).startsWith("multipart/form-data") && boundary.find()) {
			readMultipart(r, body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1));
		} else {
			addForm(r, new String(body, StandardCharsets.UTF_8));
		}
	}

	private static void addForm(Req r, String form) {
		for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
			int eq = pair.indexOf('=');
			r.params.computeIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), k -> new ArrayList<>())
					.add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	/** Splits a multipart/form-data body at its delimiters into text parameters and files. */
	private static void readMultipart(Req r, byte[] body, byte[] delimiter) {
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		for (int at = indexOf(body, delimiter, 0), next; at >= 0; at = next) {
			int start = at + delimiter.length;
			next = indexOf(body, delimiter, start);
			int headersEnd = indexOf(body, blank, start);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				return;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headersEnd + blank.length, next - 2);
			Matcher name = PART_NAME.matcher(headers);
			Matcher file = PART_FILE.matcher(headers);
			Matcher type = PART_TYPE.matcher(headers);
			if (name.find() && file.find()) {
				r.files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new Upload(file.group(1),
						type.find() ? type.group(1).trim() : "application/octet-stream", content));
			} else if (name.find(0)) {
				r.params.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (IOException | IllegalArgumentException e) {
			return text;
		}
	}
}
