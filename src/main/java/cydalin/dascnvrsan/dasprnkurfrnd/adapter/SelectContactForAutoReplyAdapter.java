/*
 * Lists group users for picking a contact, reusing the select-contact row layout. Each tap hands
 * the chosen GroupUserEnitity, its bind-time position, and the message type and path fixed at
 * construction to OnSelectGroupContact. Every row therefore reports the same messageType and path,
 * and only the entity and position vary. Avatars fall back to a light or dark default drawable,
 * chosen by the saved theme preference.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vanniktech.emoji.EmojiTextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnSelectGroupContact;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;

import java.util.List;

public class SelectContactForAutoReplyAdapter extends RecyclerView.Adapter<SelectContactForAutoReplyAdapter.SelectContactViewHolder> {
    Context context;
    List<GroupUserEnitity> list;
    OnSelectGroupContact onSelectContactStatus;
    SharePreferenceUtils sharePreferenceUtils;
    /**
     * Set once in the constructor and never changed. It is sent unchanged with every row's click.
     */
    MessageType messageType;
    /**
     * Set once in the constructor and sent unchanged with every click, together with messageType.
     */
    String path;

    public SelectContactForAutoReplyAdapter(Context c, List<GroupUserEnitity> l, OnSelectGroupContact contactStatus, MessageType type, String s) {
        context = c;
        list = l;
        onSelectContactStatus = contactStatus;
        // Holds the saved preferences, read during each bind to pick the default avatar for the
        // current theme.
        sharePreferenceUtils = new SharePreferenceUtils(context, context.getResources().getString(R.string.preference_name));
        messageType = type;
        path = s;
    }

    @Override
    public SelectContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectContactViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_select_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectContactViewHolder holder, final int position) {
        final GroupUserEnitity groupUserEnitity = list.get(position);
        // An empty profile path means no picture. A theme value of 0 picks default_user and any
        // other value picks the dark-mode drawable. DiskCacheStrategy.NONE keeps Glide from
        // writing these images to its disk cache.
        if (groupUserEnitity.getGROUP_USER_PROFILE_PATH().equals("")) {
            if (sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme), 0) == 0) {
                Glide.with(context).load(R.drawable.default_user).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);
            } else {
                Glide.with(context).load(R.drawable.default_user_dark_mode).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);
            }
        } else {
            Glide.with(context).load(groupUserEnitity.getGROUP_USER_PROFILE_PATH()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);
        }
        holder.tvName.setText(groupUserEnitity.getGROUP_USER_NAME());
        holder.rlMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Combines row data (the entity and position) with the adapter-wide messageType
                // and path in one callback.
                onSelectContactStatus.onClick(groupUserEnitity, position, messageType, path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SelectContactViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMainContainer;
        CircleImageView civProfilePic;
        EmojiTextView tvName;

        public SelectContactViewHolder(View itemView) {
            super(itemView);
            rlMainContainer = itemView.findViewById(R.id.rlMainContainer);
            civProfilePic = itemView.findViewById(R.id.civProfilePic);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
