/*
 * Lists the call log stored in the database. The view is set up in onViewCreated, which starts the
 * first load. onResume reloads only when MyApplication.reFreshCall is set. Row callbacks open an
 * outgoing or incoming call screen with the caller's user id, or delete the call in a background
 * task that then updates the list. create and getInstance share one static instance, and filter
 * narrows the shown rows by name.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.CallActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.ReceiveCallActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.CallLogRecyclerAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnCallClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.CallEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class CallsFragment extends Fragment {

    /**
     * Last instance made by create or getInstance, kept so getInstance hands back the same one.
     */
    public static CallsFragment callsFragment;

    View view;
    RecyclerView rvCallLog;
    TextView tvNoCalls;

    List<CallEntity> list = new ArrayList<>();
    CallLogRecyclerAdapter callLogRecyclerAdapter;

    /**
     * Stores the title in the arguments under FRAGMENT_TITLE and makes this the shared instance.
     */
    public static Fragment create(String title) {
        callsFragment = new CallsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_TITLE", title);
        callsFragment.setArguments(bundle);
        return callsFragment;
    }

    /**
     * Creates an instance without arguments only when none exists yet.
     */
    public static CallsFragment getInstance() {
        if (callsFragment == null)
            callsFragment = new CallsFragment();

        return callsFragment;
    }

    OnCallClick onCallClick = new OnCallClick() {
        @Override
        public void OnMakeCall(int id, CallEntity callEntity) {
            // from_call_log is set only on the outgoing-call path.
            startActivity(new Intent(view.getContext(), CallActivity.class)
                    .putExtra(getResources().getString(R.string.user_call_id), callEntity.getUSER_ID())
                    .putExtra(getResources().getString(R.string.from_call_log), true));
        }

        @Override
        public void OnReceiveCall(int id, CallEntity callEntity) {
            startActivity(new Intent(view.getContext(), ReceiveCallActivity.class)
                    .putExtra(getResources().getString(R.string.user_call_id), callEntity.getUSER_ID()));
        }

        @Override
        public void OnRemoveCall(int id, CallEntity callEntity) {
            new DeleteCallAsync(callEntity).execute();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because the listeners and tasks take their Context from it.
        view = inflater.inflate(R.layout.fragment_calls, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvCallLog = view.findViewById(R.id.rvCallLog);
        tvNoCalls = view.findViewById(R.id.tvNoCalls);
        rvCallLog.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        new getDataAsync().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.reFreshCall) {
            // Cleared before reloading, so each setting of the flag causes one reload.
            MyApplication.reFreshCall = false;
            new getDataAsync().execute();
        }
    }

    /** A case-insensitive substring test on the caller's name; an empty text lists every call. */
    public void filter(String text) {
        List<CallEntity> filterdNames = new ArrayList<>();
        for (CallEntity d : list) {
            // Both sides are lowercased, so "an" matches "Anna" and "JOAN".
            if (d.getUSER_NAME().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(d);
            }
        }
        // Before the first load finishes there is no adapter and filtering does nothing.
        if (callLogRecyclerAdapter != null) {
            callLogRecyclerAdapter.filterList(filterdNames);
        }
    }

    private void showEmptyState() {
        // Driven by the full list, not the filtered rows, so a search with no hits still shows the
        // list view.
        rvCallLog.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
        tvNoCalls.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }

    class getDataAsync extends AsyncTask<Void, Void, List<CallEntity>> {

        @Override
        protected List<CallEntity> doInBackground(Void... voids) {
            // Runs on a background thread; onPostExecute then runs on the main thread.
            return DatabaseClient.getInstance(view.getContext()).getAppDatabase().callDao().getAllContact();
        }

        @Override
        protected void onPostExecute(List<CallEntity> calls) {
            // The adapter gets this same list object, which DeleteCallAsync later removes from.
            list = calls;
            callLogRecyclerAdapter = new CallLogRecyclerAdapter(view.getContext(), list, onCallClick);
            rvCallLog.setAdapter(callLogRecyclerAdapter);
            showEmptyState();
        }
    }

    class DeleteCallAsync extends AsyncTask<Void, Void, Integer> {
        CallEntity callEntity;

        DeleteCallAsync(CallEntity callEntity) {
            this.callEntity = callEntity;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Returns the number of rows the Room delete removed; 0 when nothing matched.
            return DatabaseClient.getInstance(view.getContext()).getAppDatabase().callDao().delete(callEntity);
        }

        @Override
        protected void onPostExecute(Integer deleted) {
            if (deleted > 0) {
                // The list is changed only when the database row really went away.
                list.remove(callEntity);
                // Shows the full list again, so any active search filter is dropped after a
                // delete.
                callLogRecyclerAdapter.filterList(list);
            }
            showEmptyState();
        }
    }
}
