/*
 * Tests forwarding chosen messages to several chats. The test seeds four contacts, one flagged as
 * a group, and passes two incoming messages as the forward_list extra. It then picks two chats and
 * sends. Each picked chat must receive a copy of every message, marked outgoing and given a fresh
 * id, while the other chats stay unchanged.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.chatx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ContactForwardListActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forwarding the selected messages of a chat (ivForward, request 7, forward_list) to several chats. */
public class ContactForwardListActivityTest extends TestSupport {

    @Test
    public void forwardsEachMessageToEachPickedChatAsOutgoing() {
        contact(1, "Ann", false, false);
        contact(2, "Bob", false, false);
        contact(3, "Cid", false, false);
        // Only three rows are expected in the list below, so the contact created with the third
        // argument true is not offered as a target.
        contact(4, "Team", true, false);
        ArrayList<MessageEntity> selected = new ArrayList<>();
        selected.add(message(9, 1, MessageType.TEXT.ordinal(), "one"));
        selected.add(message(9, 2, MessageType.TEXT.ordinal(), "two"));
        // The messages are marked incoming here, so the flipped flags checked after sending show
        // that forwarding resets the direction to outgoing.
        for (MessageEntity m : selected) {
            m.setKEY_FROM_USER_ID(true);
            m.setKEY_TO_USER_ID(false);
        }
        // The message id counter starts at 2, so 2 messages times 2 chats yield the four new ids
        // 3, 4, 5 and 6 checked at the end.
        app().getSharedPreferences(string(R.string.preference_name), 0).edit()
                .putInt(string(R.string.pref_user_message_key), 2).commit();

        Intent intent = new Intent(app(), ContactForwardListActivity.class);
        intent.putExtra(string(R.string.forward_list), selected);
        ContactForwardListActivity a = start(ContactForwardListActivity.class, intent);
        RecyclerView rv = a.findViewById(R.id.rvContact);
        assertEquals(3, rv.getAdapter().getItemCount());

        // Rows 0 and 2 are Ann and Cid, and the label joins the picked names with ", ".
        row(rv, 0).performClick();
        row(rv, 2).performClick();
        assertEquals("Ann, Cid", text(a, R.id.tvSelectedContacts));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fabSend).getVisibility());
        click(a, R.id.fabSend);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Set<Integer> ids = new HashSet<>();
        for (int chat : new int[]{1, 3}) {
            List<MessageEntity> got = room(() -> db().contactsDao().findAllContactWithMessage(chat));
            assertEquals(2, got.size());
            for (MessageEntity m : got) {
                assertTrue(m.isKEY_TO_USER_ID());
                assertFalse(m.isKEY_FROM_USER_ID());
                ids.add(m.getUSER_MSG_ID());
            }
        }
        // Bob was not picked, so his chat gets no copies.
        assertEquals(0, room(() -> db().contactsDao().findAllContactWithMessage(2)).size());
        // The source chat 9 still holds only its two messages, so forwarding adds nothing to it.
        assertEquals(2, room(() -> db().contactsDao().findAllContactWithMessage(9)).size());
        assertEquals(new HashSet<>(java.util.Arrays.asList(3, 4, 5, 6)), ids);
    }
}
