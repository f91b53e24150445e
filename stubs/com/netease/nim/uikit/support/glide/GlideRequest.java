// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.support.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Glide's own GlideRequest extends RequestBuilder, so every builder option is available on it;
 * this class only wraps a RequestBuilder and offers just the methods written here.
 */
public class GlideRequest<T> {
    private RequestBuilder<T> builder;

    GlideRequest(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    private GlideRequest<T> apply(RequestOptions options) {
        builder = builder.apply(options);
        return this;
    }

    public GlideRequest<T> load(Object model) {
        builder = builder.load(model);
        return this;
    }

    public GlideRequest<T> placeholder(int resId) {
        return apply(new RequestOptions().placeholder(resId));
    }

    public GlideRequest<T> placeholder(Drawable drawable) {
        return apply(new RequestOptions().placeholder(drawable));
    }

    public GlideRequest<T> error(int resId) {
        return apply(new RequestOptions().error(resId));
    }

    public GlideRequest<T> error(Drawable drawable) {
        return apply(new RequestOptions().error(drawable));
    }

    public GlideRequest<T> dontAnimate() {
        return apply(new RequestOptions().dontAnimate());
    }

    public GlideRequest<T> circleCrop() {
        return apply(new RequestOptions().circleCrop());
    }

    public GlideRequest<T> override(int size) {
        return apply(new RequestOptions().override(size));
    }

    public GlideRequest<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return apply(new RequestOptions().diskCacheStrategy(strategy));
    }

    public GlideRequest<T> listener(RequestListener<T> listener) {
        builder = builder.listener(listener);
        return this;
    }

    public ViewTarget<ImageView, T> into(ImageView view) {
        return builder.into(view);
    }

    public <Y extends Target<T>> Y into(Y target) {
        return builder.into(target);
    }

    public FutureTarget<T> submit() {
        return builder.submit();
    }

    public FutureTarget<T> submit(int width, int height) {
        return builder.submit(width, height);
    }
}
