/*
 * Adapter for a strip of live images, each shown as a thumbnail sized from the screen width, with
 * a mark over items whose selected flag is set. The constructor's list is kept in items3, and
 * setItems replaces it wholesale and then notifies observers. getView recycles rows through a
 * GalleryViewHolder stored as the view tag and passes the picture URI to the inherited loadImage.
 * getItemKey gives the base class that same URI as the item's key.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Adapter.AnimatedListAdapter;

import java.util.List;

import th.ellazo.service2.dto.LiveImageItemDto;

public class LiveImageGalleryAdapter extends AnimatedListAdapter {

    /**
     * Kept as each row's tag so recycled rows skip the findViewById lookups; item is the entry the
     * row currently shows.
     */
    public static class GalleryViewHolder{
        ImageView thumbView;
        ImageView markView;
        LiveImageItemDto item;
    }

    private LayoutInflater inflater3;
    private Context context;
    private DisplayMetrics displayMetrics;

    /**
     * bl must be non-null, because its size is read for logging before anything else.
     */
    public LiveImageGalleryAdapter(Context context2, List<LiveImageItemDto> bl,
                                   DisplayMetrics displayMetrics) {
        super(context2, bl);
        context = context2;
        Log.d("HScrollViewAdapter","bl.size=" + bl.size());
        items3 = bl;
        inflater3 = LayoutInflater.from(context);
        this.displayMetrics = displayMetrics;
        Log.d("HScrollViewAdapter","HScrollViewAdapter, widthPixels="+ displayMetrics.widthPixels/4);
    }

    /**
     * Declared after the constructor but assigned in it. It becomes null only if setItems is given
     * null, which getCount treats as zero rows.
     */
    private List<LiveImageItemDto> items3;

    @Override
    public int getCount() {
        return items3 == null ? 0 : items3.size();
    }

    @Override
    protected String getItemKey(int index) {
        return getImageItem(index).picUri;
    }

    public LiveImageItemDto getImageItem(int index) {
        Log.d("HScrollViewAdapter","index="+ selectedIndex);
        Log.d("HScrollViewAdapter","position="+ index);
        return items3.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getImageItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int selectedIndex = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Log.d("HScrollViewAdapter","getView, position="+ position);

        GalleryViewHolder holder;
        View view;
        if(convertView == null) {
            holder = new GalleryViewHolder();
            view = inflater3.inflate(R.layout.live_index_gallery_item, viewGroup, false);
            holder.thumbView = (ImageView)view.findViewById(R.id.live_index_gallery_item_image);
            holder.markView = (ImageView) view.findViewById(R.id.chatroom_hscroll_imageview);
            // 根据设备的大小设定ImageView显示的大小
            holder.thumbView.setLayoutParams(new RelativeLayout.LayoutParams(
                    displayMetrics.widthPixels / 4, displayMetrics.widthPixels / 8));
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (GalleryViewHolder)view.getTag();
        }
        // The holder's item and mark visibility are set on every call, recycled or not, so a
        // reused row never keeps the previous item's mark.
        holder.item = items3.get(position);
        if(holder.item.selected){
            holder.markView.setVisibility(View.VISIBLE);
        }else{
            holder.markView.setVisibility(View.INVISIBLE);
        }

        Log.d("HScrollViewAdapter","imageURL="+ getImageItem(position).picUri);
        loadImage(holder.thumbView, getImageItem(position).picUri, viewGroup.getContext().getResources().getDrawable(R.drawable.f00));
        return view;
    }

    /**
     * The raw List is stored as it is; its elements must be LiveImageItemDto, or reading them in
     * getView throws ClassCastException.
     */
    @Override
    public void setItems (List items) {
        items3 = items;
        super.notifyDataSetChanged();
    }
}
