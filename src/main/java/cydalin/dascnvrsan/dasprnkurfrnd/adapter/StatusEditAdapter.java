/*
 * Lists one user's own status entries for editing, showing a thumbnail, a posting-time label, a
 * view count and a delete button for each entry. Each bind picks the thumbnail source from the
 * entry's status type and formats its time through setCurrentTime. It also wires the count and
 * delete buttons to the callback with the entry and its position. setCurrentTime relies on
 * isYesterday and on a 12/24-hour flag read from the preferences opened in the constructor.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vanniktech.emoji.EmojiTextView;

import org.jetbrains.annotations.NotNull;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnStatusEditClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.StatusType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;
import cydalin.dascnvrsan.dasprnkurfrnd.views.SplitBorderLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class StatusEditAdapter extends RecyclerView.Adapter<StatusEditAdapter.StatusEditViewHolder> {
    Context context;
    List<StatusEntity> statusEntityList;
    OnStatusEditClick onStatusEditClick;
    /**
     * Formatters are created once per adapter and reused on every bind, using the device's default
     * locale and time zone. The date pattern gives the full month name and a two-digit day, then a
     * comma and the year with no space.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy");
    SimpleDateFormat toadyTime24Hour= new SimpleDateFormat("H:mm");
    SimpleDateFormat toadyTime= new SimpleDateFormat("h:mm a");
    SharePreferenceUtils sharePreferenceUtils;
    public StatusEditAdapter(Context context, List<StatusEntity> statusEntityList, OnStatusEditClick onStatusEditClick) {
        this.context=context;
        this.statusEntityList=statusEntityList;
        this.onStatusEditClick = onStatusEditClick;
        // Opens the preferences named by R.string.preference_name, and setCurrentTime reads its
        // time-format flag from them on every bind.
        sharePreferenceUtils=new SharePreferenceUtils(context,context.getResources().getString(R.string.preference_name));
    }
    public class StatusEditViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMainContainer;
        CircleImageView civProfilePic;
        EmojiTextView tvName;
        EmojiTextView tvStatusCount;
        ImageView ivDelete;
        SplitBorderLayout splitBorderLayout;
        TextView tvSeenCount;

        public StatusEditViewHolder(@NonNull View itemView) {
            super(itemView);
            rlMainContainer=itemView.findViewById(R.id.rlMainContainer);
            civProfilePic=itemView.findViewById(R.id.civProfilePic);
            // The name field is bound to the tvDate view, and in this adapter it shows the entry's
            // time label instead of a user name.
            tvName=itemView.findViewById(R.id.tvDate);
            tvStatusCount=itemView.findViewById(R.id.tvStatusCount);
            ivDelete=itemView.findViewById(R.id.ivDelete);
            splitBorderLayout=itemView.findViewById(R.id.rlProfilePicContainer);
            tvSeenCount=itemView.findViewById(R.id.tvSeenCount);

        }
    }

    @NonNull
    @NotNull
    @Override
    public StatusEditViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_status_entry_list_item, parent, false);
        return new StatusEditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull StatusEditViewHolder holder, int position) {
        final StatusEntity statusEntity=statusEntityList.get(position);

        // The status-count line of the shared row layout is always hidden here.
        holder.tvStatusCount.setVisibility(View.GONE);
        // TEXT and IMAGE entries both load from the image path, and every other type value loads
        // from the video path.
        if(statusEntity.getSTATUS_TYPE()==StatusType.TEXT.ordinal()){
            Glide.with(context).load(statusEntity.getSTATUS_IMAGE_PATH()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);

        }else if(statusEntity.getSTATUS_TYPE()==StatusType.IMAGE.ordinal()){
            Glide.with(context).load(statusEntity.getSTATUS_IMAGE_PATH()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);

        }else{
            Glide.with(context).load(statusEntity.getSTATUS_VIDEO_PATH()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);

        }
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(statusEntity.getSTATUS_TIME());
        // Example: an entry posted today at 14:05 shows "Today, 2:05 PM" in 12-hour mode or
        // "Today, 14:05" in 24-hour mode.
        holder.tvName.setText(setCurrentTime(statusEntity.getSTATUS_TIME()));
        holder.tvSeenCount.setVisibility(View.VISIBLE);
        // Concatenating with an empty string turns the count into text, so setText receives a
        // string and not a number.
        holder.tvSeenCount.setText(statusEntity.getSTATUS_VIEW_COUNT()+"");
        holder.tvSeenCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both callbacks report the position the row had when it was bound.
                onStatusEditClick.onChangeCountClick(statusEntity,position);
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStatusEditClick.onDeleteClick(statusEntity,position);
            }
        });

    }

    /**
     * Moves a copy of the current time back one calendar day with Calendar.add, which carries
     * across month and year ends. It then compares year, month and day of month with the given
     * time, all in the default time zone. On the first of a month, for example, the previous day
     * becomes the last day of the prior month.
     */
    public static boolean isYesterday(long date) {
        Calendar now=Calendar.getInstance();
        Calendar cdate = Calendar.getInstance();
        cdate.setTimeInMillis(date);
        now.add(Calendar.DATE,-1);
        return now.get(Calendar.YEAR) == cdate.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == cdate.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == cdate.get(Calendar.DATE);
    }
    private String setCurrentTime(final long timeInMillies){
        String time="";
        // Three branches choose between a "Today" prefix, a "Yesterday" prefix and a full date
        // prefix.
        if(DateUtils.isToday(timeInMillies)){

            // The flag under R.string.time_formate reads false when it is unset. False selects the
            // 12-hour pattern with a day-half marker, and true selects the 24-hour pattern.
            if(!sharePreferenceUtils.getBoolean(context.getResources().getString(R.string.time_formate),false)){
                Calendar currentDateCalendar = Calendar.getInstance();
                currentDateCalendar.setTimeInMillis(timeInMillies);
                time="Today, "+toadyTime.format(timeInMillies);
            }else{
                time="Today, "+toadyTime24Hour.format(timeInMillies);
            }

        }else if(isYesterday(timeInMillies)){

            if(!sharePreferenceUtils.getBoolean(context.getResources().getString(R.string.time_formate),false)){
                Calendar currentDateCalendar = Calendar.getInstance();
                currentDateCalendar.setTimeInMillis(timeInMillies);
                time="Yesterday, "+toadyTime.format(timeInMillies);
            }else{
                time="Yesterday, "+toadyTime24Hour.format(timeInMillies);
            }
        }else{
            // Times older than yesterday are labelled with their date and time.
            if(!sharePreferenceUtils.getBoolean(context.getResources().getString(R.string.time_formate),false)){
                Calendar currentDateCalendar = Calendar.getInstance();
                currentDateCalendar.setTimeInMillis(timeInMillies);
                time=dateFormat.format(timeInMillies)+", "+toadyTime.format(timeInMillies);
            }else{
                time=dateFormat.format(timeInMillies)+", "+toadyTime24Hour.format(timeInMillies);
            }
        }
        return time;
    }

    @Override
    public int getItemCount() {
        return statusEntityList.size();
    }
}
