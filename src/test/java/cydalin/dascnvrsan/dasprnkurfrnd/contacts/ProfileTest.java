/*
 * Covers the profile screens: CreateUserActivity reopened on an existing contact, ProfileActivity
 * editing the user's own name, about and picture in SharedPreferences, and ProfileViewActivity
 * showing a contact's or group's details, media, description and participants. The contact and
 * media helpers seed the database before a screen starts, and items counts a RecyclerView's
 * adapter rows to check what the screen loaded. The group tests continue into
 * GroupDescriptionActivity and the add-participant dialog, reusing NewChatTest.addMember to fill
 * it.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.contacts;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CreateUserActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.GroupDescriptionActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ProfileActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ProfileViewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.ContactStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;

/** Editing a contact and the own profile, and the profile page of a contact or a group. */
public class ProfileTest extends TestSupport {

    Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a message for contactId of the given type with id 0, sets the media path and inserts
     * it, so the profile's media list has something to show.
     */
    static void media(int contactId, MessageType type, String path) {
        MessageEntity message = message(contactId, 0, type.ordinal(), "");
        message.setKEY_IMAGE_VIDEO_PATH(path);
        room(() -> db().messageDao().insert(message));
    }

    /**
     * Counts adapter items rather than laid-out children, so rows off screen still count.
     */
    static int items(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void editsAContactFromTheChatsList() {
        contact(1, "Ravi", false, false);
        // from_new_user false together with edit_contact_id opens the form on contact 1, prefilled
        // from the row stored by contact().
        Intent edit = new Intent(app, CreateUserActivity.class)
                .putExtra(string(R.string.from_new_user), false)
                .putExtra(string(R.string.edit_contact_id), 1);
        CreateUserActivity form = start(CreateUserActivity.class, edit);
        assertEquals("Ravi", text(form, R.id.etUserName));
        // The stored contact starts in the time status, shown as last seen today at 08:00 AM.
        assertTrue(((RadioButton) form.findViewById(R.id.rbTime)).isChecked());
        assertEquals("last seen today at 08:00 AM", text(form, R.id.tvTime));

        ((EditText) form.findViewById(R.id.etUserName)).setText("Ravi K");
        // Choosing llCustomTime switches to the custom status, so the typed text is saved as is as
        // the status text.
        click(form, R.id.llCustomTime);
        ((EditText) form.findViewById(R.id.etCustom)).setText("at the gym");
        click(form, R.id.tvSave);

        ContactEntity ravi = room(() -> db().contactsDao().loadSingle(1));
        assertEquals("Ravi K", ravi.getUSER_NAME());
        assertEquals(ContactStatus.custom.ordinal(), ravi.getUSER_LAST_SEEN_STATUS());
        assertEquals("at the gym", ravi.getUSER_LAST_SEEN_STATUS_TEXT());
        assertEquals(RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void editsTheOwnProfileKeptInPreferences() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Integer.MAX_VALUE as the edit id opens the own profile, which with no saved preferences
        // shows the default name and about.
        ProfileActivity form = start(ProfileActivity.class, new Intent(app, ProfileActivity.class)
                .putExtra(string(R.string.edit_contact_id), Integer.MAX_VALUE));
        View root = form.getWindow().getDecorView();
        assertEquals("User", text(root, R.id.etUserName));
        assertEquals("Hey there! I am using WhatsCheat", text(root, R.id.etUserAbout));

        File picture = new File(app.getFilesDir(), "me.jpg");
        click(form, R.id.rlAddImage);
        IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        // The gallery pick uses request code 100 here, and its returned file path is kept as
        // my_profile_pic_path.
        assertEquals(100, gallery.requestCode);
        shadowOf(form).receiveResult(gallery.intent, RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ((EditText) form.findViewById(R.id.etUserName)).setText("");
        // An empty name is refused with a toast, and nothing is saved until a name is given.
        click(form, R.id.tvSave);
        assertEquals("Please Enter User Name", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etUserName)).setText("Priya");
        ((EditText) form.findViewById(R.id.etUserAbout)).setText("Available");
        click(form, R.id.tvSave);

        // The own profile is not a database row: name, about and picture path go under their keys
        // in the preference_name file, and the shared-preference refresh flag is raised.
        android.content.SharedPreferences prefs = app.getSharedPreferences(string(R.string.preference_name), Context.MODE_PRIVATE);
        assertEquals("Priya", prefs.getString(string(R.string.my_profile_name), null));
        assertEquals("Available", prefs.getString(string(R.string.my_profile_about), null));
        assertEquals(picture.getAbsolutePath(), prefs.getString(string(R.string.my_profile_pic_path), null));
        assertTrue(MyApplication.reFreshSharedPreferenceData);
        assertTrue(form.isFinishing());
    }

    @Test
    public void showsAContactsAboutPhoneAndSharedMedia() {
        // Contact 2 also has an image, which must not appear on contact 1's page.
        contact(1, "Ravi", false, false);
        contact(2, "Asha", false, false);
        media(1, MessageType.IMAGE, "/sdcard/a.jpg");
        media(1, MessageType.VIDEO, "/sdcard/b.mp4");
        media(2, MessageType.IMAGE, "/sdcard/c.jpg");
        ProfileViewActivity page = start(ProfileViewActivity.class,
                new Intent(app, ProfileViewActivity.class).putExtra(string(R.string.contact_id), 1));
        View root = page.getWindow().getDecorView();

        assertEquals("Ravi", text(page.findViewById(R.id.floatHeaderView), R.id.name));
        // Busy and the phone number come from the row contact() stored; a person's page shows the
        // about and phone card and hides the participants card.
        assertEquals("Busy", text(root, R.id.tvAbout));
        assertEquals("+91 98100 00001", text(root, R.id.tvPhone));
        assertEquals(View.VISIBLE, page.findViewById(R.id.cvAboutAndPhone).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.cvGroupParticipants).getVisibility());
        // Only contact 1's image and video are listed.
        assertEquals(2, items(root, R.id.rvMedia));
    }

    @Test
    public void editsAGroupsDescriptionAndShowsItsSavedLeaveLabel() {
        // The leave label is read from preferences under editor_leave_group, so the group page
        // shows the stored text in tvBlock.
        app.getSharedPreferences(string(R.string.preference_name), Context.MODE_PRIVATE).edit()
                .putString(string(R.string.editor_leave_group), "Leave this group").commit();
        contact(5, "Trip", true, false);
        media(5, MessageType.IMAGE, "/sdcard/a.jpg");
        media(5, MessageType.IMAGE, "/sdcard/b.jpg");
        ProfileViewActivity page = start(ProfileViewActivity.class,
                new Intent(app, ProfileViewActivity.class).putExtra(string(R.string.contact_id), 5));
        View root = page.getWindow().getDecorView();
        assertEquals("Leave this group", text(root, R.id.tvBlock));
        // With no description stored, the placeholder add_group_description is shown.
        assertEquals(string(R.string.add_group_description), text(root, R.id.tvDescriptionText));

        click(page, R.id.tvDescriptionText);
        IntentForResult describe = shadowOf(page).getNextStartedActivityForResult();
        // The description form is started from the intent the page launched, so it edits group 5.
        GroupDescriptionActivity form = start(GroupDescriptionActivity.class, describe.intent);
        click(form, R.id.tvSave);
        assertEquals("Enter group Description", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etGroupDescription)).setText("Goa, March");
        click(form, R.id.tvSave);
        // The description is stored in the group's USER_ABOUT, and a second form started from the
        // same intent is prefilled with it.
        assertEquals("Goa, March", room(() -> db().contactsDao().loadSingle(5)).getUSER_ABOUT());
        assertEquals("Goa, March", text(start(GroupDescriptionActivity.class, describe.intent), R.id.etGroupDescription));
        assertEquals(RESULT_OK, shadowOf(form).getResultCode());

        // Handing RESULT_OK back to the page makes it reload the description; the media list still
        // holds the group's two images.
        shadowOf(page).receiveResult(describe.intent, RESULT_OK, null);
        settle();
        assertEquals("Goa, March", text(root, R.id.tvDescriptionText));
        assertEquals(2, items(root, R.id.rvMedia));
    }

