/*
 * Fragment base that sets up Universal Image Loader in onCreate with memory and disk caching, and
 * records which URL each ImageView was last asked to show. loadImage stores the URL and starts the
 * display; a null URL or cancelImage only drops the view's entry.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * Super class of fragments that load/show remote images
 *
 */
public class ImageLoadingFragment extends Fragment {
    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private HashMap<String, BroadcastReceiver> receivers = null;
    private HashMap<ImageView, String> viewUrls = null;
    public com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map is created here, so loadImage and cancelImage must only be called after onCreate
        // has run.
        viewUrls = new HashMap<ImageView, String>();
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Loads remote image
     */
    protected void loadImage(ImageView view, String url) {
        if (url == null) {
            viewUrls.remove(view);
        } else {
            viewUrls.put(view, url);
            imageLoader.displayImage(url, view, displayOptions);
        }
    }

    /**
     * Cancels remote image load
     */
    protected void cancelImage(ImageView view) {
        // Only forgets the view's URL in the map; the image loader is not called here.
        viewUrls.remove(view);
    }
}
