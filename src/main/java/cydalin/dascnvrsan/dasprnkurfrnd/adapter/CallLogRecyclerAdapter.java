/*
 * Renders call-log rows with name, time, direction icon, call-kind icon and profile picture, and
 * turns taps into menu choices passed to an OnCallClick listener. A short tap opens a menu to make
 * or receive a call for that row's entity; a long press opens a menu whose option removes it. The
 * adapter never changes the list itself; filterList swaps in a new list and redraws every row.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vanniktech.emoji.EmojiTextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnCallClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.CallEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.CallStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.CallType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;

import java.util.List;

public class CallLogRecyclerAdapter extends RecyclerView.Adapter<CallLogRecyclerAdapter.CallLogViewHolder> {

    Context context;
    List<CallEntity> list;
    OnCallClick onCallClick;
    SharePreferenceUtils sharePreferenceUtils;

    public CallLogRecyclerAdapter(Context context, List<CallEntity> list, OnCallClick onCallClick) {
        this.context = context;
        this.list = list;
        this.onCallClick = onCallClick;
        // Preference store read for the theme value, where 0 means the light default avatar.
        sharePreferenceUtils = new SharePreferenceUtils(context, context.getResources().getString(R.string.preference_name));
    }

    @Override
    public CallLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_call_log_list_item, parent, false);
        return new CallLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CallLogViewHolder holder, final int position) {

        final CallEntity callEntity = list.get(position);

        holder.tvName.setText(callEntity.getUSER_NAME());
        holder.tvCallTime.setText(callEntity.getUSER_CALL_TIME());

        // A status equal to the SEND ordinal shows the outgoing icon; every other status shows the
        // incoming one.
        if (callEntity.getUSER_CALL_STATUS() == CallStatus.SEND.ordinal()) {
            holder.ivCallStatus.setImageResource(R.drawable.call_out);
        } else {
            holder.ivCallStatus.setImageResource(R.drawable.call_inc);
        }

        // An empty path falls back to the default avatar for the current theme; the path must be
        // non-null because equals is called on it.
        if (!callEntity.getUSER_PROFILE_PATH().equals("")) {
            Glide.with(context)
                    .load(callEntity.getUSER_PROFILE_PATH())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.civProfilePic);
        } else {
            if (sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme), 0) == 0)
                Glide.with(context)
                        .load(R.drawable.default_user)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.civProfilePic);
            else
                Glide.with(context)
                        .load(R.drawable.default_user_dark_mode)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.civProfilePic);
        }

        // Only the last row shows the bottom spacer, e.g. with 5 entries only position 4; other
        // rows hide it so recycled holders do not keep it.
        if (position == list.size() - 1)
            holder.rlDummyBottom.setVisibility(View.VISIBLE);
        else
            holder.rlDummyBottom.setVisibility(View.GONE);

        // The VOICE ordinal shows the phone icon; any other call type shows the video icon.
        if (callEntity.getUSER_CALL_TYPE() == CallType.VOICE.ordinal()) {
            holder.ivCall.setImageResource(R.drawable.ic_call_white);
        } else {
            holder.ivCall.setImageResource(R.drawable.ic_video_call);
        }

        // Returning true consumes the long press, so releasing the finger does not also fire the
        // short-click menu.
        holder.rlMainContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Both menus receive the entity and position captured when this row was bound.
                showPopupMenuLongClick(view, callEntity, position);
                return true;
            }
        });

        holder.rlMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenuSingleClick(v, callEntity, position);
            }
        });
    }

    private void showPopupMenuSingleClick(View view, final CallEntity callEntity, final int position) {


        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenuInflater().inflate(R.menu.call_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Unmatched menu ids do nothing, and false is returned for every item.
                switch (menuItem.getItemId()) {
                    case R.id.optMakeCall: {
                        onCallClick.OnMakeCall(position, callEntity);
                        break;
                    }
                    case R.id.optReceiveCall: {
                        onCallClick.OnReceiveCall(position, callEntity);
                        break;
                    }
                }
                return false;
            }
        });
        popupMenu.show();
    }

    private void showPopupMenuLongClick(View view, final CallEntity callEntity, final int position) {

        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenuInflater().inflate(R.menu.call_log_item_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    // Remove is only reported to the listener; the row stays in this adapter's
                    // list until the caller changes it.
                    case R.id.optRemoveCallLog: {
                        onCallClick.OnRemoveCall(position, callEntity);
                        break;
                    }
                }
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
     * Keeps the given list object itself rather than a copy, and notifyDataSetChanged rebinds
     * every row, including the spacer on the new last row.
     */
    public void filterList(List<CallEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class CallLogViewHolder extends RecyclerView.ViewHolder {

        CircleImageView civProfilePic;
        EmojiTextView tvName;
        EmojiTextView tvCallTime;
        ImageView ivCallStatus;
        ImageView ivCall;
        /**
         * Spacer below the last row.
         */
        RelativeLayout rlDummyBottom;
        RelativeLayout rlMainContainer;

        public CallLogViewHolder(View itemView) {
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
