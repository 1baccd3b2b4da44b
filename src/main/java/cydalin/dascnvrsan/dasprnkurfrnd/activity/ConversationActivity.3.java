package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.Constant;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageStatus;
import cydalin.dascnvrsan.dasprnkurfrnd.room.db.AudioMessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;

public class ConversationActivity extends AppCompatActivity implements View.OnClickListener
{

    //region Declarations

    RecyclerView rvReceiverList;
    TextView tvNoUser;
    Dialog contactSelectDialog;
    boolean isGroup = false;
    private int i;

    //endregion

    //region OtherMethods

    private void addAudioMessage()
    {
        final Dialog dialog = new Dialog(ConversationActivity.this);
        // Feature id -1 is passed as it stands. This runs before setContentView, since window
        // features cannot be requested afterwards.
        dialog.getWindow().requestFeature(-1);
        dialog.setContentView(R.layout.dialog_add_audio_conversation);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        // The dialog is sized to 1/1.2 of the full display width, for example 720 px becomes 600
        // px. The MATCH_PARENT layout set just before is replaced by this value.
        wlp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
        wlp.dimAmount = 0.7f;
        // The flags are overwritten rather than combined, so only FLAG_DIM_BEHIND remains and the
        // 0.7 dim takes effect.
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(wlp);

        RadioButton rbIncoming = dialog.findViewById(R.id.rbIncoming);
        RadioButton rbOutgoing = dialog.findViewById(R.id.rbOutgoing);

        RadioButton rbMusic = dialog.findViewById(R.id.rbMusic);
        RadioButton rbAudio = dialog.findViewById(R.id.rbAudio);

        RadioButton rbDelivered = dialog.findViewById(R.id.rbDelivered);
        // Delivered and Seen are toggled by hand in each listener, so exactly one stays checked;
        // the same holds for the Incoming/Outgoing and Music/Audio pairs above.
        RadioButton rbSeen = dialog.findViewById(R.id.rbSeen);

        EditText etAudioLength = dialog.findViewById(R.id.etAudioLength);

        Switch starredSwitch = dialog.findViewById(R.id.swStarred);
        Switch deletedSwitch = dialog.findViewById(R.id.swDeleted);

        TextView tvOk = dialog.findViewById(R.id.tvOk);
        TextView tvCancel= dialog.findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        rbIncoming.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rbIncoming.setChecked(true);
                rbOutgoing.setChecked(false);
            }
        });

        rbOutgoing.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rbIncoming.setChecked(false);
                rbOutgoing.setChecked(true);
            }
        });

        rbMusic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rbMusic.setChecked(true);
                rbAudio.setChecked(false);
            }
        });

        rbAudio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rbMusic.setChecked(false);
                rbAudio.setChecked(true);
            }
        });

        rbDelivered.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rbDelivered.setChecked(true);
                rbSeen.setChecked(false);
            }
        });

        rbSeen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rbDelivered.setChecked(false);
                rbSeen.setChecked(true);
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only emptiness is checked, so any non-empty text, including non-numeric text, is
                // passed on as the audio length.
                if (!etAudioLength.getText().toString().isEmpty())
                {
                    // If neither direction button is checked, Ok does nothing and the dialog stays
                    // open, because neither branch runs.
                    if (rbOutgoing.isChecked())
                    {
                        dialog.dismiss();
                        // The status and type are passed as enum ordinals. Reordering the
                        // constants of AudioMessageStatus or AudioMessageType changes the stored
                        // values. When Delivered is unchecked, the status is Seen, and when Audio
                        // is unchecked, the type is Music.
                        new SaveAudio(Constant.SENDER,etAudioLength.getText().toString(),
                                (rbDelivered.isChecked() ? AudioMessageStatus.Delivered : AudioMessageStatus.Seen).ordinal(),
                                (rbAudio.isChecked() ? AudioMessageType.Audio : AudioMessageType.Music).ordinal()).execute();
                    }
                    else if (rbIncoming.isChecked())
                    {
                        // The first dialog is dismissed before the group picker opens, so
                        // cancelling the picker drops the entered values rather than returning to
                        // this form.
                        dialog.dismiss();
                        // In a group, an incoming message needs a chosen sender, so saving is
                        // handed to getAllContact together with the picker dialog instead of
                        // calling SaveAudio here. Outside a group it is saved at once as
                        // Constant.RECEIVER.
                        if (isGroup)
                        {
                            // In a group, ask which member the incoming audio comes from
                            contactSelectDialog = new Dialog(ConversationActivity.this);
                            // requestWindowFeature must run before setContentView, or the platform
                            // throws when the content is already set.
                            contactSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            contactSelectDialog.setContentView(R.layout.dialog_message_from_who);
                            // Clearing these flags lets the picker take focus and the soft
                            // keyboard, which dialogs can otherwise leave unset.
                            contactSelectDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            contactSelectDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                            Window window = contactSelectDialog.getWindow();
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            window.setGravity(Gravity.CENTER);
                            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                            wlp.copyFrom(contactSelectDialog.getWindow().getAttributes());
                            // The width is the screen width divided by 1.2, about 83%. For
                            // example, a 1080 px screen gives 900 px. This overrides the
                            // MATCH_PARENT set just above.
                            wlp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 1.2);
                            wlp.dimAmount = 0.7f;
                            // This assignment replaces all copied window flags with
                            // FLAG_DIM_BEHIND alone, so the focus flags cleared earlier stay
                            // cleared.
                            wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                            contactSelectDialog.getWindow().setAttributes(wlp);

                            contactSelectDialog.setCanceledOnTouchOutside(false);
                            contactSelectDialog.setCancelable(false);
                            // show() runs before findViewById because the dialog's views are
                            // looked up after it is displayed, and the lookups below rely on that
                            // order.
                            contactSelectDialog.show();

                            ImageView ivCancel = contactSelectDialog.findViewById(R.id.ivCancel);
                            // These are stored in fields so the background contact loader and its
                            // callbacks can fill the list or show the empty message.
                            rvReceiverList = contactSelectDialog.findViewById(R.id.rvReceiverList);
                            tvNoUser = contactSelectDialog.findViewById(R.id.tvNoUser);

                            ivCancel.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    contactSelectDialog.dismiss();
                                }
                            });

                            new getAllContact(contactSelectDialog,rvReceiverList, MessageType.AUDIO).execute();
                        }
                        else
                        {
                            new SaveAudio(Constant.RECEIVER,etAudioLength.getText().toString(),
                                    (rbDelivered.isChecked() ? AudioMessageStatus.Delivered : AudioMessageStatus.Seen).ordinal(),
                                    (rbAudio.isChecked() ? AudioMessageType.Audio : AudioMessageType.Music).ordinal()).execute();
                        }
                    }
                }
                else
                {
                    Toast.makeText(ConversationActivity.this, "Enter Audio Time", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    //endregion

}
