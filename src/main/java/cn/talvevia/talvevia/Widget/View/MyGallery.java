/*
 * Extends Gallery so every child gets the same horizontal camera shift. The shift comes from the
 * first child's width and left padding and the gallery's width. onSizeChanged records the width
 * and raises pending; the next child transformation reads the first child's metrics once and
 * clears it.
 */
package cn.talvevia.talvevia.Widget.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class MyGallery extends Gallery {
    private int paddingLeft;
    /**
     * Static, so these cached child metrics are shared by every MyGallery instance.
     */
    private static int childPaddingLeft ;
    private static int childWidth ;
    private Camera camera = new Camera();
    private int galleryWidth ;
    private boolean pending;

    public MyGallery(Context context) {
        super(context);
        this.setStaticTransformationsEnabled(true);  //必须要
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setStaticTransformationsEnabled(true);
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }

    private void readAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.paddingLeft});
        paddingLeft = typedArray.getDimensionPixelSize(0 ,0);
        typedArray.recycle();
    }

    /**
     * Called per child because static transformations are enabled in each constructor; returning
     * true makes Gallery apply the matrix.
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        camera.save();
        final Matrix imageMatrix = t.getMatrix();
        int imageHeight = child.getLayoutParams().height;
        int imageWidth = child.getLayoutParams().width;
        // 得到第一个子控件的宽度和左边的padding
        if(pending){
            // Needs at least one child whenever pending is set.
            childWidth = getChildAt(0).getWidth() ;
            childPaddingLeft = getChildAt(0).getPaddingLeft();
            pending = false;
        }

        // childWidth 200, childPaddingLeft 10, paddingLeft 0 and galleryWidth 600 give 100 + 10 +
        // 0 - 300 = -190, moving children 190 pixels left.
        camera.translate(
                childWidth/2+childPaddingLeft+paddingLeft - galleryWidth/2
                , 0 , 0);

        camera.getMatrix(imageMatrix);

        camera.restore();
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        if(!pending){
            galleryWidth = w;
            // Fixes the layout width to this pixel width; later size changes are recorded only
            // after pending has been cleared.
            getLayoutParams().width = galleryWidth ;
            pending = true;
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
