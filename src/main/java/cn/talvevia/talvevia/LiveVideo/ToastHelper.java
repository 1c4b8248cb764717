/*
 * Shows a long, centred toast built from the custom live video toast layout, pairing an icon with
 * a message; the question task uses it for failures.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvevia.talvevia.R;

public class ToastHelper
{
    public static void showToast (final Activity activity, int imageRes,
            final String msg)
    {
        // 自定义Toast布局
        View videoView = activity.getLayoutInflater ().inflate (
                R.layout.live_video_toast, null);
        // makeText supplies the duration, but setView below replaces its default view, so the
        // message must also be set on the custom TextView.
        Toast toast = Toast.makeText (activity, msg, Toast.LENGTH_LONG);
        toast.setGravity (Gravity.CENTER, 0, 0);
        // 配置自定义内容
        ImageView image = (ImageView) videoView
                .findViewById (R.id.livevideo_toast_image);
        TextView text = (TextView) videoView
                .findViewById (R.id.livevideo_toast_textview);
        // imageRes must be a drawable resource id, such as the error face that CreateQuestionTask
        // passes.
        image.setImageResource (imageRes);
        text.setText (msg);
        toast.setView (videoView);
        // The toast is shown from the caller's thread, so callers run it on the UI thread, as
        // onPostExecute does.
        toast.show ();
    }
}
