/*
 * Exercises the three entries of SelectUserGroupActivity: importing a phone contact picked from
 * the system contacts, creating a contact through CreateUserActivity, and creating a group through
 * GroupAddActivity. Each path must store a ContactEntity whose chat begins with a single date
 * divider, set MyApplication.reFreshData, and finish the selector. For the two forms, the test
 * starts the form from the intent the selector launched and then hands its OK result back.
 * FakeContacts answers the import's provider queries, and the memberTile, openAddMember and
 * addMember helpers drive the group form's grid and dialogs, which ProfileTest reuses.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.contacts;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CreateUserActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CropActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.GroupAddActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SelectUserGroupActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.ContactStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Constant;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;

/** The three ways SelectUserGroupActivity (the chats tab's button) starts a new chat. */
public class NewChatTest extends TestSupport {

    /**
     * The photo blob FakeContacts returns; the imported contact's picture file must hold exactly
     * these four bytes.
     */
    static final byte[] PHOTO = {1, 2, 3, 4};

    /** The host's contacts provider: the picked phone row and its contact's photo. */
    public static class FakeContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any URI whose path ends in the photo directory gets a one-column cursor with the
            // PHOTO blob; every other query, whatever its projection or selection, gets the single
            // phone row.
            if (uri.getPath().endsWith("/" + ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)) {
                MatrixCursor photo = new MatrixCursor(new String[]{ContactsContract.Contacts.Photo.PHOTO});
                photo.addRow(new Object[]{PHOTO});
                return photo;
            }
            MatrixCursor row = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI});
            // The PHOTO_URI points at contact 7's photo directory, so a follow-up query on it
            // falls into the photo branch above.
            row.addRow(new Object[]{7, "Asha", "+91 98100 00001", "content://com.android.contacts/contacts/7/photo"});
            return row;
        }

        /**
         * The remaining operations are inert; onCreate returns true so the provider counts as
         * loaded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Application app = RuntimeEnvironment.getApplication();
    SelectUserGroupActivity select;

    @Before
    public void openNewChat() {
        // Cleared before each test, so when assertFirstChatRow finds the flag true, it was the
        // save under test that set it.
        MyApplication.reFreshData = false;
        select = start(SelectUserGroupActivity.class, new Intent(app, SelectUserGroupActivity.class));
    }

    /** The chats list shows a contact by the messages whose KEY_MSG_ID is its USER_ID. */
    static void assertFirstChatRow(ContactEntity contact) {
        // Exactly one row, a DATE_DIVIDER flagged as the user's first message, means creating a
        // contact seeds its chat with a divider and nothing else.
        List<MessageEntity> chat = room(() -> db().contactsDao().findAllContactWithMessage(contact.getUSER_ID()));
        assertEquals(1, chat.size());
        assertEquals(MessageType.DATE_DIVIDER.ordinal(), chat.get(0).getKEY_MESSAGE_TYPE());
        assertTrue(chat.get(0).isKEY_USER_FIRST_MESSAGE());
        assertTrue(MyApplication.reFreshData);
    }

    @Test
    public void importsThePickedPhoneContactWithItsPhoto() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the app's contacts queries to
        // FakeContacts, and granting both permissions lets the import run with them already held.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        click(select, R.id.rlGetContactMainContainer);
        IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        // The picker must ask for a phone row rather than a whole contact, so the result URI
        // identifies one number.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(Phone.CONTENT_URI, pick.intent.getData());

        // The returned data URI can be anything here, since FakeContacts answers every non-photo
        // query with Asha's row.
        shadowOf(select).receiveResult(pick.intent, RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/5")));
        settle();

        // With no other contacts stored, the first entry of the non-group listing is the imported
        // one.
        ContactEntity asha = room(() -> db().contactsDao().getAllContact(false)).get(0);
        assertEquals("Asha", asha.getUSER_NAME());
        assertEquals("+91 98100 00001", asha.getUSER_PHONE_NUMBER());
        // The picture path must name a file holding the photo blob, so the import writes the bytes
        // to a file rather than keeping the content URI.
        assertArrayEquals(PHOTO, Files.readAllBytes(new File(asha.getUSER_PROFILE_PICTURE_PATH()).toPath()));
        assertFirstChatRow(asha);
        assertTrue(select.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void createsAContactWithPictureAndAPickedLastSeenTime() throws Exception {
        click(select, R.id.rlNewContact);
        IntentForResult create = shadowOf(select).getNextStartedActivityForResult();
        // The selector starts the form for result with RESULT_CREATE_USER, and the test then
        // starts CreateUserActivity itself from that intent.
        assertEquals(Constant.RESULT_CREATE_USER, create.requestCode);
        CreateUserActivity form = start(CreateUserActivity.class, create.intent);
        View square = form.findViewById(R.id.squareView), picture = form.findViewById(R.id.civProfilePic);
        assertEquals(square.getWidth(), picture.getWidth());
        assertEquals(square.getHeight(), picture.getHeight());

        click(form, R.id.tvSave);
        // Saving with an empty name only shows a toast; the form fields are filled after this.
        assertEquals("Enter User Name", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.etUserName)).setText("Ravi");
        ((EditText) form.findViewById(R.id.etUserAbout)).setText("At work");
        ((EditText) form.findViewById(R.id.etUserPhoneNumber)).setText("+91 98100 00002");

        // picture: the gallery pick goes to CropActivity, whose cropped file is kept
        File picked = new File(app.getFilesDir(), "picked.jpg");
        Files.write(picked.toPath(), PHOTO);
        click(form, R.id.civProfilePic);
        IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        // The picture click opens a gallery pick with request code 1000, and its result goes
        // straight on to CropActivity with the picked path. The crop result's save path, not the
        // picked file, becomes the contact's picture.
        assertEquals(1000, gallery.requestCode);
        shadowOf(form).receiveResult(gallery.intent, RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked.getAbsolutePath(), crop.intent.getStringExtra(string(R.string.crop_image_path)));
        File cropped = new File(app.getFilesDir(), "cropped.jpg");
        shadowOf(form).receiveResult(crop.intent, RESULT_OK,
                new Intent().putExtra(string(R.string.crop_image_path_save), cropped.getAbsolutePath()));

        // llTime selects the time status and btEditTime opens the picker; confirming 9:30 stores
        // ContactStatus.time with the text last seen today at 09:30 AM.
        click(form, R.id.llTime);
        click(form, R.id.btEditTime);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 30);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(form, R.id.tvSave);

        ContactEntity ravi = room(() -> db().contactsDao().getAllContact(false)).get(0);
        assertEquals("Ravi", ravi.getUSER_NAME());
        assertEquals("At work", ravi.getUSER_ABOUT());
        assertEquals(cropped.getAbsolutePath(), ravi.getUSER_PROFILE_PICTURE_PATH());
        assertEquals(ContactStatus.time.ordinal(), ravi.getUSER_LAST_SEEN_STATUS());
        assertEquals("last seen today at 09:30 AM", ravi.getUSER_LAST_SEEN_STATUS_TEXT());
        assertFirstChatRow(ravi);
        assertEquals(RESULT_OK, shadowOf(form).getResultCode());

        // Passing the form's OK result back to the selector under the same intent is what finishes
        // it in this test.
        shadowOf(select).receiveResult(create.intent, RESULT_OK, null);
        assertTrue(select.isFinishing());
    }

    @Test
    public void createsAGroupWithNamedColouredMembers() {
        click(select, R.id.rlNewGroupMainContainer);
        IntentForResult create = shadowOf(select).getNextStartedActivityForResult();
        // Same hand-off as the contact form, with RESULT_CREATE_GROUP as the request code.
        assertEquals(Constant.RESULT_CREATE_GROUP, create.requestCode);
        GroupAddActivity form = start(GroupAddActivity.class, create.intent);

        Dialog member = openAddMember(form);
        click(member.findViewById(R.id.tvAdd));
        // The add-member dialog refuses an empty name with a toast.
        assertEquals("Please Enter User Name", ShadowToast.getTextOfLatestToast());
        // Meena is an admin with swatch 3 and Kiran keeps the default colour. Dropped becomes tile
        // 3, since tile 0 is the add tile and Meena and Kiran take 1 and 2, so deleting that tile
        // leaves two members.
        addMember(member, "Meena", true, 3);
        addMember(openAddMember(form), "Kiran", false, -1);
        addMember(openAddMember(form), "Dropped", false, -1);
        click(memberTile(form, 3).findViewById(R.id.ivDelete));

        ((EditText) form.findViewById(R.id.etGroupName)).setText("Trip");
        click(form, R.id.civDone);

        ContactEntity group = room(() -> db().contactsDao().getAllContact(true)).get(0);
        assertEquals("Trip", group.getUSER_NAME());
        assertTrue(group.isGROUP_CHECK());
        // Members are stored under the group's USER_ID, and the two remaining members come back in
        // the order they were added.
        List<GroupUserEnitity> members = room(() -> db().groupDao().getAllGroupUserBySameId(group.getUSER_ID()));
        assertEquals(2, members.size());
        assertEquals("Meena", members.get(0).getGROUP_USER_NAME());
        assertTrue(members.get(0).isGROUP_USER_ADMIN());
        // A picked swatch stores the picker_colors entry at its index, while a member added
        // without picking gets red, #ff0000.
        assertEquals(app.getResources().obtainTypedArray(R.array.picker_colors).getColor(3, 0), members.get(0).getGROUP_USER_COLOR());
        assertEquals("Kiran", members.get(1).getGROUP_USER_NAME());
        assertFalse(members.get(1).isGROUP_USER_ADMIN());
        assertEquals(Color.parseColor("#ff0000"), members.get(1).getGROUP_USER_COLOR());
        assertFirstChatRow(group);
        assertEquals(RESULT_OK, shadowOf(form).getResultCode());

        shadowOf(select).receiveResult(create.intent, RESULT_OK, null);
        assertTrue(select.isFinishing());
    }

    /** Item 0 of the member grid is the add tile, the members follow. */
    static View memberTile(GroupAddActivity form, int position) {
        return row((RecyclerView) form.findViewById(R.id.rvGroupMember), position);
    }

    static Dialog openAddMember(GroupAddActivity form) {
        // Each member is added through a new dialog opened from the add tile's picture, and the
        // latest dialog is the one just shown.
        click(memberTile(form, 0).findViewById(R.id.civProfilePic));
        return ShadowDialog.getLatestDialog();
    }

    /** Fills the add-member dialog (a colour from the picker unless swatch is -1) and adds. */
    static void addMember(Dialog member, String name, boolean admin, int swatch) {
        ((EditText) member.findViewById(R.id.etMemberName)).setText(name);
        // Clicking llGroupAdmin marks the member as admin before adding.
        if (admin) click(member.findViewById(R.id.llGroupAdmin));
        // A swatch of -1 skips the colour picker and leaves the dialog's default colour.
        if (swatch >= 0) {
            click(member.findViewById(R.id.civColorPicker));
            // The picker is an AlertDialog whose custom view is a ViewGroup of swatches, so child
            // index swatch selects the picker_colors entry of the same index.
            ViewGroup swatches = (ViewGroup) shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getView();
            click(swatches.getChildAt(swatch));
        }
        click(member.findViewById(R.id.tvAdd));
    }
}
