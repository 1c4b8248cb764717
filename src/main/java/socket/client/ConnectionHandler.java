package socket.client;

import android.util.Log;

/**
 * Class to handle connection events and forward them to connection callback API.
 * 
 * see {@link ConnectionCallback}
 */
class ConnectionHandler extends ConnectionCallback 
{
	//----------------------------
	//  member variables
	//----------------------------
	final WebSocketClient connection;

	// ----------------------------
	//  construction
	// ----------------------------
	ConnectionHandler(final WebSocketClient wbClient) 
	{
		this.connection = wbClient;
	}

	/**
     * Connected to WebSocket server
     */
	@Override
	public void onOpen2()
	{
		// The listener is null when connecting without one. The open event is then only logged and
		// dropped rather than raising a NullPointerException.
		if (this.connection.connectionListener != null) {
			this.connection.connectionListener.onOpen();
		} else {
			Log.d(WebSocketClient.TAG, "could not call onOpen() .. handler already NULL");
		}
	}

	/**
     * Connection has closed.
     *
     * @param code     close code
     * @param reason   close reason
     */
	@Override
	public void onClose2(int code, String reason) 
	{
		// Close code and reason pass through unchanged. A missing listener means the close is only
		// logged.
		if (this.connection.connectionListener != null) {
			this.connection.connectionListener.onClose(code, reason);
		} else {
			Log.d(WebSocketClient.TAG, "could not call onClose() .. handler already NULL");
		}
	}

}