    @Test
    public void addsAParticipantWithAdminColourAndPicture() {
        contact(5, "Trip", true, false);
        GroupUserEnitity meena = new GroupUserEnitity();
        meena.setGROUP_USER_ID(5);
        meena.setGROUP_USER_NAME("Meena");
        meena.setGROUP_USER_ABOUT("");
        meena.setGROUP_USER_PROFILE_PATH("");
        // Meena is stored as a participant of group 5 through GROUP_USER_ID, with empty about and
        // picture path.
        room(() -> db().groupDao().insert(meena));
        ProfileViewActivity page = start(ProfileViewActivity.class,
                new Intent(app, ProfileViewActivity.class).putExtra(string(R.string.contact_id), 5));
        View root = page.getWindow().getDecorView();
        assertEquals(2, items(root, R.id.rvParticipants)); // "You" and Meena

        click(page, R.id.rlAddParticipants);
        // rlAddParticipants opens an add-member dialog that, like the group form's, refuses an
        // empty name.
        Dialog add = ShadowDialog.getLatestDialog();
        click(add.findViewById(R.id.tvAdd));
        assertEquals("Please Enter User Name", ShadowToast.getTextOfLatestToast());
        File picture = new File(app.getFilesDir(), "kiran.jpg");
        click(add.findViewById(R.id.civProfilePic));
        // The dialog's picture pick is started from the page, so its result is delivered to the
        // page, which hides the dialog's camera icon once a picture is set.
        IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(gallery.intent, RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(View.GONE, add.findViewById(R.id.ivCamera).getVisibility());
        // Kiran is added as admin with swatch 1, making three rows and a second stored participant
        // after Meena.
        NewChatTest.addMember(add, "Kiran", true, 1);

        assertEquals(3, items(root, R.id.rvParticipants));
        List<GroupUserEnitity> stored = room(() -> db().groupDao().getAllGroupUserBySameId(5));
        GroupUserEnitity kiran = stored.get(1);
        assertEquals("Kiran", kiran.getGROUP_USER_NAME());
        assertTrue(kiran.isGROUP_USER_ADMIN());
        assertEquals(picture.getAbsolutePath(), kiran.getGROUP_USER_PROFILE_PATH());
        // The stored colour is the picker_colors entry at index 1, the swatch clicked.
        assertEquals(app.getResources().obtainTypedArray(R.array.picker_colors).getColor(1, 0), kiran.getGROUP_USER_COLOR());
    }
}
