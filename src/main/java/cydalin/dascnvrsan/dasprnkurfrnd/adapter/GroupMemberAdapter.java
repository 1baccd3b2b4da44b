/*
 * Lists group members behind one extra leading tile that is used to add a member. getItemCount
 * reports the member count plus one and stores that total in groupUserListLength. onBindViewHolder
 * then uses that total to decide whether a position is the add tile or a member row. Member rows
 * show a delete icon that reports the adapter position, while the add tile reports taps on its
 * avatar through onAddMemberClick.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnGroupListClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;

import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.GroupMemberViewHolder> {
    Context context;
    List<GroupUserEnitity> groupUserEnitityList;
    OnGroupListClick onGroupListClick;
    /**
     * Holds the member count plus one. It is set only inside getItemCount, and until that first
     * runs it is 0.
     */
    int groupUserListLength;

    public GroupMemberAdapter(Context c, List<GroupUserEnitity> list, OnGroupListClick click) {
        context = c;
        groupUserEnitityList = list;
        onGroupListClick = click;
    }

    @Override
    public GroupMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupMemberViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_group_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupMemberViewHolder holder, final int position) {
        // Position 0 is the add-member tile; members follow from position 1
        if (position >= groupUserListLength - groupUserEnitityList.size()) {
            // Once getItemCount has run, the test above reduces to position >= 1. For example, 3
            // members give 4 items, and positions 1, 2 and 3 read list indexes 0, 1 and 2 through
            // position - 1.
            holder.ivClick.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.VISIBLE);
            GroupUserEnitity enitity = groupUserEnitityList.get(position - 1);
            // Members with no picture get default_user, with no theme check.
            if (enitity.getGROUP_USER_PROFILE_PATH().equals("")) {
                Glide.with(context).load(R.drawable.default_user).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);
            } else {
                Glide.with(context).load(enitity.getGROUP_USER_PROFILE_PATH()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);
            }
            holder.tvUserName.setText(enitity.getGROUP_USER_NAME());
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the adapter position, which is the list index plus one, so the member
                    // being deleted is at position - 1 in the list.
                    onGroupListClick.onDeleteMemberClick(position);
                }
            });
        } else {
            // Both branches set ivClick and ivDelete visibility explicitly, because a holder can
            // be recycled between the add tile and member rows.
            holder.ivClick.setVisibility(View.VISIBLE);
            // The add tile's avatar is filled from a color resource instead of a picture.
            holder.civProfilePic.setImageResource(R.color.green_color_picker);
            holder.ivDelete.setVisibility(View.GONE);
            // Only the avatar takes the tap here, not the whole row.
            holder.civProfilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onGroupListClick.onAddMemberClick();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // This has a side effect: it refreshes the total that onBindViewHolder relies on.
        groupUserListLength = groupUserEnitityList.size() + 1;
        return groupUserListLength;
    }

    public class GroupMemberViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civProfilePic;
        ImageView ivDelete;
        TextView tvUserName;
        ImageView ivClick;

        public GroupMemberViewHolder(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            civProfilePic = itemView.findViewById(R.id.civProfilePic);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivClick = itemView.findViewById(R.id.ivClick);
        }
    }
}
