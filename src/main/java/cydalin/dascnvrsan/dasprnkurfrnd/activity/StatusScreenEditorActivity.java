/*
 * Lets the user change two texts shown on a status-screen layout: the name line and the
 * last-message line. Each text is stored in shared preferences under its own key, with a string
 * resource as the default. Tapping either text opens the same dialog layout, pre-filled with the
 * stored value, where the user can save new text, restore the default or cancel. An anchored
 * adaptive banner is loaded at startup. On first use a two-step tap-target tour points at both
 * texts, and it keeps appearing until it has been finished once.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.vanniktech.emoji.EmojiTextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;
import cydalin.dascnvrsan.dasprnkurfrnd.views.taptargetview.TapTarget;
import cydalin.dascnvrsan.dasprnkurfrnd.views.taptargetview.TapTargetSequence;

public class StatusScreenEditorActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView ivBack;
    EmojiTextView tvName, tvLastMessage;
    SharePreferenceUtils sharePreferenceUtils;
    private AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme index stored in preferences (default 0) is applied before setContentView so
        // the inflated layout uses it.
        sharePreferenceUtils = new SharePreferenceUtils(StatusScreenEditorActivity.this, getResources().getString(R.string.preference_name));
        Util.setTheme(StatusScreenEditorActivity.this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_status_screen_editor);

        adContainerView = findViewById(R.id.ad_view_container);
        // The AdView is created in code and placed in ad_view_container. loadBanner gives it a
        // size before loadAd, because the Mobile Ads SDK needs the size set before an ad is
        // loaded.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_editor));
        adContainerView.addView(adView);
        loadBanner();

        inIt();
        clickListener();
        setData();
        // The tour runs while firstAttempt_status is still 0. Only finishing the sequence writes
        // 1, so a canceled tour appears again on the next launch.
        if (sharePreferenceUtils.getInt(getResources().getString(R.string.firstAttempt_status), 0) == 0) {
            setTapTargetView();
        }
    }

    /**
     * Builds a default ad request and loads the banner at the size returned by getAdSize.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to dp because the adaptive size takes a dp width;
     * 1080 px at density 2.75 gives 392.7, cast down to 392. The SDK then picks a banner height
     * for that width in the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setTapTargetView() {
        // Highlights tvName and then tvLastMessage, in that order, with the same hint text.
        TapTargetSequence sequence = new TapTargetSequence(this)
                .targets(
                        TapTarget.forView(findViewById(R.id.tvName), getResources().getString(R.string.tap_here_to_edit)),
                        TapTarget.forView(findViewById(R.id.tvLastMessage), getResources().getString(R.string.tap_here_to_edit)))
                .listener(new TapTargetSequence.Listener() {
                    // This listener will tell us when interesting(tm) events happen in regards to the sequence
                    @Override
                    public void onSequenceFinish() {
                        // Marks the tour as seen so onCreate skips it from now on.
                        sharePreferenceUtils.putInt(getResources().getString(R.string.firstAttempt_status), 1);
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                    }
                });
        sequence.start();

    }

    /**
     * Each text shows its stored value, or its string resource default when nothing has been saved
     * under that key.
     */
    private void setData() {
        tvName.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_my_status), getResources().getString(R.string.my_status)));
        tvLastMessage.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_last_message), getResources().getString(R.string.tap_to_add_status_update)));
    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvLastMessage.setOnClickListener(this);
    }

    private void inIt() {
        ivBack = findViewById(R.id.ivBack);
        tvName = findViewById(R.id.tvName);
        tvLastMessage = findViewById(R.id.tvLastMessage);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvName:
                nameDialog();
                break;

            case R.id.tvLastMessage:
                lastMessageDialog();
                break;

            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Edits the name text. Original stores and shows the my_status default, Change stores and
     * shows the typed text, and Cancel closes without writing.
     */
    private void nameDialog() {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_text);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        // Same sizing as the other dialogs: screen width divided by 1.2, so 1080 px becomes 900
        // px, with a 0.7 dim behind. The flags assignment drops every copied flag except
        // FLAG_DIM_BEHIND.
        wlp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
        wlp.dimAmount = 0.7f;
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(wlp);
        // Back presses and outside taps do nothing, so the dialog closes only through one of its
        // three buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The dialog is shown before its views are looked up; findViewById searches the content
        // view set above.
        dialog.show();

        EditText etChangeText = dialog.findViewById(R.id.etChangeText);
        TextView tvOriginal = dialog.findViewById(R.id.tvOriginal);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvChange = dialog.findViewById(R.id.tvChange);

        // Pre-filled with the saved name, or with the my_status resource when no custom name was
        // saved.
        etChangeText.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_my_status), getResources().getString(R.string.my_status)));

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Original writes the default string into the preference rather than removing the
                // key, so later reads return the same text either way.
                sharePreferenceUtils.putString(getResources().getString(R.string.editor_my_status), getResources().getString(R.string.my_status));
                tvName.setText(getResources().getString(R.string.my_status));
                dialog.dismiss();
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is rejected with a toast and the dialog stays open; text made only
                // of spaces is not empty and is saved.
                if (etChangeText.getText().toString().isEmpty()) {
                    Toast.makeText(StatusScreenEditorActivity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                } else {
                    sharePreferenceUtils.putString(getResources().getString(R.string.editor_my_status), etChangeText.getText().toString());
                    tvName.setText(etChangeText.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as nameDialog, applied to the last-message text with the editor_last_message key
     * and tap_to_add_status_update as its default.
     */
    private void lastMessageDialog() {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_text);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
        wlp.dimAmount = 0.7f;
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(wlp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        EditText etChangeText = dialog.findViewById(R.id.etChangeText);
        TextView tvOriginal = dialog.findViewById(R.id.tvOriginal);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvChange = dialog.findViewById(R.id.tvChange);

        // Pre-filled with the saved last message or, when none was saved, its default resource
        // string.
        etChangeText.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_last_message), getResources().getString(R.string.tap_to_add_status_update)));

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePreferenceUtils.putString(getResources().getString(R.string.editor_last_message), getResources().getString(R.string.tap_to_add_status_update));
                tvLastMessage.setText(getResources().getString(R.string.tap_to_add_status_update));
                dialog.dismiss();
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in the name dialog, only an empty field is refused; anything else is stored
                // and shown at once.
                if (etChangeText.getText().toString().isEmpty()) {
                    Toast.makeText(StatusScreenEditorActivity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                } else {
                    sharePreferenceUtils.putString(getResources().getString(R.string.editor_last_message), etChangeText.getText().toString());
                    tvLastMessage.setText(etChangeText.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        // Cancel closes the dialog without touching the stored text.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }
}
