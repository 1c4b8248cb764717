/*
 * List adapter that fills a chat list with ten placeholder rows, each with a fixed time and the
 * same sample message. getView reuses rows through a holder kept in the row's tag. It builds an
 * HTML string from colored font tags and img tags that name drawable resource ids, then renders it
 * with Html.fromHtml and the resource image getter.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

public class LiveVideoChatAdapter extends BaseAdapter {

    Html.ImageGetter netImageGetter = new LiveVideoChatNetImageGetter(this);
    Html.ImageGetter fileImageGetter = new LiveVideoChatFileImageGetter(this);
    Html.ImageGetter resourceImageGetter = new LiveVideoChatResourceImageGetter(this);

    private LayoutInflater inflater;
    Context context = null;
    public LiveVideoChatAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LiveVideoChatViewHolder holder = null;

        // With no recycled row, inflate one and cache its two text views in a holder set as the
        // tag; a recycled row brings its holder back through getTag.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.live_video_chatitem, null);
            holder = new LiveVideoChatViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.liveVideoChatTextViewTime);
            holder.message = (TextView) convertView.findViewById(R.id.liveVideoChatTextViewMsg);
            convertView.setTag(holder);
        } else {
            holder = (LiveVideoChatViewHolder) convertView.getTag();
        }


        holder.time.setText("15:00");
        // The message mixes orange names, gray text and flower images; each img src is a numeric
        // resource id, which only the resource getter can resolve.
        String textOutput = "<html>" +
                            wrapOrangeFont("玩家") + wrapGrayFont("：送花给你送花给你")+ wrapImageTag(R.drawable.livevideo_chat_flower) +
                            wrapOrangeFont("超人")+ wrapGrayFont("送花给你送花给你送花给你送花给你送花给你")+ wrapImageTag(R.drawable.livevideo_chat_flower)
                            + wrapImageTag(R.drawable.livevideo_chat_flower)
                            + "</html>";

        // fromHtml calls the image getter for each img tag while it parses, so the flower
        // drawables are loaded again each time a row is bound; the null tag handler leaves unknown
        // tags unhandled.
        holder.message.setText((Html.fromHtml(textOutput, resourceImageGetter, null)));
        return convertView;
    }



    String wrapOrangeFont(String textOutput) {
        return "<font color=\"#ff6e00\" valign=\"middle\">" + textOutput + "</font>";
    }

    String wrapGrayFont(String textOutput) {
        return "<font color=\"#2d3033\" valign=\"middle\">" + textOutput + "</font>";
    }

    /**
     * Id 42 gives <img src="42" valign="middle"/>; the src must stay plain decimal text for
     * parseInt in the resource getter.
     */
    String wrapImageTag(int resId){

        return "<img src=\"" + String.format("%d", resId) + "\" valign=\"middle\"/>";
    }

    static class LiveVideoChatViewHolder {
        public TextView time;
        public TextView message;
    }
}
