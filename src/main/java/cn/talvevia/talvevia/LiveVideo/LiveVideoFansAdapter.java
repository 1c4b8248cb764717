/*
 * List adapter for a fans list. It reports ten placeholder rows, returns no item object and id 0
 * for each, and binds every row to the same name, level and rank text. Rows are inflated once and
 * then reused through a view holder kept in the row's tag.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

public class LiveVideoFansAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context = null;
    public LiveVideoFansAdapter(Context context) {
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

        LiveVideoFansViewHolder holder = null;
        // With no recycled row, inflate one and cache its four views in the holder; a recycled row
        // returns its holder through getTag.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.live_video_fans_list_item, null);
            holder = new LiveVideoFansViewHolder();
            holder.headIcon = (ImageView) convertView.findViewById(R.id.headIcon);
            holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
            holder.userLevel = (TextView) convertView.findViewById(R.id.user_level);
            holder.order = (TextView) convertView.findViewById(R.id.livevideo_fans_order_text);
            convertView.setTag(holder);
        } else {
            holder = (LiveVideoFansViewHolder) convertView.getTag();
        }

        // The text is fixed whatever the position, and the head icon keeps whatever the layout
        // gives it.
        holder.nickName.setText("默认姓名");
        holder.userLevel.setText("LV.01");
        // Every row shows rank "1", not its own position.
        holder.order.setText("1");
        return convertView;
    }

    static class LiveVideoFansViewHolder {
        public ImageView headIcon;
        public TextView nickName;
        public TextView userLevel;
        public TextView order;
    }

}
