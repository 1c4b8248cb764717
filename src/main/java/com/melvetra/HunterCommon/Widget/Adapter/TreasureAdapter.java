/*
 * Abstract base for item-list adapters whose row layout and field setup depend on the integer
 * viewType passed to the constructor. createItemView picks one of four layouts by viewType, and
 * initHolder sets the unit text and overlap visibility by viewType and stores the row's views in a
 * TreasureHolder. bindItem then fills the count from the subclass's getItemType through isLastDel.
 * For ItemDto items it also toggles the unread mark and, for view type 28, wires the user button
 * to a PutRequestClickListener, which reads context2.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.service2.dto.ItemDto;

public abstract class TreasureAdapter<T> extends
		ItemListAdapter2<T> implements AdapterView.OnItemSelectedListener
{
	Context context2;

	/**
	 * Views shared by treasure rows; any of them is null when the chosen layout lacks its id.
	 */
	public static class TreasureHolder extends
			ItemViewHolder
	{
		public TextView numText;
		public ImageView typeIcon;
		public ImageView readMark;
		public CheckBox checkBox;
		public Button userButton;
	}

	public TreasureAdapter(Context c, List<T> info, int viewType)
	{
		super(c, info, viewType);
		context2 = c;
	}

	@Override
	protected void initHolder(View v, ItemViewHolder holder)
	{
		TextView pref;
		pref = (TextView) v.findViewById(R.id.pref);
		applyPrefStyle(pref);
		TextView unit;
		unit = (TextView) v.findViewById(R.id.unit);
		applyUnitText(unit);
		View icon = v.findViewById(R.id.icon_overlap);
		setOverlapVisibility(icon);
		ImageView typeIcon = (ImageView) v.findViewById(R.id.item_type_icon);
		applyItemTypeIcon(typeIcon);
		TreasureHolder h = (TreasureHolder) holder;
		h.numText = (TextView) v.findViewById(R.id.num);
		h.typeIcon = (ImageView) v.findViewById(R.id.item_type_icon);
		// findViewById returns null when the layout has no such id, which is why bindItem checks
		// readMark before using it.
		h.readMark = (ImageView) v.findViewById(R.id.my_bag_is_read);
		h.userButton = (Button) v.findViewById(R.id.user_btn);

	}

	protected void applyPrefStyle(TextView pref)
	{
		if (viewType != 4
				&& viewType != 6)
		{

		}
	}

	protected void applyUnitText(TextView unit)
	{
		// Types 1 and 4 use the coupon unit string; every other type, e.g. 2 or 28, gets the
		// treasure unit.
		if (viewType == 1
				|| viewType == 4)
			unit.setText(R.string.copoun_unit);
		else
			unit.setText(R.string.treasure_unit);
	}

	protected void applyItemTypeIcon(ImageView typeIcon)
	{
	}

	protected void setOverlapVisibility(View view)
	{
		// Hides the icon overlap for types 2, 5, 6, 8 and 9 and shows it for all others; setting
		// both states lets the type alone decide.
		if (viewType == 2
				|| viewType == 5
				|| viewType == 6
				|| viewType == 8
				|| viewType == 9)
		{
			view.setVisibility(View.GONE);
		} else
		{
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected ItemViewHolder createHolder()
	{
		return new TreasureHolder();
	}

	@Override
	protected View createItemView()
	{
		View v;
		// Type 14 uses the message layout, types 1, 2, 4, 5, 6, 21 and 23 the bag layout, 28 the
		// layout for using an item on another player, and all others the default treasure layout.
		if (viewType == 14)
		{
			v = inflater.inflate(R.layout.message_info_list, null);
		} else if (viewType == 4
				|| viewType == 6
				|| viewType == 5
				|| viewType == 23
				|| viewType == 21
				|| viewType == 2
				|| viewType == 1)
		{
			v = inflater.inflate(R.layout.bag_treasure_list_item, null);
		} else if (viewType == 28)
		{
			v = inflater.inflate(R.layout.to_other_use_treasure_list_item,
					null);
		} else
			v = inflater.inflate(R.layout.treasure_list_item, null);
		return v;
	}

	@Override
	protected int syncSnapshot()
	{
		return R.id.icon;
	}

	@Override
	protected int captureView()
	{
		return R.id.title;
	}

	/**
	 * Returns the number shown in numText after isLastDel; MessageSelectAdapter returns the item's
	 * count.
	 */
	protected abstract int getItemType(T info);

	@Override
	protected void bindItem(T info, ItemViewHolder holder)
	{
		TreasureHolder h = (TreasureHolder) holder;
		int num = getItemType(info);
		h.numText.setText(isLastDel(num));
		Utility.makeTextBold(h.numText);
		/******* 有消息的提示功能 ***********/
		if (info instanceof ItemDto)
		{
			ItemDto item = (ItemDto) info;
			if (h.readMark != null)
			{
				// Read items always hide the mark; unread items show it except in types 1 and 2,
				// where its visibility is left unchanged.
				if (item.read)
					h.readMark.setVisibility(View.GONE);
				else if (viewType != 2
						&& viewType != 1
						&& !item.read)
					h.readMark.setVisibility(View.VISIBLE);
			}
			// A fresh listener on each bind ties the button to the item now shown in this row,
			// replacing any listener left from an earlier item.
			if (viewType == 28)
			{
				h.userButton.setOnClickListener(new PutRequestClickListener(
						this, item));
			}
		}
	}

	private void sendFilterBroadcast(String whose)
	{
		final Intent f = new Intent();
		f.setAction("com.melvetra.treasurehunter.filter.others");
		f.addCategory(Intent.CATEGORY_EMBED);
		f.putExtra("_item_others", whose);
		context2.sendBroadcast(f);
	}

}
