/*
 * Lays out a user's photos as cells over a list it keeps by reference. In self mode an extra first
 * cell shows the add icon, which shifts every photo one place along. getItemCount and
 * onBindViewHolder apply the same shift, and clicks go to an optional listener either as an add or
 * as a photo with its album index.
 */
package com.dratavan.cutesound.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import java.util.List;

/**
 * A user's photo album in a row of cells. On one's own album (setSelf(true)) the first cell adds
 * a photo. maxCount caps the photos shown; 0 shows them all.
 */
public class UserPhotoAdapter extends RecyclerView.Adapter<UserPhotoAdapter.PhotoHolder> {

    private final List<UserPhoto> photos;
    private final int maxCount;
    private boolean self;
    private ImageClickListener imageClickListener;

    public UserPhotoAdapter(List<UserPhoto> photos, int maxCount) {
        this.photos = photos;
        this.maxCount = maxCount;
    }

    /**
     * Self mode changes the count and shifts every position, so the whole list is redrawn.
     */
    public void setSelf(boolean self) {
        this.self = self;
        notifyDataSetChanged();
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    @Override
    public int getItemCount() {
        // For example, 9 photos with maxCount 6 give 6 cells, or 7 in self mode; a maxCount of 0
        // or less shows all 9.
        int shown = maxCount > 0 ? Math.min(maxCount, photos.size()) : photos.size();
        return self ? shown + 1 : shown;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        if (self && position == 0) {
            holder.photo.setImageResource(R.drawable.ic_add_photo);
            // Both branches set a listener because holders are recycled: a former add cell that is
            // bound to a photo gets its listener replaced.
            holder.photo.setOnClickListener(v -> {
                if (imageClickListener != null) {
                    imageClickListener.addClick();
                }
            });
            return;
        }
        // The index in the album, which the listener gets.
        int index = self ? position - 1 : position;
        // In self mode, cell 3 reads photo 2; photos past the cap are never bound, because
        // getItemCount leaves them out.
        UserPhoto photo = photos.get(index);
        ImageLoadUtils.loadImage(holder.photo.getContext(), photo.getPhotoUrl(), holder.photo);
        holder.photo.setOnClickListener(v -> {
            if (imageClickListener != null) {
                imageClickListener.click(index, photo);
            }
        });
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photo;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
        }
    }

    public interface ImageClickListener {
        void click(int position, UserPhoto photo);

        void addClick();
    }
}
