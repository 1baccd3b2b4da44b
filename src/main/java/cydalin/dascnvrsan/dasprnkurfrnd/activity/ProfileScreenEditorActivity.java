/*
 * Lets the user rename eight text labels on a profile screen, saving each custom label in
 * preferences so it shows again on later visits. onCreate reads the theme index and a first-visit
 * flag from the same SharePreferenceUtils, shows an adaptive banner ad, binds the views, wires
 * clicks and fills each label from its preference key, with a string resource passed as the
 * default. A tap on any label goes through onClick to one of eight dialog methods that share one
 * layout. Each dialog writes either the typed text or the resource default under that label's key
 * and updates the label at once. A guided tap-target tour runs while the first-visit value is 0
 * and sets it to 1 when it is finished or cancelled.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * The activity is its own click listener, so one onClick switch routes taps from the back arrow
 * and all eight labels.
 */
public class ProfileScreenEditorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Back arrow; its click calls onBackPressed through onClick.
     */
    ImageView ivBack;
    /**
     * Editable labels. Each one pairs with one preference key and one default string resource, and
     * the same pair is used in setData and in that label's dialog.
     */
    EmojiTextView tvMuteNotification,tvCustomNotification,tvEncryptionHeader,tvEncryption2;
    /**
     * The other four editable labels, with the same key and default pairing as the four above.
     */
    EmojiTextView tvAboutAndPhno,tvBlock,tvReportSpam,tvLeaveGroup;
    /**
     * Preference store named by R.string.preference_name. It is created at the start of onCreate
     * because the theme index and first-visit value are read from it before any view is bound.
     */
    SharePreferenceUtils sharePreferenceUtils;

    // ADMOB
    private AdView adView;
    /**
     * Container from the layout that hosts the AdView built in code. The AdView is added to it
     * before loading so the banner has a parent to render into.
     */
    private FrameLayout adContainerView;

    /**
     * Must run after adView exists and has its ad unit id. The size is set before loadAd because
     * the Mobile Ads SDK needs a size on the view before a load request.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
    /**
     * Converts the display width from pixels to density-independent pixels, the unit the adaptive
     * banner call takes. For example, 1080 px at density 2.75 gives 392.7, and the int cast
     * truncates it to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics fills the passed object in place, so outMetrics holds real values only after
        // this call.
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The full display width is used as is; no padding or margin of the ad container is
        // subtracted.
        float adWidthPixels = outMetrics.widthPixels;

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built first because the theme index below is read from it, before the layout is
        // inflated.
        sharePreferenceUtils = new SharePreferenceUtils(ProfileScreenEditorActivity.this,getResources().getString(R.string.preference_name)); // SHARE PREFERENCE

        // Called before setContentView, so whatever Util.setTheme applies is in place when the
        // layout inflates. The stored theme index is read with 0 passed as the default.
        Util.setTheme(ProfileScreenEditorActivity.this,sharePreferenceUtils.getInt(getResources().getString(R.string.theme),0)); // SET THEME
        setContentView(R.layout.activity_profile_screen_editor);

        adContainerView = findViewById(R.id.ad_view_container);
        // The banner view is built in code, given its unit id from R.string.banner_editor and
        // attached to the container before loadBanner runs, since loading needs the id and a
        // parent in place.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_editor));
        adContainerView.addView(adView);
        loadBanner();

        // Order matters here. inIt binds the fields that clickListener and setData dereference, so
        // calling either of them first would throw a NullPointerException.
        inIt();
        clickListener();
        setData();

        // The tour starts only while the stored first-visit value equals 0, which is also the
        // default passed in. Both end paths of the sequence write 1, so the tour is shown once
        // unless that key is cleared.
        if (sharePreferenceUtils.getInt(getResources().getString(R.string.firstAttempt_profile),0) == 0)
            setTapTargetView();
    }

    /**
     * Walks the user through the eight editable labels in screen order, looking each view up by id
     * again rather than using the bound fields. The first target gets the app-name hint text and
     * the other seven get the generic edit hint.
     */
    private void setTapTargetView() {
        new TapTargetSequence(this)
                .targets(
                        TapTarget.forView(findViewById(R.id.tvMuteNotification), getResources().getString(R.string.tap_here_to_change_app_name)),
                        TapTarget.forView(findViewById(R.id.tvCustomNotification), getResources().getString(R.string.tap_here_to_edit)),
                        TapTarget.forView(findViewById(R.id.tvEncryptionHeader), getResources().getString(R.string.tap_here_to_edit)),
                        TapTarget.forView(findViewById(R.id.tvEncryption2), getResources().getString(R.string.tap_here_to_edit)),
                        TapTarget.forView(findViewById(R.id.tvAboutAndPhno), getResources().getString(R.string.tap_here_to_edit)),
                        TapTarget.forView(findViewById(R.id.tvBlock), getResources().getString(R.string.tap_here_to_edit)),
                        TapTarget.forView(findViewById(R.id.tvReportSpam), getResources().getString(R.string.tap_here_to_edit)),
                        TapTarget.forView(findViewById(R.id.tvLeaveGroup), getResources().getString(R.string.tap_here_to_edit)))
                .listener(new TapTargetSequence.Listener() {
                    // This listener will tell us when interesting events happen in regards
                    // to the sequence
                    @Override
                    public void onSequenceFinish() {
                        // Finishing stores 1, so the check in onCreate skips the tour on the next
                        // visit.
                        sharePreferenceUtils.putInt(getResources().getString(R.string.firstAttempt_profile),1);
                    }

                    // Per-step events are ignored; only the end of the sequence changes stored
                    // state.
                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                        // Cancelling early is treated the same as finishing, so a dismissed tour
                        // does not appear again.
                        sharePreferenceUtils.putInt(getResources().getString(R.string.firstAttempt_profile),1);
                    }
                }).start();
    }

    /**
     * Fills each label from its own preference key, passing the matching string resource as the
     * default argument. The same key and default pairs appear in each dialog's prefill and reset
     * handler, so a change to one pair must be made in all three places or the label, the prefill
     * and the reset will disagree.
     */
    private void setData() {
        tvMuteNotification.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_mute_notification),getResources().getString(R.string.mute_notifications)));
        tvCustomNotification.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_custom_notification),getResources().getString(R.string.custom_notifications)));
        tvEncryptionHeader.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_encryption_header),getResources().getString(R.string.encryption)));
        tvEncryption2.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_encryption_2),getResources().getString(R.string.encryption_message_tap_for_more_info)));
        tvAboutAndPhno.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_about_and_phonenumber),getResources().getString(R.string.about_and_pno)));
        tvBlock.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_block),getResources().getString(R.string.block)));
        tvReportSpam.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_report_spam),getResources().getString(R.string.report_spam)));
        tvLeaveGroup.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_leave_group),getResources().getString(R.string.exit_group)));
    }

    /**
     * Registers the activity for the back arrow and every label. Any view added here also needs a
     * case in onClick, or its taps do nothing.
     */
    private void clickListener() {
        ivBack.setOnClickListener(this);

        tvMuteNotification.setOnClickListener(this);
        tvCustomNotification.setOnClickListener(this);
        tvEncryptionHeader.setOnClickListener(this);
        tvEncryption2.setOnClickListener(this);
        tvAboutAndPhno.setOnClickListener(this);
        tvBlock.setOnClickListener(this);
        tvReportSpam.setOnClickListener(this);
        tvLeaveGroup.setOnClickListener(this);
    }

    /**
     * Binds the views from activity_profile_screen_editor; all field lookups happen here, after
     * setContentView in onCreate has inflated the layout.
     */
    private void inIt() {
        ivBack = findViewById(R.id.ivBack);
        tvMuteNotification = findViewById(R.id.tvMuteNotification);
        tvCustomNotification = findViewById(R.id.tvCustomNotification);
        tvEncryptionHeader = findViewById(R.id.tvEncryptionHeader);
        tvEncryption2 = findViewById(R.id.tvEncryption2);
        tvAboutAndPhno = findViewById(R.id.tvAboutAndPhno);
        tvBlock = findViewById(R.id.tvBlock);
        tvReportSpam = findViewById(R.id.tvReportSpam);
        tvLeaveGroup = findViewById(R.id.tvLeaveGroup);

        // Replaces the instance from onCreate with one built from the same context and preference
        // name; every later read and write in this activity goes through this one.
        sharePreferenceUtils = new SharePreferenceUtils(ProfileScreenEditorActivity.this,getResources().getString(R.string.preference_name));
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids not listed fall through with no action, and each label id
        // opens the dialog that edits that label.
        switch (v.getId()) {
            case R.id.ivBack:
                // Leaving by the arrow takes the same path as pressing the system back key.
                onBackPressed();
                break;
            case R.id.tvAboutAndPhno:
                aboutAndPhoneNumberDialog();
                break;
            case R.id.tvBlock:
                blockDialog();
                break;
            case R.id.tvCustomNotification:
                customNotificationDialog();
                break;
            case R.id.tvEncryption2:
                encryption2Dialog();
                break;
            case R.id.tvEncryptionHeader:
                encryptionDialog();
                break;
            case R.id.tvLeaveGroup:
                leaveGroupDialog();
                break;
            case R.id.tvMuteNotification:
                muteNotificationDialog();
                break;
            case R.id.tvReportSpam:
                reportSpamDialog();
                break;
        }
    }

    /**
     * Edits the leave-group label, using key R.string.editor_leave_group, default
     * R.string.exit_group and the tvLeaveGroup view. Each dialog method below repeats these steps
     * with its own key, default and label, so a change to the shared dialog setup has to be copied
     * into all eight.
     */
    private void leaveGroupDialog() {
        Dialog dialog = new Dialog(ProfileScreenEditorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_text);
        // Clearing these two flags lets the dialog window take focus and bring up the soft
        // keyboard for etChangeText.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // A transparent window background lets the layout's own background show without the
        // default dialog frame around it.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        // The MATCH_PARENT width set here is overridden by the width assigned through wlp below.
        // The WRAP_CONTENT height is kept, because copyFrom carries it into wlp.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        // copyFrom starts wlp from the window's current attributes, including the layout and
        // gravity just set, so only the fields assigned next change.
        wlp.copyFrom(dialog.getWindow().getAttributes());
        // Width is the system display width divided by 1.2, about 83 percent. A 1080 px wide
        // screen gives 900 px, and the cast drops any fraction.
        wlp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
        wlp.dimAmount = 0.7f;
        // Plain assignment replaces the whole flags field copied above with FLAG_DIM_BEHIND alone,
        // which applies the 0.7 dimAmount to the activity behind the dialog.
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(wlp);

        // With both set to false, neither a tap outside nor the back key closes the dialog; only
        // the three buttons below do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // These views belong to the dialog's layout, not the activity's, so they are looked up on
        // dialog. They are final so the anonymous listeners below can capture them.
        final EditText etChangeText = dialog.findViewById(R.id.etChangeText);
        final TextView tvOriginal = dialog.findViewById(R.id.tvOriginal);
        final TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        final TextView tvChange = dialog.findViewById(R.id.tvChange);

        // Prefills with the same key and default that setData uses, so the field starts from the
        // text the label shows.
        etChangeText.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_leave_group),getResources().getString(R.string.exit_group)));

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset stores the default resource text under the key rather than removing the
                // key. It then sets the label directly so the screen matches without reloading.
                sharePreferenceUtils.putString(getResources().getString(R.string.editor_leave_group),getResources().getString(R.string.exit_group));
                tvLeaveGroup.setText(getResources().getString(R.string.exit_group));

                dialog.dismiss();
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length string is rejected, so a whitespace-only entry passes and is
                // saved. On rejection the toast shows and the dialog stays open for another try.
                if (etChangeText.getText().toString().isEmpty())
                    Toast.makeText(ProfileScreenEditorActivity.this,"Please enter text",Toast.LENGTH_SHORT).show();
                else {
                    // The preference is written before the label is set, so the stored value and
                    // the visible text match once the dialog closes.
                    sharePreferenceUtils.putString(getResources().getString(R.string.editor_leave_group),etChangeText.getText().toString());
                    tvLeaveGroup.setText(etChangeText.getText().toString());
                    dialog.dismiss();
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the typed text. Nothing is written and the label keeps its
                // earlier text.
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as leaveGroupDialog, bound to key R.string.editor_report_spam, default
     * R.string.report_spam and the tvReportSpam label.
     */
    private void reportSpamDialog() {
        Dialog dialog = new Dialog(ProfileScreenEditorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_text);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        // Same sizing rule as the other dialogs; for example, a 720 px wide screen gives a 600 px
        // dialog.
        wlp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
        wlp.dimAmount = 0.7f;
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(wlp);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        final EditText etChangeText = dialog.findViewById(R.id.etChangeText);
        final TextView tvOriginal = dialog.findViewById(R.id.tvOriginal);
        final TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        final TextView tvChange = dialog.findViewById(R.id.tvChange);

        // The prefill uses the same key and default as tvReportSpam in setData, so the field opens
        // on the text that label shows.
        etChangeText.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_report_spam),getResources().getString(R.string.report_spam)));

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset writes R.string.report_spam back under the key and puts the same text on
                // tvReportSpam.
                sharePreferenceUtils.putString(getResources().getString(R.string.editor_report_spam),getResources().getString(R.string.report_spam));
                tvReportSpam.setText(getResources().getString(R.string.report_spam));

                dialog.dismiss();
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps this dialog open with a toast. Any other input, even spaces
                // alone, is stored and shown on tvReportSpam.
                if (etChangeText.getText().toString().isEmpty())
                    Toast.makeText(ProfileScreenEditorActivity.this,"Please enter text",Toast.LENGTH_SHORT).show();
                else {
                    sharePreferenceUtils.putString(getResources().getString(R.string.editor_report_spam),etChangeText.getText().toString());
                    tvReportSpam.setText(etChangeText.getText().toString());
                    dialog.dismiss();
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without touching the stored text or the label.
                dialog.dismiss();
            }
        });
    }

    /**
     * Dialog for the block label, using key R.string.editor_block, default R.string.block and the
     * tvBlock view; the window setup matches the other seven dialogs.
     */
    private void blockDialog() {
        Dialog dialog = new Dialog(ProfileScreenEditorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_text);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        // On a 1440 px wide screen this gives 1200 px; the height stays wrap-content.
        wlp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
        wlp.dimAmount = 0.7f;
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(wlp);

        dialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by the back key, so the user must pick reset, change or
        // cancel.
        dialog.setCancelable(false);
        dialog.show();

        final EditText etChangeText = dialog.findViewById(R.id.etChangeText);
        final TextView tvOriginal = dialog.findViewById(R.id.tvOriginal);
        final TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        final TextView tvChange = dialog.findViewById(R.id.tvChange);

        // The field starts from the stored block text, with R.string.block passed as the default
        // just as in setData.
        etChangeText.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_block),getResources().getString(R.string.block)));

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset restores R.string.block in both the stored value and tvBlock, so a later
                // visit also shows the default.
                sharePreferenceUtils.putString(getResources().getString(R.string.editor_block),getResources().getString(R.string.block));
                tvBlock.setText(getResources().getString(R.string.block));

                dialog.dismiss();
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows the toast and leaves the dialog open; the stored block text
                // is unchanged until a non-empty value is accepted.
                if (etChangeText.getText().toString().isEmpty())
                    Toast.makeText(ProfileScreenEditorActivity.this,"Please enter text",Toast.LENGTH_SHORT).show();
                else {
                    // The value is saved under R.string.editor_block, the key setData reads for
                    // tvBlock on the next launch.
                    sharePreferenceUtils.putString(getResources().getString(R.string.editor_block),etChangeText.getText().toString());
                    tvBlock.setText(etChangeText.getText().toString());
                    dialog.dismiss();
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Dialog for the about-and-phone label, using key R.string.editor_about_and_phonenumber,
     * default R.string.about_and_pno and the tvAboutAndPhno view.
     */
    private void aboutAndPhoneNumberDialog() {
        Dialog dialog = new Dialog(ProfileScreenEditorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_text);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

        final EditText etChangeText = dialog.findViewById(R.id.etChangeText);
        final TextView tvOriginal = dialog.findViewById(R.id.tvOriginal);
        final TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        final TextView tvChange = dialog.findViewById(R.id.tvChange);

        // The prefill uses the same key and default as setData, so the field shows the current
        // label text.
        etChangeText.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_about_and_phonenumber),getResources().getString(R.string.about_and_pno)));

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset writes the default under the key instead of removing it, so the key is
                // present from then on.
                sharePreferenceUtils.putString(getResources().getString(R.string.editor_about_and_phonenumber),getResources().getString(R.string.about_and_pno));
                tvAboutAndPhno.setText(getResources().getString(R.string.about_and_pno));

                dialog.dismiss();
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is refused with a toast and the dialog stays open. Non-empty text,
                // whitespace included, is accepted as is.
                if (etChangeText.getText().toString().isEmpty())
                    Toast.makeText(ProfileScreenEditorActivity.this,"Please enter text",Toast.LENGTH_SHORT).show();
                else {
                    // The text is stored before tvAboutAndPhno is updated, so the saved and shown
                    // values match.
                    sharePreferenceUtils.putString(getResources().getString(R.string.editor_about_and_phonenumber),etChangeText.getText().toString());
                    tvAboutAndPhno.setText(etChangeText.getText().toString());
                    dialog.dismiss();
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves both the preference and tvAboutAndPhno as they were.
                dialog.dismiss();
            }
        });
    }

    /**
     * Dialog for the second encryption line, using key R.string.editor_encryption_2, default
     * R.string.encryption_message_tap_for_more_info and the tvEncryption2 view.
     */
    private void encryption2Dialog() {
        Dialog dialog = new Dialog(ProfileScreenEditorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_text);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

        final EditText etChangeText = dialog.findViewById(R.id.etChangeText);
        final TextView tvOriginal = dialog.findViewById(R.id.tvOriginal);
        final TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        final TextView tvChange = dialog.findViewById(R.id.tvChange);

        // The prefill uses the same key and default pair as setData, so the field opens on the
        // text tvEncryption2 shows.
        etChangeText.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_encryption_2),getResources().getString(R.string.encryption_message_tap_for_more_info)));

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset stores the long default message under the key and shows it on
                // tvEncryption2.
                sharePreferenceUtils.putString(getResources().getString(R.string.editor_encryption_2),getResources().getString(R.string.encryption_message_tap_for_more_info));
                tvEncryption2.setText(getResources().getString(R.string.encryption_message_tap_for_more_info));

                dialog.dismiss();
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length entry is refused. A toast explains it and the dialog remains
                // open.
                if (etChangeText.getText().toString().isEmpty())
                    Toast.makeText(ProfileScreenEditorActivity.this,"Please enter text",Toast.LENGTH_SHORT).show();
                else {
                    // The typed text is saved under R.string.editor_encryption_2, the key setData
                    // reads for this label.
                    sharePreferenceUtils.putString(getResources().getString(R.string.editor_encryption_2),etChangeText.getText().toString());
                    tvEncryption2.setText(etChangeText.getText().toString());
                    dialog.dismiss();
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Dialog for the encryption header, using key R.string.editor_encryption_header, default
     * R.string.encryption and the tvEncryptionHeader view.
     */
    private void encryptionDialog() {
        Dialog dialog = new Dialog(ProfileScreenEditorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_text);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

        final EditText etChangeText = dialog.findViewById(R.id.etChangeText);
        final TextView tvOriginal = dialog.findViewById(R.id.tvOriginal);
        final TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        final TextView tvChange = dialog.findViewById(R.id.tvChange);

        // The prefill reads the header key with R.string.encryption passed as the default, the
        // same pair setData uses.
        etChangeText.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_encryption_header),getResources().getString(R.string.encryption)));

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset writes R.string.encryption back and updates tvEncryptionHeader to match.
                sharePreferenceUtils.putString(getResources().getString(R.string.editor_encryption_header),getResources().getString(R.string.encryption));
                tvEncryptionHeader.setText(getResources().getString(R.string.encryption));

                dialog.dismiss();
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input triggers the toast and leaves the dialog open; any other input is
                // saved and shown.
                if (etChangeText.getText().toString().isEmpty())
                    Toast.makeText(ProfileScreenEditorActivity.this,"Please enter text",Toast.LENGTH_SHORT).show();
                else {
                    sharePreferenceUtils.putString(getResources().getString(R.string.editor_encryption_header),etChangeText.getText().toString());
                    tvEncryptionHeader.setText(etChangeText.getText().toString());
                    dialog.dismiss();
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without saving, so the header keeps its earlier text.
                dialog.dismiss();
            }
        });
    }

    /**
     * Dialog for the custom-notification label, using key R.string.editor_custom_notification,
     * default R.string.custom_notifications and the tvCustomNotification view.
     */
    private void customNotificationDialog() {
        Dialog dialog = new Dialog(ProfileScreenEditorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_text);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

        final EditText etChangeText = dialog.findViewById(R.id.etChangeText);
        final TextView tvOriginal = dialog.findViewById(R.id.tvOriginal);
        final TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        final TextView tvChange = dialog.findViewById(R.id.tvChange);

        // The prefill uses the same key and default pair as setData, so the field starts from the
        // text the label shows.
        etChangeText.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_custom_notification),getResources().getString(R.string.custom_notifications)));

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset stores R.string.custom_notifications under the key and shows it on
                // tvCustomNotification.
                sharePreferenceUtils.putString(getResources().getString(R.string.editor_custom_notification),getResources().getString(R.string.custom_notifications));
                tvCustomNotification.setText(getResources().getString(R.string.custom_notifications));

                dialog.dismiss();
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero-length entry is refused with a toast; the dialog stays up until the user
                // enters text, resets or cancels.
                if (etChangeText.getText().toString().isEmpty())
                    Toast.makeText(ProfileScreenEditorActivity.this,"Please enter text",Toast.LENGTH_SHORT).show();
                else {
                    // The value is saved first and then shown, so the label and the stored text
                    // match.
                    sharePreferenceUtils.putString(getResources().getString(R.string.editor_custom_notification),etChangeText.getText().toString());
                    tvCustomNotification.setText(etChangeText.getText().toString());
                    dialog.dismiss();
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Dialog for the mute-notification label, using key R.string.editor_mute_notification, default
     * R.string.mute_notifications and the tvMuteNotification view. This label is also the first
     * target of the tap-target tour.
     */
    private void muteNotificationDialog() {
        Dialog dialog = new Dialog(ProfileScreenEditorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_text);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

        final EditText etChangeText = dialog.findViewById(R.id.etChangeText);
        final TextView tvOriginal = dialog.findViewById(R.id.tvOriginal);
        final TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        final TextView tvChange = dialog.findViewById(R.id.tvChange);

        // The prefill uses the same key and default as setData, so the field opens on the current
        // mute label text.
        etChangeText.setText(sharePreferenceUtils.getString(getResources().getString(R.string.editor_mute_notification),getResources().getString(R.string.mute_notifications)));

        tvOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset writes R.string.mute_notifications under the key and updates
                // tvMuteNotification in the same handler.
                sharePreferenceUtils.putString(getResources().getString(R.string.editor_mute_notification),getResources().getString(R.string.mute_notifications));
                tvMuteNotification.setText(getResources().getString(R.string.mute_notifications));

                dialog.dismiss();
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text keeps the dialog open with a toast. Non-empty text, including spaces
                // only, is accepted.
                if (etChangeText.getText().toString().isEmpty())
                    Toast.makeText(ProfileScreenEditorActivity.this,"Please enter text",Toast.LENGTH_SHORT).show();
                else {
                    // Saved under R.string.editor_mute_notification, the key setData reads when
                    // the activity is next created.
                    sharePreferenceUtils.putString(getResources().getString(R.string.editor_mute_notification),etChangeText.getText().toString());
                    tvMuteNotification.setText(etChangeText.getText().toString());
                    dialog.dismiss();
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the stored text and tvMuteNotification unchanged.
                dialog.dismiss();
            }
        });
    }
}
