/*
 * Animates one bitmap over per-frame draw calls. drawRising moves it from the bottom centre to a
 * random spawn spot while it scales and fades in. drawToward then carries it to a given point
 * while it scales and fades out. Because both methods share fields and use 45-frame steps,
 * drawToward relies on the scale that drawRising built up.
 */
package com.dratavan.cutesound.avroom.goldbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class FloatingItem {
    private Bitmap bitmap;
    /**
     * A scale factor, not opacity.
     */
    private float alpha = 0;

    private float targetX, targetY;
    private double posX, posY;

    private double frames = 45.0;

    // 上升的坐标变动
    private double dx, dy;
    private Matrix matrix = new Matrix();

    private double fadeStep;
    /**
     * Paint opacity: rising sets 6, 16, and so on up to 246 over 25 frames; toward then lowers it
     * by 5 per frame down to 0.
     */
    private int alphaStep = 6;
    private Paint paint = new Paint();
    private long startTime;

    public FloatingItem(Bitmap bitmap, int frameWidth, int frameHeight) {
        this.bitmap = bitmap;
        targetX = frameWidth / 2;
        targetY = frameHeight - 150;
        // 在宽和中间的某个位置出现
        posX = Math.random() * (frameWidth - this.bitmap.getWidth());
        posY = ScreenUtil.dip2px(50) + Math.random() * (((frameHeight / 2) - this.bitmap.getHeight() / 2) - ScreenUtil.dip2px(50));

        // E.g. a width of 1080 gives targetX 540, and posX 90 then gives dx = (90 - 540) / 45 =
        // -10 px per frame.
        dx = (posX - targetX) / frames;
        dy = (posY - targetY) / frames;
        fadeStep = 1.0 / frames;
        startTime = System.currentTimeMillis();
    }

    public void drawRising(Canvas canvas) {
        // 算出上升过程中的坐标
        matrix.reset();

        // Steps only while the point is short of the spawn spot, so motion stops at most one step
        // past it.
        if (dx > 0 && posX > targetX || (dx < 0 && posX < targetX)) {
            targetX += dx;
        }

        if (posY < targetY) {
            targetY += dy;
        }
        matrix.preTranslate(targetX, targetY);

        if (alpha < 1) {
            alpha += fadeStep;
            if (alpha > 1) {
                alpha = 1;
            }
            matrix.preScale(alpha, alpha);
        }

        if (alphaStep < 256) {
            paint.setAlpha(alphaStep);
            alphaStep += 10;
        }

        canvas.drawBitmap(bitmap, matrix, paint);
    }


    private double stepX, stepY;

    public void drawToward(Canvas canvas, int x, int y) {
        // Steps from the spot to the target are fixed on the first call; if x equals posX, they
        // are recomputed on every call.
        if (stepX == 0) {
            stepX = (x - posX) / frames;
            stepY = (y - posY) / frames;
        }
        matrix.reset();

        if (stepX > 0 && x > posX || (stepX < 0 && x < posX)) {
            posX += stepX;
        }

        if (stepY > 0 && y > posY || (stepY < 0 && y < posY)) {
            posY += stepY;
        }
        matrix.preTranslate((float) posX, (float) posY);

        if (alpha > 0) {
            alpha -= fadeStep;
            if (alpha < 0) {
                alpha = 0;
            }
        }
        matrix.preScale(alpha, alpha);

        if (alphaStep > 0) {
            alphaStep -= 5;
            if (alphaStep < 0) {
                alphaStep = 0;
            }
            paint.setAlpha(alphaStep);
        }

        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public long getStartTime() {
        return startTime;
    }
}
