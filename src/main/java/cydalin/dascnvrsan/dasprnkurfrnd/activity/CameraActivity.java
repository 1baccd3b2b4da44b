package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;

import java.io.File;
import java.io.IOException;

/**
 * Takes a photo with the device camera and saves it in the ".CameraImage" folder. From a chat
 * (camera_from_chat true) it returns the path as camera_image_path; for a status it hands the photo
 * on to CameraResultActivity with the status user's id.
 */
public class CameraActivity extends AppCompatActivity {
    CameraView cameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        cameraView = findViewById(R.id.cameraView);
        // Ties opening and closing the camera to this activity's lifecycle.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                // The bitmap comes turned upright, as the camera's orientation says.
                result.toBitmap(bitmap -> savePicture(bitmap));
            }
        });
        findViewById(R.id.ivCapture).setOnClickListener(v -> cameraView.takePicture());
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
    }

    private void savePicture(Bitmap bitmap) {
        // The name is the current time in milliseconds, so repeated shots get distinct files.
        File file = new StorageUtills(this).storeToPackageDirectory(".CameraImage", System.currentTimeMillis() + ".jpg");
        try {
            new StorageUtills(this).saveBitmapJPG(bitmap, file);
        } catch (IOException e) {
            e.printStackTrace();
            // If saving fails, the screen stays open and returns no result.
            return;
        }
        Bundle extras = getIntent().getExtras();
        // A missing camera_from_chat reads as false and takes the status path.
        if (extras.getBoolean(getString(R.string.camera_from_chat))) {
            setResult(RESULT_OK, new Intent().putExtra(getString(R.string.camera_image_path), file.getAbsolutePath()));
        } else {
            startActivity(new Intent(this, CameraResultActivity.class)
                    .putExtra(getString(R.string.camera_image_path), file.getAbsolutePath())
                    .putExtra(getString(R.string.camera_from_chat), false)
                    .putExtra(getString(R.string.add_status_user_id), extras.getInt(getString(R.string.add_status_user_id))));
        }
        // The screen closes in both cases; a chat caller receives the path in onActivityResult.
        finish();
    }
}
