/*
 * Lets the user change two pieces of text on a mock conversation screen: the message field's hint
 * and the encryption notice line. Both values live in SharePreferenceUtils under the
 * editor_type_message and editor_encryption_text keys. setData reads them at start, while
 * encryptionDialog and typeMessageDialog write them back and update the matching view at once. On
 * the first visit a TapTargetSequence points at the message field and opens the message dialog
 * when it finishes; later visits open that dialog straight away. An adaptive banner ad sized to
 * the screen width is loaded into ad_view_container before the other views are set up.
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

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;
import cydalin.dascnvrsan.dasprnkurfrnd.views.taptargetview.TapTarget;
import cydalin.dascnvrsan.dasprnkurfrnd.views.taptargetview.TapTargetSequence;

public class ConversationScreenEditorActivity extends AppCompatActivity implements View.OnClickListener {

    TextView tvEncryption, etMessage;

    ImageView ivBack;

    SharePreferenceUtils sharePreferenceUtils;

    private AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));

        setContentView(R.layout.activity_conversation_screen_editor);

        // The container is looked up first because the AdView created next is added to it before
        // loadBanner sets its size and requests an ad.
        adContainerView = findViewById(R.id.ad_view_container);

        // Create an AdView and set the ad unit ID on it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_editor));
        adContainerView.addView(adView);
        loadBanner();


        inIt();

        clickListener();

        setData();

        // firstAttempt stays 0 until the tap target sequence finishes once. A canceled sequence
        // leaves it at 0, so the guide shows again on the next visit, and no dialog opens this
        // time.
        if (sharePreferenceUtils.getInt(getResources().getString(R.string.firstAttempt), 0) == 0) {
            setTapTargetView(); //display tap target message first time when app open

        } else {

            typeMessageDialog();

        }


    }

    //tap target
    private void setTapTargetView() {
        // Uses a single target on etMessage, and only onSequenceFinish acts. It stores 1 under
        // firstAttempt and then opens the message dialog, so on this path the dialog appears only
        // after the guide ends.
        new TapTargetSequence(this)
                .targets(TapTarget.forView(findViewById(R.id.etMessage), getResources().getString(R.string.tap_here_to_edit)))
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        sharePreferenceUtils.putInt(getResources().getString(R.string.firstAttempt), 1);
                        typeMessageDialog();
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {

                    }
                })
                .start();
    }

    /**
     * Fills both views from preferences. The message hint falls back to the literal "Type a
     * message" and the encryption line to the encryption_message_tap_for_more_info string; the
     * dialogs' Original buttons restore these same defaults.
     */
    private void setData() {

        etMessage.setHint(sharePreferenceUtils.getString(getResources().getString(R.string.editor_type_message), "Type a message"));
        tvEncryption.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_encryption_text), getResources().getString(R.string.encryption_message_tap_for_more_info)));

    }

    private void clickListener() {

        ivBack.setOnClickListener(this);
        tvEncryption.setOnClickListener(this);
        etMessage.setOnClickListener(this);

    }

    private void inIt() {

        tvEncryption = findViewById(R.id.tvEncryption);
        etMessage = findViewById(R.id.etMessage);

        ivBack = findViewById(R.id.ivBack);

        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.etMessage) {

            typeMessageDialog();

        } else if (id == R.id.ivBack) {
            onBackPressed();
        } else if (id == R.id.tvEncryption) {
            encryptionDialog();
        }
    }

    /**
     * Edits the encryption line in the shared dialog_change_text layout, with the field starting
     * on the currently stored text. Original writes the default string back and Change stores
     * whatever was typed. Both update tvEncryption at once, so the screen and the preferences stay
     * in step. Because back and outside touches cannot cancel the dialog, one of its three buttons
     * must dismiss it.
     */
    private void encryptionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_text);
        // Clearing these two flags lets the EditText in the dialog take focus and bring up the
        // soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource((android.R.color.transparent));

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Width is a fraction of the full screen width: a 1080-pixel screen gives 1080 / 1.2 = 900
        // pixels. The height stays wrap content.
        lp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
        lp.dimAmount = 0.7f;
        // Assigning instead of or-ing replaces every flag copied from the window with
        // FLAG_DIM_BEHIND alone. That flag is what makes dimAmount 0.7 darken the screen behind
        // the dialog.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();

        final EditText etChangeText = dialog.findViewById(R.id.etChangeText);
        TextView tvOriginal = dialog.findViewById(R.id.tvOriginal);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvChange = dialog.findViewById(R.id.tvChange);

        etChangeText.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_encryption_text), getResources().getString(R.string.encryption_message_tap_for_more_info)));

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sharePreferenceUtils.putString(getResources().getString(R.string.editor_encryption_text), getResources().getString(R.string.encryption_message_tap_for_more_info));
                tvEncryption.setText(getResources().getString(R.string.encryption_message_tap_for_more_info));

                dialog.dismiss();
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty input is rejected with a toast and the dialog stays open. Text made only
                // of spaces is not empty and is saved.
                if (etChangeText.getText().toString().isEmpty()) {
                    Toast.makeText(ConversationScreenEditorActivity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                } else {

                    sharePreferenceUtils.putString(getResources().getString(R.string.editor_encryption_text), etChangeText.getText().toString());
                    tvEncryption.setText(etChangeText.getText().toString());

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
     * Works like encryptionDialog but is bound to the editor_type_message key and to etMessage's
     * hint rather than its text. Its default is the literal "Type a message" instead of a string
     * resource.
     */
    private void typeMessageDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_text);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource((android.R.color.transparent));

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
        lp.dimAmount = 0.7f;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();

        final EditText etChangeText = dialog.findViewById(R.id.etChangeText);
        TextView tvOriginal = dialog.findViewById(R.id.tvOriginal);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvChange = dialog.findViewById(R.id.tvChange);

        etChangeText.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_type_message), "Type a message"));

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sharePreferenceUtils.putString(getResources().getString(R.string.editor_type_message), "Type a message");
                etMessage.setHint("Type a message");

                dialog.dismiss();
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is saved or dismissed until some text has been entered.
                if (etChangeText.getText().toString().isEmpty()) {
                    Toast.makeText(ConversationScreenEditorActivity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                } else {

                    sharePreferenceUtils.putString(getResources().getString(R.string.editor_type_message), etChangeText.getText().toString());
                    etMessage.setHint(etChangeText.getText().toString());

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to density-independent units for the adaptive banner:
     * 1080 pixels at density 3.0 gives 360. The cast truncates, so 1080 at density 2.75 gives 392,
     * not 392.7.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }
}
