/*
 * Drives the start of a main screen. A subclass passes the server's version info to checkUpgrade,
 * which either shows an upgrade dialog that cannot be cancelled or goes on to onScreenReady.
 * onScreenReady reads the sub view code from the starting intent and posts the start to handler2.
 * showPanel sets a tap-to-hide listener on a TextViewAnimator label and posts the panel's display
 * on the same handler. Subclasses supply openSubView.
 */
package com.melvetra.HunterCommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.melvetra.HunterCommon.util.AppPrefs;

import th.ellazo.service2.dto.VersionDto;

/**
 * Base of a main screen. It offers a newer version once (UpdateDialogListener downloads it,
 * ConfirmDialogListener skips that url for good), then goes on with onScreenReady, which opens
 * the sub view that the starting intent asks for ("_sub_view"). Hint panels are shown for five
 * seconds or until tapped.
 */
public abstract class MainBasic extends Activity
{
    /**
     * Intent extra that holds the sub view code; when the extra is missing it reads as -1, which
     * opens nothing.
     */
    public static final String EXTRA_SUB_VIEW = "_sub_view";

    /**
     * Made together with the activity, so its posts run on the looper of the thread that builds
     * the activity, in the order they were posted.
     */
    public final Handler handler2 = new Handler();
    /**
     * Set on every checkUpgrade call, null included, before any of the skip checks run.
     */
    public VersionDto latestVersion;

    /** Opens the sub view with the given code; fromIntent is true when the intent asked for it. */
    public abstract void openSubView(int code, boolean fromIntent, Intent intent);

    /**
     * Offers the upgrade when the server has a new version whose url the user has not skipped;
     * otherwise goes straight on with onScreenReady.
     */
    public void checkUpgrade(VersionDto version)
    {
        latestVersion = version;
        // Each null check guards the next step. The url compared with AppPrefs.getUpgradeAgainFlag
        // is the same url ConfirmDialogListener is given below, so a skipped url stays silent
        // while a different url is offered again.
        if (version == null || version.hasNew == null || !version.hasNew || version.newVersionUrl == null
                || version.newVersionUrl.equals(AppPrefs.getUpgradeAgainFlag(this)))
        {
            onScreenReady();
            return;
        }
        // On this path onScreenReady is not called here. Back cannot dismiss the dialog, so one of
        // the two buttons decides what follows.
        new AlertDialog.Builder(this)
                .setTitle(version.infoTitle)
                .setMessage(version.info)
                .setPositiveButton(R.string.alt_define, new UpdateDialogListener(this))
                .setNegativeButton(R.string.alt_cancel, new ConfirmDialogListener(this, version.newVersionUrl))
                .setCancelable(false)
                .show();
    }

    /** The screen is ready: the sub view that the starting intent names is opened next. */
    public void onScreenReady()
    {
        Intent intent = getIntent();
        // A null intent or a missing extra gives -1; code 0 counts as a real sub view.
        int code = intent == null ? -1 : intent.getIntExtra(EXTRA_SUB_VIEW, -1);
        if (code >= 0)
        {
            handler2.post(new DelayedStartRunnable(this, code, intent));
        }
    }

    /** Shows the panel now; it hides itself after five seconds or when tapped. */
    public void showPanel(TextViewAnimator panel, Animation.AnimationListener onHidden)
    {
        // The tap listener is set before the panel is shown, so a tap at any moment while it is
        // visible can hide it.
        panel.getLabel().setOnClickListener(new AnimationClickListener(this, panel, onHidden));
        handler2.post(new ShowPanelRunnable(this, panel));
    }

    /** A hint label that fades out when hidden. */
    public static class TextViewAnimator
    {
        private final TextView label;

        public TextViewAnimator(TextView label)
        {
            this.label = label;
        }

        public TextView getLabel()
        {
            return label;
        }

        /** Fades the label out and then tells listener, which may be null. */
        public void hide(final Animation.AnimationListener listener)
        {
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            fade.setAnimationListener(new Animation.AnimationListener()
            {
                public void onAnimationStart(Animation animation)
                {
                    if (listener != null) listener.onAnimationStart(animation);
                }

                public void onAnimationEnd(Animation animation)
                {
                    // Without fillAfter the label returns to full opacity when the fade ends; GONE
                    // keeps it hidden and frees its space in the layout.
                    label.setVisibility(View.GONE);
                    if (listener != null) listener.onAnimationEnd(animation);
                }

                public void onAnimationRepeat(Animation animation)
                {
                    if (listener != null) listener.onAnimationRepeat(animation);
                }
            });
            label.startAnimation(fade);
        }
    }
}
