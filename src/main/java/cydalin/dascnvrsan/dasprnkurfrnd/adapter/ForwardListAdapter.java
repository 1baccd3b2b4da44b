/*
 * Shows a list of contacts that can be picked as forward targets, where each tap adds a contact to
 * a multi-selection or takes it out. The selection is kept in two places: selectionArray marks
 * selected adapter positions so that onBindViewHolder can color each row, and multiSelected holds
 * the chosen ContactEntity objects in tap order for the OnForwardListClick callback. A click
 * updates both, reports through the callback and asks RecyclerView to rebind, and the rebind reads
 * selectionArray again to pick the row background from the theme. Avatars come from each contact's
 * picture path, or from a default drawable chosen by the saved theme preference.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vanniktech.emoji.EmojiTextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnForwardListClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ForwardListAdapter extends RecyclerView.Adapter<ForwardListAdapter.ForwardListViewHolder> {
    Context context;
    List<ContactEntity> contactEntityList;
    OnForwardListClick onForwardListClick;
    SharePreferenceUtils sharePreferenceUtils;
    /**
     * Maps an adapter position to true while that row is selected, and positions with no entry
     * read as false. It is keyed by position rather than by contact.
     */
    private SparseBooleanArray selectionArray;

    public ForwardListAdapter(Context c, List<ContactEntity> ls, OnForwardListClick onfrdListClick) {
        context = c;
        contactEntityList = ls;
        onForwardListClick = onfrdListClick;
        // Starts with capacity 0 and grows as positions are put.
        selectionArray = new SparseBooleanArray(0);
        // Holds the saved preferences, read during each bind to choose the light or dark default
        // avatar.
        sharePreferenceUtils = new SharePreferenceUtils(context, context.getResources().getString(R.string.preference_name));
    }

    @Override
    public ForwardListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ForwardListViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_forward_list, parent, false));
    }

    /**
     * Selected contacts in the order they were tapped, passed as a whole to every callback. It is
     * public, so code holding the adapter can read the current selection.
     */
    public ArrayList<ContactEntity> multiSelected = new ArrayList<>();

    @Override
    public void onBindViewHolder(ForwardListViewHolder holder, final int position) {
        final ContactEntity contactEntity = contactEntityList.get(position);
        // An empty path means the contact has no picture. A theme value of 0 picks default_user
        // and any other value picks the dark-mode drawable. DiskCacheStrategy.NONE keeps Glide
        // from writing the images to its disk cache.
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
        // The listener captures the position passed to this bind and toggles that row's selection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionArray.get(position)) {
                    // Deselecting removes the first element equal to this contact and deletes the
                    // position's entry, so it reads false again.
                    multiSelected.remove(contactEntityList.get(position));
                    selectionArray.delete(position);
                    // When the last selection is cleared, every row rebinds; otherwise only this
                    // row is redrawn.
                    if (multiSelected.isEmpty()) {
                        notifyDataSetChanged();
                    } else {
                        notifyItemChanged(position);
                    }
                    // When deselecting, the callback runs after the notify call. When selecting,
                    // it runs before the notify call.
                    onForwardListClick.onClick(multiSelected, contactEntity, position);
                } else {
                    multiSelected.add(contactEntityList.get(position));
                    selectionArray.put(position, true);
                    onForwardListClick.onClick(multiSelected, contactEntity, position);
                    notifyItemChanged(position);
                }
            }
        });
        // resolveAttribute with resolveRefs true follows references, so typedValue.data holds the
        // final color int. Both branches set a background because a recycled holder keeps whatever
        // color it was last given.
        if (selectionArray.get(position)) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.selectedItem, typedValue, true);
            @ColorInt int selectedItem = typedValue.data;
            holder.rlContactRoot.setBackgroundColor(selectedItem);
        } else {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.settingBG, typedValue, true);
            @ColorInt int selectedItem = typedValue.data;
            holder.rlContactRoot.setBackgroundColor(selectedItem);
        }
    }

    @Override
    public int getItemCount() {
        return contactEntityList.size();
    }

    public class ForwardListViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civProfilePic;
        EmojiTextView tvName;
        RelativeLayout rlContactRoot;

        public ForwardListViewHolder(View itemView) {
            super(itemView);
            civProfilePic = itemView.findViewById(R.id.civProfilePic);
            tvName = itemView.findViewById(R.id.tvName);
            rlContactRoot = itemView.findViewById(R.id.rlContactRoot);
        }
    }

}
