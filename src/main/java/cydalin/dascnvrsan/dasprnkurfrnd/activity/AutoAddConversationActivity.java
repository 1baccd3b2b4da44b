/*
 * Keeps the scripted replies of one chat in the database and mirrors them in conversationList,
 * which also backs the adapter. onCreate reads the chat id and group flag from the intent and
 * starts getData, which loads the entries, and for a group its members, off the main thread.
 * Adding goes through addEntry, either directly or after a member is picked, and then SaveEntry
 * inserts the row and appends it. Deleting works on the static list of checked entries through
 * DeleteEntries. Every change ends in SelectAllDeselectAllIcon, which refreshes the icons, the
 * rows and the empty text together.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.AutoAddConversationAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.SelectContactForAutoReplyAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnSelectGroupContact;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.AutoAddConversationEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The auto-reply script of one chat: lists, adds (text, image, video, sticker, audio; in a group,
 * sent by a chosen member) and deletes its entries, and sets whether the script repeats. The first
 * entry carries the SEND_MESSAGE marker the chat replays from. Returns RESULT_OK.
 */
public class AutoAddConversationActivity extends AppCompatActivity implements View.OnClickListener, AutoAddConversationAdapter.Select, OnSelectGroupContact {
    /** The entries checked for deletion; the adapter toggles them. */
    public static List<AutoAddConversationEnitity> list = new ArrayList<>();
    /**
     * Set to the newest instance in onCreate; nothing in this class clears it.
     */
    public static AutoAddConversationActivity myCreationActivity;

