/*
 * Base list adapter that handles view recycling, an optional header row and icon loading, and
 * leaves the row content to subclasses. getView skips the header row, reuses or creates a row view
 * and holder (through createItemView, createHolder, the two view-id hooks and initHolder), then
 * loads the icon from getItemKey, sets the title from getName and calls bindItem. The row type is
 * either the fixed constructor type or, when that type is 20, the per-row value of isDeletedAt. It
 * decides the type icon for type 23 and whether new views hide the overlap icon.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.List;

import th.ellazo.service2.dto.ItemDto;

/**
 * 显示宝物/任务工具道具
 *
 */
public abstract class ItemListAdapter2<T> extends AnimatedListAdapter<T> implements AdapterView.OnItemSelectedListener
{
	private static final String TAG = "bagListAdapter";
	/**
	 * True when the constructor type is not 20. The row type is then the fixed viewType; otherwise
	 * each row asks isDeletedAt.
	 */
	private boolean usesFixedType = false;
	protected int 				viewType;
	/**
	 * Fallback icon resource. It is set once in the constructor for fixed types and overwritten by
	 * any type 23 row, and the new value stays for later rows.
	 */
	int defaultIconRes = 0;
	/**
	 * Optional row shown at position 0; getCount adds one for it and getView shifts the other
	 * positions down by one.
	 */
	protected View headerView = null; 
	Context context;
	public static class ItemViewHolder
	{
		public ImageView iconView;
		public TextView titleView;
		public View hotIcon;
		public View limitIcon;
		public View itemBg;
		public ImageView itemTypeIcon;
		public ImageView overlapIcon;
		public int position;
		/**
		 * A holder with this flag set makes getView build a fresh view instead of reusing the
		 * recycled one.
		 */
		public boolean needsRebind = false;

		protected ItemViewHolder()
		{
		}
	}

