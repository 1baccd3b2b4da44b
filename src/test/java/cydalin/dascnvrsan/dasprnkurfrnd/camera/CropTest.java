/*
 * Checks the crop screens on real pixels: each test writes a PNG, blue with a red top-left
 * quarter, opens CropActivity or WallpaperCropActivity on its path, taps tvSave and decodes the
 * file the screen reports. The output size shows which aspect ratio was applied, and sampled
 * colors show which way the image was turned or mirrored.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;


import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.TestSupport;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CropActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.WallpaperCropActivity;

/** An image cropped, rotated and flipped for a chat, and the default chat wallpaper cropped 9:16. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest extends TestSupport {

    @Test
    public void chatImageIsRotatedFlippedAndReturnedAsItsPath() throws Exception {
        // 200x100 with a red top-left quarter: turned right it is 100x200 with the red top-right,
        // and flipped the red is top-left again.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, new Intent(app(), CropActivity.class)
                .putExtra(string(R.string.crop_image_path), redCornerPng(200, 100).getAbsolutePath())).setup().visible().get();
        crop.findViewById(R.id.ivRotateRight).performClick();
        crop.findViewById(R.id.ivFilp).performClick();
        crop.findViewById(R.id.tvSave).performClick();
        waitFor(crop::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra(string(R.string.crop_image_path_save)));
        assertEquals(100, saved.getWidth());
        assertEquals(200, saved.getHeight());
        // Red now covers x 0 to 49 of 100, so (20,20) must be red and (80,20) blue; the loose
        // thresholds of 200 and 100 leave room for small color shifts.
        assertTrue(Color.red(saved.getPixel(20, 20)) > 200);
        assertTrue(Color.red(saved.getPixel(80, 20)) < 100);
    }

    /**
     * The profile flag is expected to force a square crop: the 200 by 100 image comes back 100 by
     * 100, the size of its shorter side.
     */
    @Test
    public void profilePictureCropIsSquare() throws Exception {
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, new Intent(app(), CropActivity.class)
                .putExtra(string(R.string.from_profile), true)
                .putExtra(string(R.string.crop_image_path), redCornerPng(200, 100).getAbsolutePath())).setup().visible().get();
        crop.findViewById(R.id.tvSave).performClick();
        waitFor(crop::isFinishing);

        Bitmap saved = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra(string(R.string.crop_image_path_save)));
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
    }

    /**
     * A 400 by 400 image saved as the default wallpaper is expected to become 9:16 at full height,
     * 400 times 9 over 16 giving 225 wide. Its path must be stored both in preferences under
     * user_wallpaper and on the contact row.
     */
    @Test
    public void defaultWallpaperIsSavedCropped9To16() throws Exception {
        // One contact exists so that the stored wallpaper can be checked on its row.
        contact(1, "Ravi", false, false);
        WallpaperCropActivity crop = Robolectric.buildActivity(WallpaperCropActivity.class, new Intent(app(), WallpaperCropActivity.class)
                .putExtra(string(R.string.crop_image_path), redCornerPng(400, 400).getAbsolutePath())).setup().visible().get();
        // Save is clicked only after the screen hides its progress bar.
        waitFor(() -> crop.findViewById(R.id.progrssBar).getVisibility() == View.GONE);
        crop.findViewById(R.id.tvSave).performClick();
        waitFor(crop::isFinishing);

        String wallpaper = app().getSharedPreferences(string(R.string.preference_name), Context.MODE_PRIVATE).getString(string(R.string.user_wallpaper), "");
        Bitmap saved = BitmapFactory.decodeFile(wallpaper);
        assertEquals(225, saved.getWidth());
        assertEquals(400, saved.getHeight());
        // The same path read from preferences must also be the contact's USER_WALLPAPER.
        assertEquals(wallpaper, room(() -> db().contactsDao().loadSingle(1)).getUSER_WALLPAPER());
    }

    /**
     * Fills the bitmap blue, paints red every pixel whose x is below width/2 and whose y is below
     * height/2 (integer halves), then saves it as a lossless PNG in the cache directory, so the
     * colors read back unchanged before any crop.
     */
    private static File redCornerPng(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height / 2; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        File file = File.createTempFile("image", ".png", app().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
