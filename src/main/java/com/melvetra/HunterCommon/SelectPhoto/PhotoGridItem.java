/*
 * A checkable grid cell that inflates its own layout holding a photo view and a selection marker.
 * setChecked stores the flag and swaps the marker drawable, and toggle goes through setChecked, so
 * the marker always matches isChecked.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvetra.HunterCommon.R;

public class PhotoGridItem extends RelativeLayout implements Checkable {

    private ImageView photoView;
    private ImageView selectView;
    private boolean checked;
    private Context context;

    /**
     * Both shorter constructors chain to the three-argument one, so inflation happens exactly once
     * whichever is used.
     */
    public PhotoGridItem(Context context) {
        this(context, null);
    }

    public PhotoGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoGridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with this as root attaches the layout's children to this view, which is why
        // the findViewById calls below find them.
        LayoutInflater.from(this.context).inflate(R.layout.photoalbum_gridview_item, this);
        this.photoView = (ImageView) findViewById(R.id.photo_img_view);
        this.selectView = (ImageView) findViewById(R.id.photo_select);

    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            this.selectView.setImageDrawable(getResources().getDrawable(R.drawable.check_friends_pressed));
        }
        else {
            this.selectView.setImageDrawable(getResources().getDrawable(R.drawable.btn_bag_del_normal));
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }

    /**
     * The null checks cover a layout that lacks the photo view.
     */
    public void setPhotoBackground(int resid) {
        if (this.photoView != null) {
            this.photoView.setBackgroundResource(resid);
        }
    }

    public void setPhotoBitmap(final Bitmap bitmap) {
        if (this.photoView != null) {
            this.photoView.setImageBitmap(bitmap);
        }
    }

}
