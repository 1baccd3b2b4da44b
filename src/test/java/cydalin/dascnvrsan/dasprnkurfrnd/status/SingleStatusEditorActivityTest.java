/*
 * Tests SingleStatusEditorActivity, the page for one user's statuses, which start() opens with the
 * user id in the status_user_id_edit extra. Rows are written with TestSupport's contact() and
 * status() and read back through room() and db().statusDao(), so each test checks both the page
 * and the stored StatusEntity rows. The two add buttons pass this page's user id on to
 * CameraActivity or StatusTextActivity. A text status sent from there is counted on the page only
 * after a pause and resume.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.status;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CameraActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SingleStatusEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.StatusTextActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.StatusType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One person's statuses, opened from StatusEditorActivity with status_user_id_edit. */
public class SingleStatusEditorActivityTest extends TestSupport {

    /**
     * Returns the controller, not the activity, so a test can later pause and resume the same
     * page; settle() runs before any caller reads it.
     */
    private ActivityController<SingleStatusEditorActivity> start(int userId) {
        ActivityController<SingleStatusEditorActivity> c = Robolectric.buildActivity(SingleStatusEditorActivity.class,
                new Intent(app(), SingleStatusEditorActivity.class).putExtra(string(R.string.status_user_id_edit), userId)).setup();
        settle();
        return c;
    }

    @Test
    public void anImageStatusGoesThroughTheCameraForThisPagesUser() {
        contact(3, "Cy", false, true);
        SingleStatusEditorActivity a = start(3).get();
        assertEquals("Cy", text(a, R.id.tvName));
        assertEquals("No Status added...", text(a, R.id.tvLastMessage));
        click(a, R.id.fabImageVideo);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        // Each default passed here is the opposite of the expected value, so a missing extra fails
        // the assert: camera_from_chat must be present and false, add_status_user_id present and
        // 3.
        assertFalse(next.getBooleanExtra(string(R.string.camera_from_chat), true));
        assertEquals(3, next.getIntExtra(string(R.string.add_status_user_id), 0));
    }

    @Test
    public void aTextStatusIsWrittenForThisPagesUserAndShownOnReturn() {
        contact(3, "Cy", false, true);
        // The static flag is set to a known false first, so the new count seen after pause and
        // resume follows from this test's send.
        MyApplication.reFreshSingleEditStatus = false;
        ActivityController<SingleStatusEditorActivity> page = start(3);
        click(page.get(), R.id.fabTextStatus);
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(3, next.getIntExtra(string(R.string.add_status_user_id), 0));

        StatusTextActivity t = Robolectric.buildActivity(StatusTextActivity.class, next).setup().get();
        // Sending with no text only shows the toast and leaves the activity open for the text
        // typed next.
        click(t, R.id.fabSend);
        assertEquals("Type a status", ShadowToast.getTextOfLatestToast());
        ((EditText) t.findViewById(R.id.etStatusText)).setText("Hello");
        t.findViewById(R.id.tvColor).performClick();
        t.findViewById(R.id.tvFont).performClick();
        t.findViewById(R.id.tvFont).performClick();
        click(t, R.id.fabSend);

        List<StatusEntity> rows = room(() -> db().statusDao().getAllStatusOfParticularUser(3));
        assertEquals(1, rows.size());
        StatusEntity s = rows.get(0);
        assertEquals(StatusType.TEXT.ordinal(), s.getSTATUS_TYPE());
        assertEquals("Hello", s.getSTATUS_TEXT());
        assertEquals("Cy", s.getUSER_NAME());
        // One tap on tvColor and two on tvFont give the stored colour 0xFF3F51B5 and font path 2;
        // the text status is also saved as a non-empty image file.
        assertEquals(0xFF3F51B5, s.getSTATUS_BG_COLOR());
        assertEquals(2, s.getSTATUS_FONT_PATH());
        assertTrue(new File(s.getSTATUS_IMAGE_PATH()).length() > 0);
        assertTrue(t.isFinishing());

        page.pause().resume();
        settle();
        assertEquals("1 Status added...", text(page.get(), R.id.tvLastMessage));
    }

    @Test
    public void deletesOneOfTheStatuses() {
        // The last argument of status() comes back as STATUS_VIEW_COUNT, so the two rows can be
        // told apart after a delete.
        status(Integer.MAX_VALUE, "My Status", StatusType.IMAGE.ordinal(), 1);
        status(Integer.MAX_VALUE, "My Status", StatusType.IMAGE.ordinal(), 2);
        SingleStatusEditorActivity a = start(Integer.MAX_VALUE).get();
        assertEquals("My Status", text(a, R.id.tvName));
        assertEquals("2 Status added...", text(a, R.id.tvLastMessage));
        click(row(a.findViewById(R.id.rvStatusList), 0).findViewById(R.id.ivDelete));
        List<StatusEntity> rows = room(() -> db().statusDao().getAllStatusEntity());
        assertEquals(1, rows.size());
        // Deleting row 0 removes the status with count 1 and leaves the one with count 2, and the
        // header count drops from 2 to 1 at once, without a resume.
        assertEquals(2, rows.get(0).getSTATUS_VIEW_COUNT());
        assertEquals("1 Status added...", text(a, R.id.tvLastMessage));
        assertTrue(MyApplication.reFreshStatus && MyApplication.reFreshEditStatus);
    }

    @Test
    public void setsTheSeenCountButRefusesAnEmptyOrTooBigOne() {
        status(Integer.MAX_VALUE, "My Status", StatusType.IMAGE.ordinal(), 1);
        status(Integer.MAX_VALUE, "My Status", StatusType.TEXT.ordinal(), 2);
        SingleStatusEditorActivity a = start(Integer.MAX_VALUE).get();
        RecyclerView rv = a.findViewById(R.id.rvStatusList);
        click(row(rv, 1).findViewById(R.id.tvSeenCount));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tvOk));
        assertEquals("Enter Seen Count", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etCount)).setText("99999999999");
        // 99999999999 has eleven digits and is larger than Integer.MAX_VALUE (2147483647), so it
        // is refused like empty input and the dialog stays open.
        click(dialog.findViewById(R.id.tvOk));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etCount)).setText("42");
        click(dialog.findViewById(R.id.tvOk));
        assertFalse(dialog.isShowing());
        // Only the second status changes: row 1 of the list matches entity 1 of
        // getAllStatusEntity, whose count becomes 42, while entity 0 keeps 1.
        assertEquals(42, room(() -> db().statusDao().getAllStatusEntity()).get(1).getSTATUS_VIEW_COUNT());
        assertEquals(1, room(() -> db().statusDao().getAllStatusEntity()).get(0).getSTATUS_VIEW_COUNT());
        assertEquals("42", text(row(rv, 1), R.id.tvSeenCount));
    }
}
