/*
 * Lists scheduled receive entries by user name and by the time of day taken from each entry's
 * RECEIVE_TIME millisecond timestamp.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vanniktech.emoji.EmojiTextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ReceiveEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CallScheduleAdapter extends RecyclerView.Adapter<CallScheduleAdapter.CallScheduleViewHolder> {

    Context context;
    List<ReceiveEntity> list;
    /**
     * 24-hour pattern with no date, e.g. a timestamp at 13:05:09 local time shows "13:05:09", so
     * entries on different days at the same time look alike.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");


    public CallScheduleAdapter(Context context, List<ReceiveEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CallScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_call_schedule_list_item, parent, false);
        return new CallScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CallScheduleViewHolder holder, int position) {
        holder.tvName.setText(list.get(position).getUSER_NAME());
        // Calendar.getInstance uses the default time zone and locale, so the shown time follows
        // the device settings.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(list.get(position).getRECEIVE_TIME());
        // One shared formatter serves every row; it is only used here, during binding.
        holder.tvTime.setText(simpleDateFormat.format(calendar.getTime()));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class CallScheduleViewHolder extends RecyclerView.ViewHolder {

        EmojiTextView tvName;
        EmojiTextView tvTime;

        public CallScheduleViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
