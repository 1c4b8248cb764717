package socket.client;

/**
 * Messages of the socket client.
 */
public class WebSocketMessage
{
	/**
	 * Base class of every message (see {@link MessageTypes}).
	 */
	public static class Message2
	{
	}
}
