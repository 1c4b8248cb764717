/*
 * Binds ItemDto entries into exchange search rows by filling the hooks of ItemListAdapter2: item
 * view creation, id and name extraction, view ids and holder setup. bindItem sets the unit text,
 * the coupon overlay and the capped count for each item. The static addConditionViews builds a
 * separate strip of exchange-condition views, either as a single limited line or as rows of four.
 * formatCount caps the displayed count text.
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

import java.util.List;

import th.ellazo.ApiConfig;
import th.ellazo.service2.dto.ConditionsDto;
import th.ellazo.service2.dto.ItemDto;

public class SearchExchangeAdapter extends ItemListAdapter2<ItemDto> {

    private Long            shelfTime;
    private Long            currentTime;
    
    Context context4;

    public SearchExchangeAdapter(Context context, List<ItemDto> items) {
        // The value 20 is passed through to ItemListAdapter2's constructor.
        super(context, items, 20);
        context4 = context;
    }

    @Override
    protected View createItemView() {
        return inflater.inflate(R.layout.search_exchange_list_item, null);
    }

    @Override
    protected String getId(ItemDto item) {
        return item.id;
    }

    @Override
    protected String getName(ItemDto item) {
        return item.name;
    }

    @Override
    public int isDeletedAt(int position) {
    	// Delegates to the inherited getItemKind for the item at that position.
    	return getItemKind(getItem(position));      
    }


    @Override
    protected int syncSnapshot() {
        // Returns the icon view id for the base class's syncSnapshot hook.
        return R.id.icon;
    }

    @Override
    protected int captureView() {
        // Returns the title view id for the base class's captureView hook.
        return R.id.title;
    }

    @Override
    protected ItemViewHolder createHolder() {
        return new ViewHolder();
    }

    @Override
    protected void initHolder(View v, ItemViewHolder holder) {
        ViewHolder h = (ViewHolder) holder;
        h.unitView = (TextView) v.findViewById(R.id.unit);
        h.overlapIcon2 = (ImageView) v.findViewById(R.id.icon_overlap);
        h.limitMemberIcon = (ImageView) v.findViewById(R.id.icon_limit_member);
        h.upcomingSalesTag = (ImageView) v.findViewById(R.id.tag_upcoming_sales);

        // viewType is inherited; for values 4, 5 and 6 the prefix label is switched to the "own"
        // string once, when the holder is first set up.
        if (viewType == 4
                || viewType == 6
                || viewType == 5) {
            TextView txt = (TextView) v.findViewById(R.id.pref);
            txt.setText(R.string.treasure_own);
        }
        h.countView = (TextView) v.findViewById(R.id.num);
    }

    @Override
    protected void bindItem(ItemDto item, ItemViewHolder holder) {
        ViewHolder h = (ViewHolder) holder;

        // compareTo equal to 0 means an exact match with "Coupon", and itemType must be non-null.
        // Coupons get the coupon unit and show the overlap icon, while everything else gets the
        // treasure unit with the overlap icon hidden.
        if (item.itemType.compareTo("Coupon") == 0) {
			h.unitView.setText(R.string.copoun_unit);
			h.overlapIcon2.setVisibility(View.VISIBLE);
		} else {
			h.unitView.setText(R.string.treasure_unit);
			h.overlapIcon2.setVisibility(View.GONE);
		}

		// Counts are capped by formatCount, so 1500 shows as "999+".
		h.countView.setText(formatCount(item.count));

        if (item.isMember) {
        	h.limitMemberIcon.setVisibility(View.GONE);
        } else {
        	h.limitMemberIcon.setVisibility(View.GONE);
        }

        // The server date is read each time an item is bound, and both time values are stored in
        // instance fields.
        currentTime = ApiConfig.getServerDate().getTime();
        if (item.onShelfTime != null && currentTime != null) {
            shelfTime = item.onShelfTime;
            if (currentTime < shelfTime) {
                h.upcomingSalesTag.setVisibility(View.GONE);
            } else {
                h.upcomingSalesTag.setVisibility(View.GONE);
            }
        } else {
            h.upcomingSalesTag.setVisibility(View.GONE);
        }
    }

    /**
     * Adds condition views to parent. With onlyFirstLine each view goes straight into parent, and
     * at most five are shown before a "..." view ends the loop. Otherwise views are packed into
     * new LinearLayout rows of four; for example, six conditions give one row holding conditions 0
     * to 3, closed at ci 3, and one row holding 4 and 5, added because 5 is the last index. The
     * same param is used for the items and for the rows.
     */
    public static void addConditionViews(Context context,
            ViewGroup parent,
            List<ConditionsDto.ItemConditionDto> itemConditions,
            ConditionsDto.ValueConditionDto goldCondition, ConditionsDto.ValueConditionDto bonusCondition,
            ViewGroup.LayoutParams param, boolean onlyFirstLine) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because && binds tighter than ||, the free icon is shown when the list is null, or when
        // it is empty and both gold and bonus are null. An empty list with a gold or bonus
        // condition goes to the else branch, whose loop then adds nothing.
        if (itemConditions == null
                || itemConditions.size() == 0
                && (goldCondition == null && bonusCondition == null)) {
            View itemView = inflater.inflate(R.layout.exchange_condition_item,
                    null);
            ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
            icon.setImageResource(R.drawable.icon_free);
            parent.addView(itemView, param);
        } else {
            LinearLayout linear = null;
            int conditionViewCount = 0;
            for (int ci = 0; ci < itemConditions.size(); ci++) {
                ConditionsDto.ItemConditionDto itemCondition = itemConditions
                        .get(ci);

                View itemView;
                // conditionViewCount equals ci at this point, so the ellipsis replaces the sixth
                // condition; with seven conditions, 0 to 4 are shown and then "..." with its icon
                // hidden.
                if (onlyFirstLine && conditionViewCount > 4) {
                    itemView = inflater.inflate(
                            R.layout.exchange_condition_item, null);
                    TextView content = (TextView) itemView
                            .findViewById(R.id.content);
                    content.setText("...");
                    ImageView icon = (ImageView) itemView
                            .findViewById(R.id.icon);
                    icon.setVisibility(View.GONE);
                    parent.addView(itemView, param);
                    break;
                } else {
                    itemView = inflater.inflate(
                            R.layout.exchange_condition_item, null);

                    TextView content = (TextView) itemView
                            .findViewById(R.id.content);
                    // Each condition view shows the expected quantity. itemSpec must be non-null,
                    // and the icon is only loaded when iconForList is present.
                    content.setText(Integer.toString(itemCondition.expected));
                    if (itemCondition.itemSpec.iconForList != null) {
                        // Universal Image Loader loads the icon with both memory and disk caching
                        // enabled.
                        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
                        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                                .cacheInMemory(true).cacheOnDisk(true).build();

                        imageLoader.displayImage(itemCondition.itemSpec.iconForList,
                                (ImageView) itemView.findViewById(R.id.icon),
                                options);
                    }
                }

                if (!onlyFirstLine) {
                    // Indices 3, 7, 11 and so on close a row: the view is added, the row is
                    // attached to parent, and linear is reset so the next index starts a new row.
                    if (ci != 0 && (ci + 1) % 4 == 0) {
                        if (ci == itemConditions.size() -1 && linear == null) {
                            linear = new LinearLayout(context);
                        }

                        linear.addView(itemView, param);
                        parent.addView(linear, param);
                        linear = null;
                    } else {
                        if (linear == null) {
                            linear = new LinearLayout(context);
                        }
                        linear.addView(itemView, param);
                        // The last condition attaches a partly filled row, which would otherwise
                        // never reach parent.
                        if (ci == itemConditions.size() - 1) {
                            parent.addView(linear, param);
                        }
                    }
                } else {
                    parent.addView(itemView, param);
                }
                conditionViewCount++;
            }
        }
    }

    /**
     * Values of 1000 or more and negative values both display as "999+"; for example, 999 shows as
     * "999" and -1 as "999+".
     */
    private static String formatCount(int n) {
        if (n >= 1000 || n < 0) {
            return "999+";
        } else {
            return Integer.toString(n);
        }
    }

    @Override
    protected String getItemKey(int position) {
        // Rows are keyed by the item's list icon URL.
        return getItem(position).iconForList;
    }

    /**
     * Extends the base holder with the unit, count and three indicator views that initHolder looks
     * up and bindItem fills.
     */
    protected static class ViewHolder extends ItemViewHolder {
        public TextView  unitView;
        public TextView  countView;
        public ImageView overlapIcon2;
        public ImageView limitMemberIcon;
        public ImageView upcomingSalesTag;
    }

}
