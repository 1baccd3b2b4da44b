/*
 * Lets the user draw, add emoji stickers and coloured text over an image whose file path arrives
 * in the launching intent, then saves the result as a PNG and hands it to SendMessageActivity.
 * onCreate applies the stored theme, then inIt binds views and reads the intent, then
 * clickListener wires the buttons, and only then photoEditorViewSetUp builds the editor; that
 * order matters because setup needs both the bound PhotoEditorView and the intent. Every button
 * routes through onClick into the shared mPhotoEditor. When SendMessageActivity reports success,
 * this screen also returns RESULT_OK and finishes, so the success passes back to whatever launched
 * it.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.fragment.EmojiBSFragment;
import cydalin.dascnvrsan.dasprnkurfrnd.fragment.TextEditorDialogFragment;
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

public class PhotoEditorActivity extends AppCompatActivity implements View.OnClickListener, OnPhotoEditorListener, EmojiBSFragment.EmojiListener {

    /**
     * Built in photoEditorViewSetUp and used by every toolbar action, the emoji callback and
     * saveImage.
     */
    PhotoEditor mPhotoEditor;
    PhotoEditorView mPhotoEditorView;
    ImageView ivDraw, ivAddSticker, ivAddText,ivBack;
    LinearLayout llClear, llUndo, llRedo;
    ImageView floatingActionButton;
    Intent intent;
    /**
     * A single bottom-sheet instance is created once and reused for every sticker tap, with this
     * activity as its emoji listener.
     */
    EmojiBSFragment emojiBSFragment;
    ProgressDialog progressDialog;
    private SharePreferenceUtils sharePreferenceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        // The theme must be applied before setContentView so the inflated layout picks up its
        // attributes; a stored value of 0 is also the fallback when nothing is saved.
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme),0));
        setContentView(R.layout.activity_photo_editor);
        inIt();
        clickListener();
        photoEditorViewSetUp();
    }

    private void photoEditorViewSetUp() {
        try {
            mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                    .setPinchTextScalable(true)
                    .build();
            // Drawing is on from the start, so the user can sketch without first choosing a tool.
            mPhotoEditor.setBrushDrawingMode(true);
            mPhotoEditor.setOnPhotoEditorListener(this);
            // If the launching intent has no extras, the NullPointerException is caught below and
            // its message shown in a toast; the editor is already built by then. decodeFile
            // returns null for a missing or unreadable file, which leaves the source image empty
            // without throwing.
            Bitmap bitmap = BitmapFactory.decodeFile(intent.getExtras().getString(getResources().getString(R.string.camera_image_path)));
            mPhotoEditorView.getSource().setImageBitmap(bitmap);
        }catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void clickListener() {
        llClear.setOnClickListener(this);
        llUndo.setOnClickListener(this);
        llRedo.setOnClickListener(this);
        floatingActionButton.setOnClickListener(this);
        ivDraw.setOnClickListener(this);
        ivAddSticker.setOnClickListener(this);
        ivAddText.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void inIt() {
        floatingActionButton = findViewById(R.id.fbSave);
        ivAddText = findViewById(R.id.ivAddText);
        ivDraw = findViewById(R.id.ivDraw);
        ivBack = findViewById(R.id.ivBack);
        ivAddSticker = findViewById(R.id.ivAddSticker);
        llClear = findViewById(R.id.llClear);
        llUndo = findViewById(R.id.llUndo);
        llRedo = findViewById(R.id.llRedo);
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        intent = getIntent();
        emojiBSFragment = new EmojiBSFragment();
        emojiBSFragment.setEmojiListener(this);
    }

    /**
     * The editor-listener callbacks below are required by OnPhotoEditorListener and intentionally
     * do nothing.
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

    private void showBottomSheetDialogFragment(BottomSheetDialogFragment fragment) {
        // Because the same fragment instance is reused, showing it again while it is already added
        // would fail; a second quick tap is therefore ignored.
        if (fragment == null || fragment.isAdded()) {
            return;
        }
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llClear:
                // Clearing removes every added view and drawing, and the brush colour and drawing
                // mode are reset so the canvas behaves as it did when first opened.
                mPhotoEditor.clearAllViews();
                mPhotoEditor.setBrushColor(Color.BLACK);
                mPhotoEditor.setBrushDrawingMode(true);
                break;
            case R.id.llUndo:
                // The editor's history lists are checked directly, so an empty history produces a
                // toast instead of a silent no-op.
                if(mPhotoEditor.addedViews.size() != 0){
                    mPhotoEditor.undo();
                }
                else {
                    Toast.makeText(this, "No more undo", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llRedo:
                if(mPhotoEditor.redoViews.size() != 0){
                    mPhotoEditor.redo();
                }
                else {
                    Toast.makeText(this, "No more redo", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fbSave:
                saveImage();
                break;
            case R.id.ivAddSticker:
                showBottomSheetDialogFragment(emojiBSFragment);
                break;
            case R.id.ivAddText:
                // A new dialog is created for each tap; only the chosen colour is applied to the
                // text style, and the text is added when the dialog reports done.
                TextEditorDialogFragment textEditorDialogFragment = new TextEditorDialogFragment();
                textEditorDialogFragment.show(this)
                        .setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                            @Override
                            public void onDone(String inputText, int colorCode) {
                                TextStyleBuilder styleBuilder = new TextStyleBuilder();
                                styleBuilder.withTextColor(colorCode);
                                mPhotoEditor.addText(inputText, styleBuilder);
                            }
                        });

                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    private void saveImage() {
        // The dialog cannot be dismissed by the user, blocking input until one of the save
        // callbacks dismisses it.
        progressDialog = new ProgressDialog(this, R.style.CustomDialogTheme);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving image...");
        progressDialog.show();
        StorageUtills storageUtills = new StorageUtills(this);
        // The file name is the current time in milliseconds plus ".png", so a clock value of 1234
        // gives "1234.png" inside the ".CameraImage" folder.
        File file = storageUtills.storeToPackageDirectory(".CameraImage",System.currentTimeMillis() +".png");
        // Views are cleared from the editor after a successful save, and transparent areas are
        // kept in the PNG.
        SaveSettings saveSettings = new SaveSettings.Builder()
                .setClearViewsEnabled(true)
                .setTransparencyEnabled(true)
                .build();
        // On success the saved path is passed on under the camera_image_path_final key with
        // request code 200, which onActivityResult matches; a failure only dismisses the dialog
        // and shows no message.
        mPhotoEditor.saveAsFile(file.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
            @Override
            public void onSuccess(String imagePath) {
                progressDialog.dismiss();
                Intent sendMessageIntent = new Intent(PhotoEditorActivity.this, SendMessageActivity.class);
                sendMessageIntent.putExtra(getResources().getString(R.string.camera_image_path_final), imagePath);
                startActivityForResult(sendMessageIntent,200);
            }

            @Override
            public void onFailure(Exception exception) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onEmojiClick(String emojiUnicode) {
        mPhotoEditor.addEmoji(emojiUnicode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 200 closes this screen; a cancelled send leaves the
        // user in the editor with the views cleared by the save.
        if(requestCode == 200 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
