/*
 * Binds a list of contacts to RecyclerView rows that reuse the call-log row layout, showing each
 * contact's name and picture. A picture comes from the contact's stored path. When that path is
 * empty, one of two default drawables is used, chosen by the theme value in shared preferences.
 * Tapping a row opens a popup menu, and its two options pass the row's position and contact to the
 * OnContactListClick given to the constructor. The adapter reads the caller's list directly, so
 * changes to it appear only after the caller notifies the adapter.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vanniktech.emoji.EmojiTextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnContactListClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    Context context;
    /**
     * Kept by reference, not copied; getItemCount and onBindViewHolder both read it, so its size
     * must match what the RecyclerView was last told.
     */
    List<ContactEntity> list;
    OnContactListClick onContactListClick;
    SharePreferenceUtils sharePreferenceUtils;

    public ContactAdapter(Context context, List<ContactEntity> list, OnContactListClick onContactListClick) {
        this.context = context;
        this.list = list;
        this.onContactListClick = onContactListClick;
        // The preferences name comes from a string resource, and this store is read again on every
        // bind that needs the theme.
        sharePreferenceUtils = new SharePreferenceUtils(context, context.getResources().getString(R.string.preference_name));
    }


    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_call_log_list_item, parent, false);
        return new ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        // The position bound here is the one the click listener keeps, so if items move without a
        // rebind the callback gets the old index.
        ContactEntity callEntity = list.get(position);

        holder.tvName.setText(callEntity.getUSER_NAME());

        // equals is called on the path, so it must not be null; an empty string means the contact
        // has no picture.
        if (!callEntity.getUSER_PROFILE_PICTURE_PATH().equals("")) {
            // Glide's disk cache is skipped for this load.
            Glide.with(context)
                    .load(callEntity.getUSER_PROFILE_PICTURE_PATH())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.civProfilePic);
        } else {
            // A stored theme of 0, which is also the fallback passed here, picks the light
            // placeholder; any other value picks the dark one.
            int theme = sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme), 0);
            if (theme == 0) {
                Glide.with(context)
                        .load(R.drawable.default_user)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.civProfilePic);
            } else {
                Glide.with(context)
                        .load(R.drawable.default_user_dark_mode)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.civProfilePic);
            }
        }

        // Each bind sets a new listener, which replaces the one from the row's previous contact
        // when the holder is recycled.
        holder.rlMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenuSingleClick(view, callEntity, position);
            }
        });

        // The shared layout's call status icon is hidden for every contact row.
        holder.ivCallStatus.setVisibility(View.GONE);

        if (list.size() - 1 == position) {
            holder.rlDummyBottom.setVisibility(View.GONE);
        } else {
            holder.rlDummyBottom.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates R.menu.call_menu anchored on the tapped row; optMakeCall and optReceiveCall forward
     * atPosition and the contact to the callback, and any other item does nothing.
     */
    private void showPopupMenuSingleClick(View view, ContactEntity contactEntity, int atPosition) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.call_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.optMakeCall:
                        onContactListClick.OnMakeCall(atPosition, contactEntity);
                        break;

                    case R.id.optReceiveCall:
                        onContactListClick.OnReceiveCall(atPosition, contactEntity);
                        break;
                }
                // Returning false reports the item click as not consumed; the callback has already
                // run for either known item.
                return false;
            }
        });
        popupMenu.show();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the row's views once per inflated layout so that binding does not repeat
     * findViewById; a field stays null if the layout lacks that id.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {

        CircleImageView civProfilePic;
        EmojiTextView tvName;
        EmojiTextView tvCallTime;
        ImageView ivCallStatus;
        ImageView ivCall;
        RelativeLayout rlDummyBottom;
        RelativeLayout rlMainContainer;

        public ContactViewHolder(@NonNull View itemView) {
            super(itemView);

            civProfilePic = itemView.findViewById(R.id.civProfilePic);
            tvName = itemView.findViewById(R.id.tvName);
            tvCallTime = itemView.findViewById(R.id.tvCallTime);
            ivCallStatus = itemView.findViewById(R.id.ivCallStatus);
            ivCall = itemView.findViewById(R.id.ivCall);
            rlDummyBottom = itemView.findViewById(R.id.rlDummyBottom);
            rlMainContainer = itemView.findViewById(R.id.rlMainContainer);


        }
    }


}
