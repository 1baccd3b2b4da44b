/*
 * Shows a read-only list of group participants. Each row shows an avatar, a name, the
 * participant's about text and an admin label when the participant is an admin. Rows take no
 * clicks, and the adapter only reads the list it is given, with one row for each entry.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vanniktech.emoji.EmojiTextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;

import java.util.List;

public class GroupParticipantAdapter extends RecyclerView.Adapter<GroupParticipantAdapter.GroupParticipantViewHolder> {
    Context context;
    List<GroupUserEnitity> groupUserEnitityList;

    public GroupParticipantAdapter(Context c, List<GroupUserEnitity> list) {
        context = c;
        groupUserEnitityList = list;
    }

    @Override
    public GroupParticipantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupParticipantViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_group_participant_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupParticipantViewHolder holder, int position) {
        GroupUserEnitity enitity = groupUserEnitityList.get(position);
        // An empty path means no picture, and the light default_user drawable is used whatever the
        // saved theme is. DiskCacheStrategy.NONE keeps Glide from writing these images to its disk
        // cache.
        if (enitity.getGROUP_USER_PROFILE_PATH().equals("")) {
            Glide.with(context).load(R.drawable.default_user).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);
        } else {
            Glide.with(context).load(enitity.getGROUP_USER_PROFILE_PATH()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);
        }
        // Visibility is set in both branches because a recycled row may still show the admin label
        // from a previous participant.
        if (enitity.isGROUP_USER_ADMIN()) {
            holder.tvGroupAdmin.setVisibility(View.VISIBLE);
        } else {
            holder.tvGroupAdmin.setVisibility(View.GONE);
        }
        holder.tvName.setText(enitity.getGROUP_USER_NAME());
        // The about text is set on every bind, so a recycled row never keeps another participant's
        // text.
        holder.tvAbout.setText(enitity.getGROUP_USER_ABOUT());
    }

    @Override
    public int getItemCount() {
        return groupUserEnitityList.size();
    }

    public class GroupParticipantViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civProfilePic;
        EmojiTextView tvName;
        TextView tvGroupAdmin;
        EmojiTextView tvAbout;

        public GroupParticipantViewHolder(View itemView) {
            super(itemView);
            civProfilePic = itemView.findViewById(R.id.civProfilePic);
            tvName = itemView.findViewById(R.id.tvName);
            tvGroupAdmin = itemView.findViewById(R.id.tvGroupAdmin);
            tvAbout = itemView.findViewById(R.id.tvAbout);
        }
    }
}
