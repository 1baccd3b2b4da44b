/*
 * Lets the user adjust chat display options, each stored in SharePreferenceUtils under keys taken
 * from string resources: theme, real mode, 24-hour time, message status, date format and the
 * default wallpaper. onCreate applies the stored theme, binds views in inIt, wires clicks, fills
 * the date spinner, and then sets the controls from saved values in setSharedPerferenceData.
 * Clicks go to the single onClick switch, which writes the new value and updates the view to
 * match. Choosing a wallpaper goes out to the system image picker and returns through
 * onActivityResult, which passes the file path on to WallpaperCropActivity. Confirming a theme
 * change reopens MainActivity and closes this screen.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChatSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView ivBack;

    Switch scRealMode;

    /**
     * The message-status rows llWaiting, llSent, llDelivered and llSeen are the click targets. The
     * matching radio buttons get no listener here and are checked only from code.
     */
    LinearLayout llWaiting, llTheme, llSent, llDelivered, llSeen, llChangeDefaultWallpaper, llResetDefaultWallpaper
            , llFontSetting;

    ImageView ivSender, ivReceiver;

    CheckBox cb24HourFormate;


    TextView tvTheme;

    RadioButton rbWaiting, rbSent, rbDelivered, rbSeen;

    SharePreferenceUtils sharePreferenceUtils;

    Spinner spDateFormate;
    /**
     * Spinner position 0 uses this pattern and position 1 uses the next one, and that index is
     * what gets stored under the date_formate key.
     */
    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMMM dd,yyyy");
    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMMM yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before setTheme because the theme index is read from it. setTheme
        // has to run before setContentView so the layout inflates with that theme.
        sharePreferenceUtils = new SharePreferenceUtils(this,
                getResources().getString(R.string.preference_name));
        Util.setTheme(ChatSettingsActivity.this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_chat_settings);

        // Order matters: views are bound first, then listeners are attached, then the spinner and
        // saved values are applied to those views.
        inIt();
        clickListener();
        spinnerSetup();
        setSharedPerferenceData();

        // Toggles by flipping the stored flag, not by reading the switch's own checked state. With
        // real mode on the receiver image is hidden, and with it off the image is shown, which
        // matches setSharedPerferenceData.
        scRealMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
                    sharePreferenceUtils.putBoolean(getResources().getString(R.string.real_mode_on), false);
                    ivReceiver.setVisibility(View.VISIBLE);
                } else {
                    sharePreferenceUtils.putBoolean(getResources().getString(R.string.real_mode_on), true);
                    ivReceiver.setVisibility(View.GONE);

                }
            }
        });
    }

    private void spinnerSetup() {

        List<String> spinnerArray = new ArrayList<String>();

        // Both entries show the current date, formatted with each pattern, so the user sees a
        // sample of each format.
        spinnerArray.add(simpleDateFormat1.format(Calendar.getInstance().getTime()));
        spinnerArray.add(simpleDateFormat2.format(Calendar.getInstance().getTime()));

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        spDateFormate.setAdapter(spinnerArrayAdapter);
        // Each selection saves its index, 0 or 1. The spinner may also report the initial or
        // restored selection, which just rewrites the same index.
        spDateFormate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                sharePreferenceUtils.putInt(getResources().getString(R.string.date_formate), position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setSharedPerferenceData() {
        // Theme index 0 is shown as Light; any other value is shown as Dark.
        tvTheme.setText(sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0 ? "Light" : "Dark");

        if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
            scRealMode.setChecked(true);
            ivReceiver.setVisibility(View.GONE);
        } else {
            scRealMode.setChecked(false);
            ivReceiver.setVisibility(View.VISIBLE);
        }

        if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.time_formate), false)) {
            cb24HourFormate.setChecked(true);
        } else {
            cb24HourFormate.setChecked(false);
        }

        // The default of 3 means that with nothing saved, Seen is checked. A stored value outside
        // 0 to 3 matches no case and leaves the buttons as the layout set them.
        switch (sharePreferenceUtils.getInt(getResources().getString(R.string.message_status_setting), 3)) {
            case 0:
                rbWaiting.setChecked(true);
                rbSent.setChecked(false);
                rbDelivered.setChecked(false);
                rbSeen.setChecked(false);

                break;

            case 1:
                rbWaiting.setChecked(false);
                rbSent.setChecked(true);
                rbDelivered.setChecked(false);
                rbSeen.setChecked(false);

                break;

            case 2:
                rbWaiting.setChecked(false);
                rbSent.setChecked(false);
                rbDelivered.setChecked(true);
                rbSeen.setChecked(false);

                break;

            case 3:
                rbWaiting.setChecked(false);
                rbSent.setChecked(false);
                rbDelivered.setChecked(false);
                rbSeen.setChecked(true);

                break;
        }

        // Restores the saved date-format index, which defaults to 0, the first pattern.
        spDateFormate.setSelection(sharePreferenceUtils.getInt(getResources().getString(R.string.date_formate), 0));
    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
        llWaiting.setOnClickListener(this);
        llTheme.setOnClickListener(this);
        llSent.setOnClickListener(this);
        llDelivered.setOnClickListener(this);
        llSeen.setOnClickListener(this);
        ivReceiver.setOnClickListener(this);
        ivSender.setOnClickListener(this);
        ivSender.setOnClickListener(this);
        llChangeDefaultWallpaper.setOnClickListener(this);
        llResetDefaultWallpaper.setOnClickListener(this);
        llFontSetting.setOnClickListener(this);
        cb24HourFormate.setOnClickListener(this);

    }

    private void inIt() {
        ivBack = findViewById(R.id.ivBack);
        scRealMode = findViewById(R.id.scRealMode);
        llWaiting = findViewById(R.id.llWaiting);
        llTheme = findViewById(R.id.llTheme);
        llSent = findViewById(R.id.llSent);
        llDelivered = findViewById(R.id.llDelivered);
        llSeen = findViewById(R.id.llSeen);
        llChangeDefaultWallpaper = findViewById(R.id.llChangeDefaultWallpaper);
        llResetDefaultWallpaper = findViewById(R.id.llResetDefaultWallpaper);
        llFontSetting = findViewById(R.id.llFontSetting);
        rbWaiting = findViewById(R.id.rbWaiting);
        rbSent = findViewById(R.id.rbSent);
        rbDelivered = findViewById(R.id.rbDelivered);
        rbSeen = findViewById(R.id.rbSeen);
        ivReceiver = findViewById(R.id.ivReceiver);
        ivSender = findViewById(R.id.ivSender);
        spDateFormate = findViewById(R.id.spDateFormate);
        tvTheme = findViewById(R.id.tvTheme);
        cb24HourFormate = findViewById(R.id.cb24HourFormate);
    }


    @Override
    public void onClick(View view) {
        // One handler serves every registered view and dispatches on the view id.
        switch (view.getId()) {

            // Each status row checks only its own radio button and saves its index: Waiting 0,
            // Sent 1, Delivered 2, Seen 3. setSharedPerferenceData reads back the same mapping.
            case R.id.llWaiting:
                rbWaiting.setChecked(true);
                rbSent.setChecked(false);
                rbDelivered.setChecked(false);
                rbSeen.setChecked(false);

                sharePreferenceUtils.putInt(getResources().getString(R.string.message_status_setting), 0);
                break;

            case R.id.llSent:
                rbWaiting.setChecked(false);
                rbSent.setChecked(true);
                rbDelivered.setChecked(false);
                rbSeen.setChecked(false);

                sharePreferenceUtils.putInt(getResources().getString(R.string.message_status_setting), 1);
                break;

            case R.id.llDelivered:
                rbWaiting.setChecked(false);
                rbSent.setChecked(false);
                rbDelivered.setChecked(true);
                rbSeen.setChecked(false);

                sharePreferenceUtils.putInt(getResources().getString(R.string.message_status_setting), 2);
                break;

            case R.id.llSeen:
                rbWaiting.setChecked(false);
                rbSent.setChecked(false);
                rbDelivered.setChecked(false);
                rbSeen.setChecked(true);

                sharePreferenceUtils.putInt(getResources().getString(R.string.message_status_setting), 3);
                break;

            case R.id.ivBack:

                onBackPressed();
                break;

            case R.id.llTheme:
                String[] themes = {"Light", "Dark"};
                // A one-element array lets the anonymous listener below change the choice while
                // the variable stays effectively final. It starts at the saved theme.
                final int[] checkedItem = {sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)};

                AlertDialog.Builder builder;
                // The dialog style follows the saved theme: 0 gives the light style and anything
                // else the dark one.
                if (checkedItem[0] == 0) {
                    builder = new AlertDialog.Builder(ChatSettingsActivity.this,
                            R.style.DefaultAlertDialogAppTheme);
                } else {
                    builder = new AlertDialog.Builder(ChatSettingsActivity.this,
                            R.style.DefaultAlertDialogDarkTheme);
                }
                builder.setTitle(getResources().getString(R.string.choose_theme));
                // Tapping an item only records it; nothing is saved until OK is pressed.
                builder.setSingleChoiceItems(themes, checkedItem[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkedItem[0] = which;
                    }
                });
                // OK saves index 0 or 1, then starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and
                // finishes this screen. Each activity created afterwards picks up the new index
                // when it calls Util.setTheme in onCreate, as both activities here do.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (checkedItem[0] == 0) {
                            sharePreferenceUtils.putInt(getResources().getString(R.string.theme), 0);
                        } else if (checkedItem[0] == 1) {
                            sharePreferenceUtils.putInt(getResources().getString(R.string.theme), 1);
                        }
                        Intent intent1 = new Intent(ChatSettingsActivity.this, MainActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                        finish();
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                // The window exists once create() has run, so its background is set here, before
                // show(). The drawable is chosen by the saved theme to match the dialog style.
                AlertDialog alertDialog = builder.create();

                if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0) {
                    alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
                } else {
                    alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
                }
                // Only CANCEL or OK close this dialog; touches outside it are ignored.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

                break;

            case R.id.llChangeDefaultWallpaper:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                String[] mimeTypes = {"image/png", "image/jpg", "image/jpeg"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                // The chooser lets the user pick which app provides the image.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 100);
                break;


            case R.id.llResetDefaultWallpaper:

                // The theme index is read once to pick the dialog style; the window background
                // below reads it again.
                int[] theme = {sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)};
                AlertDialog.Builder builder1;

                if (theme[0] == 0) {
                    builder1 = new AlertDialog.Builder(ChatSettingsActivity.this, R.style.DefaultAlertDialogAppTheme);
                } else {
                    builder1 = new AlertDialog.Builder(ChatSettingsActivity.this, R.style.DefaultAlertDialogDarkTheme);
                }
                builder1.setMessage("Are you sure you want to reset to default wallpaper?");
                builder1.setPositiveButton("RESET", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Overwrites the user_wallpaper preference with an empty string, and only
                        // on RESET. CANCEL just closes the dialog.
                        sharePreferenceUtils.putString(getResources().getString(R.string.user_wallpaper), "");
                    }
                });
                builder1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                AlertDialog alertDialog1 = builder1.create();
                if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0) == 0) {
                    alertDialog1.getWindow()
                            .setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);

                } else {
                    alertDialog1.getWindow()
                            .setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
                }
                alertDialog1.show();
                break;


            case R.id.llFontSetting:

                // Opens the font screen as a plain start, with no result expected back.
                startActivity(new Intent(this, FontSettingActivity.class));
                break;

            // The checkbox has already toggled itself by the time this runs. It is then set from
            // the flipped stored flag, so the view and the preference stay in agreement.
            case R.id.cb24HourFormate:
                if (sharePreferenceUtils.getBoolean(getResources().getString(R.string.time_formate), false)) {
                    cb24HourFormate.setChecked(false);
                    sharePreferenceUtils.putBoolean(getResources().getString(R.string.time_formate), false);
                } else {
                    cb24HourFormate.setChecked(true);
                    sharePreferenceUtils.putBoolean(getResources().getString(R.string.time_formate), true);
                }
                break;


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a picker result with RESULT_OK is handled, so a cancelled pick is ignored. The Uri
        // is turned into a file path by Util.getPathFromUri and sent to the crop screen under the
        // crop_image_path key.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String imgPath = Util.getPathFromUri(ChatSettingsActivity.this, data.getData());

            Intent i = new Intent(ChatSettingsActivity.this, WallpaperCropActivity.class);
            i.putExtra(getResources().getString(R.string.crop_image_path), imgPath);
            startActivity(i);
        }
    }
}
