/*
 * Lets the user crop an image, given by a path in the intent extras, to a fixed 9:16 frame and
 * save it as the wallpaper for every contact. onCreate binds the views and starts a background
 * task that reads the image bounds, decodes the image, downsampling it through ImageCompress when
 * a side is over 4096 px, and passes the result to CropImageView. The flip and rotate buttons
 * change the image held in that view. Save runs a second background task that writes the cropped
 * JPEG into the app's ".Wallpaper" directory, records its path in preferences, updates each
 * contact row in the Room database, then finishes the activity.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.crop.CropImageView;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.ImageCompress;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallpaperCropActivity extends AppCompatActivity implements View.OnClickListener {
    Intent intent;
    ImageView ivBack, ivFilp, ivRotateLeft, ivRotateRight;
    TextView tvSave;
    CropImageView cropImageView;
    SharePreferenceUtils sharePreferenceUtils;
    /**
     * Keeps the decoded bitmap that was passed to the crop view.
     */
    Bitmap bitmap;
    ProgressBar progrssBar;
    /**
     * Filled by the save task with every contact row read from the database.
     */
    List<ContactEntity> contactEntityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        int[] theme = {sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)};
        Util.setTheme(this, theme[0]);

        setContentView(R.layout.activity_wallpaper_crop);

        inIt();
        clicListener();
        // inIt runs first because the decode task reads the intent and updates progrssBar and
        // cropImageView.
        setupCropview();
    }

    private void clicListener() {

        ivBack.setOnClickListener(this);
        ivFilp.setOnClickListener(this);
        ivRotateLeft.setOnClickListener(this);
        ivRotateRight.setOnClickListener(this);
        tvSave.setOnClickListener(this);

    }

    private void setupCropview() {

        // The task reads the image size from the file header and then decodes the file.
        new compressBitmap().execute();


    }

    /**
     * Returns a new bitmap of the same size, mirrored left to right. The result is filtered
     * because the last argument to createBitmap is true.
     */
    public Bitmap FlipHorizontalBitmap(Bitmap source) {
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors the image left to right. The pivot does not affect the result,
        // because createBitmap re-translates the matrix output.
        matrix.postScale(-1, 1, source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * For 90 or -90, createBitmap returns the rotated bounding box, so a 400×300 source becomes
     * 300×400.
     */
    public Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private void inIt() {
        intent = getIntent();
        cropImageView = findViewById(R.id.cropImageView);
        progrssBar = findViewById(R.id.progrssBar);
        ivBack = findViewById(R.id.ivBack);
        ivFilp = findViewById(R.id.ivFilp);
        ivRotateLeft = findViewById(R.id.ivRotateLeft);
        ivRotateRight = findViewById(R.id.ivRotateRight);
        tvSave = findViewById(R.id.tvSave);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.ivFilp:
                // Flipping and rotating are done by CropImageView on the image it holds. The left
                // and right buttons pass opposite 90-degree angles.
                cropImageView.flipImageHorizontally();
                break;

            case R.id.ivRotateLeft:
                cropImageView.rotateImage(-90);
                break;

            case R.id.ivRotateRight:
                cropImageView.rotateImage(90);
                break;

            case R.id.tvSave:
                // The save runs off the main thread, and the activity finishes only after it
                // completes.
                new insertIntoDb().execute();
                break;

            default:
                break;
        }

    }

    /**
     * Saves the cropped image and points every contact at it. The work runs in doInBackground,
     * since Room queries are not allowed on the main thread by default.
     */
    private class insertIntoDb extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            //let`s create the absolute image file
            StorageUtills storeUtils = new StorageUtills(WallpaperCropActivity.this);
            // Each save creates a new file name, built from the current date and time plus ".jpg",
            // inside the ".Wallpaper" package directory.
            File recentFirstPhoto = storeUtils.storeToPackageDirectory(".Wallpaper", Util.getCurrentDataAndTimeWithFormat() + ".jpg");
            try {


                new StorageUtills(WallpaperCropActivity.this).saveBitmapJPG(cropImageView.getCroppedImage(), recentFirstPhoto);
                // The preference keeps the absolute path of the most recently saved wallpaper.
                sharePreferenceUtils.putString(getResources().getString(R.string.user_wallpaper), recentFirstPhoto.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Every contact gets the new path, in memory and in the database.
            contactEntityList = DatabaseClient.getInstance(WallpaperCropActivity.this).getAppDatabase().contactsDao().getAllContactNew();
            // Each contact row is written back with its own update call once its wallpaper path is
            // set.
            for (int i = 0; i < contactEntityList.size(); i++) {
                ContactEntity contactEntity = contactEntityList.get(i);
                contactEntity.setUSER_WALLPAPER(recentFirstPhoto.getAbsolutePath());
                contactEntityList.set(i, contactEntity);
                DatabaseClient.getInstance(WallpaperCropActivity.this).getAppDatabase().contactsDao().update(contactEntity);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // finish runs on the main thread after every database update in doInBackground has
            // returned.
            finish();

        }
    }

    /**
     * Decodes the image at the path from the intent extras off the main thread, and shows a
     * progress bar until the bitmap reaches the crop view.
     */
    private class compressBitmap extends AsyncTask<Void, Void, Void> {

        Bitmap mBitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progrssBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Images larger than 4096 px on a side are decoded with that side capped at
            // 4096. For example, 5000×3000 is requested as 4096×3000. The size is read from the
            // file header only, without decoding the pixels.
            String path = intent.getExtras().getString(getResources().getString(R.string.crop_image_path));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth
            // and outHeight. If the file cannot be read, both are -1, so it falls through to the
            // plain decode below.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int width = options.outWidth;
            int height = options.outHeight;
            // Only the side that is over the limit is reduced. For example, 5000×5000 is requested
            // as 4096×4096, and 3000×5000 as 3000×4096.
            if (width > 4096 && height > 4096) {
                mBitmap = ImageCompress.getInstant().getCompressedBitmap(path, 4096, 4096);
            } else if (width > 4096) {
                mBitmap = ImageCompress.getInstant().getCompressedBitmap(path, 4096, height);
            } else if (height > 4096) {
                mBitmap = ImageCompress.getInstant().getCompressedBitmap(path, width, 4096);
            } else {
                // Images within the limit are decoded at full size. decodeFile returns null if the
                // file cannot be decoded.
                mBitmap = BitmapFactory.decodeFile(path);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

            cropImageView.setImageBitmap(mBitmap);
            bitmap = mBitmap;

            // Locks the crop frame to 9:16 width to height, a portrait shape.
            cropImageView.setFixedAspectRatio(true);
            cropImageView.setAspectRatio(9, 16);
            progrssBar.setVisibility(View.GONE);
        }
    }


}
