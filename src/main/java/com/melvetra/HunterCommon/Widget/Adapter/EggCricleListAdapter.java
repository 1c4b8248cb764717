/*
 * Binds a list of FootprintDto entries to rows that show a time, HTML content with clickable
 * links, a type icon, a grid of link icons, and the author's avatar and name. getView reuses rows
 * through EggCricleViewHolder and stores the entry being bound in the static currentItem.
 * setContentWithLinks then reads that field, so getView must set it first. Links in the content
 * become URLSpanNoUnderline spans, and a tap on one goes either to WebViewEnhancedClient or to
 * LinkDetailActivity. The static addLinkViews builds the link icon views, either in rows of four
 * or as a short preview list.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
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

import java.util.HashMap;
import java.util.List;

import th.ellazo.service2.dto.FootprintDto;

public class EggCricleListAdapter extends AnimatedListAdapter {

    /**
     * Set by each constructor call, so every instance uses the context of the adapter created most
     * recently; span clicks start activities with it.
     */
    static Context appContext;
    /**
     * Static, so all instances of this adapter share it; it holds the entry that getView is
     * binding right now.
     */
    static FootprintDto currentItem = null;
    List<FootprintDto> items6;
    private final String bgImgSuffix = "_bgimg";
    private final String avatarSuffix = "_avater";
    private final String nameSuffix = "_name";

    /**
     * The list is kept by reference, so getCount and getView see later changes to it.
     */
    public EggCricleListAdapter(Context context,List list) {
        super(context,list);
        EggCricleListAdapter.appContext = context;
        this.items6 = list;

    }

    @Override
    public int getCount() {
        return this.items6.size();
    }

    /**
     * Key for the base adapter, taken from the entry's content icon rather than its position.
     */
    @Override
    protected String getItemKey(int position) {
        return items6.get(position).contentIcon;
    }

    public FootprintDto isDeletedAt(int position) {
        return items6.get(position);
    }

    @Override
    public Object getItem(int position) {
        return isDeletedAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    static class EggCricleViewHolder {
        View rootView;
        TextView timeView;
        TextView contentView;
        LinearLayout awardLayout;
        ImageView typeIcon;
        ImageView avatarView;
        TextView nameView;
        ImageView moreView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EggCricleViewHolder holder;

        // A new row is inflated only when none is being recycled; a recycled row brings back its
        // holder through its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.egg_cricle_list_item, null);

            holder = new EggCricleViewHolder();
            holder.rootView = convertView.findViewById(R.id.root);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            holder.awardLayout = (LinearLayout) convertView.findViewById(R.id.award_img);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.moreView = (ImageView) convertView.findViewById(R.id.more);
            convertView.setTag(holder);
        } else {
            holder = (EggCricleViewHolder) convertView.getTag();
        }
        // An entry without a userId is kept in the list but hidden, so it still counts in
        // getCount.
        if (items6.get(position).userId == null) {
            holder.rootView.setVisibility(View.GONE);
        } else {
            if (items6.get(position) != null) {
                holder.rootView.setVisibility(View.VISIBLE);
                currentItem = items6.get(position);
                holder.timeView.setText(Utility.formatChatTime(appContext, currentItem.time));
                setContentWithLinks(holder.contentView);
                if(currentItem.links!=null){
                    holder.awardLayout.setVisibility(View.VISIBLE);
                    LinearLayout innerLayout =new LinearLayout(appContext);
                    innerLayout.setOrientation(LinearLayout.VERTICAL);
                    holder.awardLayout.setOrientation(LinearLayout.VERTICAL);
                    // Recycled rows still hold the link views of an earlier entry, so they are
                    // removed before new ones are added.
                    holder.awardLayout.removeAllViews();
                    // previewOnly is false here, so every link is shown and grouped into rows of
                    // four.
                    addLinkViews(appContext,innerLayout,currentItem.links, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),false);
                    holder.awardLayout.addView(innerLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }else{
                    holder.awardLayout.setVisibility(View.GONE);
                }

                loadImage(holder.typeIcon, currentItem.contentIcon, null);
                // With no avatar, a default image is set so a recycled row doesn't show an earlier
                // user's picture.
                if(currentItem.avatar!=null){
                    loadImage(holder.avatarView, currentItem.avatar,null);
                }else{
                    holder.avatarView.setImageResource(R.drawable.profile_photo_default);
                }
                holder.nameView.setText(currentItem.userName);
                Utility.makeTextBold(holder.nameView);
                // The listeners get this adapter and the row position; they are set again on every
                // bind, so a recycled row never keeps a stale position.
                holder.moreView.setOnClickListener(new EggFootprintClickListener(this,position));
                holder.avatarView.setOnClickListener(new EggProfileClickListener(this,position));
                // Without LinkMovementMethod, taps on the URL spans in the content would not reach
                // their onClick.
                holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        return convertView;
    }

    /**
     * Parses currentItem.content as HTML and keeps its text and link ranges. Every span is
     * cleared, so bold and other markup is dropped. Each link is then added again as a
     * URLSpanNoUnderline over the same start and end offsets.
     */
    private void setContentWithLinks(TextView textContent){
        CharSequence sequence= Html.fromHtml(currentItem.content);
        SpannableString stringBuilder =new SpannableString(sequence);
        URLSpan[] list= stringBuilder.getSpans(0, stringBuilder.length(), URLSpan.class);

        // The copy is taken from the parsed text, so the offsets read from stringBuilder are still
        // valid in style after clearSpans.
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
     * Draws a link with no underline in a fixed opaque colour and decides on tap where the link
     * opens.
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
            // A non-null map from getInnerParams means the URL is handled inside the app;
            // otherwise LinkDetailActivity opens it, with the URL in the "URL" extra.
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
     * Returns without adding anything for a null or empty list. With previewOnly, links go
     * straight into contentLayout, and only the first five are shown, followed by a "..." item.
     * For example, seven links give five icons and then "...", while five links show no "...".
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
                // Images are cached in memory and on disk, so links that repeat across rows are
                // not downloaded again.
                com.nostra13.universalimageloader.core.ImageLoader initImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
                com.nostra13.universalimageloader.core.DisplayImageOptions opt = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true).build();
                initImageLoader.displayImage(linkDto.displayUrl, (ImageView) linkView.findViewById(R.id.icon), opt);
            }
            // Unless previewing, icons are grouped into rows of four
            if(!previewOnly) {
                // True at positions 3, 7, 11 and so on, which closes a row of four. With six
                // links, positions 0 to 3 form the first row, and positions 4 and 5 form a second
                // row that is added when position 5, the last one, is reached.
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

                    // A row with fewer than four icons is attached only when the last link is
                    // reached; otherwise it waits for the next icon.
                    if (position == linkDtos.size() - 1) {
                        contentLayout.addView(layoutRow, layoutParams);
                    }
                }

            }else{
                contentLayout.addView(linkView, layoutParams);
            }
            position++;
            // A tap on a link icon goes to LinkClickListener2, which gets the whole LinkDto.
            imageView.setOnClickListener(new LinkClickListener2(linkDto));

        }

    }



}
