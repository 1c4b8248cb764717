/*
 * Binds a list of FootprintDto entries to rows that show a date divider, a time, HTML content with
 * clickable links, a type icon and a grid of link icons. getView stores the entry being bound in
 * the instance field currentItem, and setContentWithLinks reads it, so the field must be set
 * before that call. For each row after the first, the divider depends on how the entry's day
 * compares with the previous entry's day and with today, taken from the server clock through
 * ApiConfig. Links in the content become URLSpanNoUnderline spans that open either through
 * WebViewEnhancedClient or in LinkDetailActivity. The static addLinkViews builds the link icons,
 * either in rows of four or as a preview list.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import th.ellazo.ApiConfig;
import th.ellazo.service2.dto.FootprintDto;

public class PersonFootPrintListAdapter extends AnimatedListAdapter {

    /**
     * Static and set by each constructor call, so the adapter created most recently supplies the
     * context for all instances, both for strings and for starting activities.
     */
    static Context appContext;
    /**
     * An instance field, unlike the static one in the other footprint adapter; it holds the entry
     * that getView is binding right now.
     */
    FootprintDto currentItem = null;
    List<FootprintDto> items7;

    /**
     * The list is kept by reference, so the adapter reads its current contents on every call.
     */
    public PersonFootPrintListAdapter(Context context, List list){
        super(context,list);
        PersonFootPrintListAdapter.appContext =context;
        this.items7 =list;
    }

    @Override
    public int getCount() {
        return this.items7.size();
    }

    /**
     * Key for the base adapter, taken from the entry's content icon.
     */
    @Override
    protected String getItemKey(int position) {
        return items7.get(position).contentIcon;
    }

    public FootprintDto getFootprint(int position){
        return items7.get(position);
    }
    @Override
    public Object getItem(int position) {
        return getFootprint(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    static class FootPrintViewHolder {
        View rootView;
        TextView timeView;
        TextView contentView;
        LinearLayout awardLayout;
        ImageView typeIcon;
        View dividerView;
        TextView dividerTimeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FootPrintViewHolder holder;

        // A row is inflated only when none is recycled; the holder saves repeated findViewById
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.foot_print_list_item, null);

            holder = new FootPrintViewHolder();
            holder.rootView = convertView.findViewById(R.id.root);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.contentView = (TextView) convertView.findViewById(R.id.foot_print_content);
            holder.awardLayout = (LinearLayout) convertView.findViewById(R.id.award_img);
            holder.dividerView=convertView.findViewById(R.id.diver_time_img);
            holder.dividerTimeView=(TextView)convertView.findViewById(R.id.divider_time);

            holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
            convertView.setTag(holder);
        } else {
            holder = (FootPrintViewHolder) convertView.getTag();
        }
        // An entry without a userId is hidden but still counts as a position, and it still serves
        // as the previous entry when the next row works out its divider.
        if (items7.get(position).userId == null) {
            holder.rootView.setVisibility(View.GONE);
        } else {
            if (items7.get(position) != null) {
                holder.rootView.setVisibility(View.VISIBLE);
                currentItem = items7.get(position);
                // Today is taken from the server clock rather than the device clock.
                long nowTime = ApiConfig.getServerDate().getTime();
                // Note the names: now holds this entry's time, currentCal holds the previous
                // entry's time, and nowCal holds the server's current time.
                if(position>0){
                    long currentTime = currentItem.time;
                    long preTime = items7.get(position-1).time;
                    StringBuilder currentTimeString = new StringBuilder();
                    Calendar now = Calendar.getInstance();
                    Calendar currentCal = Calendar.getInstance();
                    Calendar nowCal = Calendar.getInstance();
                    nowCal.setTimeInMillis(nowTime);
                    now.setTimeInMillis(currentTime);
                    currentCal.setTimeInMillis(preTime);
                    Date date = new Date(currentTime);
                    SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
                    // Entries from different years always show a divider with a yyyy-MM-dd date.
                    if (now.get(Calendar.YEAR) - currentCal.get(Calendar.YEAR) == 0) {
                        // diffD is this entry's day of the year minus the previous entry's day.
                        // todayDiff is this entry's day minus today's day. For example, with the
                        // entry on day 100, the previous entry on day 101 and today on day 101,
                        // both are -1 and the divider reads "yesterday". With the entry on day 99,
                        // the previous entry on day 100 and today on day 101, diffD is -1 and
                        // todayDiff is -2, so it reads "before yesterday".
                        int diffD = now.get(Calendar.DAY_OF_YEAR) - currentCal.get(Calendar.DAY_OF_YEAR);
                        int todayDiff = now.get(Calendar.DAY_OF_YEAR) - nowCal.get(Calendar.DAY_OF_YEAR);
                        // Entries on the same day as the previous one share its divider, so this
                        // row's divider is hidden.
                        if(diffD == 0){
                            holder.dividerView.setVisibility(View.GONE);
                        } else{
                            holder.dividerView.setVisibility(View.VISIBLE);
                            if(diffD == -1 && todayDiff == -1 ){
                                holder.dividerTimeView.setText(appContext.getString(R.string.yesterday));
                            }else if(diffD == -1 &&todayDiff == -2){
                                holder.dividerTimeView.setText(appContext.getString(R.string.before_yesterday));
                            }else{
                                currentTimeString.append(DateUtils.formatDateTime(appContext, currentTime,
                                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                                                | DateUtils.FORMAT_SHOW_TIME).replaceAll(" ", ""));
                                String formatDate = df1.format(date);
                                holder.dividerTimeView.setText(formatDate);
                            }

                        }
                    }
                    else{
                        currentTimeString.append(DateUtils.formatDateTime(appContext, currentTime,
                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                                        | DateUtils.FORMAT_SHOW_TIME).replaceAll(" ", ""));
                        String formatDate = df1.format(date);
                        holder.dividerView.setVisibility(View.VISIBLE);
                        holder.dividerTimeView.setText(formatDate);
                    }
                }else{
                    // The first row always shows a divider, with a relative date for the first
                    // entry compared against the server time.
                    holder.dividerView.setVisibility(View.VISIBLE);
                    String dateString = Utility.formatDateRelative(appContext,items7.get(0).time,nowTime);
                    holder.dividerTimeView.setText(dateString);
                }


                holder.timeView.setText(Utility.formatChatTime(appContext, currentItem.time));
                // Content is optional; it is cleared when missing, so a recycled row doesn't keep
                // an earlier entry's text.
                if(currentItem.content!=null){
                    setContentWithLinks(holder.contentView);
                }else{
                    holder.contentView.setText(null);
                }

                if(currentItem.links!=null){
                    holder.awardLayout.setVisibility(View.VISIBLE);
                    LinearLayout innerLayout =new LinearLayout(appContext);
                    innerLayout.setOrientation(LinearLayout.VERTICAL);
                    holder.awardLayout.setOrientation(LinearLayout.VERTICAL);
                    // Link views left from an earlier entry on a recycled row are removed before
                    // new ones are built.
                    holder.awardLayout.removeAllViews();
                    // previewOnly is false, so all links are shown, grouped into rows of four.
                    addLinkViews(appContext,innerLayout,currentItem.links, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),false);
                    holder.awardLayout.addView(innerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }else{
                    holder.awardLayout.setVisibility(View.GONE);
                }
                loadImage(holder.typeIcon, currentItem.contentIcon, null);
            }
        }
        // Set on every bind, hidden rows included; without it, taps on the link spans would not
        // run their onClick.
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());

        return convertView;
    }

    /**
     * Parses currentItem.content as HTML and clears every span from a copy, so only plain text is
     * left. It then puts each link back as a URLSpanNoUnderline over its original start and end
     * offsets, read from the uncleared copy.
     */
    private void setContentWithLinks(TextView textContent){
        Spanned sequence= Html.fromHtml(currentItem.content);
        Spannable stringBuilder =new SpannableString(sequence);
        URLSpan[] list= stringBuilder.getSpans(0, stringBuilder.length(), URLSpan.class);
        SpannableStringBuilder style=new SpannableStringBuilder(stringBuilder);
        style.clearSpans();
        if(list.length!=0){
            for(int i=0;i<list.length;i++){
                URLSpan span =list[i];
                URLSpanNoUnderline span2 =new URLSpanNoUnderline(span.getURL());
                style.setSpan(span2, stringBuilder.getSpanStart(span),
                        stringBuilder.getSpanEnd(span),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        textContent.setText(style);
    }

    /**
     * Draws links with no underline in a fixed opaque colour. A tap sends URLs that getInnerParams
     * recognises to handleInnerCall and opens all others in LinkDetailActivity through the "URL"
     * extra.
     */
    private class URLSpanNoUnderline extends URLSpan{
        private String url;
        public URLSpanNoUnderline(String url){
            super(url);
            this.url=url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setARGB(255, 107, 131, 178);
        }
        @Override
        public void onClick(View widget) {
            HashMap<String,String> options =WebViewEnhancedClient.getInnerParams(url);
            if(options!=null){
                WebViewEnhancedClient.handleInnerCall(appContext,options,url);
            }else{
                Intent intent =new Intent(appContext, LinkDetailActivity.class);
                intent.putExtra("URL", url);
                appContext.startActivity(intent);
            }
        }
    }

    /**
     * Adds nothing for a null or empty list. With previewOnly, the first five links are added
     * directly, and a sixth link is replaced by a "..." item with its icon hidden, after which the
     * loop stops.
     */
    public static void addLinkViews(Context context, LinearLayout contentLayout, List<FootprintDto.LinkDto> linkDtos,ViewGroup.LayoutParams layoutParams,boolean previewOnly){
        LayoutInflater inflater = LayoutInflater.from(context);
        if(linkDtos==null||linkDtos.size()==0){
            return;
        }
        int position=0;
        LinearLayout layoutRow = null;
        for(FootprintDto.LinkDto linkDto : linkDtos){
            if(previewOnly&&(position>4)){
                View view= inflater.inflate(R.layout.foot_print_award_item, null);
                TextView contentView = (TextView) view.findViewById(R.id.content);
                contentView.setText("...");
                ImageView imageView=(ImageView)view.findViewById(R.id.icon);
                imageView.setVisibility(View.GONE);
                contentLayout.addView(view,layoutParams);
                break;
            }
            View linkView = inflater.inflate(R.layout.foot_print_award_item, null);
            ImageView imageView=(ImageView)linkView.findViewById(R.id.icon);
            if(linkDto.displayUrl!=null){
                // Icons are cached in memory and on disk; links without a displayUrl keep the
                // layout's default icon.
                com.nostra13.universalimageloader.core.ImageLoader initImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
                com.nostra13.universalimageloader.core.DisplayImageOptions opt = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true).build();
                initImageLoader.displayImage(linkDto.displayUrl, (ImageView) linkView.findViewById(R.id.icon), opt);
            }
            // Unless previewing, icons are grouped into rows of four
            if(!previewOnly) {
                // Positions 3, 7, 11 and so on complete a row of four, which is attached at once
                // and then reset. For example, with five links, positions 0 to 3 fill the first
                // row, and position 4 starts a second row that is attached because it is the last
                // link.
                if (position != 0 && (position + 1) % 4 == 0) {
                    if (position == linkDtos.size() - 1) {
                        if (layoutRow == null) {
                            layoutRow = new LinearLayout(context);
                        }
                    }
                    layoutRow.addView(linkView, layoutParams);
                    contentLayout.addView(layoutRow, layoutParams);
                    layoutRow = null;
                } else {
                    if (layoutRow == null) {
                        layoutRow = new LinearLayout(context);
                    }
                    layoutRow.addView(linkView, layoutParams);

                    // A partly filled row is attached only when the last link is placed in it.
                    if (position == linkDtos.size() - 1) {
                        contentLayout.addView(layoutRow, layoutParams);
                    }
                }

            }else{
                contentLayout.addView(linkView, layoutParams);
            }
            position++;
            // A tap on an icon goes to LinkClickListener, which gets the link's LinkDto.
            imageView.setOnClickListener(new LinkClickListener(linkDto));

        }

    }

}
