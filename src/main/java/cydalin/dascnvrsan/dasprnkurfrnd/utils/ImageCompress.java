package cydalin.dascnvrsan.dasprnkurfrnd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file scaled down to fit a largest width and height, keeping its proportions.
 */
public class ImageCompress {

    private static ImageCompress instance;

    public static synchronized ImageCompress getInstant() {
        if (instance == null) {
            instance = new ImageCompress();
        }
        return instance;
    }

    public Bitmap getCompressedBitmap(String imagePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = 1;
        // The sample size doubles while the next halving still meets both limits, so the decoded
        // image never falls below them. Example: 4000x3000 with limits 1000x1000 gives 2
        // (2000x1500), because 4 would give a height of 750.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // decodeFile returns null when the file is missing or is not an image.
        if (bitmap == null) {
            return null;
        }
        // scale never exceeds 1, so nothing is enlarged. Example: 2000x1500 gives 0.5, which
        // becomes 1000x750.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale == 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
