/*
 * Glide bitmap transformation that draws the source at a smaller size, shrunk by an integer
 * sampling factor, onto a pooled ARGB_8888 bitmap and then blurs that copy. On API 18 and above it
 * blurs with RenderScriptBlur and falls back to FastBlur when RenderScript throws; older systems
 * use FastBlur directly. The result is wrapped so Glide can return it to the pool, and the disk
 * cache key encodes radius and sampling.
 */
package com.dratavan.cutesound.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * Glide 高斯模糊变换：先按采样率缩小图片，再进行模糊
 */
public class BlurTransformation implements Transformation<Bitmap> {
    private static int defaultRadius = 25;

    private static int defaultSampling = 1;

    private Context context;

    private BitmapPool bitmapPool;

    private int radius;

    // down sampling
    private int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this(context, Glide.get(context).getBitmapPool(), radius, sampling);
    }

    public BlurTransformation(Context context, BitmapPool pool, int radius, int sampling) {
        // Keeps the application context rather than the one passed in, so this long-lived object
        // does not keep an activity reachable.
        this.context = context.getApplicationContext();
        this.bitmapPool = pool;
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();
        // Integer division truncates: a 1081x1920 source with sampling 4 gives a 270x480 bitmap. A
        // sampling of 0 throws ArithmeticException here.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling makes the full-size source fill the smaller bitmap, and
        // the filter flag smooths the downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                bitmap = RenderScriptBlur.blur(this.context, bitmap, radius);
            } catch (RSRuntimeException e) {
                bitmap = FastBlur.blur(bitmap, radius, true);
            }
        } else {
            bitmap = FastBlur.blur(bitmap, radius, true);
        }
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Both radius and sampling go into the key, so results made with different parameters are
        // cached separately.
        messageDigest.update(("BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")").getBytes());
    }

}
