package cydalin.dascnvrsan.dasprnkurfrnd.status;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.StatusScreenEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The status tab's labels, edited in StatusScreenEditorActivity (status tab menu, no extras). */
@RunWith(RobolectricTestRunner.class)
public class StatusScreenEditorActivityTest {

    private final SharePreferenceUtils prefs = new SharePreferenceUtils(S.app(), S.key(R.string.preference_name));

    private static TapTargetView hint(StatusScreenEditorActivity a) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) return (TapTargetView) decor.getChildAt(i);
        }
        return null;
    }

    /** Taps the hint's target, the view it stands over. */
    private static void tapTarget(TapTargetView hint, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        hint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        hint.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void edit(StatusScreenEditorActivity a, int label, String text, int button) {
        a.findViewById(label).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) ((EditText) dialog.findViewById(R.id.etChangeText)).setText(text);
        dialog.findViewById(button).performClick();
    }

    private static String text(StatusScreenEditorActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theFirstRunHintsGoOverBothLabelsAndAreNotShownAgain() {
        StatusScreenEditorActivity a = Robolectric.setupActivity(StatusScreenEditorActivity.class);
        tapTarget(hint(a), a.findViewById(R.id.tvName));
        assertEquals(0, prefs.getInt(S.key(R.string.firstAttempt_status), 0));
        tapTarget(hint(a), a.findViewById(R.id.tvLastMessage));
        assertEquals(1, prefs.getInt(S.key(R.string.firstAttempt_status), 0));

        assertNull(hint(Robolectric.setupActivity(StatusScreenEditorActivity.class)));
    }

    @Test
    public void editsBothLabelsRefusingEmptyTextAndRestoresTheOriginal() {
        prefs.putInt(S.key(R.string.firstAttempt_status), 1);
        StatusScreenEditorActivity a = Robolectric.setupActivity(StatusScreenEditorActivity.class);
        assertEquals("My status", text(a, R.id.tvName));

        edit(a, R.id.tvName, "", R.id.tvChange);
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        edit(a, R.id.tvName, "Mine", R.id.tvChange);
        edit(a, R.id.tvLastMessage, "Tap me", R.id.tvChange);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Mine", prefs.getString(S.key(R.string.editor_my_status), ""));
        assertEquals("Tap me", prefs.getString(S.key(R.string.editor_last_message), ""));
        assertEquals("Tap me", text(a, R.id.tvLastMessage));

        edit(a, R.id.tvName, null, R.id.tvOriginal);
        assertEquals("My status", prefs.getString(S.key(R.string.editor_my_status), ""));
        assertEquals("My status", text(a, R.id.tvName));
    }
}
