/*
 * Gives Matisse's ImageEngine its image loading through Glide. Thumbnails are square bitmaps
 * cropped to resizeX, and full images are fitted within the given bounds at high priority. Each
 * call starts a new Glide request into the given ImageView with the given context.
 */
package com.mellador.siyu.circle.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideMediaLoader implements ImageEngine {

  @Override
  public void loadThumbnail(Context context, int resizeX, Drawable placeholder, ImageView imageView, Uri uri) {
    // centerCrop fills the resizeX square and cuts off overflow, so grid cells stay uniform.
    Glide.with(context)
        .asBitmap()
        .load(uri)
        .apply(new RequestOptions()
            .override(resizeX, resizeX)
            .placeholder(placeholder)
            .centerCrop())
        .into(imageView);
  }

  @Override
  public void loadGifThumbnail(Context context, int resizeX, Drawable placeholder, ImageView imageView, Uri uri) {
    // asBitmap makes a GIF thumbnail a still frame instead of an animation.
    Glide.with(context)
        .asBitmap()
        .load(uri)
        .apply(new RequestOptions()
            .override(resizeX, resizeX)
            .placeholder(placeholder)
            .centerCrop())
        .into(imageView);
  }

  @Override
  public void loadImage(Context context, int maxX, int maxY, ImageView imageView, Uri uri) {
    // No asBitmap or asGif is used, so Glide picks the type. fitCenter keeps the aspect ratio
    // inside maxX by maxY.
    Glide.with(context)
        .load(uri)
        .apply(new RequestOptions()
            .override(maxX, maxY)
            .priority(Priority.HIGH)
            .fitCenter())
        .into(imageView);
  }

  @Override
  public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
    // asGif decodes the file as an animated GIF for preview.
    Glide.with(context)
        .asGif()
        .load(uri)
        .apply(new RequestOptions()
            .override(resizeX, resizeY)
            .priority(Priority.HIGH)
            .fitCenter())
        .into(imageView);
  }

}
