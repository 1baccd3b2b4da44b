/*
 * Crop frame editor. The frame lives in bitmap pixels. onDraw recomputes toView each time to fit
 * the bitmap centred in the view, then draws the image, a shade outside the frame, and the frame's
 * border. onTouchEvent maps touches back through the inverse of toView, then moves the frame or
 * calls resizeTo. Rotation and flip replace the bitmap. Every setter except the flip rebuilds the
 * frame with resetFrame.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap under a crop frame that one finger moves (inside) or resizes (at a corner). With a
 * fixed aspect ratio (1:1 unless set) the frame keeps it. Rotation and flip change the image itself,
 * so getCroppedImage gives the part under the frame of the turned image, at the image's resolution.
 */
public class CropImageView extends View {
    private Bitmap bitmap;
    /** The frame, in bitmap pixels. */
    private final RectF crop = new RectF();
    /**
     * Bitmap-to-view mapping, refreshed on every draw. Touch handling inverts it, so touches
     * depend on a draw having happened.
     */
    private final Matrix toView = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private boolean fixedAspectRatio;
    /**
     * Width to height of the frame while fixedAspectRatio is true.
     */
    private int aspectX = 1, aspectY = 1;
    /** While dragging: the corner held (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left) or -1 to move. */
    private int corner;
    /**
     * Previous touch point in bitmap pixels; move deltas are measured from it.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // 3 dp frame border.
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        // Black at 0x99 of 0xFF alpha, about 60% opaque.
        shadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bmp) {
        bitmap = bmp;
        resetFrame();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetFrame();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        resetFrame();
    }

    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        // Rotates about the origin. For 90°, a 400×300 image becomes 300×400, so the old frame no
        // longer fits and is reset.
        matrix.postRotate(degrees);
        transform(matrix);
        resetFrame();
    }

    public void flipImageHorizontally() {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        transform(matrix);
        // Mirrors the frame's x edges so it still covers the same content. With width 100, a frame
        // at 10..40 becomes 60..90.
        crop.set(bitmap == null ? 0 : bitmap.getWidth() - crop.right, crop.top, bitmap == null ? 0 : bitmap.getWidth() - crop.left, crop.bottom);
        invalidate();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // Rounded to whole pixels with each side at least 1, because createBitmap rejects a zero
        // size.
        int x = Math.round(crop.left), y = Math.round(crop.top);
        return Bitmap.createBitmap(bitmap, x, y,
                Math.max(1, Math.round(crop.right) - x), Math.max(1, Math.round(crop.bottom) - y));
    }

    private void transform(Matrix matrix) {
        if (bitmap != null) {
            // Filtering smooths the resampled pixels when the matrix rotates.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }

    /** The frame over the whole image, or the largest centred one of the ratio when it is fixed. */
    private void resetFrame() {
        if (bitmap != null) {
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            if (fixedAspectRatio) {
                // Widest frame of the ratio that fits. For 400×300 at 1:1: fw = min(400, 300) =
                // 300 and fh = 300, giving x 50..350, y 0..300.
                float fw = Math.min(w, h * aspectX / aspectY), fh = fw * aspectY / aspectX;
                crop.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
            } else {
                crop.set(0, 0, w, h);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // CENTER keeps the image's proportions and centres it, so bars may surround it.
        toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(bitmap, toView, null);
        RectF frame = new RectF();
        toView.mapRect(frame, crop);
        RectF image = new RectF();
        toView.mapRect(image, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        Path shade = new Path();
        // Even-odd fill leaves the frame's inside as a hole, so only the image outside the frame
        // is darkened.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(image, Path.Direction.CW);
        shade.addRect(frame, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Touches are worked in bitmap pixels.
        Matrix toBitmap = new Matrix();
        toView.invert(toBitmap);
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A 24 dp grab radius converted to bitmap pixels. At density 2 with the image
                // drawn at half size, 48 / 0.5 gives 96 bitmap pixels.
                float reach = 24 * getResources().getDisplayMetrics().density / toView.mapRadius(1);
                float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.right, crop.bottom}, {crop.left, crop.bottom}};
                corner = -1;
                // If several corners are within reach, as on a small frame, the last match wins.
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(p[0] - corners[i][0], p[1] - corners[i][1]) < reach) {
                        corner = i;
                    }
                }
                // A touch outside the frame and corners is not consumed; returning false on DOWN
                // means the later MOVEs are not delivered to this view.
                if (corner == -1 && !crop.contains(p[0], p[1])) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (corner == -1) {
                    // The delta is clamped so the frame stays inside the image. With left at 10, a
                    // drag of −30 moves it only −10.
                    float dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, p[0] - lastX));
                    float dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, p[1] - lastY));
                    crop.offset(dx, dy);
                } else {
                    resizeTo(Math.max(0, Math.min(bitmap.getWidth(), p[0])), Math.max(0, Math.min(bitmap.getHeight(), p[1])));
                }
                invalidate();
                break;
        }
        // Saved on every action, including DOWN, so the first MOVE measures from the touch-down
        // point.
        lastX = p[0];
        lastY = p[1];
        return true;
    }

    /** Moves the held corner to (x, y) with the opposite corner staying, keeping a fixed ratio within the image. */
    private void resizeTo(float x, float y) {
        // The anchor is the corner opposite the held one. Left corners 0 and 3 anchor the right
        // edge; top corners 0 and 1 anchor the bottom.
        float anchorX = corner == 0 || corner == 3 ? crop.right : crop.left;
        float anchorY = corner < 2 ? crop.bottom : crop.top;
        // Minimum side of 32 bitmap pixels.
        float min = 32;
        float w = Math.max(min, Math.abs(x - anchorX)), h = Math.max(min, Math.abs(y - anchorY));
        if (fixedAspectRatio) {
            // Space between the anchor and the image edge on the side being dragged toward.
            float roomX = x < anchorX ? anchorX : bitmap.getWidth() - anchorX;
            float roomY = y < anchorY ? anchorY : bitmap.getHeight() - anchorY;
            // Example at 1:1 with the anchor at (300,300) and a drag to (100,50): w = 200 and h =
            // 250, both rooms are 300, so w = 200 and h = 200. The frame becomes 100..300 ×
            // 100..300.
            w = Math.min(Math.min(w, roomX), roomY * aspectX / aspectY);
            h = w * aspectY / aspectX;
        }
        float left = corner == 0 || corner == 3 ? anchorX - w : anchorX;
        float top = corner < 2 ? anchorY - h : anchorY;
        // The final clamp into the image can make a side shorter than min when the anchor is near
        // an edge.
        crop.set(Math.max(0, left), Math.max(0, top), Math.min(bitmap.getWidth(), left + w), Math.min(bitmap.getHeight(), top + h));
    }
}
