package cydalin.dascnvrsan.dasprnkurfrnd.chatx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.AutoAddConversationActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat's auto-reply script (menu automaticReply, request 6, auto_conversation_userId/_group). */
@RunWith(RobolectricTestRunner.class)
public class AutoAddConversationActivityTest {

    private static AutoAddConversationActivity open(int userId, boolean group) {
        AutoAddConversationActivity a = Robolectric.buildActivity(AutoAddConversationActivity.class,
                new Intent(X.app(), AutoAddConversationActivity.class)
                        .putExtra(X.key(R.string.auto_conversation_userId), userId)
                        .putExtra(X.key(R.string.auto_conversation_group), group)).setup().get();
        X.settle();
        return a;
    }

    private static void add(Activity a, String text, int button) {
        ((EditText) a.findViewById(R.id.etMessage)).setText(text);
        a.findViewById(button).performClick();
        X.settle();
    }

    private static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rvConversation);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<AutoAddConversationEnitity> script(int userId) {
        return X.bg(() -> X.db().autoAddConversationDao().getAllById(userId));
    }

    @Test
    public void addsSelectsAndDeletesScriptEntries() {
        AutoAddConversationActivity a = open(7, false);
        add(a, "", R.id.btText);
        assertEquals("Enter a message", ShadowToast.getTextOfLatestToast());
        add(a, "hello", R.id.btText);
        add(a, "00:20", R.id.btAudio);
        add(a, "bye", R.id.btText);

        List<AutoAddConversationEnitity> s = script(7);
        assertEquals(3, s.size());
        assertEquals("hello", s.get(0).getMESSAGE_TEXT());
        assertTrue(s.get(0).isSEND_MESSAGE());
        assertEquals(MessageType.AUDIO.ordinal(), s.get(1).getMESSAGE_TYPE());
        assertEquals("00:20", s.get(1).getVIDEO_DURATION());
        assertFalse(s.get(2).isSEND_MESSAGE());
        assertEquals("Audio(00:20)", ((TextView) row(a, 1).findViewById(R.id.tvText)).getText().toString());

        // Deleting the entry to replay next hands the marker to the first one left.
        row(a, 0).performClick();
        X.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivDelete).getVisibility());
        a.findViewById(R.id.ivDelete).performClick();
        X.settle();
        s = script(7);
        assertEquals(2, s.size());
        assertTrue(s.get(0).isSEND_MESSAGE());
        assertEquals(View.GONE, a.findViewById(R.id.ivDelete).getVisibility());

        a.findViewById(R.id.ivSelectAll).performClick();
        assertEquals(2, AutoAddConversationActivity.list.size());
        a.findViewById(R.id.ivSelectAll).performClick();
        assertEquals(0, AutoAddConversationActivity.list.size());

        ((CheckBox) a.findViewById(R.id.cbRepeat)).setChecked(false);
        assertFalse(X.app().getSharedPreferences(X.key(R.string.preference_name), 0)
                .getBoolean(X.key(R.string.auto_reply_repeat_text), true));
        a.findViewById(R.id.ivBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void pickedStickersAndVideosBecomeEntries() {
        AutoAddConversationActivity a = open(8, false);
        String[] types = {"image/*", "video/*"};
        int[] buttons = {R.id.btSticker, R.id.btVideo};
        for (int i = 0; i < 2; i++) {
            a.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            assertEquals(types[i], pick.intent.getType());
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/media/p" + i))));
            X.settle();
        }
        List<AutoAddConversationEnitity> s = script(8);
        assertEquals(MessageType.STICKER.ordinal(), s.get(0).getMESSAGE_TYPE());
        assertEquals("/media/p0", s.get(0).getIMAGE_VIDEO_PATH());
        assertEquals(MessageType.VIDEO.ordinal(), s.get(1).getMESSAGE_TYPE());
        assertEquals("Video(00:15)", ((TextView) row(a, 1).findViewById(R.id.tvText)).getText().toString());
    }

    @Test
    public void inAGroupThePickedMemberSendsTheEntry() {
        for (String name : new String[]{"Ann", "Bob"}) {
            GroupUserEnitity member = new GroupUserEnitity();
            member.setGROUP_USER_ID(9);
            member.setGROUP_USER_NAME(name);
            member.setGROUP_USER_COLOR(name.length() * 100);
            member.setGROUP_USER_PROFILE_PATH("");
            X.bg(() -> X.db().groupDao().insert(member));
        }
        AutoAddConversationActivity a = open(9, true);
        add(a, "hi all", R.id.btText);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView members = picker.findViewById(R.id.rvReceiverList);
        members.measure(0, 0);
        members.layout(0, 0, 1000, 1000);
        assertEquals(2, members.getAdapter().getItemCount());
        members.findViewHolderForAdapterPosition(1).itemView.performClick();
        X.settle();

        assertFalse(picker.isShowing());
        AutoAddConversationEnitity e = script(9).get(0);
        assertTrue(e.isGROUP_MESSAGE());
        assertEquals("Bob", e.getGROUP_MEMBER_NAME());
        assertEquals(300, e.getGROUP_MEMBER_COLOR());
        assertEquals("hi all", e.getMESSAGE_TEXT());
        TextView name = row(a, 0).findViewById(R.id.tvGroupMemberName);
        assertEquals("Bob", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
    }
}
