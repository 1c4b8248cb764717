/*
 * Lets links in a TextView be clicked without the view swallowing every touch. The two movement
 * methods find the ClickableSpan under a DOWN or UP touch with findLinks, select its text on DOWN
 * and click it on UP. LocalLinkMovementMethod also sets linkHit on this view. onTouchEvent clears
 * linkHit, runs TextView's own handling, which calls the movement method, and then reports only
 * link touches as handled, so other touches go on to the parent.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView with links inside a list row: a touch on a link opens it and is consumed, any other
 * touch is left to the row, so the row stays clickable.
 */
public class TextViewFixTouchConsume extends TextView {
    boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        boolean handled = super.onTouchEvent(event);
        // With any other movement method the usual TextView result is returned unchanged.
        return getMovementMethod() instanceof LocalLinkMovementMethod ? linkHit : handled;
    }

    /** The link under the touch, or null. */
    static ClickableSpan[] findLinks(TextView widget, Spannable buffer, MotionEvent event) {
        // Touch coordinates are moved into layout space: a touch at y 30 with 20 of top padding
        // and a scroll of 40 maps to 30 - 20 + 40 = 50.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            // Without a layout there is nothing to hit, so an empty array is returned, never null;
            // callers test its length.
            return new ClickableSpan[0];
        }
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // A zero-width range at the character offset returns every ClickableSpan covering that
        // character; callers use only the first.
        return buffer.getSpans(off, off, ClickableSpan.class);
    }

    /** Opens a touched link and tells the view so; other touches pass through. */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        private static LocalLinkMovementMethod instance;

        public static LocalLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new LocalLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                ClickableSpan[] links = findLinks(widget, buffer, event);
                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    } else {
                        // On DOWN the link's text is selected, which highlights it while the
                        // finger is down; the click waits for UP.
                        Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                    }
                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).linkHit = true;
                    }
                    return true;
                }
                // A DOWN or UP away from links clears any highlight left from an earlier DOWN on a
                // link.
                Selection.removeSelection(buffer);
            }
            // Returning false leaves linkHit false, so TextViewFixTouchConsume passes the touch
            // on.
            return false;
        }
    }

    /** Like LocalLinkMovementMethod, for any TextView: only touches on a link are consumed. */
    public static class LinkMovementMethodOverride extends LinkMovementMethod {
        private static LinkMovementMethodOverride instance;

        public static LinkMovementMethodOverride getInstance() {
            if (instance == null) {
                instance = new LinkMovementMethodOverride();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                ClickableSpan[] links = findLinks(widget, buffer, event);
                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    }
                    // Unlike LocalLinkMovementMethod, no selection is set or cleared and no flag
                    // is set, so any TextView can use it. A DOWN on a link is consumed so that its
                    // UP arrives.
                    return true;
                }
            }
            return false;
        }
    }
}
