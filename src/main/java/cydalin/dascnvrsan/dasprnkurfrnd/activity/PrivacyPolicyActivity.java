/*
 * Shows a privacy policy page bundled as an HTML asset in a WebView, using the same stored theme
 * as the other screens. The theme is applied before the layout is inflated, the page is loaded
 * with JavaScript enabled, and the back icon simply triggers normal back navigation.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

public class PrivacyPolicyActivity extends AppCompatActivity implements View.OnClickListener {
    private SharePreferenceUtils sharePreferenceUtils;
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme),0));
        setContentView(R.layout.activity_privacy_policy);
        WebView webView = findViewById(R.id.privacypolicyweb);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page comes from the app's own assets folder, so it loads without a network
        // connection.
        webView.loadUrl("file:///android_asset/privacypolicy.html");
        inIt();
        clickListener();
    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
    }

    private void inIt() {
        ivBack = findViewById(R.id.ivBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }
}
