/*
 * Lists a guild's video episodes and binds each GuildVideoItemDto's horizontal cover image, name
 * and episode number into a recycled row. The list given to the constructor is also passed to the
 * superclass and kept as videos, which getCount, getItem and getView read directly.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Adapter.AnimatedListAdapter;

import java.util.List;

import th.ellazo.service2.dto.GuildVideoDto;

public class GuildVideoAdapter extends AnimatedListAdapter implements AdapterView.OnItemSelectedListener{
	
	private static final String LOG_TAG = "GuildVideoListAdapter";
	List<GuildVideoDto.GuildVideoItemDto>videos;
	Html.ImageGetter imageGetter =new ResourceImageGetter(this);
	Context context;
	BroadcastReceiver receiver;
	
	public GuildVideoAdapter(Context context, List dataList)
	{
		super(context, dataList);
		this.context=context;
		this.videos=dataList;
		
	}
	
	/**
	 * Returns the episode at the position; getItem delegates here, so an out-of-range position
	 * throws from the list.
	 */
	public GuildVideoDto.GuildVideoItemDto isDeletedAt(int position) {
		return videos.get(position);
	}
	@Override
	public Object getItem(int position) {
		return isDeletedAt(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		GuildVideoDto.GuildVideoItemDto thisItem=videos.get(position);
		VideoViewHolder holder;
		if (convertView==null) {
			holder=new VideoViewHolder();
			convertView=inflater.inflate(R.layout.guild_video_item, null);
			holder.coverImage=(ImageView) convertView.findViewById(R.id.video_item_image);
			holder.titleText=(TextView) convertView.findViewById(R.id.video_title);
			holder.contentText=(TextView) convertView.findViewById(R.id.video_content);
			convertView.setTag(holder);
		}
		else
		{
			holder=(VideoViewHolder) convertView.getTag();
		}
		
		// With a cover URL, loadImageRes receives the default drawable id as well; without one,
		// the default image is set directly.
		if (thisItem.episode_image_horizontal!=null) {
			loadImageRes(holder.coverImage, thisItem.episode_image_horizontal, R.drawable.treasure_detail_default_img);
		}
		else
		{
			holder.coverImage.setImageResource(R.drawable.treasure_detail_default_img);
		}
		if (thisItem.episode_name!=null &&!thisItem.episode_name.equals("")) {
			holder.titleText.setText(thisItem.episode_name);
		}
		// The number is concatenated with an empty string so setText receives text; an int
		// argument would be looked up as a string resource id instead.
		holder.contentText.setText(""+thisItem.episode_number);
		return convertView;
	}
	
	/**
	 * Every row gets a null item key.
	 */
	@Override
	protected String getItemKey(int position) {
		return null;
	}
	
	/**
	 * The count always comes from videos, the same list object the constructor received.
	 */
	@Override
	public int getCount() {
		return videos.size();
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}
	
	static class VideoViewHolder
	{
		ImageView coverImage;
		TextView titleText;
		TextView contentText;
		View container;
	}
}
