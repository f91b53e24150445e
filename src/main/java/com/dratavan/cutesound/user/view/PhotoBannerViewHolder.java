/*
 * Supplies banner pages for user photos: createView inflates the photo layout and keeps a
 * reference to its image view, and onBind loads each photo's URL into that view with Glide.
 */
package com.dratavan.cutesound.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

/**
 * Keeps one ImageView field, so each instance serves one page. createView must run before onBind.
 */
public class PhotoBannerViewHolder implements com.zhpan.bannerview.holder.ViewHolder<UserPhoto> {

    private ImageView photoView;

    @Override
    public View createView(ViewGroup container, Context context, int viewType) {
        // attachToRoot is false because the banner adds the returned page to the container itself.
        View root = LayoutInflater.from(context).inflate(R.layout.item_user_photo_view, container, false);
        photoView = (ImageView) root.findViewById(R.id.iv_user_photo);
        return root;
    }

    @Override
    public void onBind(Context context, UserPhoto item, int position, int size) {
        Glide.with(context).load(item.getPhotoUrl()).into(photoView);
    }
}
