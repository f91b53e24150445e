// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.support.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * Glide's own GlideRequests extends RequestManager, so all of RequestManager's methods are
 * available on it; this class only wraps a RequestManager and offers just asBitmap, asDrawable,
 * asFile, load(Object) and clear(View).
 */
public class GlideRequests {
    private final RequestManager manager;

    GlideRequests(RequestManager manager) {
        this.manager = manager;
    }

    public GlideRequest<Bitmap> asBitmap() {
        return new GlideRequest<>(manager.asBitmap());
    }

    public GlideRequest<Drawable> asDrawable() {
        return new GlideRequest<>(manager.asDrawable());
    }

    public GlideRequest<File> asFile() {
        return new GlideRequest<>(manager.asFile());
    }

    public GlideRequest<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    public void clear(View view) {
        manager.clear(view);
    }
}
