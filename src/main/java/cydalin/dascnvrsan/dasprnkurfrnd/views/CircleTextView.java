/*
 * Text view that measures itself as a square, using the larger of its default measured width and
 * height, so a round background behind it stays circular.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CircleTextView extends AppCompatTextView {
        public CircleTextView(Context context) {
        super(context);
    }

        public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

        public CircleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

            // Only when both sides are positive: 120 by 48 becomes 120 by 120, while a zero side
            // keeps the default size.
            if (height > 0 & width > 0) {
            int max = Math.max(width, height);
            setMeasuredDimension(max, max);
        }
    }
}
