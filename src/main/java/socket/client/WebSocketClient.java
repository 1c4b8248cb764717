/*
 * Wraps a Java-WebSocket client in a Transport and funnels every socket event through post onto
 * the main thread, where it reaches the ConnectionCallback. connect checks the URI and records
 * url, callback and namespace, and open swaps in a fresh Transport. In SocketConnection mode the
 * callback is a ConnectionHandler. Incoming text is parsed by receive and dispatched through the
 * subscriptions and acknowledgements maps, and outgoing messages are built by send.
 */
package socket.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.codehaus.jackson.type.TypeReference;
import org.java_websocket.handshake.ServerHandshake;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Websocket client. The websocket itself (RFC 6455) is Java-WebSocket's client; every event is
 * handed on to the main thread.
 *
 * Two ways to use it:
 * - plain: {@link #connect(String, ConnectionCallback)}, {@link #sendTextMessage(String)},
 *   {@link #disconnect()}; the callback gets every message.
 * - as a {@link SocketConnection}: events registered with on() and sent with emit(). Each message
 *   is a JSON array whose first element is its type from {@link MessageTypes}:
 *   <pre>
 *   [1, event, value, namespace]       SubscribeMessage, sent for on(event, type, EventListener)
 *   [2, event, namespace, arg, ...]    InvokeMessage, sent for on(event, type, Acknowledgement, args)
 *   [6, event, value]                  DataMessage, sent by emit
 *   [7, event, value]                  ReplyMessage, received: the Acknowledgement's result
 *   [7, event, null, name, message]    ReplyMessage, received: the Acknowledgement's error
 *   [8, event, value]                  EventMessage, received: handed to the EventListener
 *   </pre>
 *   namespace is the path of the connected URI. Other messages are logged and dropped.
 *   Registered events are subscribed again after each (re)connect.
 */
public class WebSocketClient implements SocketConnection
{
	static final String TAG = "WebSocketClient";

	/** Listener of the SocketConnection connect; null when connected without one. */
	SocketConnection.ConnectionListener connectionListener;

	/**
	 * Socket events run through the main looper, so callbacks and the receive dispatch happen
	 * there rather than on the socket thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Gson gson = new Gson();

	/**
	 * Replaced on every open; post compares each event's transport with this field to drop events
	 * from an older socket.
	 */
	private Transport transport;
	private String url;
	private ConnectionCallback callback;
	private String namespace;

	/**
	 * One listener per event name, so a second on for the same event replaces the first. Entries
	 * outlive reconnects and are subscribed again in onOpen.
	 */
	private final Map<String, Registration> subscriptions = new HashMap<String, Registration>();
	/**
	 * One pending reply per event. Invoking the same event again before its reply replaces the
	 * earlier Acknowledgement, which is then never called.
	 */
	private final Map<String, Registration> acknowledgements = new HashMap<String, Registration>();

	/** An event's data type with its listener. */
	private static class Registration
	{
		final Type type;
		final Object listener;

		Registration(Type type, Object listener)
		{
			this.type = type;
			this.listener = listener;
		}
	}

	// ----------------------------
	//  websocket
	// ----------------------------

	/**
	 * Opens a websocket to the given ws:// or wss:// URI. The result comes to the handler:
	 * onOpen2, or onClose2 when it could not connect.
	 */
	public void connect(String wsUri, ConnectionCallback handler) throws WebSocketException
	{
		// A second connect while the socket is open is refused. After a close it is allowed and
		// overwrites the stored url and callback.
		if (isConnected()) {
			throw new WebSocketException("already connected");
		}
		URI uri;
		try {
			uri = new URI(wsUri);
		} catch (URISyntaxException e) {
			throw new WebSocketException("invalid websocket URI: " + wsUri);
		}
		if (!"ws".equals(uri.getScheme()) && !"wss".equals(uri.getScheme())) {
			throw new WebSocketException("unsupported scheme for websockets URI: " + wsUri);
		}
		this.url = wsUri;
		this.callback = handler;
		this.namespace = uri.getPath();
		open(uri);
	}

	private void open(URI uri)
	{
		// The new transport is installed before the old one is closed. The old socket's close
		// event therefore fails the check in post and never reaches the callback.
		Transport old = transport;
		transport = new Transport(uri);
		if (old != null) {
			old.close();
		}
		// Java-WebSocket connects on its own thread, so this returns at once and the outcome
		// arrives later as onOpen or onClose.
		transport.connect();
	}

	public void sendTextMessage(String payload)
	{
		if (isConnected()) {
			transport.send(payload);
		} else {
			Log.d(TAG, "not connected, message dropped: " + payload);
		}
	}

	@Override
	public void disconnect()
	{
		// url, callback and registrations are kept, so reconnect can open the same address again.
		if (transport != null) {
			transport.close();
		}
	}

	@Override
	public boolean isConnected()
	{
		return transport != null && transport.isOpen();
	}

	/**
	 * Opens the last URI again with the same handler; a connection still open is closed first.
	 */
	@Override
	public void reconnect()
	{
		if (url == null) {
			Log.d(TAG, "reconnect before any connect");
			return;
		}
		open(URI.create(url));
	}

	/** The websocket; its events come on its own thread and go on to the main thread. */
	private class Transport extends org.java_websocket.client.WebSocketClient
	{
		Transport(URI uri)
		{
			super(uri);
		}

		@Override
		public void onOpen(ServerHandshake handshake)
		{
			post(this, new Runnable() {
				public void run() {
					// Only in SocketConnection mode, every registered event is subscribed again
					// with a null value before the callback learns the socket is open.
					if (callback instanceof ConnectionHandler) {
						for (Map.Entry<String, Registration> e : subscriptions.entrySet()) {
							WebSocketClient.this.send(new MessageTypes.SubscribeMessage(e.getKey(), null, namespace));
						}
					}
					callback.onOpen2();
				}
			});
		}

		@Override
		public void onMessage(final String message)
		{
			post(this, new Runnable() {
				public void run() {
					if (callback instanceof ConnectionHandler) {
						receive(message);
					} else {
						callback.onTextMessage2(message);
					}
				}
			});
		}

		@Override
		public void onMessage(ByteBuffer bytes)
		{
			// The remaining bytes are copied into an array of their own before the event is queued
			// for the main thread.
			final byte[] payload = new byte[bytes.remaining()];
			bytes.get(payload);
			post(this, new Runnable() {
				public void run() {
					callback.onBinaryMessage2(payload);
				}
			});
		}

		@Override
		public void onClose(final int code, final String reason, boolean remote)
		{
			post(this, new Runnable() {
				public void run() {
					callback.onClose2(code, reason);
				}
			});
		}

		@Override
		public void onError(Exception ex)
		{
			Log.d(TAG, "websocket error: " + ex);
		}
	}

	/** Runs the event on the main thread, unless a reconnect has replaced its transport by then. */
	private void post(final Transport from, final Runnable event)
	{
		mainHandler.post(new Runnable() {
			public void run() {
				// Checked when the event runs, not when it is queued, so events still waiting when
				// a reconnect swaps the transport are dropped.
				if (from == transport && callback != null) {
					event.run();
				}
			}
		});
	}

	// ----------------------------
	//  SocketConnection
	// ----------------------------

	@Override
	public void connect(String url, ConnectionListener listener, ControlMessage controlMessages)
	{
		// A bad URI or a second connect is reported at once as onClose(-1, message), on the
		// calling thread rather than through the main handler.
		this.connectionListener = listener;
		try {
			connect(url, new ConnectionHandler(this));
		} catch (WebSocketException e) {
			if (listener != null) {
				listener.onClose(-1, e.getMessage());
			}
		}
	}

	@Override
	public void connect(String uri, ConnectionListener listener)
	{
		connect(uri, listener, new ControlMessage());
	}

	@Override
	public void connect(String uri)
	{
		connect(uri, (ConnectionListener) null);
	}

	@Override
	public void on(String event, Class<?> type, EventListener listener)
	{
		subscribe(event, type, listener);
	}

	@Override
	public void on(String event, TypeReference<?> type, EventListener listener)
	{
		subscribe(event, type.getType(), listener);
	}

	@Override
	public void on(String event, Class<?> type, Acknowledgement listener, Object... objects)
	{
		invoke(event, type, listener, objects);
	}

	@Override
	public void on(String event, TypeReference<?> type, Acknowledgement listener, Object... objects)
	{
		invoke(event, type.getType(), listener, objects);
	}

	@Override
	public void emit(String event, String jsonData)
	{
		// Parsed first so the data is embedded as JSON rather than as a quoted string:
		// emit("move", "{\"x\":1}") sends [6,"move",{"x":1}]. Malformed text makes Gson throw.
		send(new MessageTypes.DataMessage(event, JsonParser.parseString(jsonData)));
	}

	@Override
	public void emit(String event, Object data)
	{
		send(new MessageTypes.DataMessage(event, data));
	}

	private void subscribe(String event, Type type, EventListener listener)
	{
		subscriptions.put(event, new Registration(type, listener));
		// The event is registered even while disconnected, and its subscribe message is then sent
		// by onOpen.
		if (isConnected()) {
			send(new MessageTypes.SubscribeMessage(event, null, namespace));
		}
	}

	private void invoke(String event, Type type, Acknowledgement listener, Object... objects)
	{
		// Unlike subscribe, an invoke is not kept for later: without a connection the listener
		// gets onError at once and nothing is recorded.
		if (!isConnected()) {
			listener.onError(event, "not connected");
			return;
		}
		acknowledgements.put(event, new Registration(type, listener));
		MessageTypes.InvokeMessage message = new MessageTypes.InvokeMessage(event, namespace, objects.length);
		System.arraycopy(objects, 0, message.arguments, 0, objects.length);
		send(message);
	}

	private void send(MessageTypes.BaseMessage message)
	{
		JsonArray array = new JsonArray();
		if (message instanceof MessageTypes.SubscribeMessage) {
			MessageTypes.SubscribeMessage m = (MessageTypes.SubscribeMessage) message;
			array.add(MessageTypes.TYPE_1);
			array.add(m.event);
			array.add(m.value);
			array.add(m.namespace);
		} else if (message instanceof MessageTypes.InvokeMessage) {
			MessageTypes.InvokeMessage m = (MessageTypes.InvokeMessage) message;
			array.add(MessageTypes.TYPE_2);
			array.add(m.event);
			array.add(m.namespace);
			// Each argument becomes its Gson tree, so arguments 5 and "a" for event "join" on
			// namespace "/game" send [2,"join","/game",5,"a"].
			for (Object argument : m.arguments) {
				array.add(gson.toJsonTree(argument));
			}
		} else if (message instanceof MessageTypes.DataMessage) {
			MessageTypes.DataMessage m = (MessageTypes.DataMessage) message;
			array.add(MessageTypes.TYPE_6);
			array.add(m.event);
			array.add(gson.toJsonTree(m.value));
		}
		// Goes through sendTextMessage, so a message built while disconnected is logged and
		// dropped.
		sendTextMessage(gson.toJson(array));
	}

	/** Hands a received message to the listener registered for its event. */
	void receive(String text)
	{
		JsonArray array;
		try {
			// Text that is not JSON, or JSON that is not an array, makes Gson throw a
			// RuntimeException; it is logged and ignored.
			array = JsonParser.parseString(text).getAsJsonArray();
		} catch (RuntimeException e) {
			Log.d(TAG, "not a message: " + text);
			return;
		}
		int type = array.get(0).getAsInt();
		String event = array.get(1).getAsString();
		if (type == MessageTypes.TYPE_7) {
			// Removed on the first reply, so each invoke is answered once and a later reply for
			// the same event is only logged. Five or more elements mean an error, [7, event, null,
			// name, message], which goes to onError(name, message). Otherwise element 2 is read as
			// the registered type for onResult.
			Registration r = acknowledgements.remove(event);
			if (r == null) {
				Log.d(TAG, "reply without a pending event: " + text);
			} else if (array.size() >= 5) {
				((Acknowledgement) r.listener).onError(array.get(3).getAsString(), array.get(4).getAsString());
			} else {
				((Acknowledgement) r.listener).onResult(read(array.get(2), r.type));
			}
		} else if (type == MessageTypes.TYPE_8) {
			// Read without removing, so an event listener keeps receiving every later event.
			Registration r = subscriptions.get(event);
			if (r == null) {
				Log.d(TAG, "event without a listener: " + text);
			} else {
				((EventListener) r.listener).onEvent(event, read(array.get(2), r.type));
			}
		} else {
			Log.d(TAG, "message dropped: " + text);
		}
	}

	private Object read(JsonElement value, Type type)
	{
		// With no type, Gson's default mapping applies: a JSON object becomes a map and a number
		// becomes a Double.
		return gson.fromJson(value, type == null ? Object.class : type);
	}
}
