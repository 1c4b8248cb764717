/*
 * Socket connection callback for the live-video activity: each handler first calls the base
 * handler, then logs the event. Only onOpen2 does more: it asks the activity to send its connect
 * message, so that message goes out after each successful open.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.util.Log;

class SocketEventHandler extends socket.client.ConnectionCallback
{
    @Override
    public void onBinaryMessage2(byte[] payload)
    {
        super.onBinaryMessage2(payload);

        Log.d("LiveVideoActivity", "WebSocketHandler, onBinaryMessage");
    }

    @Override
    public void onClose2(int code, String reason)
    {
        super.onClose2(code, reason);

        Log.d("LiveVideoActivity", "WebSocketHandler, onClose, code=" + String.valueOf(code) + ", reason=" + reason);
    }

    @Override
    public void onOpen2()
    {
        super.onOpen2();

        Log.d("LiveVideoActivity", "WebSocketHandler, onOpen");

        activity.sendConnectMessage();
    }

    @Override
    public void onRawTextMessage2(byte[] payload)
    {
        super.onRawTextMessage2(payload);
        // Concatenating the byte array logs the array's identity string, not its contents.
        Log.d("LiveVideoActivity", "WebSocketHandler, onRawTextMessage=" + payload);
    }

    @Override
    public void onTextMessage2(String payload)
    {
        super.onTextMessage2(payload);
        Log.d("LiveVideoActivity", "WebSocketHandler, onTextMessage=" + payload);
    }

    SocketEventHandler(LiveVideoActivity a)
    {
        super();
        activity = a;
    }

    final LiveVideoActivity activity;
}
