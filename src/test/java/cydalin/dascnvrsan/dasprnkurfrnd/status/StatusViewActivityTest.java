package cydalin.dascnvrsan.dasprnkurfrnd.status;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.StatusViewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.StatusViewListAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.StatusType;
import cydalin.dascnvrsan.dasprnkurfrnd.views.SplitBorderLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Viewing statuses: the status page's rows and StatusViewActivity, started with status_user_id. */
@RunWith(RobolectricTestRunner.class)
public class StatusViewActivityTest {

    private static StatusViewActivity view(int userId) {
        StatusViewActivity a = Robolectric.buildActivity(StatusViewActivity.class,
                new Intent(S.app(), StatusViewActivity.class).putExtra(S.key(R.string.status_user_id), userId)).setup().get();
        S.settle();
        return a;
    }

    private static View v(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void showsYourOwnStatusesOneAfterAnotherWithTheirViewCounts() {
        S.status(Integer.MAX_VALUE, "My Status", StatusType.TEXT.ordinal(), 5);
        S.status(Integer.MAX_VALUE, "My Status", StatusType.IMAGE.ordinal(), 7);
        StatusViewActivity a = view(Integer.MAX_VALUE);
        assertEquals("text 5", ((TextView) v(a, R.id.tvStatusText)).getText().toString());
        assertEquals(0xFF3F51B5, ((ColorDrawable) v(a, R.id.rlRoot).getBackground()).getColor());
        assertEquals(View.GONE, v(a, R.id.ivStatusImage).getVisibility());
        assertEquals("5", ((TextView) v(a, R.id.tvViewCount)).getText().toString());

        v(a, R.id.rlRoot).performClick();
        assertEquals(View.GONE, v(a, R.id.tvStatusText).getVisibility());
        assertEquals(View.VISIBLE, v(a, R.id.ivStatusImage).getVisibility());
        assertEquals("7", ((TextView) v(a, R.id.tvViewCount)).getText().toString());
        assertFalse(a.isFinishing());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aRowOfTheStatusPageOpensThatContactsStatusesWithoutViewCount() {
        List<StatusEntity> cy = new ArrayList<>(Arrays.asList(
                S.status(3, "Cy", StatusType.IMAGE.ordinal(), 1), S.status(3, "Cy", StatusType.VIDEO.ordinal(), 2)));
        List<StatusEntity> dee = new ArrayList<>(Arrays.asList(S.status(4, "Dee", StatusType.TEXT.ordinal(), 3)));
        StatusEntity[] clicked = new StatusEntity[1];
        Activity host = Robolectric.setupActivity(Activity.class);
        RecyclerView rv = new RecyclerView(host);
        host.setContentView(rv);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(new StatusViewListAdapter(host, Arrays.asList(cy, dee), (s, position) -> clicked[0] = s));
        S.settle();
        assertEquals("Dee", ((TextView) S.row(rv, 1).findViewById(R.id.tvName)).getText().toString());
        assertEquals(2, ((SplitBorderLayout) S.row(rv, 0).findViewById(R.id.rlProfilePicContainer)).getTotalSplits());
        S.row(rv, 0).performClick();

        StatusViewActivity a = view(clicked[0].getUSER_ID());
        assertEquals("Cy", ((TextView) v(a, R.id.tvName)).getText().toString());
        assertEquals(View.VISIBLE, v(a, R.id.ivStatusImage).getVisibility());
        assertEquals(View.GONE, v(a, R.id.tvViewCount).getVisibility());
        v(a, R.id.rlRoot).performClick();
        assertEquals(View.VISIBLE, v(a, R.id.vvStatusVideo).getVisibility());
    }
}
