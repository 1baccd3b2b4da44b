/*
 * Relative layout whose measured width is capped at a percentage of the physical screen width. The
 * percentage comes from a styleable attribute, a default of 80, or setPercent, and each of these
 * paths recomputes the pixel cap RESULT that onMeasure applies after the normal measure pass.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cydalin.dascnvrsan.dasprnkurfrnd.R;

public class ConversationRelativeLayout extends RelativeLayout {
    private int MAX_VALUE = 80;
    private int RESULT = 0;
    private boolean isSquare;

    public ConversationRelativeLayout(Context context) {
        super(context);
        readAttributes(null);
    }

    public ConversationRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ConversationRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * Without attributes the default percentage is kept.
     */
    private void readAttributes(AttributeSet attrs) {
        if(attrs != null){
            try {
                TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ConversationRelativelayout);
                int attr = a.getIndex(0);
                // Reads whichever styleable attribute comes first in the typed array, falling back
                // to the current MAX_VALUE.
                MAX_VALUE = a.getInt(attr, MAX_VALUE);
                a.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int screen_width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Pixel cap: a 1080 px wide screen at 80 percent gives 864.
        RESULT = (int) ((float) screen_width * MAX_VALUE / 100);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Cap the width at the configured percentage of the screen width
            setMeasuredDimension(
                    Math.min(RESULT, getMeasuredWidth()),
                    getMeasuredHeight()
            );
    }

    public void setPercent(int per) {
        MAX_VALUE = per;
        // Only the cap changes here; the new width takes effect at the next measure pass.
        RESULT = (int) ((float) Resources.getSystem().getDisplayMetrics().widthPixels * MAX_VALUE / 100);
    }
}
