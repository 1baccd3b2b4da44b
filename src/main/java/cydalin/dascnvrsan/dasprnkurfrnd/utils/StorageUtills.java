package cydalin.dascnvrsan.dasprnkurfrnd.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's storage folders: one folder per name in the app's external files folder (its files
 * folder when there is no external storage), created when asked for.
 */
public class StorageUtills {

    private final Context context;

    public StorageUtills(Context context) {
        this.context = context;
    }

    public File getCreatePackageStorageDirectoryPath(String folderName) {
        File root = context.getExternalFilesDir(null);
        File folder = new File(root != null ? root : context.getFilesDir(), folderName);
        // The result of mkdirs is ignored; it also returns false when the folder already exists.
        folder.mkdirs();
        return folder;
    }

    /**
     * This only builds the path; the file itself is not created here.
     */
    public File storeToPackageDirectory(String folderName, String fileName) {
        return new File(getCreatePackageStorageDirectoryPath(folderName), fileName);
    }

    public void saveBitmapJPG(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail, and try-with-resources closes the stream even if
            // compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
