// Stands for PhotoEditorView of the PhotoEditor library (ja.burhanrashid52.photoeditor), which can't be had here:
// the image (getSource()) under the strokes, texts and emoji that PhotoEditor adds.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class PhotoEditorView extends FrameLayout {
    private final ImageView source;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageView(context);
        source.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Unlike the library, no drawing or filter layer.
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getSource() {
        return source;
    }
}
