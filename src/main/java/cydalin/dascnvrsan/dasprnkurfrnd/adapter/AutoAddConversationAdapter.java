/*
 * Shows auto-add conversation entries as selectable rows, each with a preview icon, a caption and
 * a checkbox, and keeps the selection in the static list on AutoAddConversationActivity rather
 * than in the adapter. onBindViewHolder picks the icon, tint and caption from the message type,
 * sets the checkbox from membership in that shared list, and on a row tap flips the checkbox and
 * the membership together. Each bind and each tap posts follow-up work with zero delay: the Select
 * callback for the bound row, and a refresh of the activity's select-all icon. selectAllImage and
 * deselectAll replace the shared list outright and do not redraw rows themselves.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vanniktech.emoji.EmojiTextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.activity.AutoAddConversationActivity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoAddConversationAdapter extends RecyclerView.Adapter<AutoAddConversationAdapter.AutoAddConversationViewHolder> {

    Context context;
    List<AutoAddConversationEnitity> autoAddConversationEnitityList;
    SharePreferenceUtils sharePreferenceUtils;
    /**
     * Caller-supplied callback, run once for each bound row after the bind has finished.
     */
    Select selectAll;

    public AutoAddConversationAdapter(Context context, List<AutoAddConversationEnitity> autoAddConversationEnitityList, Select selectAll) {
        this.context = context;
        this.autoAddConversationEnitityList = autoAddConversationEnitityList;
        this.selectAll = selectAll;
        // Preference store read for the theme value, where 0 means the light palette.
        sharePreferenceUtils = new SharePreferenceUtils(context, context.getResources().getString(R.string.preference_name));
    }

    @Override
    public AutoAddConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_auto_coversation_list, parent, false);
        return new AutoAddConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AutoAddConversationViewHolder holder, int position) {
        AutoAddConversationEnitity autoAddConversationEnitity = autoAddConversationEnitityList.get(position);

        // Types are compared to MessageType ordinals, so stored values depend on the enum's
        // constant order; a value matching no branch leaves whatever icon and caption the recycled
        // holder last showed.
        if (autoAddConversationEnitity.getMESSAGE_TYPE() == MessageType.TEXT.ordinal()) {
            holder.tvText.setText(autoAddConversationEnitity.getMESSAGE_TEXT());
            // Text and audio rows tint ivImage below; image, video and sticker rows clear that
            // filter.
            holder.ivImage.setImageResource(R.drawable.ic_font_setting);
            // Theme 0 tints the icon light green; any other value uses the dark-mode grey,
            // multiplied over the drawable.
            if (sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme), 0) == 0)
                holder.ivImage.setColorFilter(ContextCompat.getColor(context, R.color.light_green_1), PorterDuff.Mode.MULTIPLY);
            else
                holder.ivImage.setColorFilter(ContextCompat.getColor(context, R.color.dark_mode_light_grey), PorterDuff.Mode.MULTIPLY);
            // Every branch sets both visibilities because holders are recycled; the member name is
            // shown again at the end only for group messages.
            holder.tvGroupMemberName.setVisibility(View.GONE);
            holder.ivImageType.setVisibility(View.GONE);
        } else if (autoAddConversationEnitity.getMESSAGE_TYPE() == MessageType.IMAGE.ordinal()) {
            holder.ivImage.clearColorFilter();

            // Loads the file at the stored path with no disk cache, so the image is decoded from
            // the path again on each bind.
            Glide.with(context)
                    .load(autoAddConversationEnitity.getIMAGE_VIDEO_PATH())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.ivImage);

            // An empty caption falls back to a type label; the text must be non-null because
            // equals is called on it.
            if (autoAddConversationEnitity.getMESSAGE_TEXT().equals(""))
                holder.tvText.setText("Image");
            else
                holder.tvText.setText(autoAddConversationEnitity.getMESSAGE_TEXT());

            holder.tvGroupMemberName.setVisibility(View.GONE);
            holder.ivImageType.setVisibility(View.GONE);
        } else if (autoAddConversationEnitity.getMESSAGE_TYPE() == MessageType.VIDEO.ordinal()) {
            holder.ivImage.clearColorFilter();
            Glide.with(context)
                    .load(autoAddConversationEnitity.getIMAGE_VIDEO_PATH())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.ivImage);

            // With empty text and a stored duration of "0:12", the caption reads "Video(0:12)";
            // the duration is shown exactly as stored.
            if (autoAddConversationEnitity.getMESSAGE_TEXT().equals(""))
                holder.tvText.setText("Video" + "(" + autoAddConversationEnitity.getVIDEO_DURATION() + ")");
            else
                holder.tvText.setText(autoAddConversationEnitity.getMESSAGE_TEXT());

            holder.tvGroupMemberName.setVisibility(View.GONE);
            // Video rows are the only ones that show the extra type marker.
            holder.ivImageType.setVisibility(View.VISIBLE);
        } else if (autoAddConversationEnitity.getMESSAGE_TYPE() == MessageType.STICKER.ordinal()) {
            holder.ivImage.clearColorFilter();
            Glide.with(context)
                    .load(autoAddConversationEnitity.getIMAGE_VIDEO_PATH())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.ivImage);

            if (autoAddConversationEnitity.getMESSAGE_TEXT().equals(""))
                holder.tvText.setText("Sticker");
            else
                holder.tvText.setText(autoAddConversationEnitity.getMESSAGE_TEXT());
            holder.tvGroupMemberName.setVisibility(View.GONE);
            holder.ivImageType.setVisibility(View.GONE);
        } else if (autoAddConversationEnitity.getMESSAGE_TYPE() == MessageType.AUDIO.ordinal()) {

            // Audio rows load a fixed drawable and keep the theme tint, since setColorFilter below
            // replaces any filter left on the recycled view.
            Glide.with(context)
                    .load(R.drawable.ic_recording)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.ivImage);

            if (sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme), 0) == 0)
                holder.ivImage.setColorFilter(ContextCompat.getColor(context, R.color.light_green_1), PorterDuff.Mode.MULTIPLY);
            else
                holder.ivImage.setColorFilter(ContextCompat.getColor(context, R.color.dark_mode_light_grey), PorterDuff.Mode.MULTIPLY);

            // Audio reuses the video-duration field for its label, e.g. "Audio(0:30)".
            if (autoAddConversationEnitity.getMESSAGE_TEXT().equals(""))
                holder.tvText.setText("Audio" + "(" + autoAddConversationEnitity.getVIDEO_DURATION() + ")");
            else
                holder.tvText.setText(autoAddConversationEnitity.getMESSAGE_TEXT());
            holder.tvGroupMemberName.setVisibility(View.GONE);
            holder.ivImageType.setVisibility(View.GONE);
        }


        // Posting with zero delay makes the callback run after this bind returns and after the
        // checkbox below is set; it gets the holder and the position captured now.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                selectAll.SelectAll(holder, position);
            }
        }, 0);

        try {
            // Membership uses List.contains, so it depends on the entity's equals; if the check
            // throws, it is logged and the checkbox keeps its recycled state.
            if (AutoAddConversationActivity.list.contains(autoAddConversationEnitityList.get(position))) {
                holder.cbDeleteConversation.setChecked(true);
            } else {
                holder.cbDeleteConversation.setChecked(false);
            }
        } catch (Exception e) {
            Log.d("EXCEPTIONLOG", e.getLocalizedMessage());
        }

        // A tap toggles the checkbox and the shared list separately, so they stay in step only if
        // they agreed before the tap.
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.cbDeleteConversation.isChecked()) {
                    holder.cbDeleteConversation.setChecked(false);
                } else
                    holder.cbDeleteConversation.setChecked(true);


                try {
                    // Removes the entry if present and adds it otherwise, so a second tap undoes
                    // the first.
                    if (AutoAddConversationActivity.list.contains(autoAddConversationEnitityList.get(position))) {
                        AutoAddConversationActivity.list.remove(autoAddConversationEnitityList.get(position));
                    } else {
                        AutoAddConversationActivity.list.add(autoAddConversationEnitityList.get(position));
                    }
                } catch (Exception e) {

                }

                // The activity's select-all icon is refreshed after the click handling finishes,
                // through its static instance.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AutoAddConversationActivity.myCreationActivity.SelectAllDeselectAllIcon();
                    }
                }, 0);
            }
        });

        // Re-shows the member name that each type branch hid; rows that are not group messages
        // keep it hidden.
        if (autoAddConversationEnitity.isGROUP_MESSAGE()) {
            holder.tvGroupMemberName.setVisibility(View.VISIBLE);
            holder.tvGroupMemberName.setText(autoAddConversationEnitity.getGROUP_MEMBER_NAME());
        }
    }


    /**
     * Replaces the shared list with a new list holding every row, so code still holding the old
     * list object does not see the change; checkboxes follow only when rows are bound again.
     */
    public void selectAllImage() {
        AutoAddConversationActivity.list = new ArrayList<>();
        AutoAddConversationActivity.list.addAll(autoAddConversationEnitityList);
    }

    /**
     * Clears the selection by assigning a new empty list rather than emptying the old one.
     */
    public void deselectAll() {
        AutoAddConversationActivity.list = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return autoAddConversationEnitityList.size();
    }

    public class AutoAddConversationViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlRoot;
        ImageView ivImageVideoSticker;
        ImageView ivImage;
        ImageView ivImageType;
        EmojiTextView tvGroupMemberName;
        EmojiTextView tvText;
        /**
         * Public so the Select callback can read or set the checkbox of the holder it receives.
         */
        public CheckBox cbDeleteConversation;

        public AutoAddConversationViewHolder(View itemView) {
            super(itemView);
            rlRoot = itemView.findViewById(R.id.rlRoot);
            ivImageVideoSticker = itemView.findViewById(R.id.ivImageVideoSticker);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivImageType = itemView.findViewById(R.id.ivImageType);
            tvGroupMemberName = itemView.findViewById(R.id.tvGroupMemberName);
            tvText = itemView.findViewById(R.id.tvText);
            cbDeleteConversation = itemView.findViewById(R.id.cbDeleteConversation);
        }
    }

    /**
     * Implemented by the caller; gets each bound holder and its position after the bind.
     */
    public interface Select {
        void SelectAll(AutoAddConversationViewHolder autoAddConversationViewHolder, int position);
    }

}
