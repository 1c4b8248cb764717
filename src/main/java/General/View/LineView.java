/*
 * Draws a single horizontal or vertical line that fills the view, solid or dashed, in a styled
 * color. The orientation follows the view's shape. A view taller than it is wide gets a vertical
 * stroke as thick as its width; otherwise it gets a horizontal stroke as thick as its height. The
 * mode and color come from the Line styled attributes.
 */
package General.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.general.lib.R;

public class LineView extends View {

    public enum LineMode {
        Normal(0),
        Dash(1);

        /**
         * Linear search over the constants; returns the one whose value matches, or null for any
         * other value.
         */
        public static LineMode fromValue(int v) {
            for (LineMode d : LineMode.values()) {
                if (d.value == v) {
                    return d;
                }
            }
            return null;
        }

        public final int value;

        LineMode(int value) {
            this.value = value;
        }
    }

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.DivLine);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Line, R.style.DivLine, defStyleAttr);
        // Defaults to Normal and black when the attributes are absent.
        mode = LineMode.fromValue(a.getInteger(R.styleable.Line_line_mode, LineMode.Normal.value));
        color = a.getColor(R.styleable.Line_line_color, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(color);

        Path path = new Path();
        path.moveTo(0, 0);
        // Square views take the horizontal branch; for example, a 40 x 40 view draws a horizontal
        // stroke 40 px thick.
        if (height > width) {
            paint.setStrokeWidth(width);
            path.lineTo(0, getHeight());
        } else {
            paint.setStrokeWidth(getHeight());
            path.lineTo(getWidth(), 0);
        }

        if (mode.value == LineMode.Dash.value) {
            // Dashes are 6 px on and 3 px off, starting 1 px into the pattern.
            PathEffect effect = new DashPathEffect(new float[]{6, 3, 6, 3}, 1);
            paint.setPathEffect(effect);
        }

        canvas.drawPath(path, paint);
    }

    private LineMode mode;
    private int color;
}
