/*
 * List adapter that fills an audience list with placeholder rows. It always reports ten items,
 * returns no item object and id 0 for each, and binds every row to the same name and level. Rows
 * are inflated once and reused through a view holder kept in the row's tag. The adapter also
 * builds three image getters around itself and has helpers that wrap text in colored font tags or
 * turn a drawable resource id into an img tag for Html.fromHtml.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

public class LiveVideoAudienceAdapter extends BaseAdapter {

    /**
     * Each getter keeps a reference to this adapter; the resource getter reads context through it
     * when it loads an image.
     */
    Html.ImageGetter netImageGetter = new LiveVideoAudienceNetImageGetter(this);
    Html.ImageGetter fileImageGetter = new LiveVideoAudienceFileImageGetter(this);
    Html.ImageGetter resourceImageGetter = new LiveVideoAudienceResourceImageGetter(this);


    private LayoutInflater inflater;
    Context context = null;
    public LiveVideoAudienceAdapter(Context context) {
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

        LiveVideoAudienceViewHolder holder = null;
        // With no recycled row, inflate one, look up its views once and store them as the tag; a
        // recycled row returns its holder through getTag.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.live_video_audience_list_item, null);
            holder = new LiveVideoAudienceViewHolder();
            holder.headIcon = (ImageView) convertView.findViewById(R.id.headIcon);
            holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
            holder.userLevel = (TextView) convertView.findViewById(R.id.user_level);
            convertView.setTag(holder);
        } else {
            holder = (LiveVideoAudienceViewHolder) convertView.getTag();
        }

        // Every position gets the same placeholder text, and the head icon keeps whatever the
        // layout gives it.
        holder.nickName.setText("默认姓名");
        holder.userLevel.setText("LV.01");

        return convertView;
    }

    String wrapOrangeFont(String textOutput) {
        return "<font color=\"#FF6000\" valign=\"middle\">" + textOutput + "</font>";
    }

    String wrapBlackFont(String textOutput) {
        return "<font color=\"#000000\" valign=\"middle\">" + textOutput + "</font>";
    }

    /**
     * The id is written as decimal text, so id 42 gives src="42", which the resource image getter
     * turns back into an int with Integer.parseInt.
     */
    String wrapImageTag(int resId) {

        return "<img src=\"" + String.format("%d", resId) + "\" valign=\"middle\"/>";
    }

    static class LiveVideoAudienceViewHolder {
        public ImageView headIcon;
        public TextView nickName;
        public TextView userLevel;
    }
}
