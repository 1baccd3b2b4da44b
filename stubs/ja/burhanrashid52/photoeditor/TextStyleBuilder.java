// Stands for TextStyleBuilder of the PhotoEditor library (ja.burhanrashid52.photoeditor), which can't be had here.
package ja.burhanrashid52.photoeditor;

import android.graphics.Color;
import android.widget.TextView;

public class TextStyleBuilder {
    private int textColor = Color.WHITE;

    public void withTextColor(int color) {
        textColor = color;
    }

    void applyStyle(TextView textView) {
        textView.setTextColor(textColor);
    }
}
