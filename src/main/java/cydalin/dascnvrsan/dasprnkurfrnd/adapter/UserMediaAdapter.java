/*
 * Feeds a RecyclerView with one cell per message in the given list, showing the media each message
 * points to. onCreateViewHolder inflates the media cell and the holder looks up its views once.
 * onBindViewHolder then takes the message at that position and loads its file path with Glide. For
 * video messages only, it also shows the stored length in an overlay. The list is held by
 * reference, so its current size is what getItemCount reports.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.MessageEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.enums.MessageType;

import java.util.List;

/**
 * Adapter function for Media list items display for specific user
 */

public class UserMediaAdapter extends RecyclerView.Adapter<UserMediaAdapter.UserMediaViewHolder> {

    Context context;
    /**
     * This is the same list object the caller passed in, not a copy. After changing it the caller
     * has to notify the adapter, or the counts and the cells drift apart.
     */
    List<MessageEntity> messageEntityList;

    public UserMediaAdapter(Context context, List<MessageEntity> messageEntityList){

        this.context = context;
        this.messageEntityList = messageEntityList;

    }


    @Override
    public UserMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_conversation_media, parent, false);
        return new UserMediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserMediaViewHolder holder, int position) {

        MessageEntity media = messageEntityList.get(position);
        holder.rlVideoTimeOverlay.setVisibility(View.GONE);
        // The stored type is an int compared with enum ordinals, so reordering the MessageType
        // constants would change which branch a message takes.
        if(media.getKEY_MESSAGE_TYPE() == MessageType.IMAGE.ordinal()) {

            // Disk caching is off, so each bind decodes the file again rather than reusing a
            // cached copy.
            Glide.with(context).load(media.getKEY_IMAGE_VIDEO_PATH())

                    .diskCacheStrategy(DiskCacheStrategy.NONE)

                    .into(holder.ivThumb);

        }else if(media.getKEY_MESSAGE_TYPE() == MessageType.VIDEO.ordinal()){

            // thumbnail(0.01f) first shows a copy at 1% of the target size while the full frame
            // loads.
            Glide.with(context).load(media.getKEY_IMAGE_VIDEO_PATH()).thumbnail(0.01f)

                    .diskCacheStrategy(DiskCacheStrategy.NONE)

                    .into(holder.ivThumb);

            // The overlay is hidden at the start of each bind and only made visible for videos.
            holder.rlVideoTimeOverlay.setVisibility(View.VISIBLE);

            // The length is shown exactly as the entity stores it, with no formatting here.
            holder.tvVideoTime.setText(media.getKEY_VIDEO_LENGTH());

        }
    }

    @Override
    public int getItemCount() {
        return messageEntityList.size();
    }


    public class UserMediaViewHolder extends RecyclerView.ViewHolder{

        ImageView ivThumb;

        RelativeLayout rlVideoTimeOverlay;
        TextView tvVideoTime;

        RelativeLayout rlArrowContainer;

        public UserMediaViewHolder(View itemView) {
            super(itemView);

            ivThumb= itemView.findViewById(R.id.ivThumb);

            rlVideoTimeOverlay= itemView.findViewById(R.id.rlVideoTimeOverlay);
            tvVideoTime= itemView.findViewById(R.id.tvVideoTime);

            rlArrowContainer= itemView.findViewById(R.id.rlArrowContainer);
        }
    }
}
