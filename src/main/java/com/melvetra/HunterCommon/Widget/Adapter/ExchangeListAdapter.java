/*
 * Adapter for exchangeable items (coupons and treasures), built on ItemListAdapter2 with type 20,
 * so the base resolves each row's type from the item itself through isDeletedAt. The base getView
 * creates the holder, loads the icon and sets the title, then calls bindItem here to fill in the
 * unit label, count, member badge and upcoming-sale badge. The static addConditionViews builds
 * views for an item's exchange conditions into any ViewGroup. It shows a single free icon when
 * there are no conditions, otherwise one view per condition, grouped four to a row or capped with
 * an ellipsis when forced.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.ApiConfig;
import th.ellazo.service2.dto.ConditionsDto;
import th.ellazo.service2.dto.ItemDto;

public class ExchangeListAdapter extends ItemListAdapter2<ItemDto>
{
	private Long currentTime;
	private Long shelfTime;
	Context context6;

	public ExchangeListAdapter(Context context, List<ItemDto> dataList)
	{
		// Type 20 makes the base treat row types as varying per item instead of fixed.
		super(context, dataList, 20);
		context6 = context;
	}

	protected View createItemView()
	{
		return inflater.inflate(R.layout.exchange_list_item, null);
	}

	protected String getId(ItemDto item)
	{
		return item.id;
	}

	protected String getName(ItemDto item)
	{
		return item.name;
	}
	
	/**
	 * Maps each row's item to its kind code through getItemKind (Coupon 1, Treasure 2, TaskTool 6,
	 * anything else 0). The base getView uses that code to hide the overlap icon on new views of
	 * kinds 2 and 6.
	 */
	public int isDeletedAt(int position)
	{
		return getItemKind(getItem(position));
	}
	
	/**
	 * View id the base getView uses for the row icon.
	 */
	protected int syncSnapshot()
	{
		return R.id.icon;
	}
	
	/**
	 * View id the base getView uses for the row title.
	 */
	protected int captureView()
	{
		return R.id.title;
	}

	@Override
	protected ItemViewHolder createHolder()
	{
		return new ExchangeItemHolder();
	}

	protected static class ExchangeItemHolder extends ItemViewHolder
	{
		public TextView unitText;
		public TextView numText;
		public ImageView memberIcon;
		public ImageView overlapIcon4; 
		public ImageView upcomingSalesIcon;
	}

	protected void initHolder(View view, ItemViewHolder holder)
	{
		ExchangeItemHolder exHolder = (ExchangeItemHolder)holder;
		exHolder.unitText = (TextView)view.findViewById(R.id.unit);
		exHolder.overlapIcon4 = (ImageView)view.findViewById(R.id.icon_overlap);
		exHolder.memberIcon = (ImageView)view.findViewById(R.id.icon_limit_member);
		exHolder.upcomingSalesIcon = (ImageView)view.findViewById(R.id.tag_upcoming_sales);
		
		if(viewType == 4 || viewType == 6 || viewType == 5)
		{
			TextView prefText = (TextView)view.findViewById(R.id.pref);
			prefText.setText(R.string.treasure_own);	
		}
		exHolder.numText = (TextView)view.findViewById(R.id.num);
	}

	protected void bindItem(ItemDto item, ItemViewHolder holder)
	{
		ExchangeItemHolder exHolder = (ExchangeItemHolder)holder;
		// Only "Coupon" gets the coupon unit label; every other item type uses the treasure unit.
		// Both branches hide the overlap icon.
		if (item.itemType.compareTo("Coupon") == 0)
		{
			exHolder.unitText.setText(R.string.copoun_unit);
			exHolder.overlapIcon4.setVisibility(View.GONE);
		}
		else
		{
			exHolder.unitText.setText(R.string.treasure_unit);
			exHolder.overlapIcon4.setVisibility(View.GONE);
		}
		// The count goes through formatCount, so a negative count shows as "999+".
		exHolder.numText.setText(formatCount(item.count));
		Utility.makeTextBold(exHolder.numText);
		
		if (item.isMember)
		{
			exHolder.memberIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			exHolder.memberIcon.setVisibility(View.GONE);
		}
		
		// Server time is read again for each bound row, so the badge follows the server clock
		// rather than the device clock.
		currentTime = ApiConfig.getServerDate().getTime();
		
		if (item.onShelfTime == null || currentTime == null)
		{
			exHolder.upcomingSalesIcon.setVisibility(View.GONE);
		}
		else
		{
			shelfTime = item.onShelfTime;
			// The badge shows only while the item is not yet on the shelf. For example, a current
			// time of 1000 and a shelf time of 2000 show it, while equal values hide it.
			if (currentTime < shelfTime)
			{
				exHolder.upcomingSalesIcon.setVisibility(View.VISIBLE);
			}else
			{
				exHolder.upcomingSalesIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Adds condition views to viewGroup, each added with VGparams. With forced set, views go
	 * straight into viewGroup and stop after five; otherwise they are wrapped in horizontal rows
	 * of four.
	 */
	public static void addConditionViews(Context context, ViewGroup viewGroup, List<ConditionsDto.ItemConditionDto> itemConditions
			, ConditionsDto.ValueConditionDto prestige, ConditionsDto.ValueConditionDto userLevel, ViewGroup.LayoutParams VGparams, boolean forced)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout conditionLayout = null;
		View conditionView;
		// A null list, or an empty list with no prestige and no level condition, gives a single
		// free icon. An empty list with either value condition set adds nothing.
		if  (  (itemConditions == null ) || 
				(  (itemConditions.size() == 0) && (prestige == null) && (userLevel == null))  )
		{
			conditionView = inflater.inflate(R.layout.exchange_condition_item, null);
			ImageView imageView = (ImageView)conditionView.findViewById(R.id.icon);
			imageView.setImageResource(R.drawable.icon_free);
			viewGroup.addView(conditionView, VGparams);
		}
		else
		{
			int i = 0;
			for (ConditionsDto.ItemConditionDto itemCondition : itemConditions)
			{
				// In forced mode the sixth condition (i = 5) is replaced by a "..." view and the
				// method returns. Seven conditions therefore give five condition views plus the
				// ellipsis.
				if (forced && (i > 4) )
				{
					conditionView = inflater.inflate(R.layout.exchange_condition_item, null);
					TextView contentTextView = (TextView)conditionView.findViewById(R.id.content);	
					String content = "...";
					contentTextView.setText(content);
					ImageView imageView = (ImageView)conditionView.findViewById(R.id.icon);
					imageView.setVisibility(View.GONE);
					viewGroup.addView(conditionView, VGparams);
					return;
				}
				conditionView = inflater.inflate(R.layout.exchange_condition_item, null);
				TextView contentTextView = (TextView)conditionView.findViewById(R.id.content);
				String content = Integer.toString(itemCondition.expected);
				contentTextView.setText(content);
				// Without an icon URL the condition view keeps the icon from its layout. With one,
				// the image is loaded with memory and disk caching.
				String icon = itemCondition.itemSpec.iconForList;
				if(icon != null)
				{
					com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
					com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()		
					.cacheInMemory(true)
					.cacheOnDisk(true).build();
					ImageView imageView = (ImageView)conditionView.findViewById(R.id.icon);
					imageLoader.displayImage(icon, imageView, options);
				}
				if (forced)
				{
					viewGroup.addView(conditionView, VGparams);
				}
				else
				{
					// Group the condition views four to a row
					if (i != 0 && (((i+1) % 4) == 0) )
					{
						if(i==(itemConditions.size()-1) && conditionLayout == null)
						{
							conditionLayout = new LinearLayout(context);
						}
						conditionLayout.addView(conditionView, VGparams);
						viewGroup.addView(conditionLayout, VGparams);
						conditionLayout = null;
					}
					else
					{
						// Rows close when (i + 1) is a multiple of four. For six conditions, i = 0
						// to 2 fill row A, i = 3 completes A and adds it, i = 4 starts row B, and
						// i = 5, being last, adds the partial row B.
						if(conditionLayout == null)
							conditionLayout = new LinearLayout(context);
						conditionLayout.addView(conditionView, VGparams);
						if( i==(itemConditions.size()-1))
						{
							viewGroup.addView(conditionLayout, VGparams);
						}
					}
				}				
				i++;
			}		
		}
	}

	/**
	 * Negative counts render as "999+", for example -1 gives "999+", while 42 gives "42".
	 */
	private static String formatCount(int count)
	{
		if (count < 0)
			return "999+";

		return Integer.toString(count);
	}

	/**
	 * The item's list icon URL is the key the base getView loads into the row icon.
	 */
	@Override
	protected String getItemKey(int position)
	{
		return getItem(position).iconForList;
	}

}
