/*
 * Grid adapter for exchange condition items that sizes each cell from the screen when it is
 * constructed. The constructor picks two height divisors from densityDpi, then a column width and
 * height from how many items there are. initHolder fits the icon to those sizes minus its margins
 * and sets paddings by item count. bindItem sets the stamina and gold icons, the completion badge
 * and the background. The item list kept in items5 also picks the label format in getName.
 */
package com.melvetra.HunterCommon.Treasure;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Adapter.ItemListAdapter2;
import com.melvetra.HunterCommon.Widget.View.RoundedImageView;

import java.util.List;

import th.ellazo.service2.dto.ConditionsDto;

public  class GridItemAdapter extends ItemListAdapter2<ConditionsDto.ItemConditionDto>
{
	/**
	 * Both sizes stay 0 when the list is empty, because neither sizing branch in the constructor
	 * runs.
	 */
	int columnWidth = 0;
	int columnHeight = 0;
	Activity activity3;
	public GridItemAdapter(Activity item, List<ConditionsDto.ItemConditionDto> items)
	{
		super(item, items,15);
		activity3 = item;
		items5 = items;
		// scaledDeny divides the height when there are more than two items; defaultDeny divides it
		// for one or two.
		float scaledDeny = 0.0f;
		float defaultDeny = 0.0f;
		//手机屏幕尺寸
		int realWidth = item.getWindowManager().getDefaultDisplay().getWidth();
		int realHeight = item.getWindowManager().getDefaultDisplay().getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		item.getWindowManager().getDefaultDisplay().getMetrics(dm);	
		int densityDpi = dm.densityDpi;
		// Densities from 121 to 160 use 23 and 12, except a 320×480 screen, which uses 14 and 8.
		if (densityDpi <= 160 && densityDpi > 120) {
			scaledDeny        = 23;//默认倍率高
			defaultDeny       = 12;//默认倍率默认宽
		    if (realWidth == 320 && realHeight == 480) {
		    	scaledDeny  = 14;
		    	defaultDeny = 8;		    
              }
		}else if (densityDpi > 120) {
			if (densityDpi < 320) {
				scaledDeny    = 16;
				defaultDeny   = 9;
			}else if(densityDpi >= 320){
				scaledDeny    = 18;
				defaultDeny   = 10;
			}
		}	
		//倍数改变
		if (items.size() > 2) {
			columnWidth = (int) (realWidth/8.5);
			columnHeight = (int) (realHeight/scaledDeny);
		}else if (items.size() > 0 && items.size() <= 2) {
			columnWidth = realWidth/5;
			columnHeight = (int) (realHeight/defaultDeny);
		}
	}
	
	@Override
	protected String getItemKey(int at)
	{
		// The condition's list icon serves as the key for this cell's image.
		return getItem(at).itemSpec.iconForList;
	}
	
	static class ViewHolder extends ItemViewHolder
	{
		public ImageView completeIcon;
		public TextView titleText;
		public RoundedImageView itemImage;
	}
	
	@Override
	protected String getId(ConditionsDto.ItemConditionDto item) 
	{
		return item.itemSpec.id;
	}
	
	@Override
	protected String getName(ConditionsDto.ItemConditionDto item) 
	{
		// With more than four items only the expected amount is shown. Otherwise the label is
		// actual/expected, so actual 2 and expected 5 give "2/5".
		if (items5.size() > 4) 
		{
			return String.valueOf(item.expected);
		}else {
			return String.valueOf(item.actual)+"/"+item.expected;
		}
	}
	@Override
	public int isDeletedAt(int at) 
	{
		// Every position reports 15, the same type passed to the super constructor.
		return 15;
	}
	
	@Override
	protected int syncSnapshot() {
		return R.id.imageView_ItemImage;
	}
	
	@Override
	protected int captureView() {
		return R.id.image_title;
	}

	@Override
	protected ItemViewHolder createHolder()
	{
		return new ViewHolder();
	}

	@Override
	protected View createItemView() 
	{
		return inflater.inflate(R.layout.treasureinfo_exchange_items, null);
	}

	@Override
	protected void initHolder(View itemView,ItemViewHolder holder) 
	{
		//动态创建每个元素的大小
		if (holder.iconView != null) {
			ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
			int width = 0;
			int height = 0;
			if (params instanceof ViewGroup.MarginLayoutParams) {
			   width = columnWidth-(((ViewGroup.MarginLayoutParams) params).leftMargin+((ViewGroup.MarginLayoutParams) params).rightMargin);
			   height = columnHeight-(((ViewGroup.MarginLayoutParams) params).topMargin+((ViewGroup.MarginLayoutParams) params).bottomMargin);
			}
			params.width = width;
			params.height = height;
			holder.iconView.setLayoutParams(params);
		}
	
		ViewHolder ei = (ViewHolder)holder;
		ei.completeIcon = (ImageView) itemView.findViewById(R.id.item_complete);
		ei.titleText = (TextView) itemView.findViewById(R.id.image_title);
		ei.itemImage = (RoundedImageView) itemView.findViewById(R.id.imageView_ItemImage);
		
		// Three or more items lift the title 5px; one or two push the title and image down
		// instead. The two checks never overlap and together cover every size.
		if (items5.size() >= 3) {
			ei.titleText.setPadding(0, -5, 0, 0);
		}
		if (items5.size() <= 2) {
			ei.titleText.setPadding(0, 5, 0, 0);
			ei.itemImage.setPadding(0, 20, 0, 0);
		}
	}	

	
	@Override
	protected void bindItem(ConditionsDto.ItemConditionDto item,
			com.melvetra.HunterCommon.Widget.Adapter.ItemListAdapter2.ItemViewHolder holder) {
		
		ViewHolder ei = (ViewHolder) holder;
		
		// Only stamina and gold get bundled drawables here; other ids leave iconView as it is.
		if (item.itemSpec.id.equals("stamina")) 
		{
			holder.iconView.setImageResource(R.drawable.pro_force);
		}else if (item.itemSpec.id.equals("gold")) 
		{
			holder.iconView.setImageResource(R.drawable.exchange_gold);
		}
		
		if (item.reached) 
		{
			ei.completeIcon.setVisibility(View.VISIBLE);
		}else {
			ei.completeIcon.setVisibility(View.GONE);
		}
		// Coupons keep their icon background; every other item type has it cleared with resource
		// 0.
		if (!item.itemSpec.itemType.equals("Coupon")) 
		{
			holder.iconView.setBackgroundResource(0);
		}

	}
	

	/**
	 * The list passed to the constructor. getName and initHolder read its size to choose the label
	 * and the paddings.
	 */
	List<ConditionsDto.ItemConditionDto> items5;
}
