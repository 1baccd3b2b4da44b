/*
 * Shows group users as selectable rows, each with a round profile picture and a name, and hands a
 * tapped user back to the caller. The constructor stores the list, the click callback and a
 * message type. Binding reads the list by position, and every tap forwards that user together with
 * the stored message type. The adapter reads the list reference it was given, so changes to that
 * list appear only after the caller notifies the adapter.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vanniktech.emoji.EmojiTextView;

import org.jetbrains.annotations.NotNull;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnSelectGroupContact;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.GroupUserEnitity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;
import cydalin.dascnvrsan.dasprnkurfrnd.views.CircleImageView;

import java.util.List;

public class SelectContactForChatAdapter extends RecyclerView.Adapter<SelectContactForChatAdapter.SelectContactForChatViewHolder> {
    Context context;
    List<GroupUserEnitity> groupUserEnitityList;
    OnSelectGroupContact onSelectGroupContact;
    /**
     * Set once at construction and passed unchanged with every selection, so one adapter instance
     * serves a single message type.
     */
    MessageType messageType;
    public SelectContactForChatAdapter(Context context, List<GroupUserEnitity> groupUserEnitityList, OnSelectGroupContact onSelectGroupContact, MessageType messageType) {
        this.context=context;
        this.groupUserEnitityList=groupUserEnitityList;
        this.onSelectGroupContact=onSelectGroupContact;
        this.messageType=messageType;
    }
    public class SelectContactForChatViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMainContainer;
        CircleImageView civProfilePic;
        EmojiTextView tvName;
        public SelectContactForChatViewHolder(@NonNull View itemView) {
            super(itemView);
            rlMainContainer=itemView.findViewById(R.id.rlMainContainer);
            civProfilePic=itemView.findViewById(R.id.civProfilePic);
            tvName=itemView.findViewById(R.id.tvName);
        }
    }

    @NonNull
    @NotNull
    @Override
    public SelectContactForChatViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_contact_item, parent, false);
        return new SelectContactForChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull SelectContactForChatViewHolder holder, int position) {
        final GroupUserEnitity groupUserEnitity=groupUserEnitityList.get(position);
        // An empty profile path falls back to the bundled default avatar, and any other path goes
        // to Glide as is. With disk caching turned off, each bind loads the picture from its
        // source again instead of from Glide's disk cache.
        if(groupUserEnitity.getGROUP_USER_PROFILE_PATH().equals("")){
            Glide.with(context).load(R.drawable.default_user).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);
        }else{
            Glide.with(context).load(groupUserEnitity.getGROUP_USER_PROFILE_PATH()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.civProfilePic);
        }
        holder.tvName.setText(groupUserEnitity.getGROUP_USER_NAME());

        holder.rlMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position the row had when it was bound, and always passes an empty
                // string as the last argument.
                onSelectGroupContact.onClick(groupUserEnitity,position,messageType,"");

            }
        });
    }

    @Override
    public int getItemCount() {
        return groupUserEnitityList.size();
    }
}
