/*
 * Lets the user rotate, flip and crop an image whose path arrives in the launching intent, then
 * saves the crop as a JPEG and hands its absolute path back as the activity result. onCreate binds
 * views and reads the profile flag in inIt, then loads a compressed copy of the image into the
 * CropImageView, then attaches listeners. Flip and rotate buttons change only the crop view. Save
 * takes the cropped bitmap on the UI thread and passes it to SaveAsyncTask, which writes the file
 * in the background and then either finishes with RESULT_OK or shows an error toast.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.crop.CropImageView;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.CompressImage;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;

import java.io.File;
import java.io.FileOutputStream;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    CropImageView cropImageView;
    Intent intent;
    ImageView ivRotateRight,ivRotateLeft,ivFilp,ivBack;
    TextView tvSave;
    boolean fromProfilePic;
    String path;
    Bitmap bmp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // inIt must run first because setupCropview uses cropImageView and fromProfilePic, which
        // are only assigned there.
        inIt();
        setupCropview();
        clickListener();
    }

    private void clickListener() {
        tvSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivFilp.setOnClickListener(this);
        ivRotateLeft.setOnClickListener(this);
        ivRotateRight.setOnClickListener(this);
    }

    private void setupCropview() {
        CompressImage compressImage = new CompressImage();
        // The Java bridge waits for the compressed copy.
        File compressedImage = compressImage.getCompressedImageAsync(this,new File(getIntent().getExtras().getString(getResources().getString(R.string.crop_image_path)))).join();
        // The bitmap is decoded from the compressed copy, not from the path in the intent.
        bmp= BitmapFactory.decodeFile(compressedImage.getAbsolutePath());
        cropImageView.setImageBitmap(bmp);
        // setImageBitmap has already been called at this point, so a failed decode only adds a
        // short toast and does not stop the activity.
        if (bmp==null){
            Toast.makeText(this, "NULL", Toast.LENGTH_SHORT).show();
        }
        // A fixed aspect ratio is used only when the launching intent set the from_profile extra
        // to true; an absent extra reads as false.
        if(fromProfilePic){
            cropImageView.setFixedAspectRatio(true);
        }else{
            cropImageView.setFixedAspectRatio(false);
        }
    }

    /**
     * Scaling x by -1 around x=0 mirrors the pixels to negative x; createBitmap sizes the result
     * to the transformed bounds, so the output keeps the source's width and height, and passing
     * true applies filtering.
     */
    public Bitmap FlipHorizontalBitmap(Bitmap source)
    {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1, 0, 0);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    /**
     * createBitmap sizes the result to the rotated bounds, so rotating a 400x300 bitmap by 90
     * degrees yields a 300x400 bitmap.
     */
    public Bitmap RotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private void inIt() {
        ivBack=findViewById(R.id.ivBack);
        ivFilp=findViewById(R.id.ivFilp);
        ivRotateLeft=findViewById(R.id.ivRotateLeft);
        ivRotateRight=findViewById(R.id.ivRotateRight);
        tvSave=findViewById(R.id.tvSave);
        cropImageView = findViewById(R.id.cropImageView);
        intent=getIntent();
        fromProfilePic=getIntent().getExtras().getBoolean(getResources().getString(R.string.from_profile),false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivFilp:
                cropImageView.flipImageHorizontally();
                break;
            case R.id.ivRotateLeft:
                cropImageView.rotateImage(-90);
                break;
            case R.id.ivRotateRight:
                cropImageView.rotateImage(90);
                break;
            case R.id.tvSave:
                cropAndSaveImage();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            default:

        }
    }

    private void cropAndSaveImage() {
        // The crop is taken here on the UI thread; the background task receives only the finished
        // bitmap.
        Bitmap cropped = cropImageView.getCroppedImage();
        new SaveAsyncTask(cropped).execute();

    }

    /**
     * Fields are shared between doInBackground and onPostExecute; saveCheck starts false, so the
     * error toast shows unless the write completes.
     */
    class SaveAsyncTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmapImage;
        File mypath;
        boolean saveCheck=false;
        public SaveAsyncTask(Bitmap bitmapImage) {
            this.bitmapImage = bitmapImage;
        }

        @Override
        protected Void doInBackground(Void... params) {
            StorageUtills storageUtills=new StorageUtills(CropActivity.this);
            // The file name comes from the current time in milliseconds, so each save gets a
            // distinct name.
            mypath = storageUtills.storeToPackageDirectory(getResources().getString(R.string.image_temp), System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mypath);
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100,fos);
                // This flag is set once compress returns without throwing.
                saveCheck=true;
            } catch (Exception e) {
                saveCheck=false;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, which is why setResult, finish and Toast can
            // be called here.
            if (saveCheck){
                Intent intent=new Intent();
                FileProvider.getUriForFile(CropActivity.this,getPackageName() + ".provider",mypath);
                // The caller reads the saved path from the result intent under the
                // crop_image_path_save key.
                intent.putExtra(getResources().getString(R.string.crop_image_path_save), mypath.getAbsolutePath());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }else{
                Toast.makeText(CropActivity.this, "ERROR!", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
