package cydalin.dascnvrsan.dasprnkurfrnd.status;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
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
@RunWith(RobolectricTestRunner.class)
public class SingleStatusEditorActivityTest {

    private ActivityController<SingleStatusEditorActivity> start(int userId) {
        ActivityController<SingleStatusEditorActivity> c = Robolectric.buildActivity(SingleStatusEditorActivity.class,
                new Intent(S.app(), SingleStatusEditorActivity.class).putExtra(S.key(R.string.status_user_id_edit), userId)).setup();
        S.settle();
        return c;
    }

    private static String text(SingleStatusEditorActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anImageStatusGoesThroughTheCameraForThisPagesUser() {
        S.contact("Cy", 3, true);
        SingleStatusEditorActivity a = start(3).get();
        assertEquals("Cy", text(a, R.id.tvName));
        assertEquals("No Status added...", text(a, R.id.tvLastMessage));
        S.click(a.getWindow().getDecorView(), R.id.fabImageVideo);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra(S.key(R.string.camera_from_chat), true));
        assertEquals(3, next.getIntExtra(S.key(R.string.add_status_user_id), 0));
    }

    @Test
    public void aTextStatusIsWrittenForThisPagesUserAndShownOnReturn() {
        S.contact("Cy", 3, true);
        MyApplication.reFreshSingleEditStatus = false;
        ActivityController<SingleStatusEditorActivity> page = start(3);
        S.click(page.get().getWindow().getDecorView(), R.id.fabTextStatus);
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(3, next.getIntExtra(S.key(R.string.add_status_user_id), 0));

        StatusTextActivity t = Robolectric.buildActivity(StatusTextActivity.class, next).setup().get();
        S.click(t.getWindow().getDecorView(), R.id.fabSend);
        assertEquals("Type a status", ShadowToast.getTextOfLatestToast());
        ((EditText) t.findViewById(R.id.etStatusText)).setText("Hello");
        t.findViewById(R.id.tvColor).performClick();
        t.findViewById(R.id.tvFont).performClick();
        t.findViewById(R.id.tvFont).performClick();
        S.click(t.getWindow().getDecorView(), R.id.fabSend);

        List<StatusEntity> rows = S.q(db -> db.statusDao().getAllStatusOfParticularUser(3));
        assertEquals(1, rows.size());
        StatusEntity s = rows.get(0);
        assertEquals(StatusType.TEXT.ordinal(), s.getSTATUS_TYPE());
        assertEquals("Hello", s.getSTATUS_TEXT());
        assertEquals("Cy", s.getUSER_NAME());
        assertEquals(0xFF3F51B5, s.getSTATUS_BG_COLOR());
        assertEquals(2, s.getSTATUS_FONT_PATH());
        assertTrue(new File(s.getSTATUS_IMAGE_PATH()).length() > 0);
        assertTrue(t.isFinishing());

        page.pause().resume();
        S.settle();
        assertEquals("1 Status added...", text(page.get(), R.id.tvLastMessage));
    }

    @Test
    public void deletesOneOfTheStatuses() {
        S.status(Integer.MAX_VALUE, "My Status", StatusType.IMAGE.ordinal(), 1);
        S.status(Integer.MAX_VALUE, "My Status", StatusType.IMAGE.ordinal(), 2);
        SingleStatusEditorActivity a = start(Integer.MAX_VALUE).get();
        assertEquals("My Status", text(a, R.id.tvName));
        assertEquals("2 Status added...", text(a, R.id.tvLastMessage));
        S.click(S.row(a.findViewById(R.id.rvStatusList), 0), R.id.ivDelete);
        List<StatusEntity> rows = S.q(db -> db.statusDao().getAllStatusEntity());
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getSTATUS_VIEW_COUNT());
        assertEquals("1 Status added...", text(a, R.id.tvLastMessage));
        assertTrue(MyApplication.reFreshStatus && MyApplication.reFreshEditStatus);
    }

    @Test
    public void setsTheSeenCountButRefusesAnEmptyOne() {
        S.status(Integer.MAX_VALUE, "My Status", StatusType.IMAGE.ordinal(), 1);
        S.status(Integer.MAX_VALUE, "My Status", StatusType.TEXT.ordinal(), 2);
        SingleStatusEditorActivity a = start(Integer.MAX_VALUE).get();
        RecyclerView rv = a.findViewById(R.id.rvStatusList);
        S.click(S.row(rv, 1), R.id.tvSeenCount);
        Dialog dialog = ShadowDialog.getLatestDialog();
        S.click(dialog.getWindow().getDecorView(), R.id.tvOk);
        assertEquals("Enter Seen Count", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etCount)).setText("42");
        S.click(dialog.getWindow().getDecorView(), R.id.tvOk);
        assertFalse(dialog.isShowing());
        assertEquals(42, S.q(db -> db.statusDao().getAllStatusEntity()).get(1).getSTATUS_VIEW_COUNT());
        assertEquals(1, S.q(db -> db.statusDao().getAllStatusEntity()).get(0).getSTATUS_VIEW_COUNT());
        assertEquals("42", ((TextView) S.row(rv, 1).findViewById(R.id.tvSeenCount)).getText().toString());
    }
}
