/*
 * Draws one map marker per store in the repository's current category list and shows a shared
 * popup view for the tapped store. Each populate() reads the list through size() and getStore(),
 * holding the list's lock on every read; refresh() repopulates after the list changes. onTap(int)
 * fills and places the popup and keeps the tapped index as its tag. onClick then reads that tag to
 * start the intent from getJumpIntent(2) with the store's id. A tap elsewhere on the map hides the
 * popup.
 */
package com.melvetra.HunterCommon.Store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;

import th.ellazo.service2.dto.StoreDto;

public class StoreMapOverlay extends ItemizedOverlay<OverlayItem> implements View.OnClickListener {

    /**
     * Shared image loader and options that cache each loaded map icon in memory and on disk.
     */
    com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    /**
     * Marker backgrounds: itemBg for stores with tasks or coupons, emptyBg for the rest; itemBg is
     * also set behind loaded icons.
     */
    private Drawable emptyBg;
    private Drawable itemBg;
    private final Context context;
    private final MapView mapView;
    private final View popupView;
    private StoreRepository dataSource;
    /**
     * Pixel size that buildMarker scales every icon bitmap to; set once in the constructor.
     */
    private int markerWidth = 0, markerHeight = 0;

    public StoreMapOverlay(Drawable marker, Activity context, MapView mapView,
            View popupView, StoreRepository dataSource) {
        super(ItemizedOverlay.boundCenterBottom(marker));
        this.dataSource = dataSource;
        this.context = context;
        this.mapView = mapView;
        this.popupView = popupView;

        // The overlay handles clicks on the popup itself, using the index that onTap(int) stores
        // in the popup's tag.
        popupView.setOnClickListener(this);

        emptyBg = context.getResources().getDrawable(R.drawable.map_item_nothing_bg);
        itemBg = context.getResources().getDrawable(R.drawable.map_item_bg);

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = context.getWindowManager().getDefaultDisplay();

        display.getMetrics(metrics);
        float scale = metrics.density;
        int width = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels
                : metrics.heightPixels;
        // The shorter screen side in pixels, times density, divided by 480: a 720x1280 screen at
        // density 2 gives factor 3.
        float factor = width * scale / 480.0f;

        // With factor 3 this gives (int) 258.5 = 258 by (int) 252.5 = 252; the + 0.5f rounds to
        // the nearest pixel.
        markerWidth = (int) (86 * factor + 0.5f);
        markerHeight = (int) (84 * factor + 0.5f);

        populate();

        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).build();

    }

    /**
     * Builds the marker for store i, or returns null when i is past the end of the current list.
     */
    protected OverlayItem createItem(int i) {
        // each item in dataSource represents a placemark

        // find item in dataSource:

        StoreDto store = getStore(i);

        if (store == null)
            return null;

        // Coordinates become integer microdegrees; 31.2 becomes 31200000, truncated toward zero.
        GeoPoint point = new GeoPoint((int) (store.coordinate.latitude * 1e6), (int) (store.coordinate.longitude * 1e6));

        OverlayItem item = new OverlayItem(point, "", store.description);

        ImageView iv = new ImageView(context);
        // The marker comes from the new ImageView's drawable as it is now, before displayImage
        // below is called; boundCenter anchors it at the drawable's centre.
        item.setMarker(boundCenter(buildMarker(iv.getDrawable(), store)));

        if (store.iconForMap != null) {
            imageLoader.displayImage(store.iconForMap, iv, displayOptions);
            iv.setBackgroundDrawable(itemBg);
        }

        //此处回收掉网络下载的图片
        if (store.iconForList != null && iv.getDrawable() != null)
            recycleImage(iv);

        return item;
    }

    /**
     * Recycles the bitmap behind the view's drawable and then clears the view, so the view never
     * draws a recycled bitmap; drawables that are not a BitmapDrawable are left alone.
     */
    private void recycleImage(ImageView iv) {
        Drawable mDrawable = iv.getDrawable();
        if (mDrawable instanceof BitmapDrawable) {
            ((BitmapDrawable) mDrawable).getBitmap().recycle();
            iv.setImageDrawable(null);
        }
    }

    /**
     * Item count for populate(): the size of the repository's category list, read while holding
     * that list's monitor.
     */
    public int size() {
        Log.v("MapLocation", "size");
        // return number of items in the dataSource:
        synchronized (dataSource.getCategoryStores()) {
            return dataSource.getCategoryStores().size();
        }
    }

    @Override
    protected boolean onTap(int index) {
        // show the popup for the tapped store

        setFocus(getItem(index));

        GeoPoint point = getItem(index).getPoint();

        StoreDto store = getStore(index);
        // Each of the task, treasure and coupon icons shows only when its count is above zero.
        // When all three counts are zero the else branch hides all of them. A store with treasure
        // only shows just the treasure icon.
        if (store.couponCount > 0 || store.taskDefinitionCount > 0
                || store.treasureCount > 0) {
            popupView.findViewById(R.id.task).setVisibility(
                    store.taskDefinitionCount > 0 ? View.VISIBLE : View.GONE);
            popupView.findViewById(R.id.treasure).setVisibility(
                    store.treasureCount > 0 ? View.VISIBLE : View.GONE);
            popupView.findViewById(R.id.coupon).setVisibility(
                    store.couponCount > 0 ? View.VISIBLE : View.GONE);
            // The index is kept on the popup so onClick can find the same store again.
            popupView.setTag(index);

            // 81: bottom-center alignment
            mapView.updateViewLayout(
                    popupView,
                    new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                            point, 81));

            TextView storeTxt = (TextView) popupView.findViewById(R.id.store);
            storeTxt.setText(store.name);
        } else {
            popupView.findViewById(R.id.task).setVisibility(View.GONE);
            popupView.findViewById(R.id.treasure).setVisibility(View.GONE);
            popupView.findViewById(R.id.coupon).setVisibility(View.GONE);
            popupView.setTag(index);

            mapView.updateViewLayout(
                    popupView,
                    new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                            point, 81));

            TextView storeTxt = (TextView) popupView.findViewById(R.id.store);
            storeTxt.setText(store.name);
        }

        // The popup is made visible only here, after its content, tag and position are set.
        popupView.setVisibility(View.VISIBLE);

        return true;
    }

    /**
     * The popup is hidden first, so a tap the superclass routes to a marker through onTap(int)
     * shows it again, while a tap on empty map leaves it hidden.
     */
    public boolean onTap(GeoPoint weGeoPoint, MapView mapView) {
        // when the tap is on our map, we hide the popup
        popupView.setVisibility(View.GONE);
        return (super.onTap(weGeoPoint, mapView));
    }

    /**
     * Returns null for an index at or past the list size. The size check and the read both happen
     * under the list's lock, so the size cannot change between them.
     */
    private StoreDto getStore(int i) {
        // find item in dataSource:
        synchronized (dataSource.getCategoryStores()) {
            StoreDto store = null;
            if (i < dataSource.getCategoryStores().size())
                store = dataSource.getCategoryStores().get(i);
            return store;
        }
    }

    /**
     * Call this after the repository's category list changes, so populate() rebuilds each item
     * through size() and createItem().
     */
    public void refresh() {
        Log.v("MapLocation", "refresh");
        populate();
    }

    /**
     * Removes the marker drawable from each item; any exception ends the loop silently and leaves
     * later items unchanged.
     */
    public void clearMarkers() {
        try {
            for (int i = 0; i < size(); i++) {
                OverlayItem item = this.getItem(i);
                item.setMarker(null);
            }
        } catch (Exception e) {
        }
    }

    public void onClick(View v) {
        // The tag is set only in onTap(int), which is also the only place the popup is made
        // visible.
        int index = (Integer) popupView.getTag();

        Intent i;
        i = AppBasic.getInstance().getJumpIntent(2);
        // The store id goes in the "_id" extra. FLAG_ACTIVITY_CLEAR_TOP brings an existing
        // instance of the target to the top by clearing the activities above it.
        i.putExtra("_id", dataSource.getCategoryStores().get(index).id);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);

    }

    /**
     * Returns a new bitmap with the size and config of background. background is drawn first and
     * front over it at the top-left corner; any part of front past background's bounds is cut off.
     */
    public static Bitmap mergeBitmaps(Bitmap background, Bitmap front) {
        Bitmap bitmap = Bitmap.createBitmap(background.getWidth(),
                background.getHeight(), background.getConfig());
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(background, new Matrix(), null);
        canvas.drawBitmap(front, 0, 0, null);

        return bitmap;
    }

    private Drawable buildMarker(Drawable bg, StoreDto store) {
        // Only tasks and coupons choose itemBg; treasure alone does not change the background.
        boolean hasEvent = false;
        if (store.taskDefinitionCount > 0 || store.couponCount > 0)
            hasEvent = true;

        Drawable marker = hasEvent ? itemBg : emptyBg;
        // With no icon drawable, the plain background is the whole marker.
        if (bg == null)
            return marker;

        Drawable resultMarker;
        try {
            if (bg instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) bg).getBitmap();
                Matrix matrix = new Matrix();
                // Scales the icon to exactly markerWidth by markerHeight, ignoring aspect ratio: a
                // 100x100 bitmap with a 258x252 marker scales by 2.58 and 2.52.
                float scaleWidth = ((float) markerWidth) / b.getWidth();
                float scaleHeight = ((float) markerHeight) / b.getHeight();
                matrix.postScale(scaleWidth, scaleHeight);
                bg = new BitmapDrawable(Bitmap.createBitmap(b, 0, 0,
                        b.getWidth(), b.getHeight(), matrix, true));
            }

            // Layer 0 is the background and layer 1 the icon, so the icon is drawn on top.
            Drawable[] d = new Drawable[2];
            d[0] = marker;
            d[1] = bg;
            LayerDrawable ld = new LayerDrawable(d);
            ld.setState(new int[] {
                    android.R.attr.state_pressed
            });
            ld.invalidateSelf();

            resultMarker = ld;
        } catch (Exception e) {
            // Any failure while scaling or layering falls back to the plain background.
            e.printStackTrace();
            return marker;
        }

        return resultMarker;
    }

    /**
     * Searches from the last store to the first and returns the highest index whose iconForMap
     * equals uri, skipping null stores and null icons; returns -1 when none match.
     */
    private int findIndexByIcon(String uri) {
        int size = size();
        for (int i = size - 1; i >= 0; i--) {
            StoreDto store = getStore(i);
            if (store == null || store.iconForMap == null)
                continue;

            if (store.iconForMap.compareTo(uri) == 0)
                return i;
        }
        return -1;
    }
}