	public ItemListAdapter2(Context context, List<T> itemList, int type)
	{
		super(context, itemList);
		this.context = context;
		viewType = type;
		if (viewType != 20)
		{
			usesFixedType = true;
			// Called from the constructor, so a subclass override runs before its own fields are
			// set. The base version reads no item unless viewType is 20, so a fixed type needs no
			// data at this point.
			defaultIconRes = isAddedAt(0);
		}		
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The header view, if set, takes the first row
		if (headerView != null)
		{
			// The header keeps focus on its search box while it holds text, and is returned as row
			// 0 without binding.
			if (position == 0)
			{
				EditText searchEditText = (EditText)headerView.findViewById(R.id.search_txt);
				if (searchEditText != null && searchEditText.getText().toString() != null && searchEditText.getText().toString().length() > 0)
				{
					searchEditText.requestFocus();
				}
				return headerView;
			}
			else
				if (convertView == headerView)
				{
					// The header view must not be reused as an item row, so it is treated as if no
					// view had been recycled.
					convertView = null;
				}
			// Shifts to the data index, so list position 1 binds item 0.
			position --;
		}

		boolean newlyCreated = false;
		ItemViewHolder holder = null;
		View contentView = null;

		if (convertView != null)
		{
			holder = (ItemViewHolder)convertView.getTag();
			contentView = (holder != null && holder.needsRebind) ? null : convertView;
		}

		if (contentView == null)
		{
			contentView = createItemView();
			holder = createHolder();
			holder.iconView = (ImageView)contentView.findViewById(syncSnapshot());
			holder.titleView = (TextView)contentView.findViewById(captureView());
			holder.hotIcon = contentView.findViewById(R.id.icon_hot);
			holder.limitIcon = contentView.findViewById(R.id.icon_limit);
			holder.itemBg = contentView.findViewById(R.id.list_item_bg);
			holder.itemTypeIcon = (ImageView)contentView.findViewById(R.id.item_type_icon);
			holder.overlapIcon = (ImageView)contentView.findViewById(R.id.icon_overlap);
			initHolder(contentView, holder);
			contentView.setTag(holder);
			newlyCreated = true;
		}
		else
		{
			holder = (ItemViewHolder)contentView.getTag();
		}

		int iconRes = 0;
		// With type 20, ExchangeListAdapter, for example, reports 1 for a coupon; a fixed adapter
		// always uses its own viewType.
		int type = usesFixedType ? viewType : isDeletedAt(position);
		// For type 23 rows the item's itemType picks the type icon. Only coupons show the overlap
		// icon, and all three known types reset defaultIconRes to the treasure placeholder.
		if (type == 23)
		{
			T item = getItem(position);				
			if(item instanceof ItemDto)
			{
				ItemDto itemDto = (ItemDto)item;
				if (itemDto.itemType.compareTo("Coupon") == 0)
				{
					defaultIconRes = R.drawable.default_treasure_icon;
					iconRes = R.drawable.item_coupon_icon;
					holder.itemTypeIcon.setImageResource(iconRes);
					holder.overlapIcon.setVisibility(View.VISIBLE);
				}
				else if (itemDto.itemType.compareTo("TaskTool") == 0)
				{
					defaultIconRes = R.drawable.default_treasure_icon;
					iconRes = R.drawable.item_tool_icon;
					holder.itemTypeIcon.setImageResource(iconRes);
					holder.overlapIcon.setVisibility(View.GONE);
				}
				else if (itemDto.itemType.compareTo("Treasure") == 0)
				{
					defaultIconRes = R.drawable.default_treasure_icon;
					iconRes = R.drawable.item_treasure_icon;
					holder.itemTypeIcon.setImageResource(iconRes);
					holder.overlapIcon.setVisibility(View.GONE);
				}
			}
		}
		if (viewType == 21 || viewType == 2  || viewType == 1 ||
				viewType == 18 ||  viewType == 24 ||  viewType == 0 ||
				viewType == 7 || viewType == 3)
		{
			getItem(position);			
		}
		
		holder.position = position;
		String iconUrl = getItemKey(position);
		if (iconUrl != null && iconUrl.length() > 0)
		{
			String oldUrl = (String)holder.iconView.getTag(R.id.url);
			// Same URL as last time: the current drawable stays as the placeholder. A new URL
			// starts from the default resource instead.
			if (oldUrl != null && oldUrl.compareTo(iconUrl) == 0)
			{
				super.loadImage(holder.iconView, iconUrl, holder.iconView.getDrawable());
			}
			else
			{
				super.loadImageRes(holder.iconView, iconUrl, (defaultIconRes != 0) ? defaultIconRes : isAddedAt(position));
			}
		}
		else
		{
			// A null or empty URL sets the default resource directly, with no load.
			holder.iconView.setImageResource((defaultIconRes != 0) ? defaultIconRes : isAddedAt(position));
		}
		// Storing the URL, even null, lets the next bind of this view tell whether the icon
		// changed.
		holder.iconView.setTag(R.id.url, iconUrl);
		T item = getItem(position);

		holder.titleView.setText(getName(item));

		bindItem(item, holder);

		// Kinds 2, 5, 6, 8 and 9 hide the overlap icon only on newly built views; recycled views
		// keep what earlier binds set.
		type = usesFixedType ? viewType : isDeletedAt(position);
		if (newlyCreated && (type == 2 || type == 5 || type == 6 ||
							  type == 8 || type == 9 ))
		{
			if (contentView.findViewById(R.id.icon_overlap) != null)
				contentView.findViewById(R.id.icon_overlap).setVisibility(View.GONE);
		}
		// Hot and limit badges exist only in some layouts, so a null view is skipped; the base
		// isHot and isLimited always return false.
		if (holder.hotIcon != null)
			holder.hotIcon.setVisibility(isHot(item) ? View.VISIBLE : View.GONE);
		if (holder.limitIcon != null)
			holder.limitIcon.setVisibility(isLimited(item) ? View.VISIBLE : View.GONE);
		
		return contentView;
	}
	
	public int getType()
	{
		return this.viewType;
	}

	protected abstract int syncSnapshot();
	protected abstract int captureView();

