/*
 * Lists contacts' status entries, each row showing the contact's picture, the name with a "
 * (Status)" suffix, and how many statuses that contact has added. The contact list and the count
 * list run in parallel and are read at the same position, so the count list needs at least as many
 * items as the contact list. Taps on a row and on its delete button go to the callback with the
 * contact and position, and the first row never shows a delete button.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vanniktech.emoji.EmojiTextView;

import org.jetbrains.annotations.NotNull;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnStatusListClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;
import cydalin.dascnvrsan.dasprnkurfrnd.views.SplitBorderLayout;

import java.util.List;

public class StatusListRecyclerAdapter extends RecyclerView.Adapter<StatusListRecyclerAdapter.StatusListViewHolder> {
    Context context;
    List<ContactEntity> contactEntityList;
    /**
     * Status count per contact, indexed the same way as contactEntityList.
     */
    List<Integer> totalStatusList;
    OnStatusListClick onStatusListClick;
    SharePreferenceUtils sharePreferenceUtils;
    public StatusListRecyclerAdapter(Context context, List<ContactEntity> contactEntityList, List<Integer> totalStatusList, OnStatusListClick onStatusListClick) {
        this.context=context;
        this.contactEntityList=contactEntityList;
        this.onStatusListClick=onStatusListClick;
        this.totalStatusList=totalStatusList;
        // Binding reads the theme setting from these preferences to choose the default avatar.
        sharePreferenceUtils=new SharePreferenceUtils(context,context.getResources().getString(R.string.preference_name));
    }
    public class StatusListViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMainContainer;
        CircleImageView civProfilePic;
        EmojiTextView tvName;
        EmojiTextView tvStatusCount;
        ImageView ivDelete;
        SplitBorderLayout splitBorderLayout;

        public StatusListViewHolder(@NonNull View itemView) {
            super(itemView);
            rlMainContainer=itemView.findViewById(R.id.rlMainContainer);
            civProfilePic=itemView.findViewById(R.id.civProfilePic);
            // The name field uses the tvDate view of the shared status-entry layout.
            tvName=itemView.findViewById(R.id.tvDate);
            tvStatusCount=itemView.findViewById(R.id.tvStatusCount);
            ivDelete=itemView.findViewById(R.id.ivDelete);
            splitBorderLayout=itemView.findViewById(R.id.rlProfilePicContainer);
        }
    }

    @NonNull
    @NotNull
    @Override
    public StatusListViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_status_entry_list_item, parent, false);
        return new StatusListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull StatusListViewHolder holder, int position) {
        final ContactEntity contactEntity=contactEntityList.get(position);
        holder.tvName.setText(contactEntity.getUSER_NAME()+" (Status)");
        // With an empty picture path, theme value 0 (also the default when unset) loads the light
        // default avatar, and any other value loads the dark-mode one. Glide's default disk
        // caching applies here, because no cache strategy is set.
        if(contactEntity.getUSER_PROFILE_PICTURE_PATH().equals("")){
            if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                Glide.with(context).load(R.drawable.default_user).into(holder.civProfilePic);
            }else{
                Glide.with(context).load(R.drawable.default_user_dark_mode).into(holder.civProfilePic);
            }
        }else
            Glide.with(context).load(contactEntity.getUSER_PROFILE_PICTURE_PATH()).into(holder.civProfilePic);
        // Both visibility states are set because recycled rows keep their last visibility. Only
        // position 0 hides the button.
        if(position==0){
            holder.ivDelete.setVisibility(View.GONE);
        }else{
            holder.ivDelete.setVisibility(View.VISIBLE);
        }
        // Example: a count of 3 shows "3 status added", and 0 shows "No status added".
        if(totalStatusList.get(position)==0){
            holder.tvStatusCount.setText("No status added");
        }else{
            holder.tvStatusCount.setText(String.valueOf(totalStatusList.get(position))+" status added");
        }

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStatusListClick.onDeleteClick(contactEntity,position);
            }
        });

        holder.rlMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStatusListClick.onClick(contactEntity,position);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // The ID is the hash of the picture path, so contacts that share a path report the same
        // ID.
        return contactEntityList.get(position).getUSER_PROFILE_PICTURE_PATH().hashCode();
    }

    @Override
    public int getItemCount() {
        return contactEntityList.size();
    }
}
