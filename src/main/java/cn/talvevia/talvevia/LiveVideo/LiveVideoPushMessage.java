/*
 * Holds one push message: its message text and a detail with key, value and room id. A new message
 * gets an empty detail object, not null.
 */
package cn.talvevia.talvevia.LiveVideo;

public class LiveVideoPushMessage {

    public static final String TYPE_CHAT_CONNECT = "chat.connect";
    public static final String TYPE_CONSUME_PUSH = "consume_push";

    public String message;
    public LiveVideoPushDetail detail = new LiveVideoPushDetail();

    public static class LiveVideoPushDetail {
        public String key;
        public String value;
        public String roomId;
    }
}
