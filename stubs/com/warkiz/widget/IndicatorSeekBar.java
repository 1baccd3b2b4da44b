// Stands for IndicatorSeekBar of the IndicatorSeekBar library (com.warkiz.widget), which can't be had here:
// a seek bar from min to max that reports its value through OnSeekChangeListener.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * This stub extends the platform SeekBar, so it handles only whole-number progress, whereas the
 * library draws its own view and also reports float progress.
 */
public class IndicatorSeekBar extends SeekBar {
    TextView indicator;
    final int indicatorColor, indicatorTextColor;
    private boolean showIndicator;
    private OnSeekChangeListener listener;

    IndicatorSeekBar(final Builder builder) {
        super(builder.context);
        setMin(builder.min);
        setMax(builder.max);
        setProgress(builder.progress);
        showIndicator = builder.showIndicatorType != 0;
        indicatorColor = builder.indicatorColor;
        indicatorTextColor = builder.indicatorTextColor;
        setThumbTintList(ColorStateList.valueOf(builder.thumbColor));
        setProgressTintList(ColorStateList.valueOf(builder.trackProgressColor));
        setProgressBackgroundTintList(ColorStateList.valueOf(builder.trackBackgroundColor));
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showIndicator();
                if (listener != null) {
                    listener.onSeeking(new SeekParams(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    void showIndicator() {
        if (indicator != null && showIndicator) {
            indicator.setText(String.valueOf(getProgress()));
        }
    }

    public static class Builder {
        final Context context;
        int max = 100, min, progress, showIndicatorType, indicatorColor, indicatorTextColor, thumbColor, trackProgressColor, trackBackgroundColor;

        Builder(Context context) {
            this.context = context;
        }

        public Builder max(int max) { this.max = max; return this; }

        public Builder min(int min) { this.min = min; return this; }

        public Builder progress(int progress) { this.progress = progress; return this; }

        /**
         * This tick setter and the size setters below return the builder without storing anything,
         * so this stub shows no tick marks, tick texts or custom thumb and track sizes, unlike the
         * library.
         */
        public Builder tickCount(int tickCount) { return this; }

        public Builder showTickMarksType(int type) { return this; }

        public Builder tickMarksDrawable(Drawable drawable) { return this; }

        public Builder showTickTexts(boolean show) { return this; }

        public Builder showIndicatorType(int type) { showIndicatorType = type; return this; }

        public Builder tickTextsColor(int color) { return this; }

        public Builder indicatorColor(int color) { indicatorColor = color; return this; }

        public Builder indicatorTextColor(int color) { indicatorTextColor = color; return this; }

        public Builder thumbColor(int color) { thumbColor = color; return this; }

        public Builder thumbSize(int size) { return this; }

        public Builder trackProgressColor(int color) { trackProgressColor = color; return this; }

        public Builder trackProgressSize(int size) { return this; }

        public Builder trackBackgroundColor(int color) { trackBackgroundColor = color; return this; }

        public Builder trackBackgroundSize(int size) { return this; }

        public IndicatorSeekBar build() {
            return new IndicatorSeekBar(this);
        }
    }
}
