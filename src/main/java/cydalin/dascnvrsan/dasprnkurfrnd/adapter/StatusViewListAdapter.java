/*
 * Lists other users' statuses grouped per user, one row per group, for viewing. Each group is a
 * list of entries, and its last entry drives the row. That entry's type picks the thumbnail
 * source, its user name and time fill the text, and a tap sends it with the row position to the
 * callback. The picture's border layout is shown with the group's entry count as its number of
 * splits. filterList swaps in a new grouping and redraws every row, and the time label follows a
 * 12/24-hour flag read from the preferences opened in the constructor.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vanniktech.emoji.EmojiTextView;

import org.jetbrains.annotations.NotNull;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnStatusMainListClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.StatusEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.StatusType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;
import cydalin.dascnvrsan.dasprnkurfrnd.views.SplitBorderLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StatusViewListAdapter extends RecyclerView.Adapter<StatusViewListAdapter.StatusViewListViewHolder> {
    Context context;
    /**
     * The outer list holds one group per row. Each inner list needs at least one entry, since
     * binding reads its last item.
     */
    List<List<StatusEntity>> statusEntities;
    OnStatusMainListClick onStatusMainListClick;
    /**
     * Formatters are shared and reused on every bind, with the default locale and time zone. The
     * date pattern gives the full month name and a two-digit day, then a comma and the year.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy");
    SimpleDateFormat toadyTime24Hour= new SimpleDateFormat("H:mm");
    SimpleDateFormat toadyTime= new SimpleDateFormat("h:mm a");
    SharePreferenceUtils sharePreferenceUtils;
    public StatusViewListAdapter(Context context, List<List<StatusEntity>> statusEntities, OnStatusMainListClick onStatusMainListClick) {
        this.context=context;
        this.statusEntities=statusEntities;
        this.onStatusMainListClick=onStatusMainListClick;
        // setCurrentTime reads the time-format flag from these preferences on every bind.
        sharePreferenceUtils=new SharePreferenceUtils(context,context.getResources().getString(R.string.preference_name));
    }
    public class StatusViewListViewHolder extends RecyclerView.ViewHolder {
        SplitBorderLayout rlProfilePicContainer;
        CircleImageView civProfilePic;
        ImageView ivAddButton;
        EmojiTextView tvName;
        EmojiTextView tvLastMessage;
        RelativeLayout rlRoot;
        public StatusViewListViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            rlProfilePicContainer=itemView.findViewById(R.id.rlProfilePicContainer);
            civProfilePic=itemView.findViewById(R.id.civProfilePic);
            ivAddButton=itemView.findViewById(R.id.ivAddButton);
            tvName=itemView.findViewById(R.id.tvName);
            tvLastMessage=itemView.findViewById(R.id.tvLastMessage);
            rlRoot=itemView.findViewById(R.id.rlRoot);
        }
    }

    @NonNull
    @NotNull
    @Override
    public StatusViewListViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_status_row, parent, false);
        return new StatusViewListViewHolder(view);
    }

    /**
     * False, or unset, uses 12-hour time and true uses 24-hour time. Times older than yesterday
     * are prefixed with their date.
     */
    private String setCurrentTime(final long timeInMillies){
        String time="";
        // Example: an entry from yesterday at 09:30 reads "Yesterday, 9:30 AM" in 12-hour mode or
        // "Yesterday, 9:30" in 24-hour mode, because both h and H drop the leading zero.
        if(DateUtils.isToday(timeInMillies)){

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
    /**
     * Steps the current time back one day with Calendar.add, which handles month and year
     * boundaries. It then compares year, month and day of month in the default time zone, so any
     * time of day on the previous calendar day matches.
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
    @Override
    public void onBindViewHolder(@NonNull @NotNull StatusViewListViewHolder holder, int position) {
        // Any exception while binding is logged, such as an empty inner list making the last-item
        // lookup fail. The row then keeps whatever its recycled views last showed.
        try{
            // Hidden on every row, so the add button of the shared row layout never appears in
            // this list.
            holder.ivAddButton.setVisibility(View.GONE);
            List<StatusEntity> statusEntities1=new ArrayList<>();
            final List<StatusEntity> finalList=statusEntities.get(position);
            // TEXT and IMAGE entries load their image path and every other type its video path.
            // Disk caching is off, so each bind reads from the source.
            if(finalList.get(finalList.size()-1).getSTATUS_TYPE()==StatusType.TEXT.ordinal()){
                Glide.with(context).load(finalList.get(finalList.size()-1).getSTATUS_IMAGE_PATH()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);

            }else if(finalList.get(finalList.size()-1).getSTATUS_TYPE()==StatusType.IMAGE.ordinal()){
                Glide.with(context).load(finalList.get(finalList.size()-1).getSTATUS_IMAGE_PATH()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);

            }else{
                Glide.with(context).load(finalList.get(finalList.size()-1).getSTATUS_VIDEO_PATH()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);

            }
            holder.tvName.setText(finalList.get(finalList.size()-1).getUSER_NAME());
            Calendar calendar=Calendar.getInstance();
            calendar.setTimeInMillis(finalList.get(finalList.size()-1).getSTATUS_TIME());
            holder.tvLastMessage.setText(setCurrentTime(finalList.get(finalList.size()-1).getSTATUS_TIME()));
            holder.rlProfilePicContainer.setShowBorder(true);
            // Example: a user with 4 entries gives the border 4 splits.
            holder.rlProfilePicContainer.setTotalSplits(finalList.size());
            holder.rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the group's last entry, together with the position the row had when it
                    // was bound.
                    onStatusMainListClick.onClick(finalList.get(finalList.size()-1),position);
                }
            });



        }catch (Exception e){
            Log.e("CALL_EXCEPTION",e.getMessage());
        }






    }

    @Override
    public int getItemCount() {
        return statusEntities.size();
    }
    /**
     * Stores the given list reference as is and redraws every row, so the caller's list becomes
     * the one the adapter reads.
     */
    public void filterList(List<List<StatusEntity>> statusEntities){
        this.statusEntities=statusEntities;
        notifyDataSetChanged();
    }
}
