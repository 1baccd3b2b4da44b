// Stands for PhotoEditor of the PhotoEditor library (ja.burhanrashid52.photoeditor), which can't be had here:
// draws brush strokes, texts and emoji over a PhotoEditorView's image, undoes and redoes them, and saves the result.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoEditor {
    public List<View> addedViews = new ArrayList<>();
    public List<View> redoViews = new ArrayList<>();
    private final Context context;
    private final PhotoEditorView parentView;
    private final boolean pinchTextScalable;
    private boolean brushDrawingMode;
    private int brushColor = Color.BLACK;
    private OnPhotoEditorListener listener;
    private StrokeView stroke;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        pinchTextScalable = builder.pinchTextScalable;
        // Touches no added text takes draw a stroke while brush mode is on.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!brushDrawingMode) {
                    return false;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    stroke = new StrokeView(context, brushColor);
                    stroke.path.moveTo(event.getX(), event.getY());
                    addViewToParent(stroke, new ViewGroup.LayoutParams(-1, -1), ViewType.BRUSH_DRAWING);
                }
                stroke.path.lineTo(event.getX(), event.getY());
                stroke.invalidate();
                return true;
            }
        });
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        this.brushDrawingMode = brushDrawingMode;
    }

    public void setBrushColor(int color) {
        brushColor = color;
    }

    public void addText(String text, TextStyleBuilder styleBuilder) {
        TextView textView = movableText(text, 30, ViewType.TEXT);
        styleBuilder.applyStyle(textView);
    }

    public void addEmoji(String emoji) {
        movableText(emoji, 56, ViewType.EMOJI);
    }

    /**
     * This stub's undo returns nothing, while the library's undo reports whether there was
     * anything to undo.
     */
    public void undo() {
        if (!addedViews.isEmpty()) {
            View view = addedViews.remove(addedViews.size() - 1);
            parentView.removeView(view);
            redoViews.add(view);
            if (listener != null) {
                listener.onRemoveViewListener((ViewType) view.getTag(), addedViews.size());
            }
        }
    }

    public void redo() {
        if (!redoViews.isEmpty()) {
            View view = redoViews.remove(redoViews.size() - 1);
            parentView.addView(view);
            addedViews.add(view);
            if (listener != null) {
                listener.onAddViewListener((ViewType) view.getTag(), addedViews.size());
            }
        }
    }

    public void clearAllViews() {
        for (View view : addedViews) {
            parentView.removeView(view);
        }
        addedViews.clear();
        redoViews.clear();
    }

    /** Draws the image with everything added over it, as the view shows it, into a PNG at imagePath. */
    public void saveAsFile(String imagePath, SaveSettings saveSettings, OnSaveListener onSaveListener) {
        // This stub writes the file on the calling thread before either callback runs, whereas the
        // library saves in the background and then calls the listener.
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            Bitmap bitmap = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(), Bitmap.Config.ARGB_8888);
            if (!saveSettings.transparencyEnabled) {
                bitmap.eraseColor(Color.WHITE);
            }
            parentView.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            onSaveListener.onFailure(e);
            return;
        }
        if (saveSettings.clearViewsEnabled) {
            clearAllViews();
        }
        onSaveListener.onSuccess(imagePath);
    }

    private void addViewToParent(View view, ViewGroup.LayoutParams params, ViewType viewType) {
        view.setTag(viewType);
        parentView.addView(view, params);
        addedViews.add(view);
        redoViews.clear();
        if (listener != null) {
            listener.onAddViewListener(viewType, addedViews.size());
        }
    }

    /** A text in the middle of the image that one finger moves and, if pinch scaling is on, two fingers scale. */
    private TextView movableText(String text, int sizeSp, final ViewType viewType) {
        final TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                textView.setScaleX(textView.getScaleX() * detector.getScaleFactor());
                textView.setScaleY(textView.getScaleX());
                return true;
            }
        });
        // This stub handles only moving and, if enabled, pinch scaling, and gives the view no
        // frame or delete button, unlike the library, whose added texts and emoji can also be
        // rotated with two fingers.
        textView.setOnTouchListener(new View.OnTouchListener() {
            float lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pinchTextScalable) {
                    scaleDetector.onTouchEvent(event);
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (listener != null) {
                            listener.onStartViewChangeListener(viewType);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getPointerCount() == 1) {
                            v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                            v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (listener != null) {
                            listener.onStopViewChangeListener(viewType);
                        }
                        break;
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
        addViewToParent(textView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER), viewType);
        return textView;
    }

    public interface OnSaveListener {
        void onSuccess(String imagePath);

        void onFailure(Exception exception);
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;
        private boolean pinchTextScalable;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            parentView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            this.pinchTextScalable = pinchTextScalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }

    /** One brush stroke over the whole image. */
    private static class StrokeView extends View {
        final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        StrokeView(Context context, int color) {
            super(context);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            // This stub fixes the stroke width, while the library lets callers set the brush size
            // and opacity.
            paint.setStrokeWidth(25);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
