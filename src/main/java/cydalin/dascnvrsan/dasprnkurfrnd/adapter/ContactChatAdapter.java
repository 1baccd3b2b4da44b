/*
 * Shows a chat list with one row per contact: picture, name, a preview of the last message, its
 * time, a delivery status and an unread count. The constructor pairs each contact with the message
 * list at the same index of a second list and stores the pairs in a map. Each bind looks up the
 * contact's messages there and uses the last one. A tap passes the contact, that message and the
 * position to OnContactClick, and a long press opens a menu to edit the contact or, after a
 * confirm dialog, remove it. filterList swaps the visible contacts but keeps the map, so any
 * contact shown after filtering must be among those passed to the constructor.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnContactClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleExtendedTextView;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactChatAdapter extends RecyclerView.Adapter<ContactChatAdapter.ContactChatViewHolder> {

    Context context;
    List<ContactEntity> contactList;
    OnContactClick onContactClick;
    SharePreferenceUtils sharePreferenceUtils;
    /**
     * simpleDateFormat1 renders date dividers older than yesterday as a full month name, a
     * two-digit day, a comma with no space after it, and the year; toadyTime and toadyTime24Hour
     * format times for same-day messages.
     */
    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMMM dd,yyyy");
    SimpleDateFormat toadyTime = new SimpleDateFormat("h:mm a");
    SimpleDateFormat toadyTime24Hour = new SimpleDateFormat("H:mm");
    /**
     * Keyed by ContactEntity, so a lookup succeeds only for a contact that matches a stored key
     * under ContactEntity's equals and hashCode.
     */
    Map<ContactEntity, List<MessageEntity>> allMessageForUser = new HashMap<>();
    SimpleDateFormat normalTime = new SimpleDateFormat("dd/MM/yyyy");


    /**
     * allMessageForUser is read by index in step with contactList, so it needs at least as many
     * entries or get throws IndexOutOfBoundsException; if two contacts are equal as keys, only the
     * later message list is kept.
     */
    public ContactChatAdapter(Context context, List<ContactEntity> contactList, OnContactClick onContactClick, List<List<MessageEntity>> allMessageForUser) {
        this.context = context;
        this.contactList = contactList;
        this.onContactClick = onContactClick;
        // Each contact keeps its own messages, so rows stay right after a search or a delete.
        for (int i = 0; i < contactList.size(); i++)
            this.allMessageForUser.put(contactList.get(i), allMessageForUser.get(i));
        sharePreferenceUtils = new SharePreferenceUtils(context, context.getResources().getString(R.string.preference_name));
    }


    @NonNull
    @Override
    public ContactChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_contacts_list_item, parent, false);
        return new ContactChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactChatViewHolder holder, int position) {
        ContactEntity contactEntity = contactList.get(position);

        // The path must not be null because equals is called on it. An empty path shows a
        // placeholder: a stored theme of 0, which is also the fallback passed, picks the light
        // one, and any other value picks the dark one.
        if (contactEntity.getUSER_PROFILE_PICTURE_PATH().equals("")) {
            int theme = sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme), 0);
            if (theme == 0) {

                Glide.with(context).load(R.drawable.default_user).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);
            } else {

                Glide.with(context).load(R.drawable.default_user_dark_mode).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);
            }

        } else {

            Glide.with(context).load(contactEntity.getUSER_PROFILE_PICTURE_PATH()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);

        }

        holder.tvName.setText(contactEntity.getUSER_NAME());
        // Each contact's message list must be non-empty, because an empty one makes size() - 1
        // equal -1 and get throws.
        List<MessageEntity> messages = allMessageForUser.get(contactEntity);
        // The last element is the one previewed, and the text, time, status icon and both click
        // callbacks all use it.
        MessageEntity messageEntity = messages.get(messages.size() - 1);

        // The status image is set here, and whether it is visible is decided further down by
        // isKEY_TO_USER_ID.
        setMessageStatus(messageEntity, holder);
        // ivMedia is hidden first and shown again only by setLastMessage, so a recycled row does
        // not keep another contact's media icon.
        holder.ivMedia.setVisibility(View.GONE);

        // Types are compared with MessageType ordinals, so the stored int depends on the enum's
        // declaration order. Text, text-divider and date-divider messages show text directly, and
        // every other type goes to setLastMessage.
        if (messageEntity.getKEY_MESSAGE_TYPE() == MessageType.TEXT.ordinal()) {

            holder.tvLastMessage.setText(messageEntity.getKEY_MESSAGE_TEXT());

        } else if (messageEntity.getKEY_MESSAGE_TYPE() == MessageType.TEXT_DIVIDER.ordinal()) {

            holder.tvLastMessage.setText(messageEntity.getKEY_TEXT_DIVIDER());

        } else if (messageEntity.getKEY_MESSAGE_TYPE() == MessageType.DATE_DIVIDER.ordinal()) {

            // Date dividers store a timestamp, which getTimeString turns into TODAY, YESTERDAY or
            // a full date.
            String dividerTime = getTimeString(messageEntity.getKEY_DATE_DIVIDER());
            holder.tvLastMessage.setText(dividerTime);

        } else {
            setLastMessage(messageEntity, holder);

        }

        // Formats the last message's timestamp as a time of day when it falls today, otherwise as
        // a day/month/year date.
        String currentTime = setCurrentTime(messageEntity.getKEY_MESSAGE_DATE());

        holder.tvTime.setText(currentTime + "");

        // Every bind sets this visibility in both branches, because a recycled holder may have
        // been the final row before.
        if (position == contactList.size() - 1) {
            holder.rlDummyBottom.setVisibility(View.VISIBLE);
        } else {
            holder.rlDummyBottom.setVisibility(View.GONE);
        }

        holder.rlContactRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time; it is not read again when the click
                // happens.
                onContactClick.onClick(contactEntity, messageEntity, position);
            }
        });

        holder.rlContactRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The same position is passed as both atPosition and position, and returning true
                // consumes the long press so no click follows it.
                showPopupMenu(view, position, contactEntity, messageEntity, position);
                return true;
            }
        });

        // The delivery icon is shown only when isKEY_TO_USER_ID is true; otherwise it stays hidden
        // even though setMessageStatus already set its image.
        if (messageEntity.isKEY_TO_USER_ID()) {
            holder.ivDeliveryStatus.setVisibility(View.VISIBLE);
        } else {
            holder.ivDeliveryStatus.setVisibility(View.GONE);
        }


        // When isREAD_MESSAGE is false, the badge shows getUSER_UNREAD_COUNT as text, so a count
        // of 0 would still appear.
        if (contactEntity.isREAD_MESSAGE()) {
            holder.tvUnreadCount.setVisibility(View.GONE);
        } else {
            holder.tvUnreadCount.setVisibility(View.VISIBLE);

            holder.tvUnreadCount.setText(contactEntity.getUSER_UNREAD_COUNT() + "");

        }

        // The hint is read from preferences again on every bind, so a changed value appears once
        // rows rebind.
        String tapAndHold = sharePreferenceUtils.getString(context.getResources().getString(R.string.editor_tap_and_hold), context.getResources().getString(R.string.tap_and_hold_on_chat_for_more_options));

        holder.tvTapAndHold.setText(tapAndHold);


    }

    /**
     * For today, the time_formate preference (false passed as fallback) picks the form: false
     * turns 14:05 into "2:05 pm" after lowercasing, and true gives "14:05". Other days print
     * day/month/year without zero padding, so the 5th of the third month gives "5/3/" followed by
     * the year.
     */
    private String setCurrentTime(long time) {
        final String gTime;
        long cDate = time;

        if (DateUtils.isToday(cDate)) {

            boolean is24hours = sharePreferenceUtils.getBoolean(context.getResources().getString(R.string.time_formate), false);

            if (!is24hours) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(cDate);

                gTime = toadyTime.format(cDate);

            } else {

                gTime = toadyTime24Hour.format(cDate);

            }

        } else {

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(cDate);

            // Calendar.MONTH is zero-based
            gTime = cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR);


        }

        // Lowercasing changes only the AM/PM marker of the 12-hour form; digits and slashes are
        // unaffected.
        return gTime.toLowerCase();
    }


    /**
     * Used for date-divider messages. It returns the uppercase words TODAY or YESTERDAY, and
     * otherwise the simpleDateFormat1 form, such as a month name, two-digit day, comma and year.
     */
    private String getTimeString(long timeStamp) {
        final String gTime;
        long cDate = timeStamp;

        if (DateUtils.isToday(cDate)) {
            gTime = "TODAY";
        } else if (isYesterday(cDate)) {
            gTime = "YESTERDAY";
        } else {
            gTime = simpleDateFormat1.format(cDate);
        }

        return gTime;
    }


    /**
     * Moves a calendar for now back one day and compares year, month and day of month with the
     * given time, both in the default time zone. Calendar.add rolls across month and year ends, so
     * on the 1st of a month the last day of the previous month counts as yesterday.
     */
    public static boolean isYesterday(long date) {
        Calendar now = Calendar.getInstance();
        Calendar cdate = Calendar.getInstance();
        cdate.setTimeInMillis(date);
        now.add(Calendar.DATE, -1);
        return now.get(Calendar.YEAR) == cdate.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == cdate.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == cdate.get(Calendar.DATE);
    }

    /**
     * Opens contact_item_menu on the row. optEditContact calls onEditContactClick at once, while
     * optRemoveContact first shows a YES/NO dialog and calls onDelete only on YES.
     */
    private void showPopupMenu(View view, int atPosition, ContactEntity contactEntity, MessageEntity messageEntity, int position) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.contact_item_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.optEditContact:
                        onContactClick.onEditContactClick(contactEntity, messageEntity, position);
                        break;

                    case R.id.optRemoveContact:

                        final AlertDialog.Builder alertDialog;

                        // The theme is read once here; 0 selects the light dialog style and any
                        // other value the dark one.
                        int[] theme = {

                                sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme), 0)
                        };


                        if (theme[0] == 0) {
                            alertDialog = new AlertDialog.Builder(context, R.style.DefaultAlertDialogAppTheme);
                        } else {
                            alertDialog = new AlertDialog.Builder(context, R.style.DefaultAlertDialogDarkTheme);
                        }

                        alertDialog.setTitle("Remove Contact");
                        alertDialog.setMessage("Are you sure?");


                        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                onContactClick.onDelete(contactEntity, messageEntity, position);
                            }
                        });

                        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });



                        // The window background is set after create and before show, and the theme
                        // is read again with the same 0-or-other rule.
                        AlertDialog dialog = alertDialog.create();
                        if (sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme), 0) == 0) {
                            dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
                        } else {
                            dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
                        }

                        dialog.show();


                        break;
                }
                // Returning false reports the item as not consumed; the edit callback has already
                // run or the remove dialog is already showing.
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Maps statuses 0 to 3 to the unsent, sent, delivered and seen icons; any other value leaves
     * whatever image the recycled view already had.
     */
    private void setMessageStatus(MessageEntity messageEntity, ContactChatViewHolder holder) {
        final int key_message_status = messageEntity.getKEY_MESSAGE_STATUS();

        switch (key_message_status) {

            case 0:
                holder.ivDeliveryStatus.setImageResource(R.drawable.ic_message_unsent);
                break;

            case 1:
                holder.ivDeliveryStatus.setImageResource(R.drawable.ic_message_sent);
                break;

            case 2:
                holder.ivDeliveryStatus.setImageResource(R.drawable.ic_message_delivered);
                break;

            case 3:
                holder.ivDeliveryStatus.setImageResource(R.drawable.ic_message_seen);
                break;
        }


    }

    /**
     * Handles non-text types by their raw int value: 1 is photo, 2 is video, 3 is sticker and 4 is
     * audio, and each sets an icon and a label. Any other value leaves ivMedia visible with its
     * previous image and leaves the preview text unchanged.
     */
    private void setLastMessage(MessageEntity messageEntity, ContactChatViewHolder holder) {
        holder.ivMedia.setVisibility(View.VISIBLE);

        final int key_message_type = messageEntity.getKEY_MESSAGE_TYPE();

        switch (key_message_type) {

            case 1:
                holder.ivMedia.setImageResource(R.drawable.ic_camera_white);
                holder.tvLastMessage.setText(context.getString(R.string.photo));
                break;

            case 2:
                holder.ivMedia.setImageResource(R.drawable.ic_video_call);
                holder.tvLastMessage.setText(context.getString(R.string.video));
                break;

            case 3:
                holder.ivMedia.setImageResource(R.drawable.ic_sticker_icon);
                holder.tvLastMessage.setText(context.getString(R.string.sticker));

                break;

            case 4:

                // An audio type equal to AudioMessageType.Audio's ordinal shows the recording's
                // duration text; any other audio type shows the music label.
                if (messageEntity.getKEY_AUDIO_TYPE() == AudioMessageType.Audio.ordinal()) {
                    holder.ivMedia.setImageResource(R.drawable.ic_recording);
                    holder.tvLastMessage.setText(messageEntity.getKEY_AUDIO_DURATION());
                } else {
                    holder.ivMedia.setImageResource(R.drawable.ic_music);
                    holder.tvLastMessage.setText(context.getString(R.string.music));
                }

                break;
        }


    }

    @Override
    public int getItemCount() {
        // Counts the current contact list, which filterList may have replaced.
        return contactList.size();
    }

    /**
     * Looks up every row view once, when the holder is created, so binds reuse the fields.
     */
    public class ContactChatViewHolder extends RecyclerView.ViewHolder {

        CircleImageView civProfilePic;
        TextView tvName;
        RelativeLayout rlMessageContainer;
        ImageView ivDeliveryStatus;
        ImageView ivMedia;
        TextView tvLastMessage;
        TextView tvTime;
        CircleExtendedTextView tvUnreadCount;
        RelativeLayout rlDummyBottom;
        RelativeLayout rlContactRoot;
        TextView tvTapAndHold;

        public ContactChatViewHolder(@NonNull View itemView) {
            super(itemView);

            civProfilePic = itemView.findViewById(R.id.civProfilePic);
            tvName = itemView.findViewById(R.id.tvName);
            rlMessageContainer = itemView.findViewById(R.id.rlMessageContainer);
            ivDeliveryStatus = itemView.findViewById(R.id.ivDeliveryStatus);
            ivMedia = itemView.findViewById(R.id.ivMedia);
            tvLastMessage = itemView.findViewById(R.id.tvLastMessage);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvUnreadCount = itemView.findViewById(R.id.tvUnreadCount);
            rlDummyBottom = itemView.findViewById(R.id.rlDummyBottom);
            rlContactRoot = itemView.findViewById(R.id.rlContactRoot);
            tvTapAndHold = itemView.findViewById(R.id.tvTapAndHold);
        }
    }


    /**
     * This replaces only the contact list; each row finds its messages by its contact.
     */
    public void filterList(List<ContactEntity> filterList) {
        // The new list is kept by reference, not copied, so later changes to it by the caller show
        // on the next rebind.
        this.contactList = filterList;
        // Every row is rebound, and each bind reads allMessageForUser again for its visible
        // contact.
        notifyDataSetChanged();
    }

}
