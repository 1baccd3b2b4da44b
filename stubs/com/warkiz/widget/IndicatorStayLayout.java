// Stands for IndicatorStayLayout of the IndicatorSeekBar library (com.warkiz.widget), which can't be had here:
// holds the seek bar under a label that always shows its value.
package com.warkiz.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IndicatorStayLayout extends LinearLayout {
    public IndicatorStayLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void attachTo(IndicatorSeekBar seekBar) {
        TextView indicator = new TextView(getContext());
        indicator.setGravity(Gravity.CENTER);
        indicator.setTextColor(seekBar.indicatorTextColor);
        indicator.setBackgroundColor(seekBar.indicatorColor);
        seekBar.indicator = indicator;
        seekBar.showIndicator();
        addView(indicator);
        addView(seekBar);
    }
}
