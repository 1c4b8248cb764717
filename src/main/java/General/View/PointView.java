/*
 * Draws a row of item images, one bitmap per item, with the selected index using the pressed
 * drawable. Size, spacing and both drawables come from PointView styled attributes, with dimension
 * and drawable resources as defaults. onMeasure sizes the row from count, item size and spacing
 * unless the parent gives an exact size. onDraw offsets the row by the gravity setting and centres
 * it vertically. Callers set count before selected, because setSelected ignores indexes outside 0
 * to count - 1.
 */
package General.View;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.general.lib.R;

public class PointView extends View {

    /**
     * -1 means no item is selected, and onDraw then draws every item with the normal drawable.
     */
    private int selected = -1;
    private int count = 0;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int spacing = 0;
    private int normalResId = 0;
    private int pressedResId = 0;
    private int gravity = 0;

    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.DivPointView);
    }

    public PointView(Context context, AttributeSet attrs, int resId) {
        super(context, attrs, resId);

        Resources res = getResources();
        int width = res.getDimensionPixelSize(R.dimen.point_width_default);
        int height = res.getDimensionPixelSize(R.dimen.point_height_default);
        int spacing = res.getDimensionPixelSize(R.dimen.point_splace_default);
        int normalResId = R.drawable.view_point;
        int pressedResId = R.drawable.view_point_pressed;

        // defStyleAttr is 0 here, so resId serves only as the default style resource, and the
        // resource defaults above apply where the style sets nothing.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PointView, 0, resId);
        this.itemWidth = a.getDimensionPixelSize(R.styleable.PointView_point_width, width);
        this.itemHeight = a.getDimensionPixelSize(R.styleable.PointView_point_height, height);
        this.spacing = a.getDimensionPixelSize(R.styleable.PointView_point_splace, spacing);
        this.normalResId = a.getResourceId(R.styleable.PointView_point, normalResId);
        this.pressedResId = a.getResourceId(R.styleable.PointView_point_pressed, pressedResId);
        a.recycle();
    }

    /**
     * Lowering the count clamps the selection to the last index, for example 5 becomes 2 for a
     * count of 3; no redraw or relayout is requested here.
     */
    public void setCount(int value) {
        this.count = value;
        if (selected >= count) {
            selected = count - 1;
        }
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        // Out-of-range or unchanged indexes are ignored; only a real change triggers a redraw.
        if ((selected >= 0 && selected < count) && (this.selected != selected)) {
            this.selected = selected;
            invalidate();
        }
    }

    /**
     * Takes GRAVITY_LEFT, GRAVITY_CENTER or GRAVITY_RIGHT; any other value leaves the row starting
     * at x 0.
     */
    public void setGravity(int g) {
        this.gravity = g;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Any mode other than EXACTLY uses the content width; for example, 3 items 20 px wide
            // with 10 px spacing give 3 * 20 + 2 * 10 = 80.
            width = itemWidth * count + spacing * (count - 1);
        }

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Any mode other than EXACTLY uses a single item height.
            height = this.itemHeight;
        }

        setMeasuredDimension(width, height);

        Log.i("devuser", "onMeasure:" + width + " widthMode:" + widthMode + " widthSize" + widthSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("devuser", "onDraw");

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);

        Rect drawingRect = new Rect();
        this.getDrawingRect(drawingRect);

        int startX = 0, startY = 0, rectWidth = itemWidth, rectHeight = itemHeight;
        // GRAVITY_LEFT centres the row, GRAVITY_RIGHT aligns it to the right edge, and
        // GRAVITY_CENTER centres it as well.
        switch (gravity) {
            case GRAVITY_CENTER:
                // For example, a 200 px wide view with 80 px of content gives startX = 60.
                startX = (drawingRect.width() - (itemWidth * count + spacing * (count - 1))) / 2;
                break;
            case GRAVITY_LEFT:
                startX = (drawingRect.width() - (itemWidth * count + spacing * (count - 1))) / 2;
                break;
            case GRAVITY_RIGHT:
                // The same example gives 120, so the last item ends at the right edge.
                startX = (drawingRect.width() - (itemWidth * count + spacing * (count - 1)));
                break;
        }

        // For example, a view 40 px high with 20 px items gives startY = 10.
        startY = (drawingRect.height() - rectHeight) / 2;

        // The public contentWidth is refreshed on each draw, so it reflects the current count only
        // after onDraw has run.
        contentWidth = itemWidth * count + spacing * (count - 1);

        for (int i = 0; i < count; i++) {

            int res = normalResId;
            if (i == selected) {
                res = pressedResId;
            }

            Rect targetRect = new Rect();
            targetRect.left = startX;
            targetRect.top = startY;
            targetRect.right = startX + rectWidth;
            targetRect.bottom = startY + rectHeight;

            // The drawable is decoded from resources for every item on every draw and scaled into
            // targetRect.
            canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), res), null, targetRect, paint);
            startX = startX + itemWidth + spacing;
        }
    }


    public void mapRectangles(Canvas canvas, Bitmap image, int leftSrc, int topSrc, int width, int height,
                              int leftDst, int topDst) {

        Rect dst = new Rect();
        Rect src = new Rect();

        dst.left = leftDst;
        dst.top = topDst;
        dst.right = leftDst + width;
        dst.bottom = topDst + height;

        src.left = leftSrc;
        src.top = topSrc;
        src.right = leftSrc + width;
        src.bottom = topSrc + height;

    }

    /**
     * Values for setGravity, matched by the switch in onDraw.
     */
    public static final int GRAVITY_LEFT = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_RIGHT = 2;

    public int contentWidth = 0;
}
