/*
 * Builds a text status: tapping tvColor and tvFont cycles the background and the typeface, and
 * send draws the container into a bitmap. insertStatus saves that bitmap as a JPEG under
 * ".Status", inserts a StatusEntity pointing at it off the main thread, raises the refresh flags
 * and finishes. The colour and font indices chosen here are what the entity stores.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.StatusType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.io.File;
import java.util.Calendar;

/**
 * Writes a text status for the user in add_status_user_id (Integer.MAX_VALUE = "My Status"): its
 * text, background colour and font index, plus a picture of it at STATUS_IMAGE_PATH, which the
 * status lists show as the thumbnail.
 */
public class StatusTextActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * ARGB colours; STATUS_BG_COLOR stores the chosen value itself, not its index.
     */
    static final int[] COLORS = {0xFF075E54, 0xFF3F51B5, 0xFFE91E63, 0xFF795548};
    /** STATUS_FONT_PATH holds an index into this array. */
    static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.SERIF, Typeface.MONOSPACE, Typeface.DEFAULT_BOLD};
    RelativeLayout rlStatusContainer;
    EditText etStatusText;
    /**
     * Indices into COLORS and FONTS; both start at the first entry.
     */
    int userId, color = 0, font = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_status_text);
        // Without the extra, the status belongs to "My Status" (Integer.MAX_VALUE).
        userId = getIntent().getIntExtra(getResources().getString(R.string.add_status_user_id), Integer.MAX_VALUE);
        rlStatusContainer = findViewById(R.id.rlStatusContainer);
        etStatusText = findViewById(R.id.etStatusText);
        findViewById(R.id.tvColor).setOnClickListener(this);
        findViewById(R.id.tvFont).setOnClickListener(this);
        findViewById(R.id.fabSend).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvColor:
                // Wraps around: from index 3, (3 + 1) % 4 gives 0.
                color = (color + 1) % COLORS.length;
                rlStatusContainer.setBackgroundColor(COLORS[color]);
                break;
            case R.id.tvFont:
                font = (font + 1) % FONTS.length;
                etStatusText.setTypeface(FONTS[font]);
                break;
            case R.id.fabSend:
                if (etStatusText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, "Type a status", Toast.LENGTH_SHORT).show();
                } else {
                    // The cursor is hidden before drawing so that it does not appear in the saved
                    // picture.
                    etStatusText.setCursorVisible(false);
                    // The bitmap is the container's current on-screen size, so the picture shows
                    // the text exactly as laid out, with its colour and font.
                    Bitmap bitmap = Bitmap.createBitmap(rlStatusContainer.getWidth(), rlStatusContainer.getHeight(), Bitmap.Config.ARGB_8888);
                    rlStatusContainer.draw(new Canvas(bitmap));
                    new insertStatus(etStatusText.getText().toString(), bitmap).execute();
                }
                break;
        }
    }

    private class insertStatus extends AsyncTask<Void, Void, Void> {
        String text;
        Bitmap bitmap;

        public insertStatus(String text, Bitmap bitmap) {
            this.text = text;
            this.bitmap = bitmap;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            StorageUtills storageUtills = new StorageUtills(StatusTextActivity.this);
            // The file name comes from the current date and time, so each status gets its own
            // picture.
            File file = storageUtills.storeToPackageDirectory(".Status", Util.getCurrentDataAndTimeWithFormat() + ".jpg");
            try {
                storageUtills.saveBitmapJPG(bitmap, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            StatusEntity statusEntity = new StatusEntity();
            statusEntity.setUSER_ID(userId);
            // For any other user, the name is read from that user's contact row.
            statusEntity.setUSER_NAME(userId == Integer.MAX_VALUE ? "My Status" : DatabaseClient.getInstance(StatusTextActivity.this)
                    .getAppDatabase().contactsDao().loadSingle(userId).getUSER_NAME());
            statusEntity.setSTATUS_BG_COLOR(COLORS[color]);
            // Despite the field's name, it stores the FONTS index.
            statusEntity.setSTATUS_FONT_PATH(font);
            statusEntity.setSTATUS_TEXT(text);
            statusEntity.setSTATUS_VIEW_COUNT(0);
            statusEntity.setSTATUS_IMAGE_PATH(file.getAbsolutePath());
            statusEntity.setSTATUS_VIDEO_PATH("");
            statusEntity.setSTATUS_TYPE(StatusType.TEXT.ordinal());
            statusEntity.setSTATUS_TIME(Calendar.getInstance().getTimeInMillis());
            DatabaseClient.getInstance(StatusTextActivity.this).getAppDatabase().statusDao().insert(statusEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The three static flags are set only after the insert has finished, so any screen
            // that reads them finds the new row.
            MyApplication.reFreshStatus = true;
            MyApplication.reFreshEditStatus = true;
            MyApplication.reFreshSingleEditStatus = true;
            finish();
        }
    }
}
