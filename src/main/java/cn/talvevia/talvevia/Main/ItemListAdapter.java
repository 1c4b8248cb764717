/*
 * Shows each ItemDto as a fixed-size square icon. getView reuses or inflates an ImageView, sets it
 * to the default tool icon, then asks the shared ImageLoader to display the item's list icon when
 * one is set.
 */
package cn.talvevia.talvevia.Main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.service2.dto.ItemDto;

public class ItemListAdapter extends BaseAdapter
{

	/**
	 * Read on every call and held as given, so the list's current size and order are what the
	 * adapter shows.
	 */
	List<? extends ItemDto> items;

	public ItemListAdapter(List<? extends ItemDto> items)
	{
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an id follows the slot and not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Any convertView is taken to be an ImageView, since getView only returns ImageViews.
		ImageView iv = (ImageView) convertView;
		if (iv == null)
		{
			iv = (ImageView) View.inflate(parent.getContext(), R.layout.effect_item, null);
			// 5dp of padding inside a 70dp by 70dp cell, converted to pixels for the screen
			// density.
			int dpv = Utility.dpToPx(parent.getContext(), 5.0F);
			iv.setPadding(dpv, dpv, dpv, dpv);
			dpv = Utility.dpToPx(parent.getContext(), 70.0F);
			iv.setLayoutParams(new ViewGroup.LayoutParams(dpv, dpv));
		}
		// Reset first, so a recycled view shows the default instead of the previous item's image
		// while the new icon loads or when there is none.
		iv.setImageResource(R.drawable.tool_default_icon);

		// A null, empty or whitespace-only icon string keeps the default image.
		if (items.get(position).iconForList != null && items.get(position).iconForList.trim().length() > 0)
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(items.get(position).iconForList, iv);

		return iv;
	}

}
