/*
 * Turns an img src holding a decimal resource id into a drawable from the adapter's activity, the
 * form that CommentListAdapter's emoji replacement writes. A null src, a non-numeric src or an
 * unknown id returns null.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

class ResourceImageGetter implements Html.ImageGetter {
    final CommentListAdapter adapter;

    ResourceImageGetter(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String source) {
        if (source == null) {
            return null;
        }
        int id;
        try {
            // trim lets spaces around the number still parse.
            id = Integer.parseInt(source.trim());
        } catch (NumberFormatException e) {
            return null;
        }

        //根据id从资源文件中获取图片对象
        Drawable d;
        try {
            d = adapter.activity.getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
        if (d == null) {
            return null;
        }
        // Sets the bounds to the intrinsic size; a drawable with no bounds set has zero size when
        // the text is drawn.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }}
