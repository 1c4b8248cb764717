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
    com.c.a.b.c_2 displayOptions;
    private HashMap<String, BroadcastReceiver> receivers = null;
    private HashMap<ImageView, String> viewUrls = null;
    public com.c.a.b.d_2 imageLoader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewUrls exists only after onCreate, so loadImage and cancelImage must not run earlier.
        viewUrls = new HashMap<ImageView, String>();
        imageLoader = com.c.a.b.d_2.a();
        displayOptions = new com.c.a.b.c_2.a_2()
                .b(true)
                .c(true)
                .d();
    }

    /**
     * Loads remote image
     */
    protected void loadImage(ImageView view, String url) {
        // A null URL only forgets the view's last URL; otherwise the URL is recorded before its
        // load starts.
        if (url == null) {
            viewUrls.remove(view);
        } else {
            viewUrls.put(view, url);
            imageLoader.a(url, view, displayOptions);
        }
    }

    /**
     * Cancels remote image load
     */
    protected void cancelImage(ImageView view) {
        viewUrls.remove(view);
    }
}
