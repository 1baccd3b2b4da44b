// Stands for KeyboardUtils of the KeyboardListener library (com.rw.keyboardlistener), which can't be had here:
// tells a listener each time the soft keyboard shows or hides, from how much of the window it covers.
package com.rw.keyboardlistener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardUtils {

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    public static void addKeyboardToggleListener(Activity activity, final SoftKeyboardToggleListener listener) {
        final View root = activity.findViewById(android.R.id.content).getRootView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // A keyboard covers more than 100 dp of the window's height.
                boolean isVisible = root.getHeight() - visible.height() > 100 * root.getResources().getDisplayMetrics().density;
                if (shown == null || shown != isVisible) {
                    shown = isVisible;
                    listener.onToggleSoftKeyboard(isVisible);
                }
            }
        });
    }
}
