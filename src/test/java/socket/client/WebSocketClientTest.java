package socket.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The socket client against a loopback server: connect, messages both ways, a dropped connection and reconnect. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketClientTest {
	final List<String> events = new CopyOnWriteArrayList<>();
	final List<String> serverGot = new CopyOnWriteArrayList<>();
	WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
			conn.send("welcome " + handshake.getResourceDescriptor());
		}

		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		}

		public void onMessage(WebSocket conn, String message) {
			serverGot.add(message);
		}

		public void onError(WebSocket conn, Exception ex) {
		}

		public void onStart() {
		}
	};

	final ConnectionCallback callback = new ConnectionCallback() {
		public void onOpen2() {
			events.add("open");
		}

		public void onClose2(int code, String reason) {
			events.add("close " + code);
		}

		public void onTextMessage2(String payload) {
			events.add(payload);
		}
	};

	@After
	public void stop() throws Exception {
		server.stop(1000);
	}

	/** Runs the main thread, where the client hands its events, until the condition holds. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void connectsExchangesMessagesAndReconnects() throws Exception {
		server.start();
		await(() -> server.getPort() != 0);
		WebSocketClient client = new WebSocketClient();
		client.connect("ws://127.0.0.1:" + server.getPort() + "/chat", callback);
		await(() -> events.contains("welcome /chat"));
		assertEquals("open", events.get(0));
		client.sendTextMessage("hello");
		await(() -> serverGot.contains("hello"));

		// the server drops the connection: the callback hears of it, and a reconnect opens it again
		for (WebSocket conn : server.getConnections())
			conn.close(1001, "going away");
		await(() -> events.contains("close 1001"));
		client.reconnect();
		await(() -> events.lastIndexOf("welcome /chat") > events.indexOf("close 1001"));
		assertTrue(client.isConnected());
		client.disconnect();
	}

	@Test
	public void refusesABadAddressAndReportsAServerThatIsNotThere() throws Exception {
		WebSocketClient client = new WebSocketClient();
		try {
			client.connect("http://127.0.0.1/chat", callback);
			throw new AssertionError("an http URI was taken");
		} catch (WebSocketException expected) {
		}
		server.start();
		await(() -> server.getPort() != 0);
		int port = server.getPort();
		server.stop(1000);
		client.connect("ws://127.0.0.1:" + port + "/chat", callback);
		await(() -> events.contains("close -1"));
		client.sendTextMessage("lost");
		assertTrue(serverGot.isEmpty());
	}
}
