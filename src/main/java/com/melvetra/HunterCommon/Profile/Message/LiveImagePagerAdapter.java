/*
 * Supplies ViewPager pages for a list of live images: instantiateItem inflates item_pager_image,
 * binds the item's picUri into its ImageView through the activity, adds the page to the container
 * and returns the page itself as the key. Because the key is the view, isViewFromObject is plain
 * equality and destroyItem just removes that view.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvetra.HunterCommon.R;

import java.util.List;

import th.ellazo.service2.dto.LiveImageItemDto;

public class LiveImagePagerAdapter extends PagerAdapter {
    ChatRoomListActivity activity;
    private List<LiveImageItemDto> liveImages;
    private LayoutInflater inflater;

    LiveImagePagerAdapter(ChatRoomListActivity activity, List<LiveImageItemDto> liveImages, LayoutInflater inflater) {
        this.liveImages = liveImages;
        this.inflater = inflater;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return liveImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);

        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

        // Binding is skipped when the list is null or empty, leaving the image view unbound.
        if (liveImages != null && liveImages.size() > 0)
            activity.bindImage(imageView, liveImages.get(position).picUri);

        view.addView(imageLayout, 0);

        // Each page gets its own listener holding its position, which a long press passes to
        // enterShareMode.
        imageView.setOnLongClickListener(new LiveImageLongClickListener(this, position));

        return imageLayout;
    }
}
