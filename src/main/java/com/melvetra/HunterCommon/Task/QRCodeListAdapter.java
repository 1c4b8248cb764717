/*
 * Adapts a list of QR code calendar entries to rows that show each entry's name, occurrence count
 * and time span. getView recycles row views through a ViewHolder kept in the view tag. When the
 * span nearly covers a day, it shows a fixed label instead of start~end. Item ids are the
 * positions, and getItem and isDeletedAt both return the entry at the given index.
 */
package com.melvetra.HunterCommon.Task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Adapter.AnimatedListAdapter;
import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.service2.dto.QRCodeCalendarDto;

public class QRCodeListAdapter extends AnimatedListAdapter {
    Context context;
    List<QRCodeCalendarDto.QRCodeItemDto> items4;

    /**
     * The list is stored here as well as passed to the base class; getCount and getView read this
     * field.
     */
    public QRCodeListAdapter(Context context, List items4) {
        super(context, items4);
        this.context = context;
        this.items4 = items4;
    }

    @Override
    protected String getItemKey(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return isDeletedAt(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates without a parent; the holder caches the three child views so that later
            // reuse skips findViewById.
            convertView = inflater.inflate(R.layout.qr_info_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.numView = (TextView) convertView.findViewById(R.id.num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (items4.get(position) != null) {
            QRCodeCalendarDto.QRCodeItemDto info = items4.get(position);
            holder.titleView.setText(info.name);
            // Concatenating "" turns the count into a String for setText.
            holder.numView.setText(info.occurence + "");
            String start = Utility.formatHourMinute(context, info.startDate);
            String end = Utility.formatHourMinute(context, info.endDate);
            // a span of 23:59:59 or more counts as the whole day
            if (info.endDate - info.startDate >= 23 * 3600 * 1000 + 59 * 60 * 1000 + 59 * 1000) {
                holder.timeView.setText("全天");
            } else {
                holder.timeView.setText(start + "~" + end);
            }

        }
        return convertView;
    }

    @Override
    public int getCount() {
        return items4.size();
    }

    public QRCodeCalendarDto.QRCodeItemDto isDeletedAt(int position) {
        return items4.get(position);
    }


    static class ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView numView;

    }
}
