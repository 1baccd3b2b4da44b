package cydalin.dascnvrsan.dasprnkurfrnd.chatx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ContactForwardListActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forwarding the selected messages of a chat (ivForward, request 7, forward_list) to several chats. */
@RunWith(RobolectricTestRunner.class)
public class ContactForwardListActivityTest {

    private static void contact(int userId, String name, boolean group) {
        ContactEntity c = new ContactEntity();
        c.setUSER_ID(userId);
        c.setUSER_NAME(name);
        c.setGROUP_CHECK(group);
        c.setUSER_PROFILE_PICTURE_PATH("");
        X.bg(() -> X.db().contactsDao().insert(c));
    }

    @Test
    public void forwardsEachMessageToEachPickedChatAsOutgoing() {
        contact(1, "Ann", false);
        contact(2, "Bob", false);
        contact(3, "Cid", false);
        contact(4, "Team", true);
        ArrayList<MessageEntity> selected = new ArrayList<>();
        selected.add(X.message(9, 1, MessageType.TEXT.ordinal(), "one"));
        selected.add(X.message(9, 2, MessageType.TEXT.ordinal(), "two"));
        for (MessageEntity m : selected) {
            m.setKEY_FROM_USER_ID(true);
            m.setKEY_TO_USER_ID(false);
        }
        X.app().getSharedPreferences(X.key(R.string.preference_name), 0).edit()
                .putInt(X.key(R.string.pref_user_message_key), 2).commit();

        Intent intent = new Intent(X.app(), ContactForwardListActivity.class);
        intent.putExtra(X.key(R.string.forward_list), selected);
        ContactForwardListActivity a = Robolectric.buildActivity(ContactForwardListActivity.class, intent).setup().get();
        X.settle();
        RecyclerView rv = a.findViewById(R.id.rvContact);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals(3, rv.getAdapter().getItemCount());

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Ann, Cid", ((TextView) a.findViewById(R.id.tvSelectedContacts)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fabSend).getVisibility());
        a.findViewById(R.id.fabSend).performClick();
        X.settle();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Set<Integer> ids = new HashSet<>();
        for (int chat : new int[]{1, 3}) {
            List<MessageEntity> got = X.bg(() -> X.db().contactsDao().findAllContactWithMessage(chat));
            assertEquals(2, got.size());
            for (MessageEntity m : got) {
                assertTrue(m.isKEY_TO_USER_ID());
                assertFalse(m.isKEY_FROM_USER_ID());
                ids.add(m.getUSER_MSG_ID());
            }
        }
        assertEquals(0, X.bg(() -> X.db().contactsDao().findAllContactWithMessage(2)).size());
        assertEquals(2, X.bg(() -> X.db().contactsDao().findAllContactWithMessage(9)).size());
        assertEquals(new HashSet<>(java.util.Arrays.asList(3, 4, 5, 6)), ids);
    }
}
