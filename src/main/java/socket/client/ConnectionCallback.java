package socket.client;

/**
 * Callback for the events of one websocket connection (see {@link WebSocketClient#connect(String, ConnectionCallback)}).
 * Every method does nothing here; a handler overrides the events it needs. All of them are
 * called on the main thread.
 */
public class ConnectionCallback
{
	/**
	 * The connection is open.
	 */
	public void onOpen2()
	{
	}

	/**
	 * The connection has closed, or could not be opened.
	 *
	 * @param code     close code of the websocket (1000 for a normal close, -1 when it never connected)
	 * @param reason   close reason
	 */
	public void onClose2(int code, String reason)
	{
	}

	/**
	 * A text message arrived.
	 */
	public void onTextMessage2(String payload)
	{
	}

	/**
	 * A text message as its raw UTF-8 bytes. {@link WebSocketClient} hands text on decoded, through
	 * onTextMessage2, and does not call this one.
	 */
	public void onRawTextMessage2(byte[] payload)
	{
	}

	/**
	 * A binary message arrived.
	 */
	public void onBinaryMessage2(byte[] payload)
	{
	}
}
