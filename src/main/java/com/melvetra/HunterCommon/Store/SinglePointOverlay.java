/*
 * Map overlay holding a single marker at the given latitude and longitude, anchored at the bottom
 * centre of the default marker; a tap on it is consumed with no action.
 */
package com.melvetra.HunterCommon.Store;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

class SinglePointOverlay extends ItemizedOverlay<OverlayItem> {

    private List<OverlayItem> items = new ArrayList<OverlayItem>();
    private Context context;
    private double latitude = 0.0d;
    private double longitude = 0.0d;

    public SinglePointOverlay(Drawable defaultMarker, Context context, double latitude,
            double longitude) {

        super(ItemizedOverlay.boundCenterBottom(defaultMarker));
        this.context = context;

        // GeoPoint takes integer microdegrees, so 39.9 becomes 39900000; the cast truncates toward
        // zero.
        GeoPoint geoPoint = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
        items.add(new OverlayItem(geoPoint, "P1", "point1"));

        // populate() must run after the item is added, since it builds the overlay through size()
        // and createItem().
        populate();

    }

    @Override
    protected OverlayItem createItem(int i) {
        return items.get(i);
    }

    @Override
    public int size() {

        return items.size();
    }

    @Override
    protected boolean onTap(int i) {

        // Returning true marks the tap as handled.
        return true;
    }

}
