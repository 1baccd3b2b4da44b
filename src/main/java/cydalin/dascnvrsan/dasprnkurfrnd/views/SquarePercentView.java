package cydalin.dascnvrsan.dasprnkurfrnd.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cydalin.dascnvrsan.dasprnkurfrnd.R;

public class SquarePercentView extends RelativeLayout {
    /**
     * Defaults to 100, giving a side equal to the full shorter screen edge.
     */
    private int percentage = 100;
    private int result;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with the parent's real specs first, then the view's own size is
        // overridden with result for both sides, whatever those specs allowed.
        setMeasuredDimension(this.result, this.result);
    }

    public SquarePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public SquarePercentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    public SquarePercentView(Context context) {
        super(context);
        initialize(null);
    }

    private void initialize(AttributeSet attrs) {
        if (attrs != null) {
            try {
                int[] attrsArray = new int[]{R.attr.spw_percent};
                TypedArray ta = getContext().obtainStyledAttributes(attrs, attrsArray);
                this.percentage = ta.getInt(0, this.percentage);
                ta.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Taking the smaller of the system display's width and height makes the side the same in
        // either orientation, e.g. 1080 by 2340 at 50 percent gives 540 pixels.
        this.result = (int) (( (float) Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels) * this.percentage) / 100.0f);
    }
}
