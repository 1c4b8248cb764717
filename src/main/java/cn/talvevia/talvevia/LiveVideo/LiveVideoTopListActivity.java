/*
 * Ranking list screen whose ListView shows ten rows from TopListAdapter. The adapter inflates the
 * row layout and keeps the head icon, nickname and level views in an ItemHolder stored as the
 * row's tag. It reuses that holder when the list hands back a recycled row. Every row is filled
 * with the same fixed texts.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;

public class LiveVideoTopListActivity extends ServerRequestActivity
{
    static class TopListAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;
        Context context;

        public TopListAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }
        static class ItemHolder
        {
            public ImageView headIcon;
            public TextView nickNameView;
            public TextView levelView;
        }

        @Override
        public int getCount() {
            // A fixed row count of 10, not tied to any data.
            return 10;
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0 for every row, so list code cannot rely
            // on item lookups or stable ids.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // findViewById runs only when a row is first inflated; recycled rows get their holder
            // back from the tag.
            ItemHolder holder;
            if(convertView == null)
            {
                // With a null parent, the row root's layout attributes from the XML are not
                // resolved against the list.
                convertView = inflater.inflate(R.layout.live_video_top_list_item, null);
                holder = new ItemHolder();
                holder.headIcon = (ImageView)convertView.findViewById(R.id.headIcon);
                holder.nickNameView = (TextView)convertView.findViewById(R.id.nick_name);
                holder.levelView = (TextView)convertView.findViewById(R.id.user_level);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ItemHolder) convertView.getTag();
            }

            // Every row, whatever its position, gets the same nickname and level text, and the
            // head icon is not set.
            holder.nickNameView.setText("默认姓名");
            holder.levelView.setText("23524人气");
            return convertView;
        }

        /**
         * Wraps text in an Html font tag, orange here and black in wrapBlackFont, for example "A"
         * becomes <font color="#FF6000" valign="middle">A</font>.
         */
        String wrapOrangeFont(String s)
        {
            String newString = "<font color=\"#FF6000\" valign=\"middle\">" + s + "</font>";
            return newString;
        }

        String wrapBlackFont(String s)
        {
            String newString = "<font color=\"#000000\" valign=\"middle\">" + s + "</font>";
            return newString;
        }

        /**
         * Puts the resource id in decimal as the img src, for example 42 gives <img src="42"
         * valign="middle"/>; an ImageGetter must turn that text back into a drawable.
         */
        String wrapImage(int imageResId)
        {
            String newString = "<img src=\"" + String.format("%d", imageResId) + "\" valign=\"middle\"/>";
            return newString;
        }

        Html.ImageGetter netImageGetter = new LiveVideoTopListNetImageGetter(this);
        Html.ImageGetter fileImageGetter = new LiveVideoTopListFileImageGetter(this);
        Html.ImageGetter resourceImageGetter = new LiveVideoTopListResourceImageGetter(this);
    }

    ListView topListView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_toplist);

        topListView = (ListView)findViewById(R.id.liveVideoTopListView);
        topListView.setAdapter(new TopListAdapter(this));
    }

    @Override
    protected boolean onRequest(ServerRequest request)
    {
        return false;
    }

    @Override
    public void requestRefreshData() {

    }

    @Override
    public void requestRefreshUI() {

    }

    @Override
    public void onClick(DialogInterface dialog, int title, boolean msg) {

    }
}
