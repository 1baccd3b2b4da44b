/*
 * Squares a text view that measures narrower than tall by widening it to its height. Wider views,
 * and views with a zero dimension, keep their measured size.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CircleExtendedTextView extends AppCompatTextView {
  public CircleExtendedTextView(Context context) {
    super(context);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int height = getMeasuredHeight();
    int width = getMeasuredWidth();

    // Example: a view measured at 40 wide by 60 tall becomes 60 by 60.
    if (width > 0 && height > 0 && width < height) {
      int diameter = Math.max(width, height);
      setMeasuredDimension(diameter, diameter);
    }
  }

  public CircleExtendedTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CircleExtendedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
