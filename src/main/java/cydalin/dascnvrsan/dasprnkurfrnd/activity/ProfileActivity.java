/*
 * Edits a profile name, about text and picture, persisting them to shared preferences only when
 * the launching intent carries Integer.MAX_VALUE as the contact id. inIt reads that id and, for
 * the sentinel, fills the fields from the my_profile_* keys. The picture is picked through a
 * gallery chooser after a storage-permission check, returns in onActivityResult, and is saved only
 * when the user taps save. An emoji popup attached to the root layout types into the name field,
 * and its toggle icon is kept in step with the keyboard.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rw.keyboardlistener.KeyboardUtils;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;

import pub.devrel.easypermissions.EasyPermissions;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {
    Intent intent;
    ImageView ivBack,ivEmoji;
    CircleImageView civProfilePic;
    /**
     * Holds the picture path that a save will write; it starts empty and is replaced by the stored
     * path or by a gallery pick.
     */
    String profilePicPath = "";
    SharePreferenceUtils sharePreferenceUtils;
    TextView tvSave;
    LinearLayout llProfileRoot;
    EmojiPopup emojiPopup;
    RelativeLayout rlAddImage;
    EmojiEditText etUserName,etUserAbout;
    /**
     * Integer.MAX_VALUE marks the profile stored under the my_profile_* keys; any other id loads
     * and saves nothing.
     */
    private int contactId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme),0));
        setContentView(R.layout.activity_profile);
        inIt();
        clickListener();
        // When the soft keyboard hides, the icon is reset to the emoji glyph so it never suggests
        // switching back to a keyboard that is gone.
        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                if(!isVisible) {
                    ivEmoji.setImageResource(R.drawable.ic_sticker_emoji);
                }
            }
        });
    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        civProfilePic.setOnClickListener(this);
        rlAddImage.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
    }

    private void inIt() {
        ivBack = findViewById(R.id.ivBack);
        ivEmoji = findViewById(R.id.ivEmoji);
        llProfileRoot = findViewById(R.id.llProfileRoot);
        tvSave = findViewById(R.id.tvSave);
        civProfilePic = findViewById(R.id.civProfilePic);
        rlAddImage = findViewById(R.id.rlAddImage);
        etUserName = findViewById(R.id.etUserName);
        etUserAbout = findViewById(R.id.etUserAbout);
        intent = getIntent();
        // The extra is read without a null check, so this screen must be launched with the
        // edit_contact_id extra present.
        contactId = intent.getExtras().getInt(getResources().getString(R.string.edit_contact_id));
        if(contactId == Integer.MAX_VALUE){
            getSharedPreferencesData();
        }
        // The popup only inserts into the name field, even when the about field has focus.
        emojiPopup = EmojiPopup.Builder.fromRootView(llProfileRoot).build(etUserName);
    }

    private void getSharedPreferencesData() {
        String imgPath = sharePreferenceUtils.getString(getResources().getString(R.string.my_profile_pic_path),"");
        // The same stored path is also kept in profilePicPath, so saving without choosing a new
        // picture writes the existing path back instead of clearing it.
        profilePicPath = sharePreferenceUtils.getString(getResources().getString(R.string.my_profile_pic_path),"");
        if(imgPath.equals("")){
            // With no stored picture, theme 0 shows default_user and any other theme value shows
            // default_user_dark_mode.
            if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme),0) == 0){
                Glide.with(this)
                        .load(R.drawable.default_user)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(civProfilePic);
            }else {
                Glide.with(this)
                        .load(R.drawable.default_user_dark_mode)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(civProfilePic);
            }

        }
        else {
            // Disk caching is off so that a new image saved at the same path is not replaced by a
            // stale cached copy.
            Glide.with(this)
                    .load(imgPath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(civProfilePic);
        }
        // The defaults apply only when no value has been stored under these keys.
        etUserName.setText(sharePreferenceUtils.getString(getResources().getString(R.string.my_profile_name),"User"));
        etUserAbout.setText(sharePreferenceUtils.getString(getResources().getString(R.string.my_profile_about),"Hey there! I am using WhatsCheat"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from getGalleryImage; the chosen URI is turned into a file path and
        // displayed, but nothing is persisted until save.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            profilePicPath = Util.getPathFromUri(this,data.getData());
            Glide.with(this)
                    .load(profilePicPath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(civProfilePic);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.civProfilePic:
            case R.id.rlAddImage:
                // Without the storage permission the request goes out with code 4, and a grant
                // reopens the gallery from onRequestPermissionsResult.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    getGalleryImage();
                } else {
                    EasyPermissions.requestPermissions(this,
                            "", 4,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case R.id.ivEmoji:
                // The icon shows what the next tap will switch to: while the popup is showing, the
                // toggle will hide it, so the emoji icon is shown.
                if(emojiPopup.isShowing()){
                    ivEmoji.setImageResource(R.drawable.ic_sticker_emoji);
                }else {
                    ivEmoji.setImageResource(R.drawable.ic_keyboard);
                }
                emojiPopup.toggle();
                break;
            case R.id.tvSave:
                // Both fields must be non-empty; the name is checked first, so only one error
                // toast appears at a time.
                if (etUserName.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please Enter User Name", Toast.LENGTH_SHORT).show();
                }
                else if (etUserAbout.getText().toString().isEmpty()){
                    Toast.makeText(this, "Enter User About", Toast.LENGTH_SHORT).show();
                }else {

                    if (contactId == Integer.MAX_VALUE) {
                        sharePreferenceUtils.putString(getResources().getString(R.string.my_profile_pic_path),profilePicPath);
                        sharePreferenceUtils.putString(getResources().getString(R.string.my_profile_about),etUserAbout.getText().toString());
                        sharePreferenceUtils.putString(getResources().getString(R.string.my_profile_name),etUserName.getText().toString());
                    }

                    // The static refresh flag is set on every save that passes validation,
                    // including for ids whose data was not written.
                    MyApplication.reFreshSharedPreferenceData = true;

                    finish();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions receives the result first; request code 4 is then also handled here so a
        // grant goes straight to the picker.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
        if (requestCode == 4) {
            // grantResults is empty when the request was interrupted
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                getGalleryImage();
            }
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Answers false for every permission, whatever the system would report, so any code that
        // asks this activity whether to show a rationale gets false.
        return false;
    }

    private void getGalleryImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_image)),100);
    }
}
