/*
 * Exercises MainActivity under Robolectric through every job of the home screen: tab colours and
 * theme, renaming the app, the unread badge, search, the floating buttons, the overflow menus,
 * screenshots, the chats, status and calls pages, the camera page, saved state, first-run hints
 * and the back key. Each test first seeds Room through the contact, call and status helpers, or
 * writes preferences through prefs. It then calls start(), which builds a fresh activity and
 * settles the main looper. The view, page, menu, popupClick and next helpers tap controls and
 * check which screen the activity started. The fields prefs, controller and activity are shared by
 * the helpers, and start() replaces the last two each time it runs.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.home;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.tabs.TabLayout;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CallActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CameraActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ContactListActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ConversationActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CreateUserActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CreationActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ExitActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.MainActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.PhotoEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ReceiveCallActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SSPreviewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SelectUserGroupActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.SettingsActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.StatusEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.StatusScreenEditorActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.StatusTextActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.StatusViewActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.WhatsCheatEditorMainActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.fragment.CallsFragment;
import cydalin.dascnvrsan.dasprnkurfrnd.fragment.StatusFragment;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.CallEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.views.RevealViewPager;
import cydalin.dascnvrsan.dasprnkurfrnd.views.SplitBorderLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/** The home screen's jobs, each through MainActivity started as the launcher starts it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends TestSupport {

    /**
     * User id the tests expect the home screen to send for the device owner's own statuses; status
     * rows seeded with this id count as the user's own.
     */
    private static final int ME = Integer.MAX_VALUE;
    /**
     * Taken from the TestSupport base when the test instance is built, before setUp runs.
     */
    private final Application app = app();
    /**
     * Opened on the preference file named by R.string.preference_name, so values written here
     * before start() are what MainActivity reads when it is created.
     */
    private SharePreferenceUtils prefs;
    /**
     * Kept so tests can drive pause and resume on the same activity; start() replaces it with a
     * new controller.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Runs before each test, so every test starts with the hints already done, no pending reloads
     * and camera access granted; tests that need otherwise overwrite these values before calling
     * start().
     */
    @Before
    public void setUp() {
        prefs = new SharePreferenceUtils(app, app.getString(R.string.preference_name));
        // A value of 1 marks the first-run hints as already shown, so no hint overlay covers the
        // views; theFirstRunHintsShowUntilFinished writes 0 to see them.
        prefs.putInt(string(R.string.firstTimeMain), 1);
        prefs.putInt(string(R.string.firstTimeCall), 1);
        // These flags are static, so they outlive a test instance; without the reset, a test that
        // set one to true would make the next test reload its lists on resume.
        MyApplication.reFreshStatus = false;
        MyApplication.reFreshCall = false;
        // given at the first start, else the camera page asks for it
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO);
    }

    /**
     * Page 0 is the camera and 1 to 3 are chats, status and calls, so a fresh start must select
     * tab 1 and pager item 1 together.
     */
    @Test
    public void opensOnTheChatsPageInTheStoredTheme() throws Exception {
        start();
        assertEquals(1, ((TabLayout) view(R.id.tabs)).getSelectedTabPosition());
        assertEquals(1, ((ViewPager) view(R.id.container)).getCurrentItem());
        // On the chats page the app bar is not shifted; on the camera page it moves by the pager's
        // width, as theCameraPageRevealsTheCameraTogglesItAndTakesAPictureToTheEditor checks.
        assertEquals(0f, view(R.id.appbar).getTranslationX(), 0.5f);
        assertEquals(app.getColor(R.color.white), title(1).getCurrentTextColor());
        assertEquals(app.getColor(R.color.light_green), title(2).getCurrentTextColor());

        // Storing theme 1 and calling start() again builds a new activity, which resolves
        // colorPrimary to the dark theme colour and tints the selected and unselected titles with
        // the dark-mode colours.
        prefs.putInt(string(R.string.theme), 1);
        start();
        TypedValue primary = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(app.getColor(R.color.colorPrimaryDarkTheme), primary.data);
        assertEquals(app.getColor(R.color.dark_mode_green), title(1).getCurrentTextColor());
        assertEquals(app.getColor(R.color.dark_mode_light_grey), title(3).getCurrentTextColor());
    }

    /**
     * Tab titles and the toolbar name come from editor preferences; the calls title here has no
     * stored value and shows CALLS.
     */
    @Test
    public void namesComeFromTheEditorAndTheAppNameIsRenamed() throws Exception {
        prefs.putString(string(R.string.editor_toolbar_name), "MyChat");
        prefs.putString(string(R.string.editor_chat), "TALKS");
        prefs.putString(string(R.string.editor_status), "STORIES");
        start();
        TextView name = view(R.id.tvAppName);
        assertEquals("MyChat", name.getText().toString());
        assertEquals("TALKS", title(1).getText().toString());
        assertEquals("STORIES", title(2).getText().toString());
        assertEquals("CALLS", title(3).getText().toString());

        // Tapping the name opens a dialog prefilled with the current name; an empty entry shows a
        // toast and leaves the dialog open, while a non-empty one closes it and stores the new
        // name.
        name.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.etChangeText);
        assertEquals("MyChat", text.getText().toString());
        text.setText("");
        dialog.findViewById(R.id.tvChange).performClick();
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        text.setText("Chatter");
        dialog.findViewById(R.id.tvChange).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Chatter", name.getText().toString());
        assertEquals("Chatter", prefs.getString(string(R.string.editor_toolbar_name), ""));

        // Cancel leaves the name as it was; tvOriginal restores the default name, which the test
        // expects to be FakeChat, and writes it back to the preference.
        name.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertEquals("Chatter", name.getText().toString());
        name.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOriginal).performClick();
        assertEquals("FakeChat", name.getText().toString());
        assertEquals("FakeChat", prefs.getString(string(R.string.editor_toolbar_name), ""));

        // The preference changes after the activity is created, so only the pause and resume prove
        // that the titles are read again on resume.
        prefs.putString(string(R.string.editor_calls), "RINGS");
        controller.pause().resume();
        assertEquals("RINGS", title(3).getText().toString());
    }

    /**
     * Only contacts stored with read false count: Alice and Bob are unread and Carol is read, so
     * the badge reads 2.
     */
    @Test
    public void theChatsTabShowsTheUnreadCount() throws Exception {
        ContactEntity alice = contact(1, "Alice", false, "hi");
        ContactEntity bob = contact(2, "Bob", false, "yo");
        contact(3, "Carol", true, "hey");
        start();
        TextView badge = tab(1).findViewById(R.id.tvTabBadge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // Once both unread contacts are deleted and the activity resumes, the count drops to zero
        // and the badge is hidden rather than showing 0.
        room(() -> db().contactsDao().delete(alice) + db().contactsDao().delete(bob));
        controller.pause().resume();
        settle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * All three pages share one search box, and the filter applies to whichever page is selected.
     */
    @Test
    public void searchFiltersTheCurrentPageAndItsBackButtonClosesIt() throws Exception {
        contact(1, "Alice", true, "hi", "see you");
        contact(2, "Bob", true, "yo");
        call(1, "Alice");
        call(2, "Bob");
        status(1, "Alice");
        status(2, "Bob");
        start();
        view(R.id.ivSearch).performClick();
        assertEquals(View.GONE, view(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rlSearchContainer).getVisibility());
        EditText search = view(R.id.etStarch);
        // Upper-case BO still keeps Bob's row, so matching ignores case; the row keeps Bob's last
        // message.
        search.setText("BO");
        settle();
        RecyclerView chats = view(R.id.rvContact);
        assertEquals(1, chats.getAdapter().getItemCount());
        assertRow(chats, 0, "Bob", "yo");

        // The search back button clears the text, restores the toolbar and brings back the two
        // unfiltered rows.
        view(R.id.ivSearchBack).performClick();
        settle();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, view(R.id.rlSearchContainer).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.toolbar).getVisibility());
        assertEquals(2, chats.getAdapter().getItemCount());

        // The same EditText, re-typed with ali, filters the status list and then the call log,
        // leaving one row in each.
        page(2);
        view(R.id.ivSearch).performClick();
        search.setText("ali");
        RecyclerView statuses = StatusFragment.getInstance().getView().findViewById(R.id.rvStatusList);
        assertEquals(1, statuses.getAdapter().getItemCount());
        page(3);
        view(R.id.ivSearch).performClick();
        search.setText("ali");
        RecyclerView calls = CallsFragment.getInstance().getView().findViewById(R.id.rvCallLog);
        assertEquals(1, calls.getAdapter().getItemCount());
    }

    /**
     * The same floating button starts a different screen on each page, and the page also decides
     * whether the text-status button is shown.
     */
    @Test
    public void floatingButtonsStartEachPagesScreen() throws Exception {
        start();
        view(R.id.fabSupport).performClick();
        next(SelectUserGroupActivity.class);

        page(2);
        assertEquals(View.VISIBLE, view(R.id.fabTextStatus).getVisibility());
        view(R.id.fabTextStatus).performClick();
        assertEquals(ME, next(StatusTextActivity.class).getIntExtra(string(R.string.add_status_user_id), 0));
        view(R.id.fabSupport).performClick();
        // On the status page the camera button first asks for permissions with request code 9; the
        // test checks the code and answers the request itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(9, asked.requestCode);
        // An empty result comes first, as when the request is interrupted; the request is then
        // replayed with both results 0, which is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(9, new String[0], new int[0]);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
        activity.onRequestPermissionsResult(9, asked.requestedPermissions, new int[]{0, 0});
        Intent camera = next(CameraActivity.class);
        // The camera is told it was not opened from a chat and is given the owner's id, so its
        // picture becomes the user's own status.
        assertFalse(camera.getBooleanExtra(string(R.string.camera_from_chat), true));
        assertEquals(ME, camera.getIntExtra(string(R.string.add_status_user_id), 0));
        // With the permissions now granted, a second tap starts the camera without another
        // request.
        view(R.id.fabSupport).performClick();
        next(CameraActivity.class);

        page(3);
        assertEquals(View.GONE, view(R.id.fabTextStatus).getVisibility());
        view(R.id.fabSupport).performClick();
        next(ContactListActivity.class);
    }

    /**
     * Chats and calls share the same overflow item ids, while the status page has its own ids for
     * settings and the editor; videoList is the same on every page.
     */
    @Test
    public void eachPagesOverflowMenuOpensItsScreens() throws Exception {
        start();
        for (int page : new int[]{1, 3}) {
            page(page);
            menuOpens(R.id.setting, SettingsActivity.class);
            menuOpens(R.id.whatsCheatEditor, WhatsCheatEditorMainActivity.class);
            menuOpens(R.id.videoList, CreationActivity.class);
        }
        page(2);
        menuOpens(R.id.createStatus, StatusEditorActivity.class);
        menuOpens(R.id.setting_status, SettingsActivity.class);
        menuOpens(R.id.whatsCheatEditor_status, StatusScreenEditorActivity.class);
        menuOpens(R.id.videoList, CreationActivity.class);
    }

    @Test
    public void aScreenshotIsSavedAndPreviewed() throws Exception {
        start();
        menu(R.id.shareScreen);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4, asked.requestCode);
        activity.onRequestPermissionsResult(4, new String[0], new int[0]);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(4, asked.requestedPermissions, new int[]{0});
        File shot = new File(next(SSPreviewActivity.class).getStringExtra(string(R.string.ss_save_path)));
        // decode returns null for bytes that are not an image, so this shows a real picture was
        // written.
        assertNotNull(decode(shot.getPath()));

        // The storage grant already holds, so the status page's own item saves and previews at
        // once.
        page(2);
        menu(R.id.shareScreen_status);
        assertTrue(new File(next(SSPreviewActivity.class).getStringExtra(string(R.string.ss_save_path))).exists());
    }

    /**
     * Alice has a contact row, two messages, a call and a group member all under user id 1, so
     * deleting her shows whether every trace of that id goes.
     */
    @Test
    public void theChatsPageListsOpensEditsAndDeletesChats() throws Exception {
        contact(1, "Alice", true, "hi", "see you");
        contact(2, "Bob", true, "yo");
        call(1, "Alice");
        GroupUserEnitity member = new GroupUserEnitity();
        member.setGROUP_USER_ID(1);
        member.setGROUP_USER_NAME("Dan");
        room(() -> db().groupDao().insert(member));
        start();
        RecyclerView chats = view(R.id.rvContact);
        assertEquals(2, chats.getAdapter().getItemCount());
        // Each row shows the contact's newest message: Alice's second message, see you, not her
        // first.
        assertRow(chats, 0, "Alice", "see you");
        assertRow(chats, 1, "Bob", "yo");

        // Tapping a row opens the conversation for that contact's id; a long press opens a popup
        // whose edit item starts CreateUserActivity in edit mode for the same id.
        row(chats, 0).findViewById(R.id.rlContactRoot).performClick();
        assertEquals(1, next(ConversationActivity.class).getIntExtra(string(R.string.contact_id), -1));
        rowMenu(chats, R.id.optEditContact);
        Intent edit = next(CreateUserActivity.class);
        assertFalse(edit.getBooleanExtra(string(R.string.from_new_user), true));
        assertEquals(1, edit.getIntExtra(string(R.string.edit_contact_id), -1));

        rowMenu(chats, R.id.optRemoveContact);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // One contact is left, and Alice's messages, calls and group members are all gone, so
        // deletion cascades by user id across all four tables.
        assertEquals(1, (int) room(() -> db().contactsDao().getAllContactNew().size()));
        assertTrue(room(() -> db().contactsDao().findAllContactWithMessage(1).isEmpty()));
        assertTrue(room(() -> db().callDao().findAllCall(1).isEmpty()));
        assertTrue(room(() -> db().groupDao().getAllGroupUserBySameId(1).isEmpty()));
        assertEquals(1, chats.getAdapter().getItemCount());
        assertRow(chats, 0, "Bob", "yo");
    }

    /**
     * The owner's own statuses get a header row of their own; the list below holds only the
     * contacts' statuses.
     */
    @Test
    public void theStatusPageShowsYourOwnRowAndTheContactsStatuses() throws Exception {
        contact(1, "Alice", true, "hi");
        contact(2, "Bob", true, "yo");
        StatusEntity mine = status(ME, "Me");
        // Two statuses of the owner give a profile ring split into 2 parts and hide the add
        // button.
        StatusEntity mine2 = status(ME, "Me");
        status(1, "Alice");
        status(2, "Bob");
        // Granted up front so that, once the own statuses are gone, tapping the header starts the
        // camera without a permission request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
        start();
        page(2);
        View statusPage = StatusFragment.getInstance().getView();
        assertEquals(app.getString(R.string.my_status), ((TextView) statusPage.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.GONE, statusPage.findViewById(R.id.ivAddButton).getVisibility());
        SplitBorderLayout ring = statusPage.findViewById(R.id.rlProfilePicContainer);
        assertEquals(2, ring.getTotalSplits());
        statusPage.findViewById(R.id.rlMainContainer).performClick();
        assertEquals(ME, next(StatusViewActivity.class).getIntExtra(string(R.string.status_user_id), 0));
        RecyclerView statuses = statusPage.findViewById(R.id.rvStatusList);
        assertEquals(2, statuses.getAdapter().getItemCount());
        // Row 1 is Bob, so the viewer gets user id 2; the header opens the viewer with ME instead.
        row(statuses, 1).findViewById(R.id.rlRoot).performClick();
        assertEquals(2, next(StatusViewActivity.class).getIntExtra(string(R.string.status_user_id), 0));

        // After the own statuses are deleted, the reload on resume only happens because
        // reFreshStatus is set. The header then shows the add button and leads to the camera.
        room(() -> db().statusDao().delete(mine) + db().statusDao().delete(mine2));
        MyApplication.reFreshStatus = true;
        controller.pause().resume();
        settle();
        assertEquals(View.VISIBLE, statusPage.findViewById(R.id.ivAddButton).getVisibility());
        statusPage.findViewById(R.id.rlMainContainer).performClick();
        assertEquals(ME, next(CameraActivity.class).getIntExtra(string(R.string.add_status_user_id), 0));
    }

    /**
     * A short tap on a call row opens a popup to call again or receive a call; a long press opens
     * the one for removing the entry.
     */
    @Test
    public void theCallsPageCallsAgainReceivesRemovesAndReloads() throws Exception {
        call(1, "Alice");
        call(2, "Bob");
        start();
        page(3);
        View callsPage = CallsFragment.getInstance().getView();
        RecyclerView calls = callsPage.findViewById(R.id.rvCallLog);
        assertEquals(2, calls.getAdapter().getItemCount());
        row(calls, 0).performClick();
        popupClick(R.id.optMakeCall);
        Intent again = next(CallActivity.class);
        assertEquals(1, again.getIntExtra(string(R.string.user_call_id), 0));
        // Calling again passes the entry's user id and marks the call as started from the log.
        assertTrue(again.getBooleanExtra(string(R.string.from_call_log), false));
        row(calls, 1).performClick();
        popupClick(R.id.optReceiveCall);
        assertEquals(2, next(ReceiveCallActivity.class).getIntExtra(string(R.string.user_call_id), 0));

        // Removes the first row twice: the table and the list shrink to 1 and then to 0, and once
        // empty the no-calls text shows.
        for (int left = 1; left >= 0; left--) {
            row(calls, 0).performLongClick();
            popupClick(R.id.optRemoveCallLog);
            settle();
            assertEquals(left, (int) room(() -> db().callDao().getAllContact().size()));
            assertEquals(left, calls.getAdapter().getItemCount());
        }
        assertEquals(View.VISIBLE, callsPage.findViewById(R.id.tvNoCalls).getVisibility());

        // A call added while the page is shown only appears after reFreshCall is set and the
        // activity resumes; the empty text is then hidden again.
        call(3, "Carol");
        MyApplication.reFreshCall = true;
        controller.pause().resume();
        settle();
        assertEquals(1, calls.getAdapter().getItemCount());
        assertEquals(View.GONE, callsPage.findViewById(R.id.tvNoCalls).getVisibility());
    }

    /**
     * Page 0 slides the app bar right by the pager's width and switches the window to full screen,
     * revealing the camera behind the pager.
     */
    @Test
    public void theCameraPageRevealsTheCameraTogglesItAndTakesAPictureToTheEditor() throws Exception {
        start();
        page(0);
        View appbar = view(R.id.appbar);
        assertEquals(view(R.id.container).getWidth(), appbar.getTranslationX(), 0.5f);
        assertEquals(RevealViewPager.FULLSCREEN, activity.getWindow().getDecorView().getSystemUiVisibility());
        CameraView camera = view(R.id.camera_preview);
        camera.setFlash(Flash.OFF);
        // The first flash tap goes through the pager's touch handling, since the control is
        // reached through the pager. Flash then cycles OFF, AUTO, ON, OFF, and the front control
        // flips the facing.
        tapThroughThePager(R.id.flash);
        assertEquals(Flash.AUTO, camera.getFlash());
        view(R.id.flash).performClick();
        assertEquals(Flash.ON, camera.getFlash());
        view(R.id.flash).performClick();
        assertEquals(Flash.OFF, camera.getFlash());
        Facing facing = camera.getFacing();
        view(R.id.front).performClick();
        assertTrue(facing != camera.getFacing());

        view(R.id.snap).performClick();
        // A 40x20 JPEG tagged with a 90 degree rotation comes back as a 20x40 file, so the saved
        // image is rotated upright before the editor gets its path.
        picture(camera, 40, 20, ExifInterface.ORIENTATION_ROTATE_90);
        settle();
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        Bitmap saved = decode(editor.getStringExtra(string(R.string.camera_image_path)));
        assertEquals(20, saved.getWidth());
        assertEquals(40, saved.getHeight());
        // An OK result from the editor sends the pager back to the chats tab.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, null);
        assertEquals(1, ((TabLayout) view(R.id.tabs)).getSelectedTabPosition());
    }

    /**
     * The camera page survives a rebuild from saved state.
     */
    @Test
    public void theCameraPageIsKeptInTheSavedState() throws Exception {
        start();
        page(0);
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // Without this removal the ViewPager's own saved state would restore the page, so the test
        // would not show that the activity keeps it.
        state.remove("android:viewHierarchyState");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        assertEquals(0, ((ViewPager) again.findViewById(R.id.container)).getCurrentItem());
    }

    /**
     * Main hints need two taps before firstTimeMain becomes 1 and no hint is left; the calls page
     * has one hint that sets firstTimeCall.
     */
    @Test
    public void theFirstRunHintsShowUntilFinished() throws Exception {
        prefs.putInt(string(R.string.firstTimeMain), 0);
        prefs.putInt(string(R.string.firstTimeCall), 0);
        start();
        tapHint();
        assertEquals(0, prefs.getInt(string(R.string.firstTimeMain), 0));
        tapHint();
        assertEquals(1, prefs.getInt(string(R.string.firstTimeMain), 0));
        assertNull(hint(activity));
        page(3);
        tapHint();
        assertEquals(1, prefs.getInt(string(R.string.firstTimeCall), 0));

        // With both flags stored as 1, a new activity shows no hint on the calls page.
        start();
        page(3);
        assertNull(hint(activity));
    }

    /**
     * The back key closes search first, then leaves the camera for the chats tab, and only on the
     * chats tab does it involve the rating dialog or the exit screen.
     */
    @Test
    public void theBackKeyClosesSearchLeavesTheCameraThenRatesOrExits() throws Exception {
        start();
        view(R.id.ivSearch).performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.rlSearchContainer).getVisibility());
        page(0);
        activity.onBackPressed();
        assertEquals(1, ((TabLayout) view(R.id.tabs)).getSelectedTabPosition());

        // The first back on the chats page shows the rating dialog; Rate us opens a view intent
        // whose data ends with the package name, and the test expects rate_count to become 2.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRateUs).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith(app.getPackageName()));
        SharedPreferences rater = app.getSharedPreferences("app_rater", 0);
        assertEquals(2, rater.getInt("rate_count", 0));
        // After rating, back goes straight to ExitActivity with no dialog.
        activity.onBackPressed();
        next(ExitActivity.class);

        // A launch time two days in the past brings the dialog back; Ask later finishes the
        // activity and the test expects never_count 2.
        rater.edit().putLong("launch_date_time", System.currentTimeMillis() - 2 * 86400000L).commit();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAskLater).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(2, rater.getInt("never_count", 0));
        // A launch time of 0 with six launches again leads straight to ExitActivity.
        rater.edit().putLong("launch_date_time", 0).putInt("total_launch_count", 6).commit();
        activity.onBackPressed();
        next(ExitActivity.class);
    }

    /**
     * setup() runs create, start and resume and makes the activity visible; settling afterwards
     * runs the work it posted, such as list loads.
     */
    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /**
     * Reads the whole file and decodes it; the result is null when the bytes are not an image.
     */
    private Bitmap decode(String path) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Takes the hint on screen from the TestSupport base and calls onTargetClick on the listener
     * stored in TapTargetView's private field, the callback a tap on the target reaches; there
     * must be a hint, or the call fails.
     */
    private void tapHint() throws Exception {
        TapTargetView hint = hint(activity);
        Field listener = TapTargetView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((TapTargetView.Listener) listener.get(hint)).onTargetClick(hint);
    }

    /** Swipes to the page: its tab follows. */
    private void page(int index) throws Exception {
        ((ViewPager) view(R.id.container)).setCurrentItem(index, false);
        // Runs what the page change posted, such as tab selection and the app bar move, before the
        // test checks the result.
        settle();
    }

    /**
     * The return type is inferred from the caller, so a view of another type fails with
     * ClassCastException at the call site.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** Taps a camera control where it shows through the pager, as a finger does. */
    private void tapThroughThePager(int id) {
        // Both positions are in window coordinates, and subtracting the pager's gives a point in
        // the pager's own coordinates.
        View pager = view(R.id.container), control = view(id);
        int[] at = new int[2], controlAt = new int[2];
        pager.getLocationInWindow(at);
        control.getLocationInWindow(controlAt);
        // Aims at the control's centre: with the control at (300, 40), 48 wide and high, and the
        // pager at (0, 24), the point is x = 324, y = 40.
        float x = controlAt[0] - at[0] + control.getWidth() / 2f, y = controlAt[1] - at[1] + control.getHeight() / 2f;
        // The down and up share one point and are 10 ms apart, so the touch counts as a tap rather
        // than a swipe.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The click is posted to the main looper, so it only runs once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the tab's custom view, which holds the title and badge; the index follows the pager
     * pages 0 to 3.
     */
    private View tab(int index) {
        return ((TabLayout) view(R.id.tabs)).getTabAt(index).getCustomView();
    }

    private TextView title(int index) {
        return tab(index).findViewById(R.id.tvTabTitle);
    }

    /**
     * Takes and removes the oldest started intent, so consecutive calls check consecutive starts;
     * if nothing was started, the intent is null and the call fails.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Opens the overflow popup from ivMore and then picks the item from the popup just shown.
     */
    private void menu(int item) {
        view(R.id.ivMore).performClick();
        popupClick(item);
    }

    private void menuOpens(int item, Class<?> screen) {
        menu(item);
        next(screen);
    }

    /**
     * Calls the latest popup's item listener directly with the item found by id; an id missing
     * from that popup's menu passes null.
     */
    private void popupClick(int item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /**
     * Always acts on the first row, the one the tests expect to be Alice.
     */
    private void rowMenu(RecyclerView list, int item) {
        row(list, 0).findViewById(R.id.rlContactRoot).performLongClick();
        popupClick(item);
    }

    private void assertRow(RecyclerView chats, int position, String name, String lastMessage) {
        View row = row(chats, position);
        assertEquals(name, ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals(lastMessage, ((TextView) row.findViewById(R.id.tvLastMessage)).getText().toString());
    }

    /**
     * Stores a contact with the given read flag and one message per text, all keyed by the user
     * id, and returns it with the id Room gave it so it can be deleted later.
     */
    private ContactEntity contact(int userId, String name, boolean read, String... messages) throws Exception {
        ContactEntity contact = new ContactEntity();
        contact.setUSER_ID(userId);
        contact.setUSER_NAME(name);
        contact.setUSER_PROFILE_PICTURE_PATH("");
        contact.setREAD_MESSAGE(read);
        // room() returns a boxed value, so (long) unboxes the inserted row id and (int) narrows it
        // to the entity's id type.
        contact.id = (int) (long) room(() -> db().contactsDao().insert(contact));
        for (String text : messages) {
            MessageEntity message = new MessageEntity();
            message.setKEY_MSG_ID(userId);
            message.setKEY_MESSAGE_TEXT(text);
            // Messages are stamped as they are inserted, so the last text given is the newest.
            message.setKEY_MESSAGE_DATE(System.currentTimeMillis());
            room(() -> db().messageDao().insert(message));
        }
        return contact;
    }

    /**
     * Every call shares the same time text and has no profile picture.
     */
    private void call(int userId, String name) throws Exception {
        CallEntity call = new CallEntity();
        call.setUSER_ID(userId);
        call.setUSER_NAME(name);
        call.setUSER_PROFILE_PATH("");
        call.setUSER_CALL_TIME("Today,10:00 AM");
        room(() -> db().callDao().insert(call));
    }

    /**
     * Returns the status with its Room id set, so a test can delete it afterwards.
     */
    private StatusEntity status(int userId, String name) throws Exception {
        StatusEntity status = new StatusEntity();
        status.setUSER_ID(userId);
        status.setUSER_NAME(name);
        status.setUSER_PROFILE_IMAGE_PATH("");
        status.setSTATUS_IMAGE_PATH("");
        status.setSTATUS_TIME(System.currentTimeMillis());
        status.id = (int) (long) room(() -> db().statusDao().insert(status));
        return status;
    }

    /** Hands the camera's listeners a JPEG of width x height whose EXIF data holds orientation. */
    @SuppressWarnings("unchecked")
    private void picture(CameraView camera, int width, int height, int orientation) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] plain = jpeg.toByteArray();
        // after the JPEG's start marker: an APP1 segment with one TIFF entry, the orientation
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) orientation, 0, 0, 0, 0, 0, 0};
        // The stream is emptied and reused for the spliced file.
        jpeg.reset();
        jpeg.write(plain, 0, 2);
        jpeg.write(exif);
        jpeg.write(plain, 2, plain.length - 2);
        // The stub's and PictureResult's constructors are not public, so reflection opens them.
        Constructor<PictureResult.Stub> stubMaker = PictureResult.Stub.class.getDeclaredConstructor();
        stubMaker.setAccessible(true);
        PictureResult.Stub stub = stubMaker.newInstance();
        stub.data = jpeg.toByteArray();
        Constructor<PictureResult> maker = PictureResult.class.getDeclaredConstructor(PictureResult.Stub.class);
        maker.setAccessible(true);
        // Reads CameraView's private list of listeners, so the activity's own CameraListener gets
        // the picture as if the camera had taken it.
        Field listeners = CameraView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        for (CameraListener listener : (List<CameraListener>) listeners.get(camera)) {
            listener.onPictureTaken(maker.newInstance(stub));
        }
    }
}
