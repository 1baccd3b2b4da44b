/*
 * Lists saved videos, each cell showing a preview frame and the file's name taken from its path.
 * Taps are not handled here but forwarded to the OnVideoClick given at construction. A tap on the
 * row reports the entity as chosen, and a tap on the delete icon reports it for deletion. The
 * adapter never alters its list itself, so removing an entry and notifying the adapter rests with
 * whoever implements the listener.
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
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnVideoClick;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.ContactEntity;
import cydalin.dascnvrsan.dasprnkurfrnd.room.entities.VideoEntity;

import java.io.File;
import java.util.List;

public class VideoLibraryAdapter extends RecyclerView.Adapter<VideoLibraryAdapter.VideoLibraryViewHolder> {

    Context context;

    List<VideoEntity> list;
    ContactEntity contactEntity;

    OnVideoClick onVideoClick;

    public VideoLibraryAdapter(Context context, List<VideoEntity> list, ContactEntity contactEntity, OnVideoClick onVideoClick) {
        this.context = context;
        this.list = list;
        this.contactEntity = contactEntity;
        this.onVideoClick= onVideoClick;
    }

    @Override
    public VideoLibraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_call_library_list_item, parent, false);
        return new VideoLibraryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoLibraryViewHolder holder, int position) {

        VideoEntity videoEntity = list.get(position);

        // Glide loads a frame from the video file, shown first at 1% size through thumbnail. With
        // disk caching off, it is decoded anew on every bind.
        Glide.with(context)
                .load(videoEntity.getVIDEO_PATH())

                .thumbnail(0.01f)

                .diskCacheStrategy(DiskCacheStrategy.NONE)

                .into(holder.ivThumb);

        // Only the last path segment is shown, e.g. a path ending in /clips/intro.mp4 is labelled
        // intro.mp4.
        File videoFile = new File(videoEntity.getVIDEO_PATH());
        holder.tvVideoName.setText(videoFile.getName());

        // Listeners are set on every bind, replacing those left by an earlier item. Each captures
        // the entity bound now, so a recycled cell reports its current video.
        holder.rlVideoLibraryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onVideoClick.onClick(videoEntity);

            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only reports the entity; the file and the list stay as they are until the
                // callback's owner acts.
                onVideoClick.onDeletClick(videoEntity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class VideoLibraryViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout rlVideoLibraryItem;
        ImageView ivThumb;
        ImageView ivChecked;

        ImageView ivVideoIcon;

        TextView tvVideoName;

        ImageView ivDelete;

        public VideoLibraryViewHolder(View itemView) {
            super(itemView);

            rlVideoLibraryItem= itemView.findViewById(R.id.rlVideoLibraryItem);
            ivThumb= itemView.findViewById(R.id.ivThumb);
            ivChecked= itemView.findViewById(R.id.ivChecked);

            ivVideoIcon= itemView.findViewById(R.id.ivVideoIcon);
            tvVideoName= itemView.findViewById(R.id.tvVideoName);

            ivDelete= itemView.findViewById(R.id.ivDelete);
        }
    }
}
