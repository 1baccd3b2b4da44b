/*
 * Plays back one user's statuses as a slideshow. getStatusData loads them off the main thread and
 * then calls showNext, which shows the entry at index, moves index forward and arms a five-second
 * timer that calls showNext again. A tap on the root calls showNext early, and the timer is reset
 * each time. After the last status, or straight away when there are none, the screen finishes.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.StatusType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the statuses of the user in status_user_id (Integer.MAX_VALUE = your own) one after
 * another, each for five seconds or until tapped, with its time and, for your own, its view count.
 */
public class StatusViewActivity extends AppCompatActivity {
    RelativeLayout rlRoot;
    ImageView ivStatusImage;
    VideoView vvStatusVideo;
    TextView tvStatusText, tvName, tvTime, tvViewCount;
    /**
     * index is the position of the next status to show, not of the one on screen.
     */
    int userId, index = 0;
    List<StatusEntity> statusEntities = new ArrayList<>();
    /**
     * Bound to the main looper, so next runs on the UI thread and may touch views.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable next = new Runnable() {
        @Override
        public void run() {
            showNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_status_view);
        rlRoot = findViewById(R.id.rlRoot);
        ivStatusImage = findViewById(R.id.ivStatusImage);
        vvStatusVideo = findViewById(R.id.vvStatusVideo);
        tvStatusText = findViewById(R.id.tvStatusText);
        tvName = findViewById(R.id.tvName);
        tvTime = findViewById(R.id.tvTime);
        tvViewCount = findViewById(R.id.tvViewCount);
        userId = getIntent().getIntExtra(getResources().getString(R.string.status_user_id), Integer.MAX_VALUE);
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNext();
            }
        });
        new getStatusData().execute();
    }

    private void showNext() {
        // Cancels the pending advance so that a tap and the timer never both move on; a tap at 2 s
        // gives the next status a full five seconds.
        handler.removeCallbacks(next);
        if (index >= statusEntities.size()) {
            finish();
            return;
        }
        // Reads then increments: with three statuses, the calls show 0, 1 and 2, and the fourth
        // call finishes the screen.
        StatusEntity statusEntity = statusEntities.get(index++);
        int type = statusEntity.getSTATUS_TYPE();
        tvName.setText(statusEntity.getUSER_NAME());
        tvTime.setText(DateUtils.formatDateTime(this, statusEntity.getSTATUS_TIME(), DateUtils.FORMAT_SHOW_TIME));
        // The view count is shown only for your own statuses.
        tvViewCount.setVisibility(userId == Integer.MAX_VALUE ? View.VISIBLE : View.GONE);
        tvViewCount.setText(statusEntity.getSTATUS_VIEW_COUNT() + "");
        tvStatusText.setVisibility(type == StatusType.TEXT.ordinal() ? View.VISIBLE : View.GONE);
        ivStatusImage.setVisibility(type == StatusType.IMAGE.ordinal() ? View.VISIBLE : View.GONE);
        vvStatusVideo.setVisibility(type == StatusType.VIDEO.ordinal() ? View.VISIBLE : View.GONE);
        // Any playing video is stopped before the next status, even when that status is not a
        // video.
        vvStatusVideo.stopPlayback();
        rlRoot.setBackgroundColor(type == StatusType.TEXT.ordinal() ? statusEntity.getSTATUS_BG_COLOR() : Color.BLACK);
        if (type == StatusType.TEXT.ordinal()) {
            tvStatusText.setText(statusEntity.getSTATUS_TEXT());
            // The stored font index selects from StatusTextActivity.FONTS.
            tvStatusText.setTypeface(StatusTextActivity.FONTS[statusEntity.getSTATUS_FONT_PATH()]);
        } else if (type == StatusType.IMAGE.ordinal()) {
            // No disk cache, so the image is read fresh from its file each time.
            Glide.with(this).load(statusEntity.getSTATUS_IMAGE_PATH()).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivStatusImage);
        } else {
            vvStatusVideo.setVideoPath(statusEntity.getSTATUS_VIDEO_PATH());
            vvStatusVideo.start();
        }
        // Every type gets the same five seconds, so a longer video is cut off when the timer
        // fires.
        handler.postDelayed(next, 5000);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending advance, so showNext does not run after the screen is destroyed.
        handler.removeCallbacks(next);
        super.onDestroy();
    }

    private class getStatusData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The list is replaced here off the main thread, and it is first read in onPostExecute
            // on the main thread.
            statusEntities = DatabaseClient.getInstance(StatusViewActivity.this).getAppDatabase()
                    .statusDao().getAllStatusOfParticularUser(userId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showNext();
        }
    }
}
