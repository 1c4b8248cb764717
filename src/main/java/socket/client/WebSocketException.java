/*
 * Checked exception thrown by connect before any socket is opened, carrying only a message.
 */
package socket.client;

/**
 * A websocket connection could not be started: the address is not a websocket URI, or the
 * client is already connected.
 */
public class WebSocketException extends Exception
{
	private static final long serialVersionUID = 1L;

	public WebSocketException(String message)
	{
		super(message);
	}
}
