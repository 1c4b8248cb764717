/*
 * Shows a guild's news feed in which each list row is one GuildNewsDto whose messages are laid out
 * as a vertical block of child views. getView caches the time view and the container, clears the
 * container and calls addNewsViews to rebuild it. addNewsViews uses a single-message layout for
 * one message, and for several it uses a head layout for the first and a compact tail layout for
 * the rest. bindMessageIcon then sets each tag icon and indents the title text. The Context is
 * held in a static field that the three link click listeners read when opening a link.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.service2.dto.GuildNewsDto;
import th.ellazo.service2.dto.NewsDto;

public class GuildNewsAdapter extends AnimatedListAdapter{

    List<GuildNewsDto>  newsList;
    /**
     * Static, so the most recently constructed adapter's Context is shared by every instance and
     * by the link click listeners.
     */
    static   Context    context;
    /**
     * Target size passed to Utility.buildScaledImagePath when a message icon URL is built for the
     * single and head layouts.
     */
    private   int       imageSize;

    
    /**
     * Returns the GuildNewsDto at that index through getNewsAt.
     */
    @Override
    public Object getItem(int location) {
        return getNewsAt(location);
    }

    public GuildNewsAdapter(Context context, List<GuildNewsDto> newsList, int size) {
        super(context, newsList);
        GuildNewsAdapter.context = context;
        this.newsList = newsList;
        this.imageSize = size;
    }

    @Override
    public View getView(int location, View v, ViewGroup parent) {

        ViewHolder viewHolder;
        if (v == null) {
            v = inflater.inflate(R.layout.show_guild_info_item_layout, null);

            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout)v.findViewById(R.id.item_layout);
            viewHolder.timeView = (TextView)v.findViewById(R.id.time);

            v.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        
        // A row with no messages hides both its time and its container, which leaves an empty row.
        if(newsList.get(location).messages == null){
            viewHolder.timeView.setVisibility(View.GONE);
            viewHolder.itemLayout.setVisibility(View.GONE);
        }else{
        	viewHolder.itemLayout.setVisibility(View.VISIBLE);
        	viewHolder.timeView.setVisibility(View.VISIBLE);
        	// With no creation time the time view is hidden, which overrides the VISIBLE set just
        	// above.
        	if(newsList.get(location).createdTime != null){
        		viewHolder.timeView.setText(formatTime(newsList.get(location).createdTime));
        	}else{
        		viewHolder.timeView.setVisibility(View.GONE);
        	}
        	viewHolder.itemLayout.setOrientation(LinearLayout.VERTICAL);
        	viewHolder.itemLayout.setGravity(Gravity.CENTER);
        	// The container of a recycled row still holds the previous row's message views, so
        	// they must be removed before addNewsViews appends new ones or views would pile up.
        	viewHolder.itemLayout.removeAllViews();
        	addNewsViews(context, viewHolder.itemLayout, newsList.get(location).messages,
        			new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), location);
        	
        }

        return v;
    }

    /**
     * Appends message views to layout according to how many messages there are. A null or empty
     * list adds nothing. One message uses show_guild_message_single_item. Two or more use
     * show_guild_item1 for the first and show_guild_item2 for each of the rest; for example, three
     * messages give one head view followed by two tail views of 81dp each. Every message's content
     * must be non-null because toString is called on it.
     */
    public void addNewsViews(Context context, LinearLayout layout, List<NewsDto> messages, ViewGroup.LayoutParams param, int location) 	{
    	layout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (messages == null || messages.size() == 0)	{
        } else if (messages.size() == 1)      {
            View itemView = inflater.inflate(R.layout.show_guild_message_single_item,
                    null);
            ImageView mShowImg = (ImageView) itemView.findViewById(R.id.show_img);
            TextView mShowTitle = (TextView) itemView.findViewById(R.id.msg_title);
            TextView mShowTime = (TextView) itemView.findViewById(R.id.time);
            TextView mShowContent = (TextView) itemView.findViewById(R.id.content);
            ImageView img = (ImageView) itemView.findViewById(R.id.tag_icon);
            // The same default treasure image serves when there is no icon and as the drawable
            // passed to loadImage while the scaled URL loads.
            Drawable defaultDrawable = GuildNewsAdapter.context.getResources().getDrawable(R.drawable.treasure_detail_default_img);
            if(messages.get(0).icon == null){
            	mShowImg.setImageDrawable(defaultDrawable);
            }else{
            	String iconUrl = Utility.buildScaledImagePath(messages.get(0).icon
                        .toString(), imageSize, GuildNewsAdapter.context);
            	loadImage(mShowImg, iconUrl, defaultDrawable);
            }

            // content is required here, while the title is optional and stays at the layout's
            // default text when null.
            mShowContent.setText(messages.get(0).content.toString());
            if(messages.get(0).title != null){
            	mShowTitle.setText(messages.get(0).title.toString());
            }

            // The single layout repeats the row's creation time inside the message view, hidden
            // when there is none.
            if(newsList.get(location).createdTime != null){
                String time = formatTime(newsList.get(location).createdTime);
                mShowTime.setText(time);
            }else{
            	mShowTime.setVisibility(View.GONE);
            }
            
            layout.addView(itemView, param);

            // Only messages with a link become clickable.
            if(messages.get(0).link != null){
            	String link = messages.get(0).link;
            	View.OnClickListener click = new GuildNewsLinkClickListener(this, link);
                itemView.setOnClickListener(click);

            }
            // bindMessageIcon runs after the title text is set, because for known types it
            // prepends whitespace to the text already in the view; calling it earlier would lose
            // that prefix when setText ran.
            bindMessageIcon(img, messages.get(0).tagIcon, mShowTitle, messages.get(0).type);


        } else {
                for (int idx = 0; idx < messages.size(); idx++){
                	if(idx == 0){
                		 View itemView = inflater.inflate(R.layout.show_guild_item1,
                                 null);
                         ImageView mShowImg1 = (ImageView) itemView.findViewById(R.id.show_img1);
                         TextView mShowTitle1 = (TextView) itemView.findViewById(R.id.show_title1);
                         ImageView img = (ImageView) itemView.findViewById(R.id.tag_icon);
                         Drawable defaultDrawable = GuildNewsAdapter.context.getResources().getDrawable(R.drawable.treasure_detail_default_img);
                         // The head view takes its icon from the first message, scaled like the
                         // single layout. Without an icon no image is loaded into that view.
                         if(messages.get(0).icon != null){
                        	 String iconUrl = Utility.buildScaledImagePath(messages.get(0).icon
                                     .toString(), imageSize, GuildNewsAdapter.context);
                        	 loadImage(mShowImg1, iconUrl, defaultDrawable);
                         }                         

                         // In the head and tail layouts the title view shows the message content,
                         // not its title.
                         mShowTitle1.setText(messages.get(idx).content.toString());
                         
                         if(messages.get(idx).link != null){
                         	String link = messages.get(idx).link;
                         	// Head and tail views get separate listener classes, though each opens
                         	// its message's link the same way.
                         	View.OnClickListener click = new GuildNewsHeadLinkClickListener(this, link);
                             itemView.setOnClickListener(click);
                             
                         }
                         layout.addView(itemView, param);
                         bindMessageIcon(img, messages.get(idx).tagIcon, mShowTitle1, messages.get(idx).type);
                	}else{
                		View itemView = inflater.inflate(R.layout.show_guild_item2,
                                null);
                		ImageView mShowImg2 = (ImageView) itemView.findViewById(R.id.show_img2);
                        TextView mShowTitle2 = (TextView) itemView.findViewById(R.id.show_title2);
                        ImageView line = (ImageView) itemView.findViewById(R.id.line);
                        ImageView img = (ImageView) itemView.findViewById(R.id.tag_icon);
                        // Tail views use a different default drawable from the head and single
                        // layouts.
                        Drawable defaultDrawable = GuildNewsAdapter.context.getResources().getDrawable(R.drawable.default_treasure_icon);
                        line.setVisibility(View.VISIBLE);
                        
                        
                        // Tail icons are loaded from the raw icon value without
                        // buildScaledImagePath.
                        loadImage(mShowImg2, messages.get(idx).icon, defaultDrawable);
                        mShowTitle2.setText(messages.get(idx).content.toString());
                        // Each tail view is given a fixed height of 81dp converted to pixels,
                        // instead of the wrap-content param the caller passed.
                        layout.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utility.dpToPx(
                        		GuildNewsAdapter.context, 81f)));
                        bindMessageIcon(img, messages.get(idx).tagIcon, mShowTitle2, messages.get(idx).type);

                        if(messages.get(idx).link != null){
                         	String link = messages.get(idx).link;
                         	View.OnClickListener click = new GuildNewsTailLinkClickListener(this, link);
                             itemView.setOnClickListener(click);
                                 

                         }
                	}
                }
             }
    }


    static class ViewHolder{
        TextView      timeView;
        LinearLayout  itemLayout;
    }

    /**
     * Delegates to Utility.formatChatTime with the shared static Context; the StringBuilder only
     * copies that result.
     */
    private  String formatTime(long createdTime){
        StringBuilder sb = new StringBuilder();
        sb.append(Utility.formatChatTime(context, createdTime));
        return sb.toString();
    }

    @Override
    public int getCount() {
    	// Counts all news entries, including those with null messages, which getView renders as
    	// hidden rows.
    	return newsList.size();
    }

    public GuildNewsDto getNewsAt(int position) {
    	return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position doubles as the item id, so ids shift whenever entries are inserted or
        // removed.
        return position;
    }

    @Override
    protected String getItemKey(int position) {
        // No row key is supplied to the inherited list machinery for news rows.
        return null;
    }

    // Known types get a fixed tag icon; any other type loads the tag icon from its URL.
    private void bindMessageIcon(ImageView imageView, String iconUrl, TextView titleView,String type) {

        // A null or empty type falls through to loading the tag icon from iconUrl.
        if(TextUtils.isEmpty(type)){
        	// IndentingImageListener receives the title view together with the load, while no
        	// default drawable is passed.
        	GuildNewsAdapter.this.loadImageWithListener(imageView, iconUrl, null, new IndentingImageListener(this, titleView));
        }else{
        	// Each of the eight recognised types sets its own drawable and prepends two
        	// ideographic spaces, a tab and a space to the title's current text, skipping the text
        	// step when titleView is null.
        	if(type.equals("Topic")){
        		imageView.setImageResource(R.drawable.msg_topic);
        		if(titleView != null){
        			titleView.setText("\u3000\u3000" + "\t " + titleView.getText());
        		}
        	}else if(type.equals("Vote")){
        		imageView.setImageResource(R.drawable.msg_vote);
        		if(titleView != null){
        			titleView.setText("\u3000\u3000" + "\t " + titleView.getText());
        		}
        	}else if(type.equals("Task")){
        		imageView.setImageResource(R.drawable.msg_task);
        		if(titleView != null){
        			titleView.setText("\u3000\u3000" + "\t " + titleView.getText());
        		}        		
        	}else if(type.equals("Activity")){
        		imageView.setImageResource(R.drawable.msg_activity);
        		if(titleView != null){
        			titleView.setText("\u3000\u3000" + "\t " + titleView.getText());
        		}        		
        	}else if(type.equals("News")){
        		imageView.setImageResource(R.drawable.msg_news);
        		if(titleView != null){
        			titleView.setText("\u3000\u3000" + "\t " + titleView.getText());
        		}
        	}else if(type.equals("Collect")){
        		imageView.setImageResource(R.drawable.msg_collect);
        		if(titleView != null){
        			titleView.setText("\u3000\u3000" + "\t " + titleView.getText());
        		}
        	}else if(type.equals("Live")){
        		imageView.setImageResource(R.drawable.msg_live);
        		if(titleView != null){
        			titleView.setText("\u3000\u3000" + "\t " + titleView.getText());
        		}
        	}else if(type.equals("Guidelines")){
        		imageView.setImageResource(R.drawable.msg_guidelines);
        		if(titleView != null){
        			titleView.setText("\u3000\u3000" + "\t " + titleView.getText());
        		}
        	}else{
        		// Any unrecognised type behaves like an empty one and loads the icon from its URL.
        		GuildNewsAdapter.this.loadImageWithListener(imageView, iconUrl, null, new IndentingImageListener(this, titleView));
        	}
        }
    }

}
