/*
 * Drives WebSocketClient against the chat socket at ApiConfig's host and port. Every callback is
 * recorded as a string in a list, which the tests wait on with await. One test connects, exchanges
 * a message, has the server close the socket and reconnects. The other checks that a non-ws URI is
 * refused and that an address with nothing behind it reports close -1.
 */
package socket.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.talvevia.talvevia.AppRun;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import th.ellazo.ApiConfig;

/** The socket client against the stand-in's chat socket: connect, messages both ways, a closed connection and reconnect. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketClientTest {
	/**
	 * Safe to read while callbacks add to it, and kept in arrival order, which the index checks
	 * below rely on.
	 */
	final List<String> events = new CopyOnWriteArrayList<>();
	AppRun run;
	/**
	 * Records "open", "close " followed by the code, or the raw payload.
	 */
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

	@Before
	public void start() throws Exception {
		run = new AppRun();
	}

	@After
	public void stop() {
		run.stop();
	}

	static String chat() {
		return "ws://" + ApiConfig.host + ":" + ApiConfig.port + "/chat/";
	}

	/** Runs the main thread, where the client hands its events, until the condition holds. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 20 ms, about four seconds, before the final assert fails.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			// Runs what the client posted to the main looper; without this, no events would reach
			// the list.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void connectsExchangesMessagesAndReconnects() throws Exception {
		WebSocketClient client = new WebSocketClient();
		client.connect(chat(), callback);
		await(() -> events.contains("open"));
		client.sendTextMessage("{\"command\":\"connect\",\"nickname\":\"Alice\"}");
		// The server's answer is the event after "open" and carries type connect.
		await(() -> events.size() > 1 && events.get(1).contains("\"type\":\"connect\""));

		// the server closes the connection: the callback hears of it, and a reconnect opens it again
		client.sendTextMessage("{\"command\":\"disconnect\"}");
		// 1000 is the WebSocket code for a normal close.
		await(() -> events.contains("close 1000"));
		client.reconnect();
		// lastIndexOf beyond the close means a new open arrived after it, not the first one.
		await(() -> events.lastIndexOf("open") > events.indexOf("close 1000"));
		assertTrue(client.isConnected());
		client.disconnect();
	}

	@Test
	public void refusesABadAddressAndReportsAServerThatIsNotThere() throws Exception {
		WebSocketClient client = new WebSocketClient();
		try {
			// An http scheme is refused at once by throwing WebSocketException, not reported
			// through the callback.
			client.connect("http://127.0.0.1/chat", callback);
			throw new AssertionError("an http URI was taken");
		} catch (WebSocketException expected) {
		}
		// The address is taken while the run is live; once the run is stopped, nothing listens
		// there.
		String gone = chat();
		run.stop();
		client.connect(gone, callback);
		// The failed connection arrives as onClose2 with code -1.
		await(() -> events.contains("close -1"));
		// Sending on the dead client doesn't throw; the test then checks only that it isn't
		// connected.
		client.sendTextMessage("lost");
		assertFalse(client.isConnected());
	}
}
