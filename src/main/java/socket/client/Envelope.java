package socket.client;

/**
 * Options handed to {@link SocketConnection#connect(String, SocketConnection.ConnectionListener, ControlMessage)}.
 * The client reads none yet: the connection runs with the transport's defaults.
 */
public class Envelope
{
}
