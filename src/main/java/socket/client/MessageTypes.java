/*
 * Holds nine integer type codes and a family of message classes that all extend BaseMessage,
 * itself a WebSocketMessage.Message2. Each class is a plain holder of public fields set by its
 * constructor, each carrying an event name, with namespace, value or argument fields added
 * according to the message kind.
 */
package socket.client;

/**
 * Various messages types used in the client.
 */
public class MessageTypes 
{
	// ----------------------------
	//  message types
	// ----------------------------

	public static final int TYPE_0 = 0;
	/**
	 * Consecutive codes from TYPE_0 through TYPE_8; nothing in this file reads them.
	 */
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int TYPE_8 = 8;

	
	// ----------------------------
	//  message classes
	// ----------------------------
	
	/**
	 * Base class of the messages below
	 *
	 */
	public static class BaseMessage extends WebSocketMessage.Message2 
	{
	}
	
	/**
	 * The constructor's type argument is stored as event, as in every class below.
	 */
	public static class OpenMessage extends BaseMessage
	{

		public String event;
		public String namespace;

		public OpenMessage(String type, String namesp)
		{
			event = type;
			namespace = namesp;
		}
	}
	
	public static class SubscribeMessage extends BaseMessage
	{

		public String event;
		public String namespace;
		public String value;

		/**
		 * Arguments come in the order type, value, namespace, unlike the field order.
		 */
		public SubscribeMessage(String type, String val, String namesp)
		{
			event = type;
			value = val;
			namespace = namesp;
		}
	}
	
	public static class InvokeMessage extends BaseMessage 
	{
		
		public String event;
		public Object[] arguments;
		public String namespace;

		/**
		 * arguments starts as length null slots for the caller to fill; a negative length throws
		 * NegativeArraySizeException.
		 */
		public InvokeMessage(String type, String namesp, int length)
		{
			event = type;
			namespace = namesp;
			arguments = new Object[length];
		}
	}

	public static class RemoveMessage extends BaseMessage
	{

		public String event;

		public RemoveMessage(String type) 
		{
			event = type;
		}
	}
		
	public static class PingMessage extends BaseMessage
	{

		public String event;
		
		public PingMessage(String type)
		{
			event = type;
		}
	}

	public static class CloseMessage extends BaseMessage
	{

		public String event;

		public CloseMessage(String type)
		{
			event = type;
		}
	}
	
	/**
	 * DataMessage, ReplyMessage and EventMessage have the same shape, an event name plus an
	 * untyped value; only the class tells them apart.
	 */
	public static class DataMessage extends BaseMessage 
	{

		public String event;
		public Object value;

		public DataMessage(String type, Object message)
		{
			event = type;
			value = message;
		}
	}
	
	
	public static class ReplyMessage extends BaseMessage
	{

		public String event;
		public Object value;

		public ReplyMessage(String type, Object message)
		{
			event = type;
			value = message;
		}
	}
	
	public static class EventMessage extends BaseMessage
	{	
		public String event;
		public Object value;

		public EventMessage(String type, Object message)
		{
			event = type;
			value = message;
		}
	}
}
