/*
 * Shows a camera image in a photo editor where the user can draw, add text and emoji, undo, redo
 * and clear, and then saves the result as a PNG. onCreate reads the launching intent's extras
 * (image path, chat flag, user id), wires the click handlers, builds the PhotoEditor and starts a
 * background task that may downscale the image before showing it and turning on brush mode. Saving
 * writes the file, then either hands the path back to the caller or stores a new image status row
 * in the Room database on a background task. After that insert it raises the application-wide
 * refresh flags and closes. The intent, mPhotoEditor, fromChat and userId fields carry state
 * between these steps, so inIt must run before the editor setup.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.fragment.EmojiBSFragment;
import cydalin.dascnvrsan.dasprnkurfrnd.fragment.TextEditorDialogFragment;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.StatusType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.ImageCompress;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.TextStyleBuilder;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.util.Calendar;

public class CameraResultActivity extends AppCompatActivity
        implements View.OnClickListener,
        OnPhotoEditorListener, EmojiBSFragment.EmojiListener {
    /**
     * Kept as a field because the compressBitmap background task reads the image path from it
     * again.
     */
    Intent intent;
    LinearLayout llClear, llUndo, llRedo;
    ImageView ivAddText, ivAddSticker, floatingActionButton, ivBack;
    EmojiBSFragment emojiBSFragment;
    PhotoEditorView mPhotoEditorView;
    ProgressBar progrssBar;
    PhotoEditor mPhotoEditor;
    private SharePreferenceUtils sharePreferenceUtils;
    /**
     * Decides at save time whether the saved path is returned as the activity result or stored as
     * a status.
     */
    boolean fromChat;
    /**
     * Integer.MAX_VALUE selects the own-status branch in insertStatus; any other value is looked
     * up as a contact id.
     */
    int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences and theme are applied before setContentView because a theme only affects
        // views inflated after it is set; a missing theme key reads as 0.
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_camera_result);
        // inIt assigns the views and the intent that clickListener and photoEditorViewSetUp
        // dereference, so swapping this order would throw a NullPointerException.
        inIt();
        clickListener();
        photoEditorViewSetUp();
    }

    private void photoEditorViewSetUp() {
        try {
            mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView).setPinchTextScalable(true).build();
            String path = intent.getExtras().getString(getResources().getString(R.string.camera_image_path));
            Bitmap imageBitmap = BitmapFactory.decodeFile(path);
            // Any exception in this setup, such as missing extras, is caught and its message shown
            // as a long toast instead of closing the screen.
            new compressBitmap(BitmapFactory.decodeFile(path)).execute();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void clickListener() {
        llClear.setOnClickListener(this);
        llUndo.setOnClickListener(this);
        llRedo.setOnClickListener(this);
        ivAddText.setOnClickListener(this);
        ivAddSticker.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        floatingActionButton.setOnClickListener(this);
    }

    private void inIt() {
        floatingActionButton = findViewById(R.id.fbSave);
        llClear = findViewById(R.id.llClear);
        ivBack = findViewById(R.id.ivBack);
        ivAddSticker = findViewById(R.id.ivAddSticker);
        ivAddText = findViewById(R.id.ivAddText);
        llClear = findViewById(R.id.llClear);
        llUndo = findViewById(R.id.llUndo);
        llRedo = findViewById(R.id.llRedo);
        progrssBar = findViewById(R.id.progrssBar);
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        intent = getIntent();
        // Bundle getters return false and 0 for absent keys, so a launch without these extras
        // takes the status path and looks up contact id 0.
        fromChat = intent.getExtras().getBoolean(getResources().getString(R.string.camera_from_chat));
        userId = intent.getExtras().getInt(getResources().getString(R.string.add_status_user_id));
        // One emoji sheet instance is reused for every tap and reports picks back through
        // onEmojiClick.
        emojiBSFragment = new EmojiBSFragment();
        emojiBSFragment.setEmojiListener(this);
    }

    private void showBottomSheetDialogFragment(BottomSheetDialogFragment fragment) {
        // A null or already added fragment is skipped, because showing the same fragment twice
        // makes the FragmentManager throw.
        if (fragment == null || fragment.isAdded()) {
            return;
        }
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llClear:
                // After removing every added view, the brush is reset to black and drawing is
                // turned back on so the user can keep drawing right away.
                mPhotoEditor.clearAllViews();
                mPhotoEditor.setBrushColor(Color.BLACK);
                mPhotoEditor.setBrushDrawingMode(true);
                break;
            case R.id.llUndo:
                // The library's public addedViews and redoViews lists are checked so that an empty
                // history gives a toast rather than a silent no-op.
                if (mPhotoEditor.addedViews.size() != 0) {
                    mPhotoEditor.undo();
                } else {
                    Toast.makeText(this, "No more undo", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llRedo:
                if (mPhotoEditor.redoViews.size() != 0) {
                    mPhotoEditor.redo();
                } else {
                    Toast.makeText(this, "No more redo", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fbSave:
                saveImage();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivAddText:
                TextEditorDialogFragment textEditorFragment = new TextEditorDialogFragment();
                // The dialog returns the typed text and a colour; only the colour is styled, and
                // pinch scaling set on the builder lets the user resize the text later.
                textEditorFragment.show(CameraResultActivity.this).setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onDone(String inputText, int colorCode) {
                        TextStyleBuilder builder = new TextStyleBuilder();
                        builder.withTextColor(colorCode);
                        mPhotoEditor.addText(inputText, builder);
                    }
                });
                break;
            case R.id.ivAddSticker:
                showBottomSheetDialogFragment(emojiBSFragment);
                break;
        }
    }

    private void saveImage() {
        // The current time in milliseconds names the PNG, so saves made in different milliseconds
        // get different files under the ".CameraImage" folder.
        File file = new StorageUtills(this).storeToPackageDirectory(".CameraImage", System.currentTimeMillis() + ".png");
        SaveSettings saveSettings = new SaveSettings.Builder()
                .setClearViewsEnabled(true)
                .setTransparencyEnabled(true)
                .build();
        // Saving runs asynchronously and reports back through this listener with the written path.
        mPhotoEditor.saveAsFile(file.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
            @Override
            public void onSuccess(String imagePath) {
                // In chat mode the saved path goes back to the caller.
                if (fromChat) {
                    Intent intent = new Intent();
                    intent.putExtra(getResources().getString(R.string.camera_image_path_final), imagePath);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The activity is closed later by insertStatus.onPostExecute, after the row is
                    // stored, not here.
                    new insertStatus(imagePath).execute();
                }
            }

            @Override
            public void onFailure(Exception exception) {

            }
        });
    }

    @Override
    public void onEmojiClick(String emojiUnicode) {
        // The chosen emoji is added to the editor as a separate movable view.
        mPhotoEditor.addEmoji(emojiUnicode);
    }

    /**
     * These editor callbacks do nothing; the listener is only registered once the image is shown,
     * in compressBitmap.onPostExecute.
     */
    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {

    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {

    }

    /**
     * Shows the progress bar, bounds the image size in the background, then shows the result,
     * enables brush drawing, registers the editor listener and hides the progress bar on the main
     * thread.
     */
    private class compressBitmap extends AsyncTask<Void, Void, Void> {
        Bitmap mBitmap;
        public compressBitmap(Bitmap mBitmap) {
            this.mBitmap = mBitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progrssBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each side is capped at 4096 by re-reading the file with new bounds: 5000x5000 asks
            // for 4096x4096, 5000x3000 for 4096x3000, 3000x6000 for 3000x4096, and 3000x2000 keeps
            // the bitmap already decoded.
            if (mBitmap.getWidth() > 4096 && mBitmap.getHeight() > 4096) {
                Log.e("CHECK_LOG", "1");
                mBitmap = ImageCompress.getInstant().getCompressedBitmap(intent.getExtras().getString(getResources().getString(R.string.camera_image_path)), 4096, 4096);
            } else if (mBitmap.getWidth() > 4096) {
                Log.e("CHECK_LOG", "2");
                mBitmap = ImageCompress.getInstant().getCompressedBitmap(intent.getExtras().getString(getResources().getString(R.string.camera_image_path)), 4096, mBitmap.getHeight());
            } else if (mBitmap.getHeight() > 4096) {
                Log.e("CHECK_LOG", "3");
                mBitmap = ImageCompress.getInstant().getCompressedBitmap(intent.getExtras().getString(getResources().getString(R.string.camera_image_path)), mBitmap.getWidth(), 4096);
            } else {
                Log.e("CHECK_LOG", "4");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so the views can be updated here.
            mPhotoEditorView.getSource().setImageBitmap(mBitmap);
            mPhotoEditor.setBrushDrawingMode(true);
            mPhotoEditor.setOnPhotoEditorListener(CameraResultActivity.this);
            progrssBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a StatusEntity for an image status and inserts it through the status DAO off the main
     * thread, then sets the refresh flags and finishes.
     */
    private class insertStatus extends AsyncTask<Void, Void, Void> {
        String imagePath;

        public insertStatus(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Integer.MAX_VALUE stands for the user's own status
            if (userId == Integer.MAX_VALUE) {
                StatusEntity statusEntity = new StatusEntity();
                statusEntity.setUSER_ID(Integer.MAX_VALUE);
                statusEntity.setUSER_NAME("My Status");
                // The -1 colour and font values and the empty text and video path mark an
                // image-only status; the type is stored as the ordinal of StatusType.IMAGE, so
                // reordering that enum changes what stored rows mean.
                statusEntity.setSTATUS_BG_COLOR(-1);
                statusEntity.setSTATUS_FONT_PATH(-1);
                statusEntity.setSTATUS_TEXT("");
                statusEntity.setSTATUS_VIEW_COUNT(0);
                statusEntity.setSTATUS_IMAGE_PATH(imagePath);
                statusEntity.setSTATUS_VIDEO_PATH("");
                statusEntity.setSTATUS_TYPE(StatusType.IMAGE.ordinal());
                statusEntity.setSTATUS_TIME(Calendar.getInstance().getTimeInMillis());
                DatabaseClient.getInstance(CameraResultActivity.this).getAppDatabase().statusDao().insert(statusEntity);
            } else {
                // Other users' id and display name come from the stored contact row loaded by
                // userId.
                ContactEntity mContactEntity = DatabaseClient.getInstance(CameraResultActivity.this).getAppDatabase().contactsDao().loadSingle(userId);
                StatusEntity statusEntity = new StatusEntity();
                statusEntity.setUSER_ID(mContactEntity.getUSER_ID());
                statusEntity.setUSER_NAME(mContactEntity.getUSER_NAME());
                statusEntity.setSTATUS_BG_COLOR(-1);
                statusEntity.setSTATUS_FONT_PATH(-1);
                statusEntity.setSTATUS_TEXT("");
                statusEntity.setSTATUS_VIEW_COUNT(0);
                statusEntity.setSTATUS_IMAGE_PATH(imagePath);
                statusEntity.setSTATUS_VIDEO_PATH("");
                statusEntity.setSTATUS_TYPE(StatusType.IMAGE.ordinal());
                statusEntity.setSTATUS_TIME(Calendar.getInstance().getTimeInMillis());
                DatabaseClient.getInstance(CameraResultActivity.this).getAppDatabase().statusDao().insert(statusEntity);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (userId == Integer.MAX_VALUE) {
                // These static flags in MyApplication tell the status screens to reload; they are
                // set before finish so the screen shown next sees them.
                MyApplication.reFreshStatus = true;
                MyApplication.reFreshEditStatus = true;
                MyApplication.reFreshSingleEditStatus = true;
            } else {
                MyApplication.reFreshStatus = true;
                MyApplication.reFreshEditStatus = true;
                MyApplication.reFreshSingleEditStatus = true;
            }
            finish();
        }
    }
}
