/*
 * Shows video files as tiles half the screen width tall, with a shared selection mode. A plain tap
 * forwards the file path to VideoClick.onClick, and a long press starts selection, after which
 * taps toggle files in and out. Two structures track the selection and change together:
 * multiSelected holds the chosen File objects and selectionArray marks their positions, which bind
 * reads to show the check overlay. Each entry to or exit from selection mode, including
 * clearMultiSelected, is reported through onLongPressDelete with the new state.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cydalin.dascnvrsan.dasprnkurfrnd.R;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoListViewHolder> {

    Context context;

    ArrayList<File> list;
    /**
     * Holds the live selection in the order items were picked; getMultiSelectedFolders hands out
     * this same list, not a copy.
     */
    ArrayList<File> multiSelected = new ArrayList<>();

    VideoClick videoClick;
    /** 0 hides the play icon on every item */
    int type = 0;

    boolean isMultiSelected = false;

    /**
     * Positions marked true are selected. Entries are deleted on deselect, so an absent key reads
     * false.
     */
    SparseBooleanArray selectionArray;

    public VideoListAdapter(Context context, ArrayList<File> list, VideoClick videoClick, int type) {
        this.context = context;
        this.list = list;
        this.videoClick = videoClick;
        this.type = type;
        selectionArray = new SparseBooleanArray(0);
    }

    public ArrayList<File> getMultiSelectedFolders() {
        return multiSelected;
    }

    @Override
    public VideoListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_item, parent, false);
        return new VideoListViewHolder(view);
    }

    public boolean isMultiSelected() {
        return isMultiSelected;
    }

    /**
     * The same full reset as clearMultiSelected(), so a later selection starts empty.
     */
    public void closeMulti() {
        clearMultiSelected();
    }

    @Override
    public void onBindViewHolder(VideoListViewHolder holder, final int position) {

        // Tile height is half the screen width, e.g. a screen 1080 px wide gives tiles 540 px
        // tall.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        holder.llVideoRoot.getLayoutParams().height = screenWidth / 2;

        final String path = list.get(position).getAbsolutePath();
        Glide.with(context).load(path)

                .placeholder(R.drawable.conversation_placeholder)

                .thumbnail(0.01f)

                .into(holder.ivVideo);
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPackageName = context.getPackageName();
                Intent sharingIntents = new Intent(Intent.ACTION_SEND);
                File gifFile = new File(path);

                // The authority must match a FileProvider declared as the package name plus
                // ".provider" whose paths cover this file, or getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".provider",
                        gifFile);

                // The share carries the video as a content URI stream, plus text made of the app
                // name and a store listing built from the package name.
                sharingIntents.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.app_name) + "\n" + "\n" + "Check out the App at: https://play.google.com/store/apps/details?id=" + appPackageName);
                sharingIntents.setType("video/*");
                sharingIntents.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                context.startActivity(Intent.createChooser(sharingIntents, "Send Images:"));

            }
        });

        holder.llVideoRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode a tap toggles this item. Example: long press item 2, tap 5,
                // then tap 2 and 5 again. The last removal empties the list, so the mode ends,
                // false is reported and every tile rebinds to drop its check.
                if (isMultiSelected) {
                    if (selectionArray.get(position)) {
                        // List.remove matches by File.equals, that is by path, so this need not be
                        // the same File object that was added.
                        multiSelected.remove(list.get(position));
                        selectionArray.delete(position);
                        if (multiSelected.isEmpty()) {
                            isMultiSelected = false;
                            videoClick.onLongPressDelete(isMultiSelected);
                            notifyDataSetChanged();
                        } else {
                            notifyItemChanged(position);
                        }
                    } else {
                        multiSelected.add(list.get(position));
                        selectionArray.put(position, true);
                        notifyItemChanged(position);
                    }
                } else {
                    videoClick.onClick(path);
                }
            }
        });
        holder.llVideoRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press only starts selection; while already selecting it is consumed with
                // no effect. Returning true keeps a tap from also firing.
                if (!isMultiSelected) {
                    isMultiSelected = true;
                    selectionArray.put(position, isMultiSelected);
                    multiSelected.add(list.get(position));
                    // A full refresh rebinds the pressed tile so its check overlay is shown.
                    notifyDataSetChanged();
                    videoClick.onLongPressDelete(isMultiSelected);
                }
                return true;
            }
        });


        holder.multiselect_img.setVisibility(selectionArray.get(position) ? View.VISIBLE : View.GONE);
        // Any other type leaves ivPlay at the visibility the layout gives it, since type never
        // changes after construction.
        if(type == 0) {
            holder.ivPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Resets both selection stores and the mode flag, redraws all tiles and reports false, even
     * when no selection was active.
     */
    public void clearMultiSelected() {
        multiSelected.clear();
        selectionArray.clear();
        isMultiSelected = false;
        notifyDataSetChanged();
        videoClick.onLongPressDelete(isMultiSelected);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class VideoListViewHolder extends RecyclerView.ViewHolder {

        ImageView multiselect_img;
        ImageView ivVideo;
        ImageView ivShare;
        ImageView ivPlay;
        RelativeLayout llVideoRoot;

        public VideoListViewHolder(View itemView) {
            super(itemView);

            ivVideo = itemView.findViewById(R.id.ivVideo);
            ivShare = itemView.findViewById(R.id.ivShare);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            llVideoRoot = itemView.findViewById(R.id.llVideoRoot);
            multiselect_img = itemView.findViewById(R.id.multiselect_img);


        }
    }

    public interface VideoClick{
        void onClick(String videoFilePath);
        void onLongPressDelete(boolean isMultiSelected);
    }
}
