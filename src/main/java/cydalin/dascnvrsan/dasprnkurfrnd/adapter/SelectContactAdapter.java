/*
 * Lists contacts for a single pick. A tap on a row's main container reports the contact and its
 * bind-time position to OnSelectContactStatus. The adapter keeps no selection state and never
 * calls notify itself, so any change in what is shown must come from the list and the caller.
 * Avatars come from each contact's picture path, or from a default drawable chosen by the saved
 * theme preference.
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
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnSelectContactStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;

import java.util.List;

public class SelectContactAdapter extends RecyclerView.Adapter<SelectContactAdapter.SelectContactViewHolder> {
    Context context;
    List<ContactEntity> list;
    OnSelectContactStatus onSelectContactStatus;
    SharePreferenceUtils sharePreferenceUtils;

    public SelectContactAdapter(Context c, List<ContactEntity> l, OnSelectContactStatus contactStatus) {
        context = c;
        list = l;
        onSelectContactStatus = contactStatus;
        // Holds the saved preferences, read during each bind to choose between the light and dark
        // default avatars.
        sharePreferenceUtils = new SharePreferenceUtils(context, context.getResources().getString(R.string.preference_name));
    }

    @Override
    public SelectContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectContactViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_select_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectContactViewHolder holder, final int position) {
        final ContactEntity contactEntity = list.get(position);
        // An empty path means no picture. A theme value of 0 picks default_user and any other
        // value picks the dark-mode drawable. DiskCacheStrategy.NONE keeps Glide from writing
        // these images to its disk cache.
        if (contactEntity.getUSER_PROFILE_PICTURE_PATH().equals("")) {
            if (sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme), 0) == 0) {
                Glide.with(context).load(R.drawable.default_user).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);
            } else {
                Glide.with(context).load(R.drawable.default_user_dark_mode).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);
            }
        } else {
            Glide.with(context).load(contactEntity.getUSER_PROFILE_PICTURE_PATH()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);
        }
        holder.tvName.setText(contactEntity.getUSER_NAME());
        // The listener is set on rlMainContainer rather than on itemView, so only taps inside that
        // container are reported.
        holder.rlMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the contact object captured at bind time together with its position.
                onSelectContactStatus.onClick(contactEntity, position);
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
