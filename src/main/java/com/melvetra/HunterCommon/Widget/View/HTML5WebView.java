/*
 * Builds its own container when constructed. It inflates a frame, finds main_content inside it and
 * adds itself there at full size, so callers put getLayout() on screen rather than this view. The
 * chrome client's show and hide callbacks swap that content frame for the page's full-screen view
 * and back again. customView and customViewCallback hold that state between the callbacks and
 * hideCustomView, which callers can also use to leave full screen when inCustomView is true.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.melvetra.HunterCommon.R;

/**
 * A WebView for HTML5 pages with video: it sits in a frame (getLayout, the view to show) and a
 * page's full-screen video is shown in that frame over the page until the page leaves full screen.
 */
public class HTML5WebView extends WebView {
    private FrameLayout layout;
    private FrameLayout contentView;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public HTML5WebView(Context context) {
        super(context);
        init(context);
    }

    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // the screen's frame: the title bar (btn_back, title) over the page
        layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.custom_screen, null);
        contentView = (FrameLayout) layout.findViewById(R.id.main_content);
        // The inflate above passes no parent, so the outer frame gets its layout params only when
        // the caller adds getLayout() to a parent.
        contentView.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Media may start without a tap, so a page's video can play on its own.
        settings.setMediaPlaybackRequiresUserGesture(false);

        // A plain WebViewClient keeps link navigation inside this view.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one full-screen view at a time: a second request is refused at once through
                // its own callback, and the first one stays shown.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customViewCallback = callback;
                // The page frame is hidden, not removed, so the page keeps its state while the
                // video view covers the outer frame.
                contentView.setVisibility(View.GONE);
                layout.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    /** The frame that holds the page and its full-screen video: the view to put on screen. */
    public FrameLayout getLayout() {
        return layout;
    }

    public boolean inCustomView() {
        return customView != null;
    }

    public void hideCustomView() {
        // Does nothing when not in full screen. Otherwise it removes the video view, shows the
        // page again and tells the page through the saved callback. The callback is cleared, so a
        // repeated call does not report the hide twice.
        if (customView == null) {
            return;
        }
        layout.removeView(customView);
        customView = null;
        contentView.setVisibility(View.VISIBLE);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }
}
