/*
 * Wraps Glide loads in static helpers that each first ask canLoad, which walks the context's
 * wrapper chain to the activity and refuses a null context or a destroyed activity. Avatar loads
 * share one builder that uses the default avatar as the placeholder, error and fallback image.
 * Rounded loads take either a radius in pixels, raised to at least 1, or a radius in dp converted
 * by the screen density.
 */
package com.dratavan.cutesound.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.utils.BlurTransformation;

import android.graphics.drawable.Drawable;

/**
 * The app's image loading through Glide: avatars (round, with the default avatar while loading or
 * without a url), plain images, rounded covers and backgrounds. Nothing is loaded for an activity
 * that is already destroyed.
 */
public final class ImageLoadUtils {

    private ImageLoadUtils() {
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            // The url goes to Glide as given, with no placeholder or error image.
            Glide.with(context).load(url).into(imageView);
        }
    }

    /**
     * Takes any model Glide accepts, such as a url or a resource id; the placeholder also stands
     * in when the load fails.
     */
    public static void loadImage(Context context, Object model, ImageView imageView, int placeholder) {
        if (canLoad(context)) {
            Glide.with(context).load(model).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView);
        }
    }

    public static void loadImage(ImageView imageView, String url) {
        loadImage(imageView.getContext(), url, imageView);
    }

    public static void loadDefaultImage(Context context, ImageView imageView, int resId) {
        if (canLoad(context)) {
            Glide.with(context).load(resId).into(imageView);
        }
    }

    /**
     * Uses the view's own context for both the check and the load.
     */
    public static void loadImageCenterInside(String url, ImageView imageView) {
        if (canLoad(imageView.getContext())) {
            Glide.with(imageView.getContext()).load(url).apply(RequestOptions.bitmapTransform(new CenterInside())).into(imageView);
        }
    }

    /** The avatar cut round; the default avatar while loading and for a missing url. */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            avatar(context, url).apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    /** The avatar, cut round when isCircle, else square. */
    public static void loadAvatar(Context context, String url, ImageView imageView, boolean isCircle) {
        // Square avatars skip the round cut but keep the default avatar images.
        if (!isCircle) {
            if (canLoad(context)) {
                avatar(context, url).into(imageView);
            }
            return;
        }
        loadAvatar(context, url, imageView);
    }

    public static void loadAvatar(ImageView imageView, String url) {
        loadAvatar(imageView.getContext(), url, imageView);
    }

    /**
     * Works like the placeholder loadImage, but the result is cut round.
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView, int placeholder) {
        if (canLoad(context)) {
            Glide.with(context).load(url)
                    .apply(new RequestOptions().placeholder(placeholder).error(placeholder).transform(new CircleCrop()))
                    .into(imageView);
        }
    }

    /** Rounded corners of radius px, the placeholder while loading and on failure. */
    public static void loadRectImage(Context context, String url, ImageView imageView, int placeholder, int radius) {
        if (canLoad(context)) {
            // Centre-crops before rounding so the corners sit on the view's frame; a radius of 0
            // or less becomes 1, because Glide's RoundedCorners rejects a radius that is not
            // positive.
            Glide.with(context).load(url)
                    .apply(new RequestOptions().placeholder(placeholder).error(placeholder).transforms(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))))
                    .into(imageView);
        }
    }

    public static void loadSmallRoundBackground(Context context, String url, ImageView imageView) {
        rounded(context, url, imageView, 4);
    }

    public static void loadKtvRoundBackground(Context context, String url, ImageView imageView) {
        rounded(context, url, imageView, 8);
    }

    public static void loadBannerRoundBackground(Context context, String url, ImageView imageView) {
        rounded(context, url, imageView, 10);
    }

    public static void loadBannerImg(Context context, String url, ImageView imageView, int radius) {
        if (canLoad(context)) {
            // Rounds the bitmap as loaded, with no centre crop, unlike loadRectImage.
            Glide.with(context).load(url)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.max(radius, 1))))
                    .into(imageView);
        }
    }

    public static void loadPhotoThumbnail(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            // A copy at a fifth of the size shows first and is replaced when the full image
            // arrives, cropped to fill the view.
            Glide.with(context).load(url).thumbnail(0.2f).apply(RequestOptions.centerCropTransform()).into(imageView);
        }
    }

    public static void loadRoomBgBackground(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
        }
    }

    /** The image blurred, as a background behind a room's content. */
    public static void loadImageWithBlurTransformation(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation(context, 25, 3))).into(imageView);
        }
    }

    /** The image in grey tones. */
    public static void loadGrayImage(Context context, String url, ImageView imageView) {
        // A saturation of 0 removes all colour. The filter is set on the view itself, so it
        // applies even when canLoad refuses the load, and it stays on the view for later images
        // until it is cleared.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        loadImage(context, url, imageView);
    }

    private static void rounded(Context context, String url, ImageView imageView, int radiusDp) {
        if (canLoad(context)) {
            // Converts dp to pixels: 4 dp at density 3 gives 12 px, and 10 dp at density 2.75
            // gives 27.5, which rounds to 28.
            int radius = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
            Glide.with(context).load(url)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)))
                    .into(imageView);
        }
    }

    private static RequestBuilder<Drawable> avatar(Context context, String url) {
        // The fallback covers a null url, the error image a failed load and the placeholder the
        // wait; callers add the round cut or leave it out.
        return Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                        .fallback(R.drawable.default_avatar));
    }

    private static boolean canLoad(Context context) {
        Context base = context;
        // Unwraps wrappers such as a theme wrapper until an activity is reached; an application
        // context is not an Activity, so it is allowed.
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        // A null context fails here, since the loop leaves it untouched; Glide would refuse to
        // start a load for a destroyed activity.
        return context != null && !(base instanceof Activity && ((Activity) base).isDestroyed());
    }
}