    /**
     * The adapter is built on this same list object, so the list is only changed in place (addAll,
     * add, removeAll) and never reassigned.
     */
    List<AutoAddConversationEnitity> conversationList = new ArrayList<>();
    /**
     * Filled by getData only when isGroup is true; otherwise it stays empty and is never shown.
     */
    List<GroupUserEnitity> groupUserList = new ArrayList<>();
    AutoAddConversationAdapter adapter;
    RecyclerView rvConversation;
    EditText etMessage;
    ImageView ivSelectAll, ivDelete;
    TextView tvNoConversation;
    Dialog contactSelectDialog;
    SharePreferenceUtils sharePreferenceUtils;
    /**
     * The chat's id from the intent, or -1 if the extra is missing; it is the key for loading
     * entries and members and becomes MESSAGE_ID of each new entry.
     */
    int userId;
    boolean isGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePreferenceUtils = new SharePreferenceUtils(this, getResources().getString(R.string.preference_name));
        Util.setTheme(this, sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0));
        setContentView(R.layout.activity_auto_add_conversation);
        myCreationActivity = this;
        // Reset on each creation because the static list would otherwise still hold checks left by
        // an earlier instance.
        list = new ArrayList<>();
        userId = getIntent().getIntExtra(getResources().getString(R.string.auto_conversation_userId), -1);
        isGroup = getIntent().getBooleanExtra(getResources().getString(R.string.auto_conversation_group), false);
        rvConversation = findViewById(R.id.rvConversation);
        etMessage = findViewById(R.id.etMessage);
        ivSelectAll = findViewById(R.id.ivSelectAll);
        ivDelete = findViewById(R.id.ivDelete);
        tvNoConversation = findViewById(R.id.tvNoConversation);
        for (int id : new int[]{R.id.ivBack, R.id.ivSelectAll, R.id.ivDelete, R.id.btText, R.id.btImage, R.id.btVideo, R.id.btSticker, R.id.btAudio}) {
            findViewById(id).setOnClickListener(this);
        }
        CheckBox cbRepeat = findViewById(R.id.cbRepeat);
        // The repeat flag is a single app-wide preference, not one per chat, and it defaults to
        // true; each toggle is written at once, with no save step.
        cbRepeat.setChecked(sharePreferenceUtils.getBoolean(getResources().getString(R.string.auto_reply_repeat_text), true));
        cbRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sharePreferenceUtils.putBoolean(getResources().getString(R.string.auto_reply_repeat_text), b);
            }
        });
        adapter = new AutoAddConversationAdapter(this, conversationList, this);
        rvConversation.setLayoutManager(new LinearLayoutManager(this));
        rvConversation.setAdapter(adapter);
        new getData().execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSelectAll:
                // Toggles between all and none: with 3 entries and 1 checked, sizes differ and all
                // get checked; with 3 of 3 checked, all are cleared. An empty script gives 0 == 0,
                // so it deselects.
                if (list.size() == conversationList.size()) {
                    adapter.deselectAll();
                } else {
                    adapter.selectAllImage();
                }
                SelectAllDeselectAllIcon();
                break;
            case R.id.ivDelete:
                new DeleteEntries().execute();
                break;
            case R.id.btText:
            case R.id.btAudio:
                // Audio needs typed input too, because SaveEntry stores that text as the audio
                // length; input of only spaces is refused.
                if (etMessage.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, view.getId() == R.id.btText ? "Enter a message" : "Enter the audio length", Toast.LENGTH_SHORT).show();
                } else {
                    addEntry(view.getId() == R.id.btText ? MessageType.TEXT : MessageType.AUDIO, "");
                }
                break;
            // The request code is the MessageType ordinal of what is picked.
            case R.id.btImage:
            case R.id.btSticker:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                        (view.getId() == R.id.btImage ? MessageType.IMAGE : MessageType.STICKER).ordinal());
                break;
            case R.id.btVideo:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), MessageType.VIDEO.ordinal());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // The request code maps back to the type that was picked: btVideo sends
            // VIDEO.ordinal(), so values()[requestCode] is VIDEO again. A cancelled pick or one
            // with no data adds nothing.
            addEntry(MessageType.values()[requestCode], Util.getPathFromUri(this, data.getData()));
        }
    }

    /** In a group the member who sends the entry is picked first. */
    private void addEntry(MessageType type, String path) {
        if (!isGroup) {
            // A one-to-one entry has no sender, so SaveEntry leaves the group fields empty and
            // GROUP_MESSAGE false.
            new SaveEntry(type, path, null).execute();
            return;
        }
        contactSelectDialog = new Dialog(this);
        contactSelectDialog.setContentView(R.layout.dialog_message_from_who);
        RecyclerView rvReceiverList = contactSelectDialog.findViewById(R.id.rvReceiverList);
        rvReceiverList.setLayoutManager(new LinearLayoutManager(this));
        // The type and path go to the dialog adapter; the member callback below receives a type
        // and a path and saves the entry with them.
        rvReceiverList.setAdapter(new SelectContactForAutoReplyAdapter(this, groupUserList, this, type, path));
        contactSelectDialog.findViewById(R.id.tvNoUser).setVisibility(groupUserList.isEmpty() ? View.VISIBLE : View.GONE);
        contactSelectDialog.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactSelectDialog.dismiss();
            }
        });
        contactSelectDialog.show();
    }

    @Override
    public void onClick(GroupUserEnitity groupUserEnitity, int position, MessageType messageType, String path) {
        // The dialog is closed before the save starts, so a second tap cannot save the same entry
        // twice through it.
        contactSelectDialog.dismiss();
        new SaveEntry(messageType, path, groupUserEnitity).execute();
    }

    /** Shows the delete icon while something is checked and the select-all state in its icon. */
    public void SelectAllDeselectAllIcon() {
        ivDelete.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        // The box is ticked only when every entry is checked and there is at least one: 2 of 3
        // checked gives the off icon, and 0 of 0 also gives the off icon.
        ivSelectAll.setImageResource(!list.isEmpty() && list.size() == conversationList.size()
                ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        // Rebinds every row, so each row is redrawn after any selection change, add or delete.
        adapter.notifyDataSetChanged();
        tvNoConversation.setVisibility(conversationList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Check boxes show only while a selection is being made. */
    @Override
    public void SelectAll(AutoAddConversationAdapter.AutoAddConversationViewHolder holder, int position) {
        holder.cbDeleteConversation.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK whether or not anything changed, and sends no data with it.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private class getData extends AsyncTask<Void, Void, Void> {
        List<AutoAddConversationEnitity> loaded;

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread because Room queries are not run on the UI thread; the rows
            // are only parked in loaded until onPostExecute.
            loaded = DatabaseClient.getInstance(AutoAddConversationActivity.this).getAppDatabase().autoAddConversationDao().getAllById(userId);
            if (isGroup) {
                groupUserList = DatabaseClient.getInstance(AutoAddConversationActivity.this).getAppDatabase().groupDao().getAllGroupUserBySameId(userId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, so the adapter's list is only touched there.
            conversationList.addAll(loaded);
            SelectAllDeselectAllIcon();
        }
    }

    private class SaveEntry extends AsyncTask<Void, Void, Void> {
        AutoAddConversationEnitity entity = new AutoAddConversationEnitity();

        /**
         * The constructor runs on the main thread when the entry is chosen, so the typed text and
         * the empty-list check are read then, not when the insert runs.
         */
        SaveEntry(MessageType type, String path, GroupUserEnitity member) {
            String text = etMessage.getText().toString();
            entity.setMESSAGE_ID(userId);
            entity.setMESSAGE_TYPE(type.ordinal());
            entity.setMESSAGE_TEXT(type == MessageType.TEXT ? text : "");
            entity.setIMAGE_VIDEO_PATH(path);
            // Audio keeps its length here, and a video the same length the chat gives one.
            entity.setVIDEO_DURATION(type == MessageType.AUDIO ? text : type == MessageType.VIDEO ? "00:15" : "");
            entity.setEXTRA_MESSAGE("");
            entity.setAUDIO_TYPE(AudioMessageType.Audio.ordinal());
            entity.setDELIVERY_STATUS(AudioMessageStatus.Delivered.ordinal());
            entity.setGROUP_MESSAGE(member != null);
            entity.setGROUP_MEMBER_NAME(member != null ? member.getGROUP_USER_NAME() : "");
            entity.setGROUP_MEMBER_COLOR(member != null ? member.getGROUP_USER_COLOR() : 0);
            // The first entry of a script is the first to be replayed.
            entity.setSEND_MESSAGE(conversationList.isEmpty());
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Room returns the new row id as a long; it is narrowed to int and kept on the entity
            // so later deletes and updates address this row.
            entity.setId((int) DatabaseClient.getInstance(AutoAddConversationActivity.this).getAppDatabase().autoAddConversationDao().insert(entity));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            conversationList.add(entity);
            // The field is cleared only after the row exists, and this happens for every type,
            // including image and video picks.
            etMessage.setText("");
            SelectAllDeselectAllIcon();
        }
    }

    private class DeleteEntries extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseClient.getInstance(AutoAddConversationActivity.this).getAppDatabase().autoAddConversationDao().deleteAll(list);
            // The copy holds the same entity objects as conversationList, so marking one here also
            // changes the entry the list shows.
            List<AutoAddConversationEnitity> remaining = new ArrayList<>(conversationList);
            remaining.removeAll(list);
            // If the entry to be replayed next was deleted, the script starts again from the first.
            boolean marked = false;
            for (AutoAddConversationEnitity entity : remaining) {
                marked |= entity.isSEND_MESSAGE();
            }
            // With entries A (marked), B and C, deleting A leaves none marked, so B gets the
            // marker. Deleting every entry leaves nothing to mark.
            if (!marked && !remaining.isEmpty()) {
                remaining.get(0).setSEND_MESSAGE(true);
                // Writes back every remaining row, not only the newly marked one.
                DatabaseClient.getInstance(AutoAddConversationActivity.this).getAppDatabase().autoAddConversationDao().update(remaining);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            conversationList.removeAll(list);
            // Replaced only after the removal, so the database delete and the in-memory removal
            // use the same selection.
            list = new ArrayList<>();
            SelectAllDeselectAllIcon();
        }
    }
}
