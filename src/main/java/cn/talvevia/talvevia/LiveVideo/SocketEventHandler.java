package cn.talvevia.talvevia.LiveVideo;

import android.util.Log;

/**
 * Each override calls super first, then logs. Only a() does more: it sends the connect message
 * afterwards.
 */
class SocketEventHandler extends b.a.a.p
{
    @Override
    public void a(byte[] payload)
    {
        super.a(payload);

        Log.d("LiveVideoActivity", "WebSocketHandler, onBinaryMessage");
    }

    @Override
    public void a(int code, String reason)
    {
        super.a(code, reason);

        Log.d("LiveVideoActivity", "WebSocketHandler, onClose, code=" + String.valueOf(code) + ", reason=" + reason);
    }

    @Override
    public void a()
    {
        super.a();

        Log.d("LiveVideoActivity", "WebSocketHandler, onOpen");

        // Runs after super.a(), so the connect message is sent only once the superclass handling
        // for this call is done.
        activity.sendConnectMessage();
    }

    @Override
    public void b(byte[] payload)
    {
        super.b(payload);
        Log.d("LiveVideoActivity", "WebSocketHandler, onRawTextMessage=" + payload);
    }

    @Override
    public void a(String payload)
    {
        super.a(payload);
        Log.d("LiveVideoActivity", "WebSocketHandler, onTextMessage=" + payload);
    }

    SocketEventHandler(LiveVideoActivity a)
    {
        super();
        activity = a;
    }

    final LiveVideoActivity activity;
}
