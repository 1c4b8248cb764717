/*
 * Message envelope for the socket channel: an event name plus a payload carrying user id, nickname
 * and content. The string constants are the event names used for connect, join, ping, send,
 * disconnect and the push events.
 */
package cn.talvevia.talvevia.LiveVideo;

public class SocketMessage
{
    public String eventName;
    public MessageData payload;

    public static class MessageData
    {
        public String userId;
        public String nickName;
        public String content;
    }

    public static final String CONNECT = "connect";
    public static final String JOIN = "join";
    public static final String JOIN_PUSH = "join_push";
    public static final String PING = "ping";
    public static final String DISCONNECT = "disconnect";
    public static final String MESSAGE_PUSH = "message_push";
    public static final String SEND = "send";
    public static final String MARKED_MESSAGE_PUSH = "marked_message_push";
}
