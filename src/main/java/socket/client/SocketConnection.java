package socket.client;

import org.codehaus.jackson.type.TypeReference;

/**
 * Connection interface for the socket client.
 * Contains also several callback interfaces.
 * 
 * see {@link WebSocketClient}
 *
 */
public interface SocketConnection 
{
	/**
     * Connects to the given websocket uri.
     *
     * @param url    				websocket uri
     * @param listener 				websocket connection callback
     * @param controlMessages		control message definition
     */
	public void connect(String url, ConnectionListener listener, ControlMessage controlMessages);
	
	/**
     * Connects to the given websocket uri.
     *
     * @param uri	    			websocket uri
     * @param listener 				websocket connection callback
     */
	public void connect(String uri, ConnectionListener listener);
	
	/**
     * Connects to the given websocket uri.
     *
     * @param uri	    			websocket uri
     */
	public void connect(String uri);
	
	/**
     * Reconnects.
     */
	public void reconnect();
	
	/**
     * Disconnects.
     */
	public void disconnect();
	
	/**
     * Add an event listener for the specified event.
     *
     * @param event    custom event name
     * @param type     type of the event data
     * @param listener custom event callback
     */
	public void on(String event, Class<?> type, EventListener listener);
	
	/**
     * Add an event listener for the specified event.
     *
     * @param event    custom event name
     * @param type     type of the event data
     * @param listener custom event callback
     * @param objects  custom event arguments
     */
	public void on(String event, Class<?> type, Acknowledgement listener, Object... objects);
	
	/**
     * Add an event listener for the specified event.
     *
     * @param event    custom event name
     * @param type     type of the event data
     * @param listener custom event callback
     * @param objects  custom event arguments
     */
	public void on(String event, TypeReference<?> type, Acknowledgement listener, Object... objects);
	
	/**
     * Add an event listener for the specified event.
     *
     * @param event    custom event name
     * @param type     type of the event data
     * @param listener custom event callback
     */
	public void on(String event, TypeReference<?> type, EventListener listener);
	
	/**
     * Sends an event.
     *
     * @param event    		custom event name
     * @param jsonData      stringified event data
     */
	public void emit(String event, String jsonData);
	
	/**
     * Sends an event.
     *
     * @param event    custom event name
     * @param data     custom event data
     */
	public void emit(String event, Object data);

	/**
     * Indicates if socket is connected or not
     */
	public boolean isConnected();
	
	/**
	 * Websocket event listener
	 *
	 */
	public interface EventListener 
	{
		/**
		 * Called when event is triggered
		 *
		 * @param event    custom event name
		 * @param data           custom event data
		 */
		void onEvent(String event, Object data);
	}
	
	
	/**
	 * Callback after event was triggered.
	 *
	 */
	public interface Acknowledgement {
		/**
		 * Receives the data returned for an event registered through one of the on overloads that
		 * take an Acknowledgement. The on overloads describe their type argument as the type of
		 * the event data.
		 */
		void onResult(Object data);
		/**
		 * Reports a failure for the acknowledged event as an error name and message, not as a data
		 * object.
		 */
		void onError(String name, String message);
	}

	/**
	 * Websocket connection event listener
	 *
	 */
	public interface ConnectionListener
	{

		/**
		 * called when connection is established
		 */
		void onOpen();

		/**
		 * called when connection is closed
		 *
		 * @param code     close code
		 * @param reason   close reason
		 */
		void onClose(int code, String reason);

	}
}
