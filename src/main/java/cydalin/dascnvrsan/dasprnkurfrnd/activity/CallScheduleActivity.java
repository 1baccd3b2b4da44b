/*
 * Lists the scheduled calls stored as ReceiveEntity rows. onCreate applies the saved theme, binds
 * the views and the back listener, then starts getScheduleData. That task reads every row off the
 * main thread and, in onPostExecute, hands the list to a CallScheduleAdapter shown vertically.
 * When no rows exist, the list is hidden and tvCallScheduled is shown instead. The back arrow
 * closes the screen through onBackPressed.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.CallScheduleAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ReceiveEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class CallScheduleActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView rvCallSchedule;
    CallScheduleAdapter callScheduleAdapter;
    /**
     * Starts as an empty list so the field is non-null before the background load replaces it with
     * the list the DAO returns.
     */
    List<ReceiveEntity> receiveEntityList = new ArrayList<>();
    ImageView ivBack;
    TextView tvCallScheduled, tvTapToRemove;
    SharePreferenceUtils sharePreferenceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(CallScheduleActivity.this, getResources().getString(R.string.preference_name));
        // The theme is applied before setContentView so the layout inflates with it.
        Util.setTheme(CallScheduleActivity.this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_call_schedule);
        inIt();
        clickListener();
        // Started after inIt because onPostExecute writes into rvCallSchedule and tvCallScheduled.
        new getScheduleData().execute();
    }

    private void clickListener() {
        ivBack.setOnClickListener(this);
    }

    private void inIt() {
        rvCallSchedule = findViewById(R.id.rvCallSchedule);
        ivBack = findViewById(R.id.ivBack);
        tvCallScheduled = findViewById(R.id.tvCallScheduled);
        tvTapToRemove = findViewById(R.id.tvTapToRemove);
    }

    private class getScheduleData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Replaces the field's reference instead of filling the old list; the adapter is built
            // afterwards from this new reference.
            receiveEntityList = DatabaseClient.getInstance(CallScheduleActivity.this).getAppDatabase().receiveDao().getAllReceiveEntity();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Adapter and layout manager are created here, after the load, so the RecyclerView has
            // no adapter until the query finishes.
            callScheduleAdapter = new CallScheduleAdapter(CallScheduleActivity.this, receiveEntityList);
            rvCallSchedule.setLayoutManager(new LinearLayoutManager(CallScheduleActivity.this, RecyclerView.VERTICAL, false));
            rvCallSchedule.setAdapter(callScheduleAdapter);

            // With one or more rows the list is shown and the empty-state text hidden; with zero
            // rows it is the reverse.
            if (receiveEntityList.size() != 0) {
                rvCallSchedule.setVisibility(View.VISIBLE);
                tvCallScheduled.setVisibility(View.GONE);
            } else {
                rvCallSchedule.setVisibility(View.GONE);
                tvCallScheduled.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivBack:
                // Closes the screen the same way the system back key does.
                onBackPressed();
                break;
        }
    }


}
