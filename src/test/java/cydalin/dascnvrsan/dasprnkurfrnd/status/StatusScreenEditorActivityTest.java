/*
 * Tests StatusScreenEditorActivity, where the status tab's two labels tvName and tvLastMessage are
 * renamed through the same kind of edit dialog as the home labels. On the first run a hint is
 * shown for each label in turn. firstAttempt_status in the preference file becomes 1 only after
 * the second hint is tapped, and a later start shows no hint. Accepted text and Original are
 * stored under editor_my_status and editor_last_message.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.status;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.StatusScreenEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The status tab's labels, edited in StatusScreenEditorActivity (status tab menu, no extras). */
public class StatusScreenEditorActivityTest extends TestSupport {

    private final SharePreferenceUtils prefs = new SharePreferenceUtils(app(), string(R.string.preference_name));

    @Test
    public void theFirstRunHintsGoOverBothLabelsAndAreNotShownAgain() {
        StatusScreenEditorActivity a = Robolectric.setupActivity(StatusScreenEditorActivity.class);
        tap(hint(a), a.findViewById(R.id.tvName));
        assertEquals(0, prefs.getInt(string(R.string.firstAttempt_status), 0));
        tap(hint(a), a.findViewById(R.id.tvLastMessage));
        assertEquals(1, prefs.getInt(string(R.string.firstAttempt_status), 0));

        assertNull(hint(Robolectric.setupActivity(StatusScreenEditorActivity.class)));
    }

    @Test
    public void editsBothLabelsRefusingEmptyTextAndRestoresTheOriginal() {
        // Setting firstAttempt_status to 1 beforehand starts the activity as on a later run, so no
        // hint is shown.
        prefs.putInt(string(R.string.firstAttempt_status), 1);
        StatusScreenEditorActivity a = Robolectric.setupActivity(StatusScreenEditorActivity.class);
        assertEquals("My status", text(a, R.id.tvName));

        // Empty text gives the toast and keeps the dialog open; Cancel closes it before the next
        // edit.
        changeText(a.findViewById(R.id.tvName), "", R.id.tvChange);
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        changeText(a.findViewById(R.id.tvName), "Mine", R.id.tvChange);
        changeText(a.findViewById(R.id.tvLastMessage), "Tap me", R.id.tvChange);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Mine", prefs.getString(string(R.string.editor_my_status), ""));
        assertEquals("Tap me", prefs.getString(string(R.string.editor_last_message), ""));
        assertEquals("Tap me", text(a, R.id.tvLastMessage));

        // Original restores the string resource My status both on screen and in the preference,
        // replacing Mine.
        changeText(a.findViewById(R.id.tvName), null, R.id.tvOriginal);
        assertEquals("My status", prefs.getString(string(R.string.editor_my_status), ""));
        assertEquals("My status", text(a, R.id.tvName));
    }
}