	protected abstract View createItemView();
	protected abstract ItemViewHolder createHolder();
	protected abstract void initHolder(View itemView, ItemViewHolder holder);
	protected abstract void bindItem(T item, ItemViewHolder holder);
	protected abstract String getName(T item);
	protected abstract String getId(T item);
	
	public abstract int isDeletedAt(int position);	
	
	/**
	 * Maps itemType to a kind code: Coupon 1, TaskTool 6, Treasure 2, anything else 0. An item
	 * with a null itemType throws.
	 */
	protected int getItemKind(ItemDto itemDto)
	{
		if (itemDto.itemType.compareTo("Coupon") == 0)
		{
			return 1;
		}
		else if (itemDto.itemType.compareTo("TaskTool") == 0)
		{
			return 6;
		}
		else if (itemDto.itemType.compareTo("Treasure") == 0)
		{
			return 2;
		}
		return 0;
	}

	/**
	 * Only viewType 15 yields the profile photo placeholder; every other path, including viewType
	 * 20 and unknown types, yields the treasure placeholder.
	 */
	protected int isAddedAt(int position)
	{
		int iconRes = 0;
		
		if (viewType == 20)
		{
			T item = getItem(position);				
			if(item instanceof ItemDto)
			{
				ItemDto itemDto = (ItemDto)item;
				if (itemDto.itemType.compareTo("Coupon") == 0)
				{
					iconRes = R.drawable.default_treasure_icon;
					return iconRes;
				}
				else if (itemDto.itemType.compareTo("TaskTool") == 0)
				{
					iconRes = R.drawable.default_treasure_icon;
					return iconRes;
				}
				else if (itemDto.itemType.compareTo("Treasure") == 0)
				{
					iconRes = R.drawable.default_treasure_icon;
					return iconRes;
				}
			}
		}
		
		switch (viewType)
		{
		case 0:
		case 3:
		case 7:
			iconRes = R.drawable.default_treasure_icon;
			break;
			
		case 1:
		case 4:
		case 10:
			iconRes = R.drawable.default_treasure_icon;
			break;
			
		case 2:
		case 5:
		case 9:
			iconRes = R.drawable.default_treasure_icon;
			break;
			
		case 6:
		case 8:
			iconRes = R.drawable.default_treasure_icon;
			break;
			
		case 15:
			iconRes = R.drawable.profile_photo_default;
			break;
			
		case 18:
			iconRes = R.drawable.default_treasure_icon;
			break;
			
		default:
				iconRes = R.drawable.default_treasure_icon;
			break;
		}

		return iconRes;
	}

	public String isLastAdd(int position)
	{
		T item = getItem(position);
		return getId(item);
	}

	/**
	 * Negative values render as "999+", others as their decimal text, for example 7 gives "7".
	 */
	protected String isLastDel(int position)
	{
		if (position < 0)
			return "999+";

		return Integer.toString(position);
	}

	public String onDelPosition(int position)
	{
		T item = getItem(position);
		return getName(item);
	}
	
	/**
	 * Maps itemType to a separate code set: Coupon 4, TaskTool 6, Treasure 5. Non-ItemDto items
	 * and unknown types give 0.
	 */
	public int onAddPosition(int position)
	{
		int type = 0;
		T item = getItem(position);
		if(item instanceof ItemDto)
		{
			ItemDto itemDto = (ItemDto)item;
			if (itemDto.itemType.compareTo("Coupon") == 0)
			{
				type = 4;
			}
			else if (itemDto.itemType.compareTo("TaskTool") == 0)
			{
				type = 6;
			}
			else if (itemDto.itemType.compareTo("Treasure") == 0)
			{
				type = 5;
			}
		}
		return type;
	}

	public boolean isHot(T item)
	{
		return false;
	}

	public boolean isLimited(T item)
	{
		return false;
	}
	
	public int getCount()
	{
		// Reports one extra row while a header is set.
		return headerView == null ?  super.getCount() : super.getCount() + 1;
	}

	public void setHeaderView(View header)
	{
		this.headerView = header;
	}
}
