// Stands for SpectrumDialog of the Spectrum colour picker library (com.thebluealliance.spectrum), which can't be
// had here for androidx: a dialog with a swatch for each of the given colours that reports the picked one.
package com.thebluealliance.spectrum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

public class SpectrumDialog extends DialogFragment {
    private int[] colors;
    private int selectedColor;
    private boolean dismissOnColorSelected;
    private int outlineWidth;
    private OnColorSelectedListener listener;

    public interface OnColorSelectedListener {
        void onColorSelected(boolean positiveResult, int color);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireContext();
        final GridLayout grid = new GridLayout(context);
        // This stub always uses four columns, while the library fits the column count to the
        // dialog's width unless setFixedColumnCount is used.
        grid.setColumnCount(4);
        final int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (final int color : colors) {
            ImageView swatch = new ImageView(context);
            swatch.setImageDrawable(swatchOf(color));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    if (dismissOnColorSelected) {
                        listener.onColorSelected(true, color);
                        dismiss();
                    } else {
                        for (int i = 0; i < grid.getChildCount(); i++) {
                            ((ImageView) grid.getChildAt(i)).setImageDrawable(swatchOf(colors[i]));
                        }
                    }
                }
            });
            grid.addView(swatch, new GridLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(size, size)));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(grid)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onColorSelected(false, selectedColor);
                    }
                });
        if (!dismissOnColorSelected) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onColorSelected(true, selectedColor);
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onColorSelected(false, selectedColor);
    }

    /** A round swatch; the selected colour's swatch has an outline. */
    private GradientDrawable swatchOf(int color) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(color);
        // The selected swatch is marked only by a stroke three times thicker, whereas the library
        // draws a check mark on it.
        swatch.setStroke(color == selectedColor ? 3 * outlineWidth : outlineWidth, Color.DKGRAY);
        return swatch;
    }

    public static class Builder {
        private final Context context;
        private final SpectrumDialog dialog = new SpectrumDialog();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColors(int colorsResId) {
            TypedArray array = context.getResources().obtainTypedArray(colorsResId);
            dialog.colors = new int[array.length()];
            for (int i = 0; i < dialog.colors.length; i++) {
                dialog.colors[i] = array.getColor(i, Color.BLACK);
            }
            array.recycle();
            return this;
        }

        public Builder setSelectedColor(int color) {
            dialog.selectedColor = color;
            return this;
        }

        public Builder setDismissOnColorSelected(boolean dismiss) {
            dialog.dismissOnColorSelected = dismiss;
            return this;
        }

        public Builder setOutlineWidth(int width) {
            dialog.outlineWidth = width;
            return this;
        }

        public Builder setOnColorSelectedListener(OnColorSelectedListener listener) {
            dialog.listener = listener;
            return this;
        }

        public SpectrumDialog build() {
            return dialog;
        }
    }
}
