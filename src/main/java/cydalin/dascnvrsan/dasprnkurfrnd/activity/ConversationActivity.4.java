package cydalin.dascnvrsan.dasprnkurfrnd.activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.Constant;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.DatabaseClient;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.MyApplication;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.SharePreferenceUtils;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.StorageUtills;
import cydalin.dascnvrsan.dasprnkurfrnd.utils.Util;

import java.io.File;

/**
 * Hosts a chat screen; picked media goes through onActivityResult, which turns request codes into
 * save tasks, and the chosen side (ME as sender, FROM as receiver) decides who the message is
 * stored under.
 */
public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * When true, choosing FROM opens a dialog to pick which contact the message comes from instead
     * of saving it straight as the receiver.
     */
    boolean isGroup = false;
    Dialog contactSelectDialog;
    RecyclerView rvReceiverList;
    TextView tvNoUser;

    SharePreferenceUtils sharePreferenceUtils;
    RelativeLayout rlEditToolBar;
    ImageView ivVideoRecord;
    /**
     * The three paths below hold the picked media while the FROM contact dialog is open, so the
     * later save step can find it; only the FROM branches set them.
     */
    String selectImagePath = "";
    String selectVideoPath = "";
    String selectStickerPath = "";

    /**
     * Loads the auto-reply rows for the current userId on a background thread; the result is only
     * written to the field and nothing is refreshed when it finishes.
     */
    private class getAutoReplyData extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... voids) {
            ConversationActivity conversationActivity = ConversationActivity.this;
            conversationActivity.autoAddConversationEnitityList = DatabaseClient.getInstance(conversationActivity).getAppDatabase().autoAddConversationDao().getAllById(ConversationActivity.this.userId);
            return null;
        }

    }

    /**
     * Marks the current contact as having unread messages with the given count and writes the
     * contact row back to the database.
     */
    private class updateContact extends AsyncTask<Void, Void, Void> {
        Dialog dialog;
        int count;

        public updateContact(Dialog dialog, int i) {
            super();
            this.count = i;
            this.dialog = dialog;
        }

        protected Void doInBackground(Void... voids) {
            // Runs on a background thread and changes the shared currentContact object itself, so
            // the UI thread sees the new values even before the database write finishes.
            currentContact.setREAD_MESSAGE(false);
            currentContact.setUSER_UNREAD_COUNT(this.count);
            DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase().contactsDao().update(currentContact);
            return null;
        }

        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // The dialog closes only after the write has finished, so the entered count is never
            // lost by dismissing early.
            dialog.dismiss();
            // Sets a shared flag that the data needs reloading, so other screens can pick up the
            // changed unread count.
            MyApplication.reFreshData = true;

        }
    }

    /**
     * Asks for an unread count and stores it on the current contact; the dialog can only be closed
     * through OK.
     */
    private void setUnReadCountDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_unread_count);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.copyFrom(dialog.getWindow().getAttributes());
        // The dialog is the screen width divided by 1.2, e.g. 1080 px gives 900 px, leaving a
        // margin on each side.
        windowParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
        windowParams.dimAmount = 0.7f;
        // Replaces all window flags with dim-behind alone, so any flags copied from the window on
        // the line above are dropped.
        windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(windowParams);

        EditText etUnReadCount = dialog.findViewById(R.id.etUnReadCount);
        TextView tvOk = dialog.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty field shows a toast and leaves the dialog open; the input is not
                // checked for anything else, so text that is not a number or is too big for int
                // makes parseInt throw.
                if (etUnReadCount.getText().toString().isEmpty()) {

                    Toast.makeText(ConversationActivity.this, "Please enter unread count", Toast.LENGTH_SHORT).show();
                } else {
                    new updateContact(dialog, Integer.parseInt(etUnReadCount.getText().toString())).execute();
                }
            }
        });
        dialog.show();
    }

    /**
     * Reloads the current contact from the database by userId, then redraws the toolbar on the UI
     * thread once it has the new values.
     */
    private class updateUserData extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... voids) {
            currentContact = DatabaseClient.getInstance(ConversationActivity.this).getAppDatabase().contactsDao().loadSingle(userId);
            return null;
        }

        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);

            toolbarValuesSetup();

        }
    }

    /**
     * Each request code is one step of a flow: 100 and 102 are gallery picks that are cropped next
     * (as 200 and 201), 301 goes to the camera preview (as 302), and 101 is a video pick. All
     * branches need RESULT_OK; a cancelled result does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Video result: ME saves it right away as sent; FROM saves it as received or, in a group,
        // first asks which contact sent it.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select User");
            builder.setPositiveButton("ME", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The path is read when the button is tapped, not when the result comes in, so
                    // data must still be there when the dialog is answered.
                    String videoPath = Util.getPathFromUri(ConversationActivity.this, data.getData());
                    new SaveVideo(Constant.SENDER, videoPath).execute();
                }
            });
            builder.setNegativeButton("FROM", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String videoPath = Util.getPathFromUri(ConversationActivity.this, data.getData());
                    selectVideoPath = videoPath;
                    if (isGroup) {
                        contactSelectDialog = new Dialog(ConversationActivity.this);
                        contactSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        contactSelectDialog.setContentView(R.layout.dialog_message_from_who);
                        // Clearing these flags lets the dialog take focus and show the keyboard.
                        contactSelectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        contactSelectDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        Window window = contactSelectDialog.getWindow();
                        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        window.setGravity(Gravity.CENTER);
                        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                        windowParams.copyFrom(contactSelectDialog.getWindow().getAttributes());
                        windowParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
                        windowParams.dimAmount = 0.7f;
                        windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                        contactSelectDialog.getWindow().setAttributes(windowParams);
                        contactSelectDialog.setCanceledOnTouchOutside(false);
                        // The dialog can only be closed with the cancel icon, which throws the
                        // selection away without saving.
                        contactSelectDialog.setCancelable(false);
                        contactSelectDialog.show();
                        ImageView ivCancel = contactSelectDialog.findViewById(R.id.ivCancel);
                        rvReceiverList = contactSelectDialog.findViewById(R.id.rvReceiverList);
                        tvNoUser = contactSelectDialog.findViewById(R.id.tvNoUser);
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                contactSelectDialog.dismiss();
                            }
                        });
                        // Fills the contact list for the group; the message type tells the next
                        // step which of the saved paths to use.
                        new getAllContact(contactSelectDialog, rvReceiverList, MessageType.VIDEO).execute();
                    } else {
                        new SaveVideo(Constant.RECEIVER, videoPath).execute();
                    }
                }
            });
            AlertDialog dialog = builder.create();

            // Theme value 0 gives the light dialog background; any other value gives the dark one.
            if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)
                    == 0) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
            } else {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
            }
            dialog.show();

        } else if (requestCode == 100 && resultCode == RESULT_OK) {

            // A picked image always goes through cropping first; the result comes back under 200.
            Intent in1 = new Intent(this, CropActivity.class);
            in1.putExtra(getResources().getString(R.string.crop_image_path), Util.getPathFromUri(this, data.getData()));
            startActivityForResult(in1, 200);

        } else if (requestCode == 200 && resultCode == RESULT_OK) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select User");
            builder.setPositiveButton("ME", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // The cropped path comes from the crop screen's result extras; an empty path
                    // shows a toast and nothing is saved.
                    String imagepath = data.getExtras().getString(getResources().getString(R.string.crop_image_path_save));
                    if (imagepath.isEmpty()) {
                        Toast.makeText(ConversationActivity.this, "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        new SaveImage(Constant.SENDER, imagepath).execute();
                    }


                }
            });
            builder.setNegativeButton("FROM", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    String imagepath = data.getExtras().getString(getResources().getString(R.string.crop_image_path_save));
                    // The path is stored before the empty check, so an empty result still
                    // overwrites any earlier image selection.
                    selectImagePath = imagepath;
                    if (imagepath.isEmpty()) {
                        Toast.makeText(ConversationActivity.this, "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isGroup) {
                            contactSelectDialog = new Dialog(ConversationActivity.this);
                            contactSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            contactSelectDialog.setContentView(R.layout.dialog_message_from_who);
                            contactSelectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            contactSelectDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            Window window = contactSelectDialog.getWindow();
                            window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            window.setGravity(Gravity.CENTER);
                            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                            windowParams.copyFrom(contactSelectDialog.getWindow().getAttributes());
                            windowParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
                            windowParams.dimAmount = 0.7f;
                            windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                            contactSelectDialog.getWindow().setAttributes(windowParams);
                            contactSelectDialog.setCanceledOnTouchOutside(false);
                            contactSelectDialog.setCancelable(false);
                            contactSelectDialog.show();
                            ImageView ivCancel = contactSelectDialog.findViewById(R.id.ivCancel);
                            rvReceiverList = contactSelectDialog.findViewById(R.id.rvReceiverList);
                            tvNoUser = contactSelectDialog.findViewById(R.id.tvNoUser);
                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    contactSelectDialog.dismiss();

                                }
                            });
                            new getAllContact(contactSelectDialog, rvReceiverList, MessageType.IMAGE).execute();
                        } else {
                            new SaveImage(Constant.RECEIVER, imagepath).execute();
                        }

                    }

                }
            });
            AlertDialog dialog = builder.create();
            if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)
                    == 0) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
            } else {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
            }
            dialog.show();

        } else if (requestCode == 102 && resultCode == RESULT_OK) {

            // Same as code 100, but the cropped result comes back under 201 and is saved as a
            // sticker instead of an image.
            Intent in = new Intent(this, CropActivity.class);
            in.putExtra(getResources().getString(R.string.crop_image_path), Util.getPathFromUri(this, data.getData()));
            startActivityForResult(in, 201);

        } else if (requestCode == 201 && resultCode == RESULT_OK) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select User");
            builder.setPositiveButton("ME", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    String imagepath = data.getExtras().getString(getResources().getString(R.string.crop_image_path_save));
                    if (imagepath.isEmpty()) {
                        Toast.makeText(ConversationActivity.this, "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        new SaveSticker(Constant.SENDER, imagepath).execute();
                    }


                }
            });
            builder.setNegativeButton("FROM", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    String imagepath = data.getExtras().getString(getResources().getString(R.string.crop_image_path_save));
                    // Stored before the empty check, like the image path above.
                    selectStickerPath = imagepath;
                    if (imagepath.isEmpty()) {
                        Toast.makeText(ConversationActivity.this, "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isGroup) {
                            contactSelectDialog = new Dialog(ConversationActivity.this);
                            contactSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            contactSelectDialog.setContentView(R.layout.dialog_message_from_who);
                            contactSelectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            contactSelectDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            Window window = contactSelectDialog.getWindow();
                            window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            window.setGravity(Gravity.CENTER);
                            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                            windowParams.copyFrom(contactSelectDialog.getWindow().getAttributes());
                            windowParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
                            windowParams.dimAmount = 0.7f;
                            windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                            contactSelectDialog.getWindow().setAttributes(windowParams);
                            contactSelectDialog.setCanceledOnTouchOutside(false);
                            contactSelectDialog.setCancelable(false);
                            contactSelectDialog.show();
                            ImageView ivCancel = contactSelectDialog.findViewById(R.id.ivCancel);
                            rvReceiverList = contactSelectDialog.findViewById(R.id.rvReceiverList);
                            tvNoUser = contactSelectDialog.findViewById(R.id.tvNoUser);
                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    contactSelectDialog.dismiss();

                                }
                            });
                            new getAllContact(contactSelectDialog, rvReceiverList, MessageType.STICKER).execute();
                        } else {
                            new SaveSticker(Constant.RECEIVER, imagepath).execute();
                        }

                    }

                }
            });
            AlertDialog dialog = builder.create();
            if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)
                    == 0) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
            } else {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
            }
            dialog.show();

        } else if (requestCode == 301 && resultCode == RESULT_OK) {
            // The camera gives back its file path in extras; it goes to the preview screen flagged
            // as coming from chat, and the result comes back under 302.
            String imagepath = data.getExtras().getString(getResources().getString(R.string.camera_image_path));
            Intent intent = new Intent(this, CameraResultActivity.class);
            intent.putExtra(getResources().getString(R.string.camera_image_path), imagepath);
            intent.putExtra(getResources().getString(R.string.camera_from_chat), true);
            startActivityForResult(intent, 302);
        } else if (requestCode == 302 && resultCode == RESULT_OK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select User");
            builder.setPositiveButton("ME", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    String imagepath = data.getExtras().getString(getResources().getString(R.string.camera_image_path_final));
                    if (imagepath.isEmpty()) {
                        Toast.makeText(ConversationActivity.this, "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        new SaveImage(Constant.SENDER, imagepath).execute();
                    }


                }
            });
            // Unlike the gallery flows, FROM here always saves as the receiver, even in a group,
            // and no contact is asked for.
            builder.setNegativeButton("FROM", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String imagepath = data.getExtras().getString(getResources().getString(R.string.camera_image_path_final));
                    if (imagepath.isEmpty()) {
                        Toast.makeText(ConversationActivity.this, "Empty!", Toast.LENGTH_SHORT).show();
                    } else {
                        new SaveImage(Constant.RECEIVER, imagepath).execute();
                    }

                }
            });
            AlertDialog dialog = builder.create();
            if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)
                    == 0) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
            } else {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
            }
            dialog.show();
        } else if (requestCode == 401 && resultCode == RESULT_OK) {
            // The edit screen returns the id of the changed message; only that one message is
            // reloaded.
            int id = data.getExtras().getInt(getResources().getString(R.string.edit_result));
            new UpdateSingleMessage(id).execute();
        } else if (requestCode == 10001 && resultCode == RESULT_OK) {
            // Code 10001 means the contact was edited elsewhere, so it is read again and the
            // toolbar redrawn.
            new updateUserData().execute();
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            // Auto-reply settings changed: reload them, and if real mode is off, ask once whether
            // to turn it on.
            new getAutoReplyData().execute();

            if (!sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.prompt_enable_real_mode));
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked again on tap because the setting may have changed while the
                        // dialog was open; it is only ever switched on here, never off.
                        if (!sharePreferenceUtils.getBoolean(getResources().getString(R.string.real_mode_on), false)) {
                            sharePreferenceUtils.putBoolean(getResources().getString(R.string.real_mode_on), true);
                        }
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog dialog = builder.create();
                if (sharePreferenceUtils.getInt(getResources().getString(R.string.theme), 0)
                        == 0) {
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg);
                } else {
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_alert_dialog_custom_bg_dark);
                }
                dialog.show();
            }
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            // Code 7 leaves edit mode: the edit toolbar is hidden before the messages are reloaded
            // from the database.
            rlEditToolBar.setVisibility(View.GONE);
            loadDBDATA();
        }

    }

    /**
     * Takes a screenshot of the chat, saves it as a JPEG named after the current date and time in
     * the app folder, and opens the preview.
     */
    private void takeSS() {
        // The record button is hidden first so it is not in the captured image.
        ivVideoRecord.setVisibility(View.GONE);
        Bitmap b = Util.takeScreenShot(this);
        File saveFile;
        StorageUtills imhoFile = new StorageUtills(this);
        saveFile = imhoFile.storeToPackageDirectory(getResources().getString(R.string.app_name), Util.getCurrentDataAndTimeWithFormat() + ".jpg");
        try {
            StorageUtills helperObject = new StorageUtills(this);
            helperObject.saveBitmapJPG(b, saveFile);
            Intent intent = new Intent(this, SSPreviewActivity.class);
            intent.putExtra(getResources().getString(R.string.ss_save_path), saveFile.getAbsolutePath());
            startActivity(intent);
            // The button only comes back if saving works; if an exception is thrown, it stays
            // hidden.
            ivVideoRecord.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
