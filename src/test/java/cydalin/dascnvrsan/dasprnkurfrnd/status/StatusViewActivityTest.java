/*
 * Tests how statuses are viewed. StatusViewListAdapter builds one row per contact from a list of
 * that contact's statuses. StatusViewActivity, opened with the user id in the status_user_id
 * extra, shows that user's statuses one at a time. A tap on rlRoot moves to the next status, and
 * after the last one the activity finishes by itself once five seconds pass. The view count is
 * shown for statuses stored under Integer.MAX_VALUE and hidden for another contact's.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.status;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.StatusViewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.StatusViewListAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.StatusType;
import cydalin.dascnvrsan.dasprnkurfrnd.views.SplitBorderLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Viewing statuses: the status page's rows and StatusViewActivity, started with status_user_id. */
public class StatusViewActivityTest extends TestSupport {

    private static StatusViewActivity view(int userId) {
        return start(StatusViewActivity.class,
                new Intent(app(), StatusViewActivity.class).putExtra(string(R.string.status_user_id), userId));
    }

    private static View v(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void showsYourOwnStatusesOneAfterAnotherWithTheirViewCounts() {
        status(Integer.MAX_VALUE, "My Status", StatusType.TEXT.ordinal(), 5);
        status(Integer.MAX_VALUE, "My Status", StatusType.IMAGE.ordinal(), 7);
        StatusViewActivity a = view(Integer.MAX_VALUE);
        // The text and the count both come from the 5 passed to status(); a TEXT status shows the
        // colour background and hides the image.
        assertEquals("text 5", text(a, R.id.tvStatusText));
        assertEquals(0xFF3F51B5, ((ColorDrawable) v(a, R.id.rlRoot).getBackground()).getColor());
        assertEquals(View.GONE, v(a, R.id.ivStatusImage).getVisibility());
        assertEquals("5", text(a, R.id.tvViewCount));

        v(a, R.id.rlRoot).performClick();
        assertEquals(View.GONE, v(a, R.id.tvStatusText).getVisibility());
        assertEquals(View.VISIBLE, v(a, R.id.ivStatusImage).getVisibility());
        assertEquals("7", text(a, R.id.tvViewCount));
        assertFalse(a.isFinishing());
        // The second status is the last, so letting the main looper run five seconds ahead
        // finishes the activity.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aRowOfTheStatusPageOpensThatContactsStatusesWithoutViewCount() {
        List<StatusEntity> cy = new ArrayList<>(Arrays.asList(
                status(3, "Cy", StatusType.IMAGE.ordinal(), 1), status(3, "Cy", StatusType.VIDEO.ordinal(), 2)));
        List<StatusEntity> dee = new ArrayList<>(Arrays.asList(status(4, "Dee", StatusType.TEXT.ordinal(), 3)));
        // A one-element array, so the click lambda can hand back the status it received.
        StatusEntity[] clicked = new StatusEntity[1];
        // A bare Activity hosts the adapter, so the rows are tested apart from any status page.
        Activity host = Robolectric.setupActivity(Activity.class);
        RecyclerView rv = new RecyclerView(host);
        host.setContentView(rv);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(new StatusViewListAdapter(host, Arrays.asList(cy, dee), (s, position) -> clicked[0] = s));
        settle();
        assertEquals("Dee", text(row(rv, 1), R.id.tvName));
        // The profile picture border is split once per status: Cy has two.
        assertEquals(2, ((SplitBorderLayout) row(rv, 0).findViewById(R.id.rlProfilePicContainer)).getTotalSplits());
        row(rv, 0).performClick();

        // The clicked status carries Cy's user id, 3, which opens Cy's statuses.
        StatusViewActivity a = view(clicked[0].getUSER_ID());
        assertEquals("Cy", text(a, R.id.tvName));
        assertEquals(View.VISIBLE, v(a, R.id.ivStatusImage).getVisibility());
        assertEquals(View.GONE, v(a, R.id.tvViewCount).getVisibility());
        v(a, R.id.rlRoot).performClick();
        assertEquals(View.VISIBLE, v(a, R.id.vvStatusVideo).getVisibility());
    }
}
