// Stand-in for the game's chat socket host: chat rooms over websockets (Java-WebSocket), on 127.0.0.1.
package gameserver;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The chat rooms that the chat room screen (ChatRoomDto commands: connect, join, send, ping,
 * disconnect) and the live room ({"message":"chat.connect","detail":{"roomId":...}}) join. Each
 * connection keeps who it is and its room; a line sent in a room goes back to its sender as "send"
 * and to everyone else in the room as "message_push", and a join is pushed to the whole room.
 */
final class ChatRooms extends WebSocketServer {

	final CompletableFuture<Void> started = new CompletableFuture<>();

	ChatRooms() {
		super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		setDaemon(true);
	}

	@Override
	public synchronized void onMessage(WebSocket conn, String text) {
		JsonObject in = JsonParser.parseString(text).getAsJsonObject(), me = conn.getAttachment();
		JsonObject detail = in.getAsJsonObject("detail");
		JsonElement said = in.has("command") ? in.get("command") : in.get("message");
		String command = said == null ? "" : said.getAsString();
		if (me == null) {
			conn.setAttachment(me = new JsonObject());
		}
		if (command.equals("connect")) {
			Routes.with(me, "userID", in.get("userID"), "nickname", in.get("nickname"), "avatar", in.get("avatar"));
			conn.send(answer("connect", Routes.with(me.deepCopy(), "token", UUID.randomUUID().toString())));
		} else if (command.equals("join") || command.equals("chat.connect")) {
			me.add("room", detail != null ? detail.get("roomId") : in.get("room"));
			toRoom(me.get("room"), null, answer("join_push", me));
		} else if (command.equals("send") && me.has("room")) {
			JsonObject line = Routes.with(me.deepCopy(), "message", in.get("message"));
			conn.send(answer("send", line));
			toRoom(me.get("room"), conn, answer("message_push", line));
		} else if (command.equals("disconnect")) {
			conn.close();
		}
	}

	private static String answer(String type, JsonObject line) {
		return Routes.with(line.deepCopy(), "type", type, "success", true).toString();
	}

	/** Sends the text to everyone in the room but one. */
	private void toRoom(JsonElement room, WebSocket but, String text) {
		for (WebSocket other : getConnections()) {
			if (other != but && other.getAttachment() != null && room.equals(((JsonObject) other.getAttachment()).get("room"))) {
				other.send(text);
			}
		}
	}

	@Override
	public void onStart() {
		started.complete(null);
	}

	@Override
	public void onError(WebSocket conn, Exception e) {
		started.completeExceptionally(e);
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
	}
}
