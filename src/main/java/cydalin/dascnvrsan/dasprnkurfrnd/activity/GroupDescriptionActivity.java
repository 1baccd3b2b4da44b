/*
 * Edits a group's description, which is stored in the about field of its contact row. The contact
 * id comes from the launching intent's extras, and getUserData loads that row in the background
 * and fills the text field. Save writes the edited text into the loaded entity and updates the row
 * through updateUser. The screen then closes with RESULT_OK.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vanniktech.emoji.EmojiEditText;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;

public class GroupDescriptionActivity extends AppCompatActivity implements View.OnClickListener {
    //Xml
    ImageView ivBack;
    TextView tvSave;
    //DB
    Intent intent;
    ContactEntity contactEntity;
    int userId;
    EmojiEditText etGroupDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_description);
        inIt();
        clickListener();
        new getUserData().execute();
    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    private void inIt() {
        intent = getIntent();
        ivBack = findViewById(R.id.ivBack);
        tvSave = findViewById(R.id.tvSave);
        etGroupDescription = findViewById(R.id.etGroupDescription);
        // The intent must carry extras holding the contact id under the key named by
        // R.string.contact_id.
        userId = intent.getExtras().getInt(getResources().getString(R.string.contact_id));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvSave:
                // Empty text is rejected, so a description cannot be cleared from this screen.
                if (etGroupDescription.getText().toString().length() == 0) {
                    Toast.makeText(this, "Enter group Description", Toast.LENGTH_SHORT).show();
                } else {
                    // Changes the entity loaded by getUserData in place, so the update writes
                    // every other column back exactly as it was loaded.
                    contactEntity.setUSER_ABOUT(etGroupDescription.getText().toString());
                    new updateUser().execute();
                }
                break;
        }
    }

    private class updateUser extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Room matches the row to update by the entity's primary key.
            DatabaseClient.getInstance(GroupDescriptionActivity.this).getAppDatabase().contactsDao().update(contactEntity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // RESULT_OK tells the caller that the description changed.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Loads the group's contact row in the background and shows its about text in the field
     * when loading finishes.
     */
    private class getUserData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Fetches the single contact row whose id came from the intent.
            contactEntity = DatabaseClient.getInstance(GroupDescriptionActivity.this).getAppDatabase().contactsDao().loadSingle(userId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            etGroupDescription.setText(contactEntity.getUSER_ABOUT());
        }
    }
}
