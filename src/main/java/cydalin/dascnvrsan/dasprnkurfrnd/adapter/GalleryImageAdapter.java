/*
 * Shows images loaded by Glide from a list of string paths, and reports a tap on an image to
 * OnGalleryImageClick with its position and path. The adapter keeps no state of its own beyond the
 * path list, the listener and the context it was given.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.interfaces.OnGalleryImageClick;

import java.util.ArrayList;

public class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.GalleryImageViewHolder> {
    Context context;
    ArrayList<String> pathList;
    OnGalleryImageClick onGalleryImageClick;

    public GalleryImageAdapter(Context c, ArrayList<String> path, OnGalleryImageClick clickListener) {
        context = c;
        pathList = path;
        onGalleryImageClick = clickListener;
    }

    @Override
    public GalleryImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryImageViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_gallery_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GalleryImageViewHolder holder, final int position) {
        // DiskCacheStrategy.NONE keeps Glide from writing these images to its disk cache.
        Glide.with(context).load(pathList.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.ivGalleryImage);
        holder.ivGalleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, and reads the path again from the
                // list when the tap happens.
                onGalleryImageClick.onClick(position, pathList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return pathList.size();
    }

    public class GalleryImageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGalleryImage;

        public GalleryImageViewHolder(View itemView) {
            super(itemView);
            ivGalleryImage = itemView.findViewById(R.id.ivGalleryImage);
        }
    }
}
