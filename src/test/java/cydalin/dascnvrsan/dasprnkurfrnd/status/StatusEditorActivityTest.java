/*
 * Tests StatusEditorActivity, the list of contacts that have statuses, opened with no extras. In
 * its RecyclerView rvStatus, fabAddUser opens a dialog listing the contacts not yet added. Picking
 * one sets USER_STATUS_ADDED on that contact and puts it into the list. A contact row opens
 * SingleStatusEditorActivity for that contact, and its delete icon clears the flag again.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.status;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SingleStatusEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.StatusEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.StatusType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing which contacts have statuses (started from the status tab menu, no extras). */
public class StatusEditorActivityTest extends TestSupport {

    private StatusEditorActivity start() {
        return start(StatusEditorActivity.class, new Intent(app(), StatusEditorActivity.class));
    }

    @Test
    public void addsAContactPickedFromTheDialogAndOpensItsPage() {
        contact(1, "Ann", false, false);
        contact(2, "Bob", false, false);
        contact(3, "Cy", false, true);
        status(3, "Cy", StatusType.IMAGE.ordinal(), 0);
        StatusEditorActivity a = start();
        RecyclerView rv = a.findViewById(R.id.rvStatus);
        // Only Cy, the contact passed true as the last argument, is listed after My status; Ann
        // and Bob are not.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("My status (Status)", text(row(rv, 0), R.id.tvDate));
        assertEquals("1 status added", text(row(rv, 1), R.id.tvStatusCount));

        click(a, R.id.fabAddUser);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView picker = dialog.findViewById(R.id.rvSelectContact);
        // The picker holds the two contacts not yet in the list, and its empty message
        // tvNoCallLogs is hidden.
        assertEquals(2, picker.getAdapter().getItemCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.tvNoCallLogs).getVisibility());
        // Picker row 1 is Bob, as the flag on contact 2 below shows.
        click(row(picker, 1).findViewById(R.id.rlMainContainer));

        assertTrue(room(() -> db().contactsDao().loadSingle(2)).isUSER_STATUS_ADDED());
        assertFalse(dialog.isShowing());
        // Bob is placed at row 1, ahead of Cy, and Cy's row, now at 2, still shows its own count.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Bob (Status)", text(row(rv, 1), R.id.tvDate));
        assertEquals("No status added", text(row(rv, 1), R.id.tvStatusCount));
        assertEquals("1 status added", text(row(rv, 2), R.id.tvStatusCount));

        click(row(rv, 2).findViewById(R.id.rlMainContainer));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SingleStatusEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra(string(R.string.status_user_id_edit), 0));
    }

    @Test
    public void removingAContactKeepsTheCountsOfTheRowsBelowIt() {
        contact(3, "Cy", false, true);
        contact(4, "Dee", false, true);
        for (int i = 0; i < 3; i++) status(3, "Cy", StatusType.IMAGE.ordinal(), 0);
        status(4, "Dee", StatusType.IMAGE.ordinal(), 0);
        StatusEditorActivity a = start();
        RecyclerView rv = a.findViewById(R.id.rvStatus);
        // The owner's row at position 0 has no delete icon.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.ivDelete).getVisibility());

        click(row(rv, 1).findViewById(R.id.ivDelete));
        assertFalse(room(() -> db().contactsDao().loadSingle(3)).isUSER_STATUS_ADDED());
        // The adapter is rebound before reading, so Dee, now at row 1, must show its own single
        // status and not the three that Cy had there.
        rv.getAdapter().notifyDataSetChanged();
        settle();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Dee (Status)", text(row(rv, 1), R.id.tvDate));
        assertEquals("1 status added", text(row(rv, 1), R.id.tvStatusCount));
    }
}
