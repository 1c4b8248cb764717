/*
 * Builds topic list rows with a title, an HTML summary, an icon and a date header. A row that
 * falls on the same calendar day as the row above hides its header and divider, so the list reads
 * as groups of days. The first row shows a date relative to server time, and each later row
 * compares its creation time with the row before it. ViewHolders cached in the row tag let
 * recycled rows skip view lookups.
 */
package com.melvetra.HunterCommon.topic;

import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Adapter.AnimatedListAdapter;
import com.melvetra.HunterCommon.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import th.ellazo.ApiConfig;
import th.ellazo.service2.dto.TopicDto;

/**
 * 专题列表适配器
 */
public class TopicListAdapter2 extends AnimatedListAdapter<TopicDto> {
    /**
     * The same list passed to the superclass, kept here so getView can read the previous row's
     * creation time.
     */
    List<TopicDto> items;
    Context context;

    public TopicListAdapter2(Context context, List<TopicDto> items) {
        super(context, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicDto item = getItem(position);
        ViewHolder holder = null;
        // A recycled row already carries the ViewHolder that the inflate branch below stored in
        // its tag, so the lookups are not repeated.
        if (convertView != null) {
            // 这里取了Tag，没有new啊
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.topic_list_item_layout, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.cutLine = (ImageView) convertView.findViewById(R.id.cut_line);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }
        if (item != null) {
            // Server time, not device time, is the "now" used both for the first-row relative
            // label and for the yesterday checks below.
            long nowTime = ApiConfig.getServerDate().getTime();

            // 第一条数据显示相对日期，其余按与上一条数据的日期差显示
            if (position > 0) {
                // Later rows always use dark grey, which resets any highlight colour a recycled
                // first row may have set.
                holder.time.setTextColor(context.getResources().getColor(R.color.darkgrey));

                // 当前条目时间及上一条数据时间
                long currentTime = item.createdTime;
                // The header decision depends only on this neighbour, so a row shows a header
                // whenever its day differs from the day of the row above.
                long preTime = items.get(position - 1).createdTime;
                StringBuilder timeStr = new StringBuilder();
                // 取当前时间与上一条数据的年月日时分秒
                Calendar currentCal = Calendar.getInstance();
                Calendar preCal = Calendar.getInstance();
                Calendar nowCal = Calendar.getInstance();
                nowCal.setTimeInMillis(nowTime);
                currentCal.setTimeInMillis(currentTime);
                preCal.setTimeInMillis(preTime);
                // 定义日期格式对象
                Date curDate = new Date(currentTime);
                String dateTime = null;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // 计算两条数据年间时间差
                int diffPreYear = currentCal.get(Calendar.YEAR)
                        - preCal.get(Calendar.YEAR);
                // 计算两条数据日时间差
                int diffPreDay = currentCal.get(Calendar.DAY_OF_YEAR)
                        - preCal.get(Calendar.DAY_OF_YEAR);
                // 计算本条数据与今日日时间差
                int diffNowDay = currentCal.get(Calendar.DAY_OF_YEAR)
                        - nowCal.get(Calendar.DAY_OF_YEAR);
                // Day differences come from DAY_OF_YEAR, so diffPreDay is only checked when both
                // rows fall in the same year. For example, a row from the day before the row above
                // gives diffPreDay -1.
                if (diffPreYear == 0) {// 同年
                    if (diffPreDay == 0) {// 同日
                        // Same day as the row above: the date text and the divider are both
                        // hidden, so this row joins the previous group.
                        holder.time.setVisibility(View.GONE);
                        holder.cutLine.setVisibility(View.GONE);
                    } else if (diffPreDay == -1) {
                        // One day earlier than the row above: one day before today uses the
                        // yesterday label and two days before today uses the day-before-yesterday
                        // label. For example, with today as day 100 and the row on day 98,
                        // diffNowDay is -2.
                        if (diffNowDay == -1) {
                            holder.time.setVisibility(View.VISIBLE);
                            holder.time.setText(context.getString(R.string.yesterday));
                            holder.cutLine.setVisibility(View.VISIBLE);
                        } else if (diffNowDay == -2) {
                            holder.time.setVisibility(View.VISIBLE);
                            holder.time.setText(context.getString(R.string.before_yesterday));
                            holder.cutLine.setVisibility(View.VISIBLE);
                        } else {
                            timeStr.append(DateUtils.formatDateTime(context,
                                    currentTime,
                                    DateUtils.FORMAT_SHOW_TIME
                                            | DateUtils.FORMAT_SHOW_YEAR
                                            | DateUtils.FORMAT_SHOW_DATE).replaceAll(
                                    " ", ""));
                            // Otherwise the header shows this row's own date in yyyy-MM-dd form.
                            dateTime = format.format(curDate);
                            holder.time.setVisibility(View.VISIBLE);
                            holder.time.setText(dateTime);
                            holder.cutLine.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // When the row is more than one day away from the row above in the same
                        // year, the header shows the absolute date and the divider.
                        timeStr.append(DateUtils.formatDateTime(context,
                                currentTime,
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_YEAR
                                        | DateUtils.FORMAT_SHOW_DATE).replaceAll(
                                " ", ""));
                        dateTime = format.format(curDate);
                        holder.time.setVisibility(View.VISIBLE);
                        holder.time.setText(dateTime);
                        holder.cutLine.setVisibility(View.VISIBLE);
                    }
                } else {// 夸年
                    // A row in a different year from the row above always starts a new group with
                    // the absolute date.
                    timeStr.append(DateUtils.formatDateTime(context,
                            currentTime,
                            DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_YEAR
                                    | DateUtils.FORMAT_SHOW_DATE).replaceAll(
                            " ", ""));
                    dateTime = format.format(curDate);
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(dateTime);
                    holder.cutLine.setVisibility(View.VISIBLE);
                }
            } else {
                // The first row always shows a header; its label comes from items.get(0), which is
                // this item because position is 0.
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(Utility.formatDateRelativeNew(context,
                        items.get(0).createdTime.longValue(), nowTime));
                // The highlight colour depends on the label exactly matching this literal, so it
                // applies only when formatDateRelativeNew returns that text.
                if (holder.time.getText().equals("今日最新")) {
                    holder.time.setTextColor(context.getResources().getColor(R.color.super_navigation));
                } else {
                    holder.time.setTextColor(context.getResources().getColor(R.color.darkgrey));
                }
                holder.cutLine.setVisibility(View.VISIBLE);
            }
            holder.title.setText(item.name);
            holder.content.setText(Html.fromHtml(item.summary));
            // A null or empty image list falls back to a bundled default icon; otherwise only the
            // first image's url is loaded.
            if (item.images == null || item.images.size() == 0) {
                holder.icon.setBackgroundResource(R.drawable.default_treasure_icon);
            } else {
                this.loadImage(holder.icon, item.images.get(0).url, null);
            }
        }
        return convertView;
    }

    @Override
    protected String getItemKey(int position) {
        return null;
    }

    // 卡片视图
    protected static class ViewHolder {
        public TextView title; // 标题
        public TextView time; // 时间
        public TextView content; // 简述
        public ImageView cutLine; // 分割线
        public ImageView icon; // 图标
    }
}
