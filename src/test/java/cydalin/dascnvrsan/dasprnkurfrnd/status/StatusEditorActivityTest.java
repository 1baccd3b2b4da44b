package cydalin.dascnvrsan.dasprnkurfrnd.status;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SingleStatusEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.StatusEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.StatusType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing which contacts have statuses (started from the status tab menu, no extras). */
@RunWith(RobolectricTestRunner.class)
public class StatusEditorActivityTest {

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) S.row(rv, position).findViewById(id)).getText().toString();
    }

    private StatusEditorActivity start() {
        StatusEditorActivity a = Robolectric.buildActivity(StatusEditorActivity.class).setup().get();
        S.settle();
        return a;
    }

    @Test
    public void addsAContactPickedFromTheDialogAndOpensItsPage() {
        S.contact("Ann", 1, false);
        S.contact("Bob", 2, false);
        S.contact("Cy", 3, true);
        S.status(3, "Cy", StatusType.IMAGE.ordinal(), 0);
        StatusEditorActivity a = start();
        RecyclerView rv = a.findViewById(R.id.rvStatus);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("My status (Status)", text(rv, 0, R.id.tvDate));
        assertEquals("1 status added", text(rv, 1, R.id.tvStatusCount));

        S.click(a.getWindow().getDecorView(), R.id.fabAddUser);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView picker = dialog.findViewById(R.id.rvSelectContact);
        assertEquals(2, picker.getAdapter().getItemCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.tvNoCallLogs).getVisibility());
        S.click(S.row(picker, 1), R.id.rlMainContainer);

        assertTrue(S.q(db -> db.contactsDao().loadSingle(2)).isUSER_STATUS_ADDED());
        assertFalse(dialog.isShowing());
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Bob (Status)", text(rv, 1, R.id.tvDate));
        assertEquals("No status added", text(rv, 1, R.id.tvStatusCount));
        assertEquals("1 status added", text(rv, 2, R.id.tvStatusCount));

        S.click(S.row(rv, 2), R.id.rlMainContainer);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SingleStatusEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra(S.key(R.string.status_user_id_edit), 0));
    }

    @Test
    public void removingAContactKeepsTheCountsOfTheRowsBelowIt() {
        S.contact("Cy", 3, true);
        S.contact("Dee", 4, true);
        for (int i = 0; i < 3; i++) S.status(3, "Cy", StatusType.IMAGE.ordinal(), 0);
        S.status(4, "Dee", StatusType.IMAGE.ordinal(), 0);
        StatusEditorActivity a = start();
        RecyclerView rv = a.findViewById(R.id.rvStatus);
        assertEquals(View.GONE, S.row(rv, 0).findViewById(R.id.ivDelete).getVisibility());

        S.click(S.row(rv, 1), R.id.ivDelete);
        assertFalse(S.q(db -> db.contactsDao().loadSingle(3)).isUSER_STATUS_ADDED());
        rv.getAdapter().notifyDataSetChanged();
        S.settle();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Dee (Status)", text(rv, 1, R.id.tvDate));
        assertEquals("1 status added", text(rv, 1, R.id.tvStatusCount));
    }
}
