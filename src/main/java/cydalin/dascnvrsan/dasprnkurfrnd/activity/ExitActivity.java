package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import cydalin.dascnvrsan.dasprnkurfrnd.R;

/**
 * The goodbye screen that MainActivity's back key opens: it shows briefly, then closes the app's
 * screens.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // After 1000 ms, finishAffinity closes this screen and those below it in the task that
        // share its affinity.
        new Handler(Looper.getMainLooper()).postDelayed(this::finishAffinity, 1000);
    }
}
