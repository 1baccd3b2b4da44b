/*
 * Lets the user rename the home screen's three tab titles and the chats hint. onCreate shows each
 * stored text, or its default when nothing is stored, and makes every label clickable. onClick
 * sends a label's preference key, default text and view to changeTextDialog. The dialog writes the
 * preference and updates the visible label together, so the screen always matches what is stored.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

/**
 * Edits the home screen's tab titles and the chats list's "tap and hold" line. MainActivity and
 * ContactChatAdapter read the same keys with the same defaults.
 */
public class WhatsCheatEditorMainActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView ivBack;
    TextView tvChat, tvStatus, tvCalls, tvTapAndHold;
    /**
     * Created in onCreate and used later by the dialog's listeners, so it must exist before any
     * click.
     */
    SharePreferenceUtils sharePreferenceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        // Theme is applied before setContentView so the layout inflates with it; index 0 is used
        // when none is stored.
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_whats_cheat_editor_main);

        ivBack = findViewById(R.id.ivBack);
        tvChat = findViewById(R.id.tvChat);
        tvStatus = findViewById(R.id.tvStatus);
        tvCalls = findViewById(R.id.tvCalls);
        tvTapAndHold = findViewById(R.id.tvTapAndHold);

        tvChat.setText(sharePreferenceUtils.getString(getString(R.string.editor_chat), "CHATS"));
        tvStatus.setText(sharePreferenceUtils.getString(getString(R.string.editor_status), "STATUS"));
        tvCalls.setText(sharePreferenceUtils.getString(getString(R.string.editor_calls), "CALLS"));
        tvTapAndHold.setText(sharePreferenceUtils.getString(getString(R.string.editor_tap_and_hold), getString(R.string.tap_and_hold_on_chat_for_more_options)));

        ivBack.setOnClickListener(this);
        tvChat.setOnClickListener(this);
        tvStatus.setOnClickListener(this);
        tvCalls.setOnClickListener(this);
        tvTapAndHold.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case passes the same key and default as onCreate, so "Original" restores exactly
        // what a first launch shows.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvChat:
                changeTextDialog(R.string.editor_chat, "CHATS", tvChat);
                break;
            case R.id.tvStatus:
                changeTextDialog(R.string.editor_status, "STATUS", tvStatus);
                break;
            case R.id.tvCalls:
                changeTextDialog(R.string.editor_calls, "CALLS", tvCalls);
                break;
            case R.id.tvTapAndHold:
                changeTextDialog(R.string.editor_tap_and_hold, getString(R.string.tap_and_hold_on_chat_for_more_options), tvTapAndHold);
                break;
        }
    }

    /**
     * The dialog of the sibling editors: "Original" stores the default text, "Change" stores
     * non-empty input, "Cancel" closes.
     */
    private void changeTextDialog(final int key, final String original, final TextView label) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_text);
        // Back and outside taps do not close it; only the three buttons dismiss it.
        dialog.setCancelable(false);
        dialog.show();

        final EditText etChangeText = dialog.findViewById(R.id.etChangeText);
        // Prefilled with the stored text, or the default when the key is unset.
        etChangeText.setText(sharePreferenceUtils.getString(getString(key), original));

        dialog.findViewById(R.id.tvOriginal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the default under the key rather than removing it; readers then see the
                // same text either way.
                sharePreferenceUtils.putString(getString(key), original);
                label.setText(original);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tvChange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a truly empty field is refused; a single space passes and is stored.
                if (etChangeText.getText().toString().isEmpty()) {
                    Toast.makeText(WhatsCheatEditorMainActivity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                } else {
                    // Preference and label are updated from the same input, keeping them in step.
                    sharePreferenceUtils.putString(getString(key), etChangeText.getText().toString());
                    label.setText(etChangeText.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
