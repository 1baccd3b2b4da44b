/*
 * Turns a list of MessageEntity rows into chat rows for a RecyclerView. getItemViewType maps each
 * row's stored message-type ordinal and its isKEY_TO_USER_ID flag to a Constant view type.
 * onCreateViewHolder inflates a matching layout into one of four holder classes, and
 * onBindViewHolder fills it through helpers for status icons, reply quotes, time text, padding and
 * font size. A shared multi-select mode spans all rows: a long click starts it, and later clicks
 * toggle rows in selectionArray and multiSelected. Display settings are read from
 * SharePreferenceUtils on every bind, and other clicks go to the OnMessageClick listener.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vanniktech.emoji.EmojiTextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnMessageClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.Constant;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.views.ConversationRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds the caller's list by reference and never copies it, so any change to that list needs a
 * notify call before RecyclerView sees it. getItemCount, getItemViewType, bind and every click
 * listener read positions straight from it. Selection state lives in three fields that the
 * listeners, clearMultiSelected and the public accessors keep in step: the isMultiSelected flag,
 * the position map and the entity list.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflation, resources, string lookups, preference reads and as the Glide request
     * context on every bind.
     */
    Context context;
    /**
     * Receives every click that is not a selection toggle, plus OnSelectedClicked after each
     * toggle and the divider and encryption clicks.
     */
    OnMessageClick onMessageClick;
    /**
     * The same list object the constructor received; listeners look their row up in it again at
     * click time using the position captured at bind.
     */
    List<MessageEntity> arrayList;
    /**
     * Maps adapter position to selected. SparseBooleanArray.get returns false for an absent key,
     * so an unselected row needs no entry. Deselecting deletes the key instead of storing false,
     * so size() stays equal to the number of picked positions.
     */
    private SparseBooleanArray selectionArray;
    /**
     * Switches what a plain click does: while false a click opens the message, while true it
     * toggles the row's selection. It is set by the first long click and cleared when the last
     * selected row is toggled off or clearMultiSelected runs.
     */
    boolean isMultiSelected = false;
    /**
     * Entities picked in selection mode, kept in pick order. Listeners add to it and remove from
     * it in the same step as selectionArray. returnSelectedList and totalItems expose this same
     * list.
     */
    public ArrayList<MessageEntity> multiSelected = new ArrayList<>();
    /**
     * Built in the constructor. It is read on each bind for the 12/24-hour setting, date pattern,
     * text spacing, text size and theme, so a changed setting shows after the next refresh without
     * rebuilding the adapter.
     */
    SharePreferenceUtils sharePreferenceUtils;
    /**
     * Two date-divider patterns picked by the date_formate preference in getTimeString. The first
     * is full month name, two-digit day, a comma with no space, then four-digit year. The second
     * is two-digit day, full month name and four-digit year. Both use the default locale, so month
     * names follow the device language.
     */
    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMMM dd,yyyy");
    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Clock patterns for setCurrentTime. The 12-hour pattern prints the hour without padding plus
     * a marker, for example 3:07 PM before lowercasing. The 24-hour one prints 9:05 or 21:05.
     * SimpleDateFormat is not thread-safe, and these instances are only reached from bind, which
     * RecyclerView runs on the UI thread.
     */
    SimpleDateFormat toadyTime = new SimpleDateFormat("h:mm a");
    SimpleDateFormat toadyTime24Hour = new SimpleDateFormat("H:mm");

    /**
     * The listener must be non-null, because every click path calls it without a check.
     */
    public MessageAdapter(Context context, List<MessageEntity> arrayList, OnMessageClick onMessageClick) {
        this.context = context;
        this.arrayList = arrayList;
        this.onMessageClick = onMessageClick;
        // Starts with no selected positions; entries appear only once a long click enters
        // selection mode.
        selectionArray = new SparseBooleanArray(0);
        // The preference file name comes from R.string.preference_name, so this adapter reads the
        // same store the settings screens write under that name.
        sharePreferenceUtils=new SharePreferenceUtils(context,context.getResources().getString(R.string.preference_name));
    }

    /**
     * Forces a full rebind of every visible row. Use it after the shared list has changed in ways
     * item-level notifications do not describe, or after a display setting has changed.
     */
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Logged at error level for every new holder, so it appears in logcat even with
        // lower-priority logging filtered out.
        Log.e("VIEW_TYPE", "" + viewType);
        // Text, image and video rows of both directions share OutgoingViewHolder; only the
        // inflated layout differs. Each view the holder looks up therefore has to exist in both
        // layouts, or that field is null. Sticker, audio and divider types each get their own
        // holder class.
        if (viewType == Constant.TYPE_TEXT_SENDER || viewType == Constant.TYPE_IMAGE_SENDER || viewType == Constant.TYPE_VIDEO_SENDER) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_conversation_outgoing, parent, false);
            return new OutgoingViewHolder(view);
        } else if (viewType == Constant.TYPE_TEXT_RECEIVER || viewType == Constant.TYPE_IMAGE_RECEIVER || viewType == Constant.TYPE_VIDEO_RECEIVER) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_conversation_incoming, parent, false);
            return new OutgoingViewHolder(view);
        } else if (viewType == Constant.TYPE_STICKER_SENDER) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_sticker_outgoing, parent, false);
            return new StickerViewHolder(view);
        } else if (viewType == Constant.TYPE_STICKER_RECEIVER) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_sticker_incoming, parent, false);
            return new StickerViewHolder(view);
        } else if (viewType == Constant.TYPE_AUDIO_SENDER) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_conversation_outgoing_audio, parent, false);
            return new AudioViewHolder(view);
        } else if (viewType == Constant.TYPE_AUDIO_RECEIVER) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_conversation_incoming_audio, parent, false);
            return new AudioViewHolder(view);
        } else if (viewType == Constant.TYPE_DATE_DIVIDER) {
            // Date and text dividers inflate the same layout into the same holder;
            // onBindViewHolder tells them apart by view type alone.
            View view = LayoutInflater.from(context).inflate(R.layout.add_text_divider, parent, false);
            return new DividerViewHolder(view);
        } else if (viewType == Constant.TYPE_TEXT_DIVIDER) {
            View view = LayoutInflater.from(context).inflate(R.layout.add_text_divider, parent, false);
            return new DividerViewHolder(view);
        }

        // Reached for any view type that none of the branches above lists.
        return null;
    }

    /**
     * Maps the stored status ordinal to a drawable for a sticker row: Waiting to unsent, Sent to
     * sent, delivered to delivered, seen to seen. A value matching none of the four leaves
     * whatever icon the recycled view already shows. Callers decide the icon's visibility
     * themselves.
     */
    private void checkStatusForSticker(StickerViewHolder holder, int status) {
        if (status == MessageStatus.Waiting.ordinal()) {
            holder.ivMessageStatus.setImageResource(R.drawable.ic_message_unsent);
        } else if (status == MessageStatus.Sent.ordinal()) {
            holder.ivMessageStatus.setImageResource(R.drawable.ic_message_sent);
        } else if (status == MessageStatus.delivered.ordinal()) {
            holder.ivMessageStatus.setImageResource(R.drawable.ic_message_delivered);
        } else if (status == MessageStatus.seen.ordinal()) {
            holder.ivMessageStatus.setImageResource(R.drawable.ic_message_seen);
        }
    }

    /**
     * Same ordinal-to-drawable mapping as checkStatusForSticker, written against
     * OutgoingViewHolder. The two holder classes share no type that exposes ivMessageStatus, so
     * each needs its own method. Text, image and video senders call it.
     */
    private void checkStatusForMessage(OutgoingViewHolder holder, int status) {
        if (status == MessageStatus.Waiting.ordinal()) {
            holder.ivMessageStatus.setImageResource(R.drawable.ic_message_unsent);
        } else if (status == MessageStatus.Sent.ordinal()) {
            holder.ivMessageStatus.setImageResource(R.drawable.ic_message_sent);
        } else if (status == MessageStatus.delivered.ordinal()) {
            holder.ivMessageStatus.setImageResource(R.drawable.ic_message_delivered);
        } else if (status == MessageStatus.seen.ordinal()) {
            holder.ivMessageStatus.setImageResource(R.drawable.ic_message_seen);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the stored type with MessageType ordinals, so reordering that enum would remap
        // rows saved earlier. isKEY_TO_USER_ID true picks the SENDER constant and false the
        // RECEIVER one: an IMAGE row with the flag set becomes TYPE_IMAGE_SENDER and gets the
        // outgoing layout. Divider rows ignore the flag, and any other stored type returns -1.
        if (arrayList.get(position).getKEY_MESSAGE_TYPE() == MessageType.TEXT.ordinal()) {
            if (arrayList.get(position).isKEY_TO_USER_ID())
                return Constant.TYPE_TEXT_SENDER;
            else
                return Constant.TYPE_TEXT_RECEIVER;

        } else if (arrayList.get(position).getKEY_MESSAGE_TYPE() == MessageType.IMAGE.ordinal()) {
            if (arrayList.get(position).isKEY_TO_USER_ID())
                return Constant.TYPE_IMAGE_SENDER;
            else
                return Constant.TYPE_IMAGE_RECEIVER;
        } else if (arrayList.get(position).getKEY_MESSAGE_TYPE() == MessageType.VIDEO.ordinal()) {
            if (arrayList.get(position).isKEY_TO_USER_ID())
                return Constant.TYPE_VIDEO_SENDER;
            else
                return Constant.TYPE_VIDEO_RECEIVER;
        } else if (arrayList.get(position).getKEY_MESSAGE_TYPE() == MessageType.STICKER.ordinal()) {
            if (arrayList.get(position).isKEY_TO_USER_ID())
                return Constant.TYPE_STICKER_SENDER;
            else
                return Constant.TYPE_STICKER_RECEIVER;
        } else if (arrayList.get(position).getKEY_MESSAGE_TYPE() == MessageType.AUDIO.ordinal()) {
            if (arrayList.get(position).isKEY_TO_USER_ID())
                return Constant.TYPE_AUDIO_SENDER;
            else
                return Constant.TYPE_AUDIO_RECEIVER;
        } else if (arrayList.get(position).getKEY_MESSAGE_TYPE() == MessageType.DATE_DIVIDER.ordinal()) {
            return Constant.TYPE_DATE_DIVIDER;
        } else if (arrayList.get(position).getKEY_MESSAGE_TYPE() == MessageType.TEXT_DIVIDER.ordinal()) {
            return Constant.TYPE_TEXT_DIVIDER;
        } else
            return -1;
    }

    /**
     * Shows the deleted-message notice: a remove-circle icon, a space and extra, styled at 16sp,
     * light grey and italic. These style changes persist on the recycled view, so a later bind of
     * a normal message has to put the typeface and colour back. A null view is ignored. Any
     * exception while building or styling is only printed, which can leave the view partly styled.
     */
    public static void setEmptyText(Context context, TextView textView, String extra) {
        if (textView != null) {
            try {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The append overload that takes a span object exists from API 21. Older releases
                // build the same result below by appending a space and spanning it afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder
                            .append(" ", new ImageSpan(context, R.drawable.ic_baseline_remove_circle_24, DynamicDrawableSpan.ALIGN_BASELINE), 0)
                            .append(" ").append(extra);

                } else {
                    builder.append(" ");
                    // At this point the builder holds only the single space just appended, so
                    // length() - 1 to length() is 0 to 1, and the icon replaces exactly that
                    // character. For extra of length 5, the final text has 7 characters and the
                    // span still covers only index 0.
                    builder.setSpan(new ImageSpan(context, R.drawable.ic_baseline_remove_circle_24, DynamicDrawableSpan.ALIGN_BASELINE), builder.length() - 1, builder.length(), 0);
                    builder.append(" ");
                    builder.append(extra);
                }
                textView.setText(builder);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // ContextCompat resolves the colour resource against the context, which also
                // covers releases before the theme-aware getColor overload.
                textView.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
                textView.setTypeface(null, Typeface.ITALIC);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Turns a millisecond timestamp into clock text for the time labels. The time_formate
     * preference defaults to false, which selects the 12-hour pattern with a lowercased marker;
     * true selects the 24-hour pattern. The preference is read on every call, so switching it
     * affects rows as they are next bound.
     */
    private String setCurrentTime(long dateTime) {
        String formatted;
        if(!sharePreferenceUtils.getBoolean(context.getResources().getString(R.string.time_formate),false)){
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(dateTime);
            // Lowercasing turns PM into pm. The exact marker letters come from the default
            // locale's date-format symbols.
            formatted = toadyTime.format(dateTime).toLowerCase();
        }else{
            // No case change here, since the 24-hour pattern has no letters to lowercase.
            formatted = toadyTime24Hour.format(dateTime);
        }


        return formatted;
    }

    /**
     * Appends whitespace to the text already in tvMessage, so it must run after tvMessage has been
     * given the raw message. It must also run only once per bind, or the padding stacks on itself.
     * The result is the current text, a space, outgoing_extra_space, an optional reply filler,
     * then long_space (isLong false) or long_space_with_am_pm (isLong true), then spaceValue
     * copies of single_space.
     */
    private void updateValue(MessageEntity messageEntity, boolean isLong, int viewType, int spaceValue, OutgoingViewHolder holder) {
        StringBuilder stringBuilder = new StringBuilder("");
        // spaceValue comes from the message_text_spacing preference, 10 by default, giving ten
        // single_space strings. A value of zero or below skips the loop and adds none.
        for (int i = 0; i < spaceValue; i++) {
            stringBuilder.append(context.getString(R.string.single_space));
        }

        // Picks the prefix of the trailing run; the outgoing text branch passes true and the
        // incoming text branch false.
        String toset;
        if (!isLong)
            toset = context.getString(R.string.long_space) + stringBuilder.toString();
        else toset = context.getString(R.string.long_space_with_am_pm) + stringBuilder.toString();

        StringBuilder sb = new StringBuilder();
        // Starts from the view's current text, not from messageEntity, which is why the caller's
        // preceding setText decides what gets padded.
        sb.append(holder.tvMessage.getText().toString()).append(" ").append(context.getString(R.string.outgoing_extra_space).toString());
        // Adds filler only for replies whose own text is shorter than 10 characters; a reply
        // reading OK qualifies, while a 10-character reply does not. The message text must not be
        // null here, since its length is read.
        if (messageEntity.isKEY_REPLY_MESSAGE() && messageEntity.getKEY_MESSAGE_TEXT().length() < 10) {
            // The filler length depends on whether spacing is exactly 20 and on whether the quoted
            // message was audio; an audio quote gets the longer run in both cases.
            if (spaceValue == 20) {
                if (messageEntity.getKEY_REPLY_MESSAGE_TYPE() == MessageType.AUDIO.ordinal())
                    sb.append("                          ");
                else
                    sb.append("   ");
            } else {
                if (messageEntity.getKEY_REPLY_MESSAGE_TYPE() == MessageType.AUDIO.ordinal())
                    sb.append("                                      ");
                else
                    sb.append("               ");
            }
        }

        // The prefix and spacing run always come last, after any reply filler.
        sb.append(toset);

        // The member-name line gets the sample string and the same spacing run only when viewType
        // equals Constant.RECEIVER. In the incoming text branch, the name block that runs later in
        // onBindViewHolder then replaces or hides it.
        if (viewType == Constant.RECEIVER) {
            String dummy = context.getString(R.string.you_can_change_the_font_size_here);
            holder.tvGroupMemberName.setText(dummy + " " + toset);
        }
        // Overwrites the plain message with the padded one. In both text branches, setEmptyText
        // can still replace it afterwards for deleted rows.
        holder.tvMessage.setText(sb.toString());
    }


    /**
     * Applies the message_text_size preference in sp. The message gets the value itself, and the
     * time gets two less. The member name also gets two less, but only when viewType equals
     * Constant.RECEIVER. With the default 14, the message is 14sp and the time 12sp. A stored
     * value of 2 or less gives the time a size of 0sp or below.
     */
    private final void updateTextSize(int viewType, int value, OutgoingViewHolder holder) {
        int timingValue, sender_name;
        timingValue = (value - 2);
        sender_name = (value - 2);
        holder.tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
        if (viewType == Constant.RECEIVER)
            holder.tvGroupMemberName.setTextSize(TypedValue.COMPLEX_UNIT_SP, sender_name);

        holder.tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, timingValue);
    }

    /**
     * Re-derives the view type and takes one branch per type. Each branch sets content, star,
     * status icon, listeners, selection overlay and reply quote, and must set every view state it
     * touches both ways, because holders are recycled between rows of the same type. SuppressLint
     * silences the lint check against keeping position, which every listener captures and uses at
     * click time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The same value RecyclerView used when it created the holder, so the cast in each branch
        // matches the class onCreateViewHolder returned for that type.
        int viewType = getItemViewType(position);
        if (viewType == Constant.TYPE_TEXT_SENDER) {
            //setting the Message
            OutgoingViewHolder outgoingViewHolder = (OutgoingViewHolder) holder;
            // Time text follows the 12/24-hour preference as it stands at this bind.
            outgoingViewHolder.tvTime.setText(setCurrentTime(arrayList.get(position).getKEY_MESSAGE_DATE()));
            outgoingViewHolder.tvMessage.setText(arrayList.get(position).getKEY_MESSAGE_TEXT());
            // Outgoing text is the only text direction that gets a status icon; the incoming
            // branch hides it.
            checkStatusForMessage(outgoingViewHolder, arrayList.get(position).getKEY_MESSAGE_STATUS());
            // Starred rows show a star to the left of the time. The else branch clears it, so a
            // recycled view does not keep a previous row's star.
            if (arrayList.get(position).isKEY_MESSAGE_STAR()) {
                outgoingViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_star_24, 0, 0, 0);
            } else {
                outgoingViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Plain click. Outside selection mode it opens the row through
            // onMessageImageVideoClick. In selection mode it toggles the row, and
            // OnSelectedClicked fires after either toggle direction.
            outgoingViewHolder.rlConversationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isMultiSelected) {
                        // Deselect path: removes the first list element equal to this row's entity
                        // by MessageEntity.equals and drops the position key.
                        if (selectionArray.get(position)) {
                            multiSelected.remove(arrayList.get(position));
                            selectionArray.delete(position);
                            // When the last selection goes, the mode ends and every row is
                            // redrawn; otherwise only this row's overlay needs refreshing.
                            if (multiSelected.isEmpty()) {
                                isMultiSelected = false;
                                notifyDataSetChanged();
                            } else {
                                notifyItemChanged(position);
                            }
                            onMessageClick.OnSelectedClicked();
                        } else {
                            // Select path: adds the entity and marks the position, then redraws
                            // only this row to show its overlay.
                            multiSelected.add(arrayList.get(position));
                            selectionArray.put(position, true);
                            onMessageClick.OnSelectedClicked();
                            notifyItemChanged(position);
                        }
                    } else {
                        onMessageClick.onMessageImageVideoClick(arrayList.get(position), position);
                    }
                }
            });
            // Long click. When selection mode is off, it turns the mode on with this row picked,
            // redraws every row and reports through onMessageImageVideoLongClick. When the mode is
            // already on it does nothing, but returning true still consumes the press, so no plain
            // click follows it.
            outgoingViewHolder.rlConversationContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!isMultiSelected) {
                        isMultiSelected = true;
                        // isMultiSelected was just set to true, so this stores true for the row.
                        selectionArray.put(position, isMultiSelected);
                        multiSelected.add(arrayList.get(position));
                        notifyDataSetChanged();

                        onMessageClick.onMessageImageVideoLongClick(arrayList.get(position), position);

                    }

                    return true;
                }
            });
            // The overlay follows selectionArray. Absent keys read false, so a recycled holder
            // hides the overlay for any row that was never picked or was deselected.
            if (selectionArray.get(position))
                outgoingViewHolder.rlMarkedOverlay.setVisibility(View.VISIBLE);
            else
                outgoingViewHolder.rlMarkedOverlay.setVisibility(View.GONE);
            // Order matters here: updateValue pads the text set above, then updateTextSize sizes
            // it. Spacing falls back to 10 and size to 14 when the preferences were never saved.
            // This sender passes true, so the padding uses long_space_with_am_pm.
            updateValue(arrayList.get(position), true, viewType, sharePreferenceUtils.getInt(context.getResources().getString(R.string.message_text_spacing),10), outgoingViewHolder);
            updateTextSize(viewType, sharePreferenceUtils.getInt(context.getResources().getString(R.string.message_text_size),14), outgoingViewHolder);
            // Runs before the deleted-message check, so that check can hide the quote views this
            // call may have shown.
            replyMessageSetup(viewType, outgoingViewHolder, position);
            // A deleted message swaps the padded text for the deletion notice at 16sp. It also
            // hides the status icon and every reply view, even when the row was a reply.
            if (arrayList.get(position).isKEY_EMPTY_MESSAGE()) {
                setEmptyText(context, outgoingViewHolder.tvMessage, context.getString(R.string.you_deleted_this_message));
                outgoingViewHolder.ivMessageStatus.setVisibility(View.GONE);
                outgoingViewHolder.ivReplyTypeIcon.setVisibility(View.GONE);
                outgoingViewHolder.ivReplyImage.setVisibility(View.GONE);
                outgoingViewHolder.rlReplyMainContainer.setVisibility(View.GONE);
            } else {
                // Resets the italic style and grey colour setEmptyText may have left on a recycled view.
                outgoingViewHolder.tvMessage.setTypeface(null, Typeface.NORMAL);
                outgoingViewHolder.tvMessage.setTextColor(outgoingViewHolder.defaultMessageColors);
                outgoingViewHolder.ivMessageStatus.setVisibility(View.VISIBLE);
            }
            // Quote colours: green border and name when the quoted message came from the sender,
            // purple otherwise. Both views are set in each branch, so a recycled holder never
            // keeps the other colour.
            if (arrayList.get(position).isKEY_REPLY_MESSAGE_FROM_SENDER()) {
                outgoingViewHolder.rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(context,R.color.green_reply_border));
                outgoingViewHolder.tvReplyName.setTextColor(ContextCompat.getColor(context,R.color.green_reply_border));
            } else {
                outgoingViewHolder.rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(context,R.color.purple_reply_border));
                outgoingViewHolder.tvReplyName.setTextColor(ContextCompat.getColor(context,R.color.purple_reply_border));

            }
        } else if (viewType == Constant.TYPE_TEXT_RECEIVER) {
            //setting the Message
            OutgoingViewHolder outgoingViewHolder = (OutgoingViewHolder) holder;
            // Incoming text fills the same views as outgoing text, but never shows a status icon
            // and adds the member-name line.
            outgoingViewHolder.tvTime.setText(setCurrentTime(arrayList.get(position).getKEY_MESSAGE_DATE()));
            outgoingViewHolder.tvMessage.setText(arrayList.get(position).getKEY_MESSAGE_TEXT());
            outgoingViewHolder.ivMessageStatus.setVisibility(View.GONE);
            // Same selection toggle as the outgoing text row; outside selection mode the click
            // also reports through onMessageImageVideoClick.
            outgoingViewHolder.rlConversationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isMultiSelected) {
                        if (selectionArray.get(position)) {
                            multiSelected.remove(arrayList.get(position));
                            selectionArray.delete(position);
                            if (multiSelected.isEmpty()) {
                                isMultiSelected = false;
                                notifyDataSetChanged();
                            } else {
                                notifyItemChanged(position);
                            }
                            onMessageClick.OnSelectedClicked();
                        } else {
                            multiSelected.add(arrayList.get(position));
                            selectionArray.put(position, true);
                            onMessageClick.OnSelectedClicked();
                            notifyItemChanged(position);
                        }
                    } else {
                        onMessageClick.onMessageImageVideoClick(arrayList.get(position), position);
                    }
                }
            });
            if (arrayList.get(position).isKEY_MESSAGE_STAR()) {
                outgoingViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_star_24, 0, 0, 0);
            } else {
                outgoingViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Long click enters selection mode exactly as in the outgoing text row.
            outgoingViewHolder.rlConversationContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!isMultiSelected) {
                        isMultiSelected = true;
                        selectionArray.put(position, isMultiSelected);
                        multiSelected.add(arrayList.get(position));
                        notifyDataSetChanged();

                        onMessageClick.onMessageImageVideoLongClick(arrayList.get(position), position);

                    }

                    return true;
                }
            });
            if (selectionArray.get(position))
                outgoingViewHolder.rlMarkedOverlay.setVisibility(View.VISIBLE);
            else
                outgoingViewHolder.rlMarkedOverlay.setVisibility(View.GONE);
            // Here the quote is set up before padding and sizing. updateValue and updateTextSize
            // touch only the message, time and member-name views, so this order gives the same
            // result as the sender branch's order.
            replyMessageSetup(viewType, outgoingViewHolder, position);
            // false selects long_space as the prefix. viewType is TYPE_TEXT_RECEIVER here, so the
            // member-name line is touched only if that constant equals Constant.RECEIVER.
            updateValue(arrayList.get(position), false, viewType, sharePreferenceUtils.getInt(context.getResources().getString(R.string.message_text_spacing),10), outgoingViewHolder);
            updateTextSize(viewType, sharePreferenceUtils.getInt(context.getResources().getString(R.string.message_text_size),14), outgoingViewHolder);

            if (arrayList.get(position).isKEY_EMPTY_MESSAGE()) {
                setEmptyText(context, outgoingViewHolder.tvMessage, context.getString(R.string.you_deleted_this_message));
                outgoingViewHolder.ivMessageStatus.setVisibility(View.GONE);
                outgoingViewHolder.ivReplyTypeIcon.setVisibility(View.GONE);
                outgoingViewHolder.ivReplyImage.setVisibility(View.GONE);
                outgoingViewHolder.rlReplyMainContainer.setVisibility(View.GONE);
            } else {
                // Restores the normal face and the layout's original text colours kept in the
                // holder; the status icon stays hidden for incoming rows in both states.
                outgoingViewHolder.tvMessage.setTypeface(null, Typeface.NORMAL);
                outgoingViewHolder.tvMessage.setTextColor(outgoingViewHolder.defaultMessageColors);
                outgoingViewHolder.ivMessageStatus.setVisibility(View.GONE);
            }
            // An empty receive name hides the member-name line. Otherwise the line shows the name
            // in the stored colour, an int passed straight to setTextColor. The name must not be
            // null, since equals is called on it.
            if (arrayList.get(position).getKEY_RECEIVE_NAME().equals("")) {
                outgoingViewHolder.tvGroupMemberName.setVisibility(View.GONE);
            } else {
                outgoingViewHolder.tvGroupMemberName.setVisibility(View.VISIBLE);
                outgoingViewHolder.tvGroupMemberName.setText(arrayList.get(position).getKEY_RECEIVE_NAME());
                outgoingViewHolder.tvGroupMemberName.setTextColor(arrayList.get(position).getKEY_RECEIVE_MESSAGE_COLOR());
            }
            if (arrayList.get(position).isKEY_REPLY_MESSAGE_FROM_SENDER()) {
                outgoingViewHolder.rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(context,R.color.green_reply_border));
                outgoingViewHolder.tvReplyName.setTextColor(ContextCompat.getColor(context,R.color.green_reply_border));
            } else {
                outgoingViewHolder.rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(context,R.color.purple_reply_border));
                outgoingViewHolder.tvReplyName.setTextColor(ContextCompat.getColor(context,R.color.purple_reply_border));
            }
        }
        //Setting the Image
        else if (viewType == Constant.TYPE_IMAGE_SENDER || viewType == Constant.TYPE_IMAGE_RECEIVER) {
            // Image rows of both directions. The caption text is set here, but it stays hidden
            // unless the row was deleted; the picture itself loads into rivImage through Glide.
            OutgoingViewHolder outgoingViewHolder = (OutgoingViewHolder) holder;
            outgoingViewHolder.tvTime.setText(setCurrentTime(arrayList.get(position).getKEY_MESSAGE_DATE()));
            outgoingViewHolder.tvMessage.setText(arrayList.get(position).getKEY_MESSAGE_TEXT());
            outgoingViewHolder.rlReplyButtonContainer.setVisibility(View.VISIBLE);

            // The direction split comes first: outgoing rows get a status icon, and incoming rows
            // hide it and show the member name when one is stored.
            if (viewType == Constant.TYPE_IMAGE_SENDER) {
                checkStatusForMessage(outgoingViewHolder, arrayList.get(position).getKEY_MESSAGE_STATUS());
            } else {
                outgoingViewHolder.ivMessageStatus.setVisibility(View.GONE);

                if (arrayList.get(position).getKEY_RECEIVE_NAME().equals("")) {
                    outgoingViewHolder.tvGroupMemberName.setVisibility(View.GONE);
                } else {
                    outgoingViewHolder.tvGroupMemberName.setVisibility(View.VISIBLE);
                    outgoingViewHolder.tvGroupMemberName.setText(arrayList.get(position).getKEY_RECEIVE_NAME());
                    outgoingViewHolder.tvGroupMemberName.setTextColor(arrayList.get(position).getKEY_RECEIVE_MESSAGE_COLOR());
                }

            }
            // Image clicks use the same toggle logic, and outside selection mode they report
            // through onMessageImageVideoClick with the entity and its position.
            outgoingViewHolder.rlConversationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isMultiSelected) {
                        if (selectionArray.get(position)) {
                            multiSelected.remove(arrayList.get(position));
                            selectionArray.delete(position);
                            if (multiSelected.isEmpty()) {
                                isMultiSelected = false;
                                notifyDataSetChanged();
                            } else {
                                notifyItemChanged(position);
                            }
                            onMessageClick.OnSelectedClicked();
                        } else {
                            multiSelected.add(arrayList.get(position));
                            selectionArray.put(position, true);
                            onMessageClick.OnSelectedClicked();
                            notifyItemChanged(position);
                        }
                    } else {
                        onMessageClick.onMessageImageVideoClick(arrayList.get(position), position);
                    }
                }
            });
            outgoingViewHolder.rlConversationContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!isMultiSelected) {
                        isMultiSelected = true;
                        selectionArray.put(position, isMultiSelected);
                        multiSelected.add(arrayList.get(position));
                        notifyDataSetChanged();

                        onMessageClick.onMessageImageVideoLongClick(arrayList.get(position), position);

                    }
                    return true;
                }
            });
            if (arrayList.get(position).isKEY_MESSAGE_STAR()) {
                outgoingViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_star_24, 0, 0, 0);
            } else {
                outgoingViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Overlay visibility is driven only by selectionArray, the same as for every other row
            // type.
            if (selectionArray.get(position))
                outgoingViewHolder.rlMarkedOverlay.setVisibility(View.VISIBLE);
            else
                outgoingViewHolder.rlMarkedOverlay.setVisibility(View.GONE);
            // The quote is prepared first; the deleted branch below may hide it again.
            replyMessageSetup(viewType, outgoingViewHolder, position);
            // A deleted image shows the notice text in place of the caption and hides the status
            // icon and all quote views.
            if (arrayList.get(position).isKEY_EMPTY_MESSAGE()) {
                setEmptyText(context, outgoingViewHolder.tvMessage, context.getString(R.string.you_deleted_this_message));
                outgoingViewHolder.tvMessage.setVisibility(View.VISIBLE);
                outgoingViewHolder.ivMessageStatus.setVisibility(View.GONE);
                outgoingViewHolder.ivReplyTypeIcon.setVisibility(View.GONE);
                outgoingViewHolder.ivReplyImage.setVisibility(View.GONE);
                outgoingViewHolder.rlReplyMainContainer.setVisibility(View.GONE);
            } else {
                // A live image restores the normal typeface, hides the caption view and loads the
                // picture.
                outgoingViewHolder.tvMessage.setTypeface(null, Typeface.NORMAL);
                outgoingViewHolder.tvMessage.setVisibility(View.GONE);
                outgoingViewHolder.ivMessageStatus.setVisibility(View.VISIBLE);
                // conversation_placeholder is shown in rivImage while Glide loads the stored image
                // or video path.
                Glide.with(context).load(arrayList.get(position).getKEY_IMAGE_VIDEO_PATH()).placeholder(R.drawable.conversation_placeholder).into(outgoingViewHolder.rivImage);
                // The status icon's visibility is decided again by direction after the generic
                // VISIBLE above, so incoming images end with it hidden.
                if (viewType == Constant.TYPE_IMAGE_SENDER) {
                    outgoingViewHolder.ivMessageStatus.setVisibility(View.VISIBLE);
                } else
                    outgoingViewHolder.ivMessageStatus.setVisibility(View.GONE);
            }
            if (arrayList.get(position).isKEY_REPLY_MESSAGE_FROM_SENDER()) {
                outgoingViewHolder.rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(context,R.color.green_reply_border));
                outgoingViewHolder.tvReplyName.setTextColor(ContextCompat.getColor(context,R.color.green_reply_border));
            } else {
                outgoingViewHolder.rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(context,R.color.purple_reply_border));
                outgoingViewHolder.tvReplyName.setTextColor(ContextCompat.getColor(context,R.color.purple_reply_border));
            }

        } else if (viewType == Constant.TYPE_VIDEO_SENDER || viewType == Constant.TYPE_VIDEO_RECEIVER) {

            //Setting the Video
            OutgoingViewHolder outgoingViewHolder = (OutgoingViewHolder) holder;
            // Video rows of both directions: the caption is hidden, and the play button, duration
            // overlay and length text are shown before the deleted check decides the final state.
            outgoingViewHolder.tvTime.setText(setCurrentTime(arrayList.get(position).getKEY_MESSAGE_DATE()));
            outgoingViewHolder.tvMessage.setText(arrayList.get(position).getKEY_MESSAGE_TEXT());
            outgoingViewHolder.rlVideoTimeOverlay.setVisibility(View.VISIBLE);
            outgoingViewHolder.rlVideoPlay.setVisibility(View.VISIBLE);
            outgoingViewHolder.tvVideoPlayTime.setVisibility(View.VISIBLE);
            // The stored video length is shown as given; no formatting of durations happens in
            // this adapter.
            outgoingViewHolder.tvVideoPlayTime.setText(arrayList.get(position).getKEY_VIDEO_LENGTH());
            outgoingViewHolder.tvMessage.setVisibility(View.GONE);
            outgoingViewHolder.rlReplyButtonContainer.setVisibility(View.VISIBLE);

            // Only outgoing videos map their status to an icon; incoming ones hide it.
            if (viewType == Constant.TYPE_VIDEO_SENDER) {
                checkStatusForMessage(outgoingViewHolder, arrayList.get(position).getKEY_MESSAGE_STATUS());
            } else {
                outgoingViewHolder.ivMessageStatus.setVisibility(View.GONE);
            }
            // Video clicks also go to onMessageImageVideoClick outside selection mode, and toggle
            // selection inside it.
            outgoingViewHolder.rlConversationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isMultiSelected) {
                        if (selectionArray.get(position)) {
                            multiSelected.remove(arrayList.get(position));
                            selectionArray.delete(position);
                            if (multiSelected.isEmpty()) {
                                isMultiSelected = false;
                                notifyDataSetChanged();
                            } else {
                                notifyItemChanged(position);
                            }
                            onMessageClick.OnSelectedClicked();
                        } else {
                            multiSelected.add(arrayList.get(position));
                            selectionArray.put(position, true);
                            onMessageClick.OnSelectedClicked();
                            notifyItemChanged(position);
                        }
                    } else {
                        onMessageClick.onMessageImageVideoClick(arrayList.get(position), position);
                    }
                }
            });
            outgoingViewHolder.rlConversationContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!isMultiSelected) {
                        isMultiSelected = true;
                        selectionArray.put(position, isMultiSelected);
                        multiSelected.add(arrayList.get(position));
                        notifyDataSetChanged();

                        onMessageClick.onMessageImageVideoLongClick(arrayList.get(position), position);

                    }
                    return true;
                }
            });
            if (arrayList.get(position).isKEY_MESSAGE_STAR()) {
                outgoingViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_star_24, 0, 0, 0);
            } else {
                outgoingViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (selectionArray.get(position))
                outgoingViewHolder.rlMarkedOverlay.setVisibility(View.VISIBLE);
            else
                outgoingViewHolder.rlMarkedOverlay.setVisibility(View.GONE);
            // The quote setup runs before the deleted check, which hides the quote views for
            // removed videos.
            replyMessageSetup(viewType, outgoingViewHolder, position);
            // A deleted video shows the notice and hides the play button, overlay, length text and
            // quote views. The live branch turns the video views back on for recycled holders.
            if (arrayList.get(position).isKEY_EMPTY_MESSAGE()) {
                setEmptyText(context, outgoingViewHolder.tvMessage, context.getString(R.string.you_deleted_this_message));
                outgoingViewHolder.tvMessage.setVisibility(View.VISIBLE);
                outgoingViewHolder.rlVideoTimeOverlay.setVisibility(View.GONE);
                outgoingViewHolder.rlVideoPlay.setVisibility(View.GONE);
                outgoingViewHolder.tvVideoPlayTime.setVisibility(View.GONE);
                outgoingViewHolder.ivReplyTypeIcon.setVisibility(View.GONE);
                outgoingViewHolder.ivReplyImage.setVisibility(View.GONE);
                outgoingViewHolder.rlReplyMainContainer.setVisibility(View.GONE);
            } else {
                outgoingViewHolder.tvMessage.setTypeface(null, Typeface.NORMAL);
                outgoingViewHolder.tvMessage.setVisibility(View.GONE);
                outgoingViewHolder.rlVideoTimeOverlay.setVisibility(View.VISIBLE);
                outgoingViewHolder.rlVideoPlay.setVisibility(View.VISIBLE);
                outgoingViewHolder.tvVideoPlayTime.setVisibility(View.VISIBLE);
                // Glide first shows a thumbnail at 1 percent of the requested size, then the
                // centre-cropped frame. DiskCacheStrategy.ALL caches both the source data and the
                // transformed result on disk.
                Glide.with(context).load(arrayList.get(position).getKEY_IMAGE_VIDEO_PATH()).centerCrop().thumbnail(0.01f).placeholder(R.drawable.conversation_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(outgoingViewHolder.rivImage);
            }

            // Only incoming videos carry a member name; the receive name must be non-null here as
            // well.
            if (viewType == Constant.TYPE_VIDEO_RECEIVER) {
                if (arrayList.get(position).getKEY_RECEIVE_NAME().equals("")) {
                    outgoingViewHolder.tvGroupMemberName.setVisibility(View.GONE);
                } else {
                    outgoingViewHolder.tvGroupMemberName.setVisibility(View.VISIBLE);
                    outgoingViewHolder.tvGroupMemberName.setText(arrayList.get(position).getKEY_RECEIVE_NAME());
                    outgoingViewHolder.tvGroupMemberName.setTextColor(arrayList.get(position).getKEY_RECEIVE_MESSAGE_COLOR());
                }
            }
            // Same green or purple quote colouring as the other rows.
            if (arrayList.get(position).isKEY_REPLY_MESSAGE_FROM_SENDER()) {
                outgoingViewHolder.rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(context,R.color.green_reply_border));
                outgoingViewHolder.tvReplyName.setTextColor(ContextCompat.getColor(context,R.color.green_reply_border));
            } else {
                outgoingViewHolder.rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(context,R.color.purple_reply_border));
                outgoingViewHolder.tvReplyName.setTextColor(ContextCompat.getColor(context,R.color.purple_reply_border));
            }

            // Settles the status icon last, by direction: visible for outgoing video, hidden for
            // incoming.
            if (viewType == Constant.TYPE_VIDEO_SENDER) {
                outgoingViewHolder.ivMessageStatus.setVisibility(View.VISIBLE);
            } else if (viewType == Constant.TYPE_VIDEO_RECEIVER) {
                outgoingViewHolder.ivMessageStatus.setVisibility(View.GONE);
            }

        } else if (viewType == Constant.TYPE_STICKER_SENDER) {
            // Outgoing sticker row. The image comes from the sticker path field, not the
            // image/video path, with the placeholder and full disk caching.
            StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
            int h = context.getResources().getDisplayMetrics().widthPixels;
            h = (h * 40) / 100;
            int padding = context.getResources().getDimensionPixelSize(R.dimen._10sdp);


            Glide.with(context).load(arrayList.get(position).getKEY_STICKER_PATH()).placeholder(R.drawable.conversation_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(stickerViewHolder.ivSticker);
            stickerViewHolder.tvTime.setText(setCurrentTime(arrayList.get(position).getKEY_MESSAGE_DATE()));
            // Sticker status uses the sticker-specific overload, with the same ordinal mapping as
            // text rows.
            checkStatusForSticker(stickerViewHolder, arrayList.get(position).getKEY_MESSAGE_STATUS());

            // Sticker listeners sit on rlMainContainer, the sticker bubble layout, instead of
            // rlConversationContainer. Their toggle and open behaviour matches the text rows.
            stickerViewHolder.rlMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isMultiSelected) {
                        if (selectionArray.get(position)) {
                            multiSelected.remove(arrayList.get(position));
                            selectionArray.delete(position);
                            if (multiSelected.isEmpty()) {
                                isMultiSelected = false;
                                notifyDataSetChanged();
                            } else {
                                notifyItemChanged(position);
                            }
                            onMessageClick.OnSelectedClicked();
                        } else {
                            multiSelected.add(arrayList.get(position));
                            selectionArray.put(position, true);
                            onMessageClick.OnSelectedClicked();
                            notifyItemChanged(position);
                        }
                    } else {
                        onMessageClick.onMessageImageVideoClick(arrayList.get(position), position);
                    }
                }
            });
            // Long click enters selection mode and reports through onMessageImageVideoLongClick,
            // as for the other types.
            stickerViewHolder.rlMainContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!isMultiSelected) {
                        isMultiSelected = true;
                        selectionArray.put(position, isMultiSelected);
                        multiSelected.add(arrayList.get(position));
                        notifyDataSetChanged();

                        onMessageClick.onMessageImageVideoLongClick(arrayList.get(position), position);

                    }
                    return true;
                }
            });
            if (arrayList.get(position).isKEY_MESSAGE_STAR()) {
                stickerViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_star_24, 0, 0, 0);
            } else {
                stickerViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (selectionArray.get(position))
                stickerViewHolder.rlMarkedOverlay.setVisibility(View.VISIBLE);
            else
                stickerViewHolder.rlMarkedOverlay.setVisibility(View.GONE);
            // Fills or hides the quoted-message block through the sticker holder's own quote
            // views.
            replyMessageSetupSticker(viewType, stickerViewHolder, position);
            if (arrayList.get(position).isKEY_REPLY_MESSAGE_FROM_SENDER()) {
                stickerViewHolder.rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(context,R.color.green_reply_border));
                stickerViewHolder.tvReplyName.setTextColor(ContextCompat.getColor(context,R.color.green_reply_border));
            } else {
                stickerViewHolder.rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(context,R.color.purple_reply_border));
                stickerViewHolder.tvReplyName.setTextColor(ContextCompat.getColor(context,R.color.purple_reply_border));
            }

            // Replies get a bubble background from the chatBubbleOutgoingNormalExt attribute. It
            // is resolved in AppTheme when the theme preference is 0, its default, and in
            // DarkTheme for any other value. The attribute has to resolve in both styles, since an
            // id of 0 cannot be loaded as a drawable.
            if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                    // This overload reads the attribute from the named style resource, not from
                    // the context's current theme, so the preference, not the activity theme,
                    // picks the drawable.
                    TypedArray a = context.getTheme().obtainStyledAttributes(R.style.AppTheme, new int[] { R.attr.chatBubbleOutgoingNormalExt });
                    int attributeResourceId = a.getResourceId(0, 0);
                    Drawable drawable = context.getResources().getDrawable(attributeResourceId);
                    stickerViewHolder.rlMainContainer.setBackgroundDrawable(drawable);
                }else{
                    TypedArray a = context.getTheme().obtainStyledAttributes(R.style.DarkTheme, new int[] { R.attr.chatBubbleOutgoingNormalExt });
                    int attributeResourceId = a.getResourceId(0, 0);
                    Drawable drawable = context.getResources().getDrawable(attributeResourceId);
                    stickerViewHolder.rlMainContainer.setBackgroundDrawable(drawable);
                }

            }
            // A provisional value; the deleted and live branches below set it again to 75 or 40.
            stickerViewHolder.rlMainContainer.setPercent(75);
            // viewType is TYPE_STICKER_SENDER in this branch, so the status icon is shown here;
            // the deleted block below may hide it again.
            if (viewType == Constant.TYPE_STICKER_SENDER) {
                stickerViewHolder.ivMessageStatus.setVisibility(View.VISIBLE);
            } else if (viewType == Constant.TYPE_STICKER_RECEIVER) {
                stickerViewHolder.ivMessageStatus.setVisibility(View.GONE);
            }
            // A deleted sticker shows the notice text in place of the image and sets the bubble
            // percent to 75. A live sticker hides the text, shows the image, brings the status
            // icon back and uses 40.
            if (arrayList.get(position).isKEY_EMPTY_MESSAGE()) {
                setEmptyText(context, stickerViewHolder.tvMessage, context.getString(R.string.you_deleted_this_message));
                stickerViewHolder.tvMessage.setVisibility(View.VISIBLE);
                stickerViewHolder.ivMessageStatus.setVisibility(View.GONE);
                stickerViewHolder.ivReplyTypeIcon.setVisibility(View.GONE);
                stickerViewHolder.ivReplyImage.setVisibility(View.GONE);
                stickerViewHolder.rlReplyMainContainer.setVisibility(View.GONE);
                stickerViewHolder.ivSticker.setVisibility(View.GONE);
                stickerViewHolder.rlMainContainer.setPercent(75);
            } else {
                stickerViewHolder.tvMessage.setVisibility(View.GONE);
                stickerViewHolder.ivMessageStatus.setVisibility(View.VISIBLE);
                stickerViewHolder.ivSticker.setVisibility(View.VISIBLE);
                stickerViewHolder.rlMainContainer.setPercent(40);
            }

        } else if (viewType == Constant.TYPE_STICKER_RECEIVER) {

            // Incoming sticker row: the same loading, listeners and overlay as the outgoing one,
            // with no status mapping, and replies use the incoming bubble attribute.
            StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
            int h = context.getResources().getDisplayMetrics().widthPixels;
            h = (h * 40) / 100;

            Glide.with(context).load(arrayList.get(position).getKEY_STICKER_PATH()).placeholder(R.drawable.conversation_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(stickerViewHolder.ivSticker);
            stickerViewHolder.tvTime.setText(setCurrentTime(arrayList.get(position).getKEY_MESSAGE_DATE()));
            // Same toggle-or-open click handling as the outgoing sticker.
            stickerViewHolder.rlMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isMultiSelected) {
                        if (selectionArray.get(position)) {
                            multiSelected.remove(arrayList.get(position));
                            selectionArray.delete(position);
                            if (multiSelected.isEmpty()) {
                                isMultiSelected = false;
                                notifyDataSetChanged();
                            } else {
                                notifyItemChanged(position);
                            }
                            onMessageClick.OnSelectedClicked();
                        } else {
                            multiSelected.add(arrayList.get(position));
                            selectionArray.put(position, true);
                            onMessageClick.OnSelectedClicked();
                            notifyItemChanged(position);
                        }
                    } else {
                        onMessageClick.onMessageImageVideoClick(arrayList.get(position), position);
                    }
                }
            });
            stickerViewHolder.rlMainContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!isMultiSelected) {
                        isMultiSelected = true;
                        selectionArray.put(position, isMultiSelected);
                        multiSelected.add(arrayList.get(position));
                        notifyDataSetChanged();

                        onMessageClick.onMessageImageVideoLongClick(arrayList.get(position), position);

                    }
                    return true;
                }
            });
            if (arrayList.get(position).isKEY_MESSAGE_STAR()) {
                stickerViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_star_24, 0, 0, 0);
            } else {
                stickerViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (selectionArray.get(position))
                stickerViewHolder.rlMarkedOverlay.setVisibility(View.VISIBLE);
            else
                stickerViewHolder.rlMarkedOverlay.setVisibility(View.GONE);
            replyMessageSetupSticker(viewType, stickerViewHolder, position);
            // Same theme-dependent lookup as the outgoing sticker, but with
            // chatBubbleIncomingNormalExt.
            if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                    TypedArray a = context.getTheme().obtainStyledAttributes(R.style.AppTheme, new int[] { R.attr.chatBubbleIncomingNormalExt });
                    int attributeResourceId = a.getResourceId(0, 0);
                    Drawable drawable = context.getResources().getDrawable(attributeResourceId);
                    stickerViewHolder.rlMainContainer.setBackgroundDrawable(drawable);
                }else{
                    TypedArray a = context.getTheme().obtainStyledAttributes(R.style.DarkTheme, new int[] { R.attr.chatBubbleIncomingNormalExt });
                    int attributeResourceId = a.getResourceId(0, 0);
                    Drawable drawable = context.getResources().getDrawable(attributeResourceId);
                    stickerViewHolder.rlMainContainer.setBackgroundDrawable(drawable);
                }

            }
            if (viewType == Constant.TYPE_STICKER_SENDER) {
                stickerViewHolder.ivMessageStatus.setVisibility(View.VISIBLE);
            }
            // A deleted incoming sticker swaps in the notice and percent 75; a live one shows the
            // sticker at percent 40.
            if (arrayList.get(position).isKEY_EMPTY_MESSAGE()) {
                setEmptyText(context, stickerViewHolder.tvMessage, context.getString(R.string.you_deleted_this_message));
                stickerViewHolder.tvMessage.setVisibility(View.VISIBLE);
                stickerViewHolder.ivReplyTypeIcon.setVisibility(View.GONE);
                stickerViewHolder.ivReplyImage.setVisibility(View.GONE);
                stickerViewHolder.rlReplyMainContainer.setVisibility(View.GONE);
                stickerViewHolder.ivSticker.setVisibility(View.GONE);
                stickerViewHolder.rlMainContainer.setPercent(75);
            } else {
                stickerViewHolder.tvMessage.setVisibility(View.GONE);
                stickerViewHolder.ivSticker.setVisibility(View.VISIBLE);
                stickerViewHolder.rlMainContainer.setPercent(40);
            }

        } else if (viewType == Constant.TYPE_AUDIO_SENDER) {
            // Outgoing audio row. The time goes to both tvTime and tvTimeEmpty, and the duration
            // to both tvAudioTime and tvAudioTimeMusic. The row switches between the normal bubble
            // and the llEmpty layout, and the audio type decides which duration view is visible,
            // so every candidate view is filled.
            AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
            audioViewHolder.tvTime.setText(setCurrentTime(arrayList.get(position).getKEY_MESSAGE_DATE()));
            audioViewHolder.tvTimeEmpty.setText(setCurrentTime(arrayList.get(position).getKEY_MESSAGE_DATE()));
            // The stored duration string is displayed unchanged.
            audioViewHolder.tvAudioTime.setText(arrayList.get(position).getKEY_AUDIO_DURATION());
            audioViewHolder.tvAudioTimeMusic.setText(arrayList.get(position).getKEY_AUDIO_DURATION());
            audioViewHolder.rlConversationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isMultiSelected) {
                        if (selectionArray.get(position)) {
                            multiSelected.remove(arrayList.get(position));
                            selectionArray.delete(position);
                            if (multiSelected.isEmpty()) {
                                isMultiSelected = false;
                                notifyDataSetChanged();
                            } else {
                                notifyItemChanged(position);
                            }
                            onMessageClick.OnSelectedClicked();
                        } else {
                            multiSelected.add(arrayList.get(position));
                            selectionArray.put(position, true);
                            onMessageClick.OnSelectedClicked();
                            notifyItemChanged(position);
                        }
                    } else {
                        // Outside selection mode, a plain click on audio reports through
                        // onAudioClick instead of onMessageImageVideoClick.
                        onMessageClick.onAudioClick(arrayList.get(position), position);
                    }
                }
            });
            // Long click still reports through onMessageImageVideoLongClick, the same callback as
            // the other types.
            audioViewHolder.rlConversationContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!isMultiSelected) {
                        isMultiSelected = true;
                        selectionArray.put(position, isMultiSelected);
                        multiSelected.add(arrayList.get(position));
                        notifyDataSetChanged();

                        onMessageClick.onMessageImageVideoLongClick(arrayList.get(position), position);

                    }

                    return true;
                }
            });
            // The star goes on both time views, because either may be the visible one depending on
            // the deleted state.
            if (arrayList.get(position).isKEY_MESSAGE_STAR()) {
                audioViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_star_24, 0, 0, 0);
                audioViewHolder.tvTimeEmpty.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_star_24, 0, 0, 0);
            } else {
                audioViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                audioViewHolder.tvTimeEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // A deleted audio hides the bubble and shows llEmpty with the notice; a live audio
            // does the reverse. Unlike the other types, deletion here leaves the reply views to
            // replyMessageSetupAudio.
            if (arrayList.get(position).isKEY_EMPTY_MESSAGE()) {
                audioViewHolder.layoutBubble.setVisibility(View.GONE);
                audioViewHolder.llEmpty.setVisibility(View.VISIBLE);
                setEmptyText(context, audioViewHolder.tvMessage, context.getString(R.string.you_deleted_this_message));
            } else {
                audioViewHolder.layoutBubble.setVisibility(View.VISIBLE);
                audioViewHolder.llEmpty.setVisibility(View.GONE);
            }
            // AudioMessageType.Audio shows the plain duration and hides rlGroupProfileBG; any
            // other audio type shows rlGroupProfileBG and hides tvAudioTime.
            if(arrayList.get(position).getKEY_AUDIO_TYPE()==AudioMessageType.Audio.ordinal()){
                audioViewHolder.rlGroupProfileBG.setVisibility(View.GONE);
                audioViewHolder.tvAudioTime.setVisibility(View.VISIBLE);
            }else{
                audioViewHolder.rlGroupProfileBG.setVisibility(View.VISIBLE);
                audioViewHolder.tvAudioTime.setVisibility(View.GONE);
            }

            // The mic icon compares the status with the audio-specific enum. A value equal to
            // AudioMessageStatus.Delivered's ordinal shows mic_new, and every other value shows
            // mic_played.
            if (arrayList.get(position).getKEY_MESSAGE_STATUS() == AudioMessageStatus.Delivered.ordinal()) {
                audioViewHolder.ivMic.setImageResource(R.drawable.mic_new);
            } else {
                audioViewHolder.ivMic.setImageResource(R.drawable.mic_played);
            }
            // The quote is set up before the colours; replyMessageSetupAudio touches neither the
            // border nor the name colour, so this order does not matter.
            replyMessageSetupAudio(viewType, audioViewHolder, position);
            if (arrayList.get(position).isKEY_REPLY_MESSAGE_FROM_SENDER()) {
                audioViewHolder.rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(context,R.color.green_reply_border));
                audioViewHolder.tvReplyName.setTextColor(ContextCompat.getColor(context,R.color.green_reply_border));
            } else {
                audioViewHolder.rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(context,R.color.purple_reply_border));
                audioViewHolder.tvReplyName.setTextColor(ContextCompat.getColor(context,R.color.purple_reply_border));
            }
            // Selection overlay, keyed by position like every other row.
            if (selectionArray.get(position))
                audioViewHolder.rlMarkedOverlay.setVisibility(View.VISIBLE);
            else
                audioViewHolder.rlMarkedOverlay.setVisibility(View.GONE);
        } else if (viewType == Constant.TYPE_AUDIO_RECEIVER) {
            // Incoming audio fills the same views as outgoing audio and adds the member-name line.
            AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
            audioViewHolder.tvTime.setText(setCurrentTime(arrayList.get(position).getKEY_MESSAGE_DATE()));
            audioViewHolder.tvTimeEmpty.setText(setCurrentTime(arrayList.get(position).getKEY_MESSAGE_DATE()));
            audioViewHolder.tvAudioTimeMusic.setText(arrayList.get(position).getKEY_AUDIO_DURATION());
            audioViewHolder.tvAudioTime.setText(arrayList.get(position).getKEY_AUDIO_DURATION());
            // Same selection handling as outgoing audio, with onAudioClick for plain clicks
            // outside selection mode.
            audioViewHolder.rlConversationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isMultiSelected) {
                        if (selectionArray.get(position)) {
                            multiSelected.remove(arrayList.get(position));
                            selectionArray.delete(position);
                            if (multiSelected.isEmpty()) {
                                isMultiSelected = false;
                                notifyDataSetChanged();
                            } else {
                                notifyItemChanged(position);
                            }
                            onMessageClick.OnSelectedClicked();
                        } else {
                            multiSelected.add(arrayList.get(position));
                            selectionArray.put(position, true);
                            onMessageClick.OnSelectedClicked();
                            notifyItemChanged(position);
                        }
                    } else {
                        onMessageClick.onAudioClick(arrayList.get(position), position);
                    }
                }
            });
            audioViewHolder.rlConversationContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!isMultiSelected) {
                        isMultiSelected = true;
                        selectionArray.put(position, isMultiSelected);
                        multiSelected.add(arrayList.get(position));
                        notifyDataSetChanged();

                        onMessageClick.onMessageImageVideoLongClick(arrayList.get(position), position);

                    }

                    return true;
                }
            });
            if (arrayList.get(position).isKEY_MESSAGE_STAR()) {
                audioViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_star_24, 0, 0, 0);
                audioViewHolder.tvTimeEmpty.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_star_24, 0, 0, 0);
            } else {
                audioViewHolder.tvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                audioViewHolder.tvTimeEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Swaps between the bubble and the deleted layout exactly as for outgoing audio.
            if (arrayList.get(position).isKEY_EMPTY_MESSAGE()) {
                audioViewHolder.layoutBubble.setVisibility(View.GONE);
                audioViewHolder.llEmpty.setVisibility(View.VISIBLE);
                setEmptyText(context, audioViewHolder.tvMessage, context.getString(R.string.you_deleted_this_message));
            } else {
                audioViewHolder.layoutBubble.setVisibility(View.VISIBLE);
                audioViewHolder.llEmpty.setVisibility(View.GONE);
            }if(arrayList.get(position).getKEY_AUDIO_TYPE()==AudioMessageType.Audio.ordinal()){
                audioViewHolder.rlGroupProfileBG.setVisibility(View.GONE);
                audioViewHolder.tvAudioTime.setVisibility(View.VISIBLE);
            }else{
                audioViewHolder.rlGroupProfileBG.setVisibility(View.VISIBLE);
                audioViewHolder.tvAudioTime.setVisibility(View.GONE);
            }
            // The member name shows only when the stored receive name is non-empty; it must not be
            // null.
            if (arrayList.get(position).getKEY_RECEIVE_NAME().equals("")) {
                audioViewHolder.tvGroupMemberName.setVisibility(View.GONE);
            } else {
                audioViewHolder.tvGroupMemberName.setVisibility(View.VISIBLE);
                audioViewHolder.tvGroupMemberName.setText(arrayList.get(position).getKEY_RECEIVE_NAME());
                audioViewHolder.tvGroupMemberName.setTextColor(arrayList.get(position).getKEY_RECEIVE_MESSAGE_COLOR());
            }
            // Same Delivered-or-not mic icon rule as the outgoing audio row.
            if (arrayList.get(position).getKEY_MESSAGE_STATUS() == AudioMessageStatus.Delivered.ordinal()) {
                audioViewHolder.ivMic.setImageResource(R.drawable.mic_new);
            } else {
                audioViewHolder.ivMic.setImageResource(R.drawable.mic_played);
            }
            if (arrayList.get(position).isKEY_REPLY_MESSAGE_FROM_SENDER()) {
                audioViewHolder.rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(context,R.color.green_reply_border));
                audioViewHolder.tvReplyName.setTextColor(ContextCompat.getColor(context,R.color.green_reply_border));
            } else {
                audioViewHolder.rlReplyLeftBorder.setBackgroundColor(ContextCompat.getColor(context,R.color.purple_reply_border));
                audioViewHolder.tvReplyName.setTextColor(ContextCompat.getColor(context,R.color.purple_reply_border));
            }
            // The quote is filled after the colours here; the two steps touch different
            // properties, so the result is the same as in the sender branch.
            replyMessageSetupAudio(viewType, audioViewHolder, position);
            if (selectionArray.get(position))
                audioViewHolder.rlMarkedOverlay.setVisibility(View.VISIBLE);
            else
                audioViewHolder.rlMarkedOverlay.setVisibility(View.GONE);
        } else if (viewType == Constant.TYPE_DATE_DIVIDER) {
            // Date divider. getTimeString computes the label from the row's divider timestamp at
            // each bind, so a divider reading TODAY only changes to YESTERDAY once the row is
            // bound again.
            DividerViewHolder dividerViewHolder = (DividerViewHolder) holder;
            dividerViewHolder.tvDivider.setText(getTimeString(arrayList.get(position).getKEY_DATE_DIVIDER()));
            // A tap on the label reports the divider row and its position through onDividerClick.
            dividerViewHolder.tvDivider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMessageClick.onDividerClick(arrayList.get(position), position);
                }
            });
            // The encryption notice shows only on the divider flagged as the user's first message.
            // Other dividers hide the container, so a recycled divider does not keep it.
            if (arrayList.get(position).isKEY_USER_FIRST_MESSAGE()) {
                dividerViewHolder.rlEncryptionContainer.setVisibility(View.VISIBLE);
                dividerViewHolder.tvEncryption.setText(arrayList.get(position).getKEY_USER_ENCRYPTION_MESSAGE());
            } else {
                dividerViewHolder.rlEncryptionContainer.setVisibility(View.GONE);
            }
            // The listener is attached either way; a container set to GONE receives no touches, so
            // the callback only fires where the notice is shown.
            dividerViewHolder.rlEncryptionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMessageClick.OnEncryptionClick(arrayList.get(position), position);
                }
            });

        }else if (viewType == Constant.TYPE_TEXT_DIVIDER) {
            // Text divider: shows the stored divider text as it is and reports label taps through
            // onDividerClick, like the date divider.
            DividerViewHolder dividerViewHolder = (DividerViewHolder) holder;
            dividerViewHolder.tvDivider.setText(arrayList.get(position).getKEY_TEXT_DIVIDER());
            dividerViewHolder.tvDivider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMessageClick.onDividerClick(arrayList.get(position), position);
                }
            });
        }
    }

    /**
     * Labels a divider timestamp. It returns TODAY when DateUtils.isToday holds, YESTERDAY when
     * isYesterday does, and otherwise a formatted date. Both day checks use the device clock and
     * default time zone at the moment of the call.
     */
    private String getTimeString(long date) {
        String type = "TODAY";
        if (DateUtils.isToday(date)) {
            type = "TODAY";
        } else {
            if (isYesterday(date))
                type = "YESTERDAY";
            else {
                // The date_formate preference defaults to 0, which picks simpleDateFormat1; any
                // other stored value picks simpleDateFormat2.
                if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.date_formate),0)==0)
                    type = simpleDateFormat1.format(new Date(date));
                else
                    type = simpleDateFormat2.format(new Date(date));
            }
        }
        return type;
    }

    /**
     * Checks calendar days, not a 24-hour window: a timestamp from 23:59 on the previous day and
     * one from 00:01 on that day both match. It moves now back by one day and compares year, month
     * and day of month in the default time zone.
     */
    public static boolean isYesterday(long when) {
        Calendar yesterday = Calendar.getInstance();
        Calendar otherDay = Calendar.getInstance();
        otherDay.setTimeInMillis(when);
        // Calendar.add carries across month and year boundaries, so on the first day of a month
        // the previous month's last day is the match, and the year check follows the same
        // rollover.
        yesterday.add(Calendar.DATE, -1);

        return (yesterday.get(Calendar.YEAR) == otherDay.get(Calendar.YEAR)
                && yesterday.get(Calendar.MONTH) == otherDay.get(Calendar.MONTH)
                && yesterday.get(Calendar.DATE) == otherDay.get(Calendar.DATE));
    }

    /**
     * Returns the adapter's own multiSelected list, not a copy. It changes with every later
     * toggle, and clearMultiSelected empties it in place.
     */
    public ArrayList<MessageEntity> returnSelectedList() {
        return multiSelected;
    }

    /**
     * Holds the views of text, image and video rows in both directions; each is looked up once per
     * inflation, and the binding branch decides which ones it uses.
     */
    private class OutgoingViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlNormal, rlReplyButtonContainer, rlReplyLeftBorder;
        ConversationRelativeLayout rlConversationContainer;
        RelativeLayout rlImageContainer, rlVideoPlay;
        View rlVideoTimeOverlay;

        ImageView rivImage, ivMessageStatus, ivReplyImage, ivStickerImage, ivReplyTypeIcon;
        RelativeLayout rlReplyClose, rlReplyMainContainer, rlMarkedOverlay;
        EmojiTextView tvMessage, tvGroupMemberName;
        TextView tvTime, tvVideoPlayTime, tvReplyName;
        TextView tvReplyMessage;


        /**
         * Text colours the layout gives tvMessage, captured before any bind can apply
         * setEmptyText's grey, so the text branches can restore them on reuse.
         */
        ColorStateList defaultMessageColors;

        public OutgoingViewHolder(View itemView) {
            super(itemView);
            rlNormal = itemView.findViewById(R.id.rlNormal);
            rlReplyButtonContainer = itemView.findViewById(R.id.rlReplyButtonContainer);
            rlReplyLeftBorder = itemView.findViewById(R.id.rlReplyLeftBorder);
            ivStickerImage = itemView.findViewById(R.id.ivStickerImage);
            rlConversationContainer = itemView.findViewById(R.id.rlConversationContainer);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            // Read immediately after tvMessage is found, while the view still has its
            // layout-defined colours.
            defaultMessageColors = tvMessage.getTextColors();
            tvGroupMemberName = itemView.findViewById(R.id.tvGroupMemberName);
            tvTime = itemView.findViewById(R.id.tvTime);
            rlImageContainer = itemView.findViewById(R.id.rlImageContainer);
            rlVideoPlay = itemView.findViewById(R.id.rlVideoPlay);
            ivMessageStatus = itemView.findViewById(R.id.ivMessageStatus);
            ivReplyImage = itemView.findViewById(R.id.ivReplyImage);
            rlReplyClose = itemView.findViewById(R.id.rlReplyClose);
            rivImage = itemView.findViewById(R.id.rivImage);
            ivReplyTypeIcon = itemView.findViewById(R.id.ivReplyTypeIcon);
            rlVideoTimeOverlay = itemView.findViewById(R.id.rlVideoTimeOverlay);
            tvVideoPlayTime = itemView.findViewById(R.id.tvVideoPlayTime);
            tvReplyName = itemView.findViewById(R.id.tvReplyName);
            rlMarkedOverlay = itemView.findViewById(R.id.rlMarkedOverlay);
            rlReplyMainContainer = itemView.findViewById(R.id.rlReplyMainContainer);
            tvReplyMessage = itemView.findViewById(R.id.tvReplyMessage);

        }
    }

    /**
     * Holds sticker-row views. rlMainContainer is the clickable bubble whose background and
     * percent the bind changes, and tvMessage carries the deletion notice.
     */
    private class StickerViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView ivSticker;
        RelativeLayout rlNormal, rlMarkedOverlay;
        RelativeLayout rlReplyLeftBorder, rlReplyMainContainer;
        ImageView ivStickerImage, ivReplyTypeIcon;
        /**
         * The sticker bubble layout; bind sets its percent to 75 or 40 and, for replies, a
         * theme-dependent background.
         */
        ConversationRelativeLayout rlMainContainer;
        ImageView ivMessageStatus, ivReplyImage;
        TextView tvTime, tvReplyName, tvReplyMessage;
        LinearLayout llTimeContainer;
        EmojiTextView tvMessage;

        public StickerViewHolder(View itemView) {
            super(itemView);
            ivSticker = itemView.findViewById(R.id.ivSticker);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvReplyMessage = itemView.findViewById(R.id.tvReplyMessage);
            tvReplyName = itemView.findViewById(R.id.tvReplyName);
            rlNormal = itemView.findViewById(R.id.rlNormal);
            ivMessageStatus = itemView.findViewById(R.id.ivMessageStatus);
            rlMainContainer = itemView.findViewById(R.id.rlMainContainer);
            rlMarkedOverlay = itemView.findViewById(R.id.rlMarkedOverlay);
            rlReplyMainContainer = itemView.findViewById(R.id.rlReplyMainContainer);
            ivReplyImage = itemView.findViewById(R.id.ivReplyImage);
            ivReplyTypeIcon = itemView.findViewById(R.id.ivReplyTypeIcon);
            ivStickerImage = itemView.findViewById(R.id.ivStickerImage);
            rlReplyLeftBorder = itemView.findViewById(R.id.rlReplyLeftBorder);
            llTimeContainer = itemView.findViewById(R.id.llTimeContainer);
            tvMessage = itemView.findViewById(R.id.tvMessage);
        }
    }

    /**
     * Holds audio-row views. layoutBubble and llEmpty are alternate contents, and bind shows one
     * of them depending on whether the message was deleted.
     */
    private class AudioViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlNormal;
        RelativeLayout rlReplyLeftBorder, rlReplyMainContainer;
        ImageView ivStickerImage, ivReplyTypeIcon;
        ImageView ivReplyImage, ivMic;
        TextView tvTime, tvReplyName, tvReplyMessage;

        TextView tvAudioTimeMusic, tvAudioTime;
        RelativeLayout rlMarkedOverlay, layoutBubble,rlGroupProfileBG;
        /**
         * The deleted-message layout, holding tvMessage for the notice and tvTimeEmpty for the
         * time.
         */
        LinearLayout llEmpty;
        TextView tvTimeEmpty, tvGroupMemberName;
        EmojiTextView tvMessage;

        ConversationRelativeLayout rlConversationContainer;

        public AudioViewHolder(View itemView) {
            super(itemView);
            tvReplyMessage = itemView.findViewById(R.id.tvReplyMessage);
            rlReplyLeftBorder = itemView.findViewById(R.id.rlReplyLeftBorder);
            ivReplyTypeIcon = itemView.findViewById(R.id.ivReplyTypeIcon);
            ivStickerImage = itemView.findViewById(R.id.ivStickerImage);
            tvReplyName = itemView.findViewById(R.id.tvReplyName);
            tvAudioTime = itemView.findViewById(R.id.tvAudioTime);
            rlReplyMainContainer = itemView.findViewById(R.id.rlReplyMainContainer);
            rlNormal = itemView.findViewById(R.id.rlNormal);
            tvAudioTimeMusic = itemView.findViewById(R.id.tvAudioTimeMusic);
            tvTime = itemView.findViewById(R.id.tvTime);
            ivReplyImage = itemView.findViewById(R.id.ivReplyImage);
            rlConversationContainer = itemView.findViewById(R.id.rlConversationContainer);
            tvGroupMemberName = itemView.findViewById(R.id.tvGroupMemberName);
            rlMarkedOverlay = itemView.findViewById(R.id.rlMarkedOverlay);
            layoutBubble = itemView.findViewById(R.id.layoutBubble);
            rlGroupProfileBG = itemView.findViewById(R.id.rlGroupProfileBG);
            ivMic = itemView.findViewById(R.id.ivMic);
            llEmpty = itemView.findViewById(R.id.llEmpty);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvTimeEmpty = itemView.findViewById(R.id.tvTimeEmpty);
        }
    }

    /**
     * Fills or hides the quote block for text, image and video rows. Nothing shows unless
     * isKEY_REPLY_MESSAGE is set; then the quoted type picks the icon and the preview view. The
     * themed background is skipped for view types 11, 13, 15 and 19, and for text quotes it is
     * applied only to 12, 14, 16 and 20. Skipped rows keep the background they already had.
     */
    private void replyMessageSetup(int viewType, OutgoingViewHolder holder, int position) {

        // The quoted type is compared with MessageType ordinals, the same way getItemViewType
        // compares the row's own type.
        if (arrayList.get(position).getKEY_REPLY_MESSAGE_TYPE() == MessageType.IMAGE.ordinal()) {
            holder.ivReplyImage.setVisibility(View.VISIBLE);
            if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                holder.ivReplyTypeIcon.setImageResource(R.drawable.ic_camera_white);
                holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                holder.ivReplyImage.setVisibility(View.VISIBLE);
                holder.ivReplyTypeIcon.setVisibility(View.VISIBLE);

                // Loads the quoted message's image path into the small preview; unlike the bubble
                // images, no placeholder is set.
                Glide.with(context).load(arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH()).into(holder.ivReplyImage);
                holder.rlNormal.setVisibility(View.VISIBLE);
                holder.ivStickerImage.setVisibility(View.GONE);
                // Theme preference 0, the default, gives shape_reply_container_bg_white, and any
                // other value the _dark variant.
                if (viewType != 11 && viewType != 13 && viewType != 15 && viewType != 19) {
                    if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white);
                    }else{
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white_dark);
                    }

                }
            } else {
                holder.ivReplyTypeIcon.setVisibility(View.GONE);
                holder.ivReplyImage.setVisibility(View.GONE);
                holder.rlReplyMainContainer.setVisibility(View.GONE);

            }
        } else if (arrayList.get(position).getKEY_REPLY_MESSAGE_TYPE() == MessageType.VIDEO.ordinal()) {
            holder.ivReplyImage.setVisibility(View.VISIBLE);
            if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                holder.ivReplyTypeIcon.setImageResource(R.drawable.ic_video_call);
                holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                holder.ivReplyImage.setVisibility(View.VISIBLE);
                holder.ivReplyTypeIcon.setVisibility(View.VISIBLE);
                Log.e("REP_PATH", "Path--" + arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH());
                Glide.with(context).load(arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH()).into(holder.ivReplyImage);
                holder.rlNormal.setVisibility(View.VISIBLE);
                holder.ivStickerImage.setVisibility(View.GONE);
                if (viewType != 11 && viewType != 13 && viewType != 15 && viewType != 19) {
                    if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white);
                    }else{
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white_dark);
                    }

                }
            } else {
                holder.ivReplyTypeIcon.setVisibility(View.GONE);
                holder.ivReplyImage.setVisibility(View.GONE);
                holder.rlReplyMainContainer.setVisibility(View.GONE);

            }
        } else if (arrayList.get(position).getKEY_REPLY_MESSAGE_TYPE() == MessageType.STICKER.ordinal()) {
            holder.ivReplyImage.setVisibility(View.VISIBLE);
            if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                holder.ivReplyTypeIcon.setImageResource(R.drawable.ic_sticker_icon);
                holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                holder.ivReplyImage.setVisibility(View.VISIBLE);
                holder.ivReplyTypeIcon.setVisibility(View.VISIBLE);
                Log.e("REP_PATH", "Path--" + arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH());
                // Sticker quotes swap layouts: rlNormal is hidden and ivStickerImage shows the
                // quoted sticker instead of the thumbnail.
                holder.rlNormal.setVisibility(View.GONE);
                holder.ivStickerImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH()).into(holder.ivStickerImage);
                if (viewType != 11 && viewType != 13 && viewType != 15 && viewType != 19) {
                    if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white);
                    }else{
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white_dark);
                    }

                }
            } else {
                holder.ivReplyTypeIcon.setVisibility(View.GONE);
                holder.ivReplyImage.setVisibility(View.GONE);
                holder.rlReplyMainContainer.setVisibility(View.GONE);

            }
        } else if (arrayList.get(position).getKEY_REPLY_MESSAGE_TYPE() == MessageType.TEXT.ordinal()) {
            // Text quotes never show a preview image.
            holder.ivReplyImage.setVisibility(View.GONE);
            Log.e("CHECK_LOGG", "" + arrayList.get(position).isKEY_REPLY_MESSAGE());
            // The view-type test is inverted for text quotes: only 12, 14, 16 and 20 get the
            // themed background, and both paths hide the container when the row is not a reply.
            if (viewType != 12 && viewType != 14 && viewType != 16 && viewType != 20) {
                if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                    holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                    holder.tvReplyMessage.setVisibility(View.VISIBLE);
                    holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                    holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                    holder.ivStickerImage.setVisibility(View.GONE);

                } else
                    {
                        holder.rlReplyMainContainer.setVisibility(View.GONE);
                        Log.e("DIV", "ELSE");
                }
            } else {
                if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                    holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                    holder.tvReplyMessage.setVisibility(View.VISIBLE);
                    holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                    holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                    holder.ivStickerImage.setVisibility(View.GONE);
                    if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white);
                    }else{
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white_dark);
                    }
                } else
                    holder.rlReplyMainContainer.setVisibility(View.GONE);
            }
        } else if (arrayList.get(position).getKEY_REPLY_MESSAGE_TYPE() == MessageType.AUDIO.ordinal()) {
            // Audio quotes show the recording icon, name and text with no preview image.
            holder.ivStickerImage.setVisibility(View.GONE);
            holder.ivReplyImage.setVisibility(View.GONE);
            if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                holder.ivReplyTypeIcon.setImageResource(R.drawable.ic_recording);
                holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                holder.ivReplyTypeIcon.setVisibility(View.VISIBLE);
                Log.e("REP_PATH", "Path--" + arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH());
                Glide.with(context).load(arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH()).into(holder.ivReplyImage);
                holder.rlNormal.setVisibility(View.VISIBLE);
                holder.ivStickerImage.setVisibility(View.GONE);
                if (viewType != 11 && viewType != 13 && viewType != 15 && viewType != 19) {
                    if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white);
                    }else{
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white_dark);
                    }

                }
            } else {
                holder.ivReplyTypeIcon.setVisibility(View.GONE);
                holder.ivReplyImage.setVisibility(View.GONE);
                holder.rlReplyMainContainer.setVisibility(View.GONE);

            }
        } else {
            // Any other quoted type, dividers included, hides the icon, the preview and the whole
            // quote container.
            holder.ivReplyTypeIcon.setVisibility(View.GONE);
            holder.ivReplyImage.setVisibility(View.GONE);
            holder.rlReplyMainContainer.setVisibility(View.GONE);

        }

    }

    /**
     * Holder shared by date and text dividers; only the date branch uses the encryption container
     * and its text.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDivider;
        RelativeLayout rlEncryptionContainer;
        public TextView tvEncryption;

        public DividerViewHolder(View itemView) {
            super(itemView);
            tvDivider = itemView.findViewById(R.id.tvDivider);
            tvEncryption = itemView.findViewById(R.id.tvEncryption);
            rlEncryptionContainer = itemView.findViewById(R.id.rlEncryptionContainer);
        }
    }

    /**
     * Audio-row counterpart of replyMessageSetup, working on AudioViewHolder's own quote views. It
     * uses the same reply-flag gate, the same per-type preview choice and the same view-type lists
     * for the themed background.
     */
    private void replyMessageSetupAudio(int viewType, AudioViewHolder holder, int position) {

        // As in the other quote helpers, the preview is made visible first and hidden again when
        // the row is not a reply.
        if (arrayList.get(position).getKEY_REPLY_MESSAGE_TYPE() == MessageType.IMAGE.ordinal()) {
            holder.ivReplyImage.setVisibility(View.VISIBLE);
            if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                holder.ivReplyTypeIcon.setImageResource(R.drawable.ic_camera_white);
                holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                holder.ivReplyImage.setVisibility(View.VISIBLE);
                holder.ivReplyTypeIcon.setVisibility(View.VISIBLE);

                Glide.with(context).load(arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH()).into(holder.ivReplyImage);
                holder.rlNormal.setVisibility(View.VISIBLE);
                holder.ivStickerImage.setVisibility(View.GONE);
                if (viewType != 11 && viewType != 13 && viewType != 15 && viewType != 19) {
                    if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white);
                    }else{
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white_dark);
                    }

                }
            } else {
                holder.ivReplyTypeIcon.setVisibility(View.GONE);
                holder.ivReplyImage.setVisibility(View.GONE);
                holder.rlReplyMainContainer.setVisibility(View.GONE);

            }
        } else if (arrayList.get(position).getKEY_REPLY_MESSAGE_TYPE() == MessageType.VIDEO.ordinal()) {
            holder.ivReplyImage.setVisibility(View.VISIBLE);
            if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                holder.ivReplyTypeIcon.setImageResource(R.drawable.ic_video_call);
                holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                holder.ivReplyImage.setVisibility(View.VISIBLE);
                holder.ivReplyTypeIcon.setVisibility(View.VISIBLE);
                Log.e("REP_PATH", "Path--" + arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH());
                Glide.with(context).load(arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH()).into(holder.ivReplyImage);
                holder.rlNormal.setVisibility(View.VISIBLE);
                holder.ivStickerImage.setVisibility(View.GONE);
                if (viewType != 11 && viewType != 13 && viewType != 15 && viewType != 19) {
                    if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white);
                    }else{
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white_dark);
                    }

                }
            } else {
                holder.ivReplyTypeIcon.setVisibility(View.GONE);
                holder.ivReplyImage.setVisibility(View.GONE);
                holder.rlReplyMainContainer.setVisibility(View.GONE);

            }
        } else if (arrayList.get(position).getKEY_REPLY_MESSAGE_TYPE() == MessageType.STICKER.ordinal()) {
            holder.ivReplyImage.setVisibility(View.VISIBLE);
            if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                holder.ivReplyTypeIcon.setImageResource(R.drawable.ic_video_call);
                holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                holder.ivReplyImage.setVisibility(View.VISIBLE);
                holder.ivReplyTypeIcon.setVisibility(View.VISIBLE);
                Log.e("REP_PATH", "Path--" + arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH());
                holder.rlNormal.setVisibility(View.GONE);
                holder.ivStickerImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH()).into(holder.ivStickerImage);
                if (viewType != 11 && viewType != 13 && viewType != 15 && viewType != 19) {
                    if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white);
                    }else{
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white_dark);
                    }

                }
            } else {
                holder.ivReplyTypeIcon.setVisibility(View.GONE);
                holder.ivReplyImage.setVisibility(View.GONE);
                holder.rlReplyMainContainer.setVisibility(View.GONE);

            }
        } else if (arrayList.get(position).getKEY_REPLY_MESSAGE_TYPE() == MessageType.TEXT.ordinal()) {
            holder.ivStickerImage.setVisibility(View.GONE);
            holder.ivReplyImage.setVisibility(View.GONE);
            // Same inverted view-type test for text quotes as in replyMessageSetup.
            if (viewType != 12 && viewType != 14 && viewType != 16 && viewType != 20) {
                if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                    holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                    holder.tvReplyMessage.setVisibility(View.VISIBLE);
                    holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                    holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());

                } else
                    {
                        holder.rlReplyMainContainer.setVisibility(View.GONE);
                        Log.e("DIV", "ELSE");
                }
            } else {
                if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                    holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                    holder.tvReplyMessage.setVisibility(View.VISIBLE);
                    holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                    holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                    if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white);
                    }else{
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white_dark);
                    }

                } else
                    holder.rlReplyMainContainer.setVisibility(View.GONE);
            }
        } else if (arrayList.get(position).getKEY_REPLY_MESSAGE_TYPE() == MessageType.AUDIO.ordinal()) {
            holder.ivStickerImage.setVisibility(View.GONE);
            holder.ivReplyImage.setVisibility(View.GONE);
            if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                holder.ivReplyTypeIcon.setImageResource(R.drawable.ic_recording);
                holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                holder.ivReplyTypeIcon.setVisibility(View.VISIBLE);
                Log.e("REP_PATH", "Path--" + arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH());
                Glide.with(context).load(arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH()).into(holder.ivReplyImage);
                holder.rlNormal.setVisibility(View.VISIBLE);
                holder.ivStickerImage.setVisibility(View.GONE);
                if (viewType != 11 && viewType != 13 && viewType != 15 && viewType != 19) {
                    if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white);
                    }else{
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white_dark);
                    }

                }
            } else {
                holder.ivReplyTypeIcon.setVisibility(View.GONE);
                holder.ivReplyImage.setVisibility(View.GONE);
                holder.rlReplyMainContainer.setVisibility(View.GONE);

            }
        } else {
            holder.ivReplyTypeIcon.setVisibility(View.GONE);
            holder.ivReplyImage.setVisibility(View.GONE);
            holder.rlReplyMainContainer.setVisibility(View.GONE);

        }

    }

    /**
     * Sticker-row counterpart of replyMessageSetup. Bind calls it before setting the reply bubble
     * background and before the deleted check, which can hide the container again.
     */
    private void replyMessageSetupSticker(int viewType, StickerViewHolder holder, int position) {
        if (arrayList.get(position).getKEY_REPLY_MESSAGE_TYPE() == MessageType.IMAGE.ordinal()) {
            holder.ivReplyImage.setVisibility(View.VISIBLE);
            if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                holder.ivReplyTypeIcon.setImageResource(R.drawable.ic_camera_white);
                holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                holder.ivReplyImage.setVisibility(View.VISIBLE);
                holder.ivReplyTypeIcon.setVisibility(View.VISIBLE);

                Glide.with(context).load(arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH()).into(holder.ivReplyImage);
                holder.rlNormal.setVisibility(View.VISIBLE);
                holder.ivStickerImage.setVisibility(View.GONE);
                if (viewType != 11 && viewType != 13 && viewType != 15 && viewType != 19) {
                    if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white);
                    }else{
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white_dark);
                    }

                }
            } else {
                holder.ivReplyTypeIcon.setVisibility(View.GONE);
                holder.ivReplyImage.setVisibility(View.GONE);
                holder.rlReplyMainContainer.setVisibility(View.GONE);

            }
        } else if (arrayList.get(position).getKEY_REPLY_MESSAGE_TYPE() == MessageType.VIDEO.ordinal()) {
            holder.ivReplyImage.setVisibility(View.VISIBLE);
            if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                holder.ivReplyTypeIcon.setImageResource(R.drawable.ic_video_call);
                holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                holder.ivReplyImage.setVisibility(View.VISIBLE);
                holder.ivReplyTypeIcon.setVisibility(View.VISIBLE);
                Log.e("REP_PATH", "Path--" + arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH());
                Glide.with(context).load(arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH()).into(holder.ivReplyImage);
                holder.rlNormal.setVisibility(View.VISIBLE);
                holder.ivStickerImage.setVisibility(View.GONE);
                if (viewType != 11 && viewType != 13 && viewType != 15 && viewType != 19) {
                    if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white);
                    }else{
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white_dark);
                    }

                }
            } else {
                holder.ivReplyTypeIcon.setVisibility(View.GONE);
                holder.ivReplyImage.setVisibility(View.GONE);
                holder.rlReplyMainContainer.setVisibility(View.GONE);

            }
        } else if (arrayList.get(position).getKEY_REPLY_MESSAGE_TYPE() == MessageType.STICKER.ordinal()) {
            holder.ivReplyImage.setVisibility(View.VISIBLE);
            if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                holder.ivReplyTypeIcon.setImageResource(R.drawable.ic_video_call);
                holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                holder.ivReplyImage.setVisibility(View.VISIBLE);
                holder.ivReplyTypeIcon.setVisibility(View.VISIBLE);
                Log.e("REP_PATH", "Path--" + arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH());
                holder.rlNormal.setVisibility(View.GONE);
                holder.ivStickerImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH()).into(holder.ivStickerImage);
                if (viewType != 11 && viewType != 13 && viewType != 15 && viewType != 19) {
                    if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white);
                    }else{
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white_dark);
                    }

                }
            } else {
                holder.ivReplyTypeIcon.setVisibility(View.GONE);
                holder.ivReplyImage.setVisibility(View.GONE);
                holder.rlReplyMainContainer.setVisibility(View.GONE);

            }
        } else if (arrayList.get(position).getKEY_REPLY_MESSAGE_TYPE() == MessageType.TEXT.ordinal()) {
            holder.ivStickerImage.setVisibility(View.GONE);
            holder.ivReplyImage.setVisibility(View.GONE);
            // Text quotes again get the themed background only for view types 12, 14, 16 and 20.
            if (viewType != 12 && viewType != 14 && viewType != 16 && viewType != 20) {
                if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                    holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                    holder.tvReplyMessage.setVisibility(View.VISIBLE);
                    holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                    holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());

                } else
                    {
                        holder.rlReplyMainContainer.setVisibility(View.GONE);
                        Log.e("DIV", "ELSE");
                }
            } else {
                if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                    holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                    holder.tvReplyMessage.setVisibility(View.VISIBLE);
                    holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                    holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                    if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white);
                    }else{
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white_dark);
                    }

                } else
                    holder.rlReplyMainContainer.setVisibility(View.GONE);
            }
        } else if (arrayList.get(position).getKEY_REPLY_MESSAGE_TYPE() == MessageType.AUDIO.ordinal()) {
            holder.ivStickerImage.setVisibility(View.GONE);
            holder.ivReplyImage.setVisibility(View.GONE);
            if (arrayList.get(position).isKEY_REPLY_MESSAGE()) {
                holder.rlReplyMainContainer.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setVisibility(View.VISIBLE);
                holder.tvReplyMessage.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_TEXT());
                holder.ivReplyTypeIcon.setImageResource(R.drawable.ic_recording);
                holder.tvReplyName.setText(arrayList.get(position).getKEY_REPLY_MESSAGE_NAME());
                holder.ivReplyTypeIcon.setVisibility(View.VISIBLE);
                Log.e("REP_PATH", "Path--" + arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH());
                Glide.with(context).load(arrayList.get(position).getKEY_REPLY_MESSAGE_IMAGE_PATH()).into(holder.ivReplyImage);
                holder.rlNormal.setVisibility(View.VISIBLE);
                holder.ivStickerImage.setVisibility(View.GONE);
                if (viewType != 11 && viewType != 13 && viewType != 15 && viewType != 19) {
                    if(sharePreferenceUtils.getInt(context.getResources().getString(R.string.theme),0)==0){
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white);
                    }else{
                        holder.rlReplyMainContainer.setBackgroundResource(R.drawable.shape_reply_container_bg_white_dark);
                    }

                }
            } else {
                holder.ivReplyTypeIcon.setVisibility(View.GONE);
                holder.ivReplyImage.setVisibility(View.GONE);
                holder.rlReplyMainContainer.setVisibility(View.GONE);

            }
        } else {
            holder.ivReplyTypeIcon.setVisibility(View.GONE);
            holder.ivReplyImage.setVisibility(View.GONE);
            holder.rlReplyMainContainer.setVisibility(View.GONE);

        }

    }

    /**
     * Counts every row in the shared list, dividers included, since each divider is a row of its
     * own.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Ends selection mode by clearing positions, entities and the flag together, so the three stay
     * consistent. It then redraws every row to remove the overlays; OnSelectedClicked is not
     * called.
     */
    public void clearMultiSelected() {
        selectionArray.clear();
        multiSelected.clear();
        isMultiSelected = false;
        notifyDataSetChanged();
    }

    /**
     * Number of selected entities, the same as the size of the list returnSelectedList returns.
     */
    public int totalItems() {
        return multiSelected.size();
    }
}
