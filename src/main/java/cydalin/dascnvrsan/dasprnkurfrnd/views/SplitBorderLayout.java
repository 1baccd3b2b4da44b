package cydalin.dascnvrsan.dasprnkurfrnd.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cydalin.dascnvrsan.dasprnkurfrnd.R;

public class SplitBorderLayout extends RelativeLayout {
    private int totalSplits = 0;
    private int seen = 0;
    private Paint borderPaint;
    private RectF borderRect;
    private int borderWidth;
    private boolean showBorder;
    private int ringColor = getResources().getColor(R.color.status_ring_indicator);
    private int seenColor = getResources().getColor(R.color.status_ring_indicator_seen);
    private int viewWidth;
    private int viewHeight;

    public SplitBorderLayout(Context context) {
        super(context);
        initialize(null);
    }

    public SplitBorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public SplitBorderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        // Stroke width is 2.2 dp truncated to whole pixels, e.g. density 3 gives 6.6, stored as 6.
        borderWidth = (int) (2.2d * getResources().getDisplayMetrics().density);
        if (attrs != null) {
            try {
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SplitBorderLayout);
                // getIndex(0) picks the first attribute actually present in the set, and
                // showBorder stays false when reading fails.
                showBorder = typedArray.getBoolean(typedArray.getIndex(0), showBorder);
                typedArray.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Giving this ViewGroup a background, even a transparent one, lets the framework call its
        // onDraw.
        setBackgroundColor(Color.TRANSPARENT);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(ringColor);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setAntiAlias(true);
    }

    public int getSeen() {
        return seen;
    }

    public int getTotalSplits() {
        return totalSplits;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBorder) {
            return;
        }
        if (totalSplits == 0) {
            borderPaint.setColor(ringColor);
            // Integer halves of the width and height give the centre, and the radius is pulled in
            // by the stroke width, e.g. width 100 and stroke 6 give a circle of radius 44 at (50,
            // 50).
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - borderWidth, borderPaint);
        } else {
            setCanvas(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        int it = borderWidth;
        // Insetting by the stroke width keeps the arcs drawn in setCanvas inside the view; until
        // this runs borderRect is null and setCanvas draws nothing.
        borderRect = new RectF(it, it, w - it, h - it);
    }

    public void setSeen(int seen) {
        // Clamps only the upper end to totalSplits; the new value shows on the next redraw.
        if (seen <= this.totalSplits) {
            this.seen = seen;
        } else {
            this.seen = this.totalSplits;
        }
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setTotalSplits(int totalSplits) {
        // Lowering the total first pulls seen down so it never exceeds the new count.
        if (this.seen > totalSplits) {
            this.seen = totalSplits;
        }
        this.totalSplits = totalSplits;
        invalidate();
    }

    private void setCanvas(Canvas canvas) {
        if (this.borderRect != null) {
            int splits = this.totalSplits;
            // A single split needs no gap, so its arc covers the full 360 degrees.
            if (splits <= 1) {
                splits = 0;
            }
            // Each gap takes 10 degrees, e.g. 4 splits give (360 - 40) / 4 = 80 degrees per arc.
            float sweep = (float) (360 - (splits * 10)) / this.totalSplits;
            // Angles start at 3 o'clock and grow clockwise, so 270 is the top; with 4 splits the
            // first arc runs from 185 to 265, ending 5 degrees before the top.
            float angle = (270.0f - sweep) - 5.0f;
            for (int i = 0; i < this.totalSplits; i++) {
                if (i < this.seen) {
                    this.borderPaint.setColor(this.seenColor);
                } else {
                    this.borderPaint.setColor(this.ringColor);
                }
                canvas.drawArc(this.borderRect, angle, sweep, false, this.borderPaint);
                // Steps back by one arc plus a gap, so with 4 splits the arcs start at 185, 95, 5
                // and -85, moving counterclockwise from the top.
                angle -= 10.0f + sweep;
            }
        }
    }
}
