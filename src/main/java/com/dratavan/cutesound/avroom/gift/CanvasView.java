/*
 * A view draws a 90° stroked arc into an offscreen bitmap and copies that bitmap to the screen in
 * onDraw. onSizeChanged makes a blank bitmap the size of the view. drawInitialArc replaces it with
 * a display-sized bitmap, strokes the arc of radius 295dp centred on the right screen edge, and
 * invalidates. All three constructors set up the same blue paint: a 10px round-capped stroke.
 * Touches are never consumed, and getPath returns the path of the most recent arc.
 */
package com.dratavan.cutesound.avroom.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;

public class CanvasView extends View {

    private Bitmap bitmap;
    private Canvas canvas;
    private Path path;
    private Paint paint;

    public CanvasView(Context context) {
        super(context);
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 保持空心，不然就实心了
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
    }

    public CanvasView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 保持空心，不然就实心了
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
    }

    public CanvasView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 保持空心，不然就实心了
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onSizeChanged or drawInitialArc must have created the bitmap before the first draw.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each resize starts a new blank bitmap, so anything drawn before it is no longer shown.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets every touch pass to the views beneath this one.
        return false;
    }

    public Path getPath() {
        return path;
    }

    public void drawInitialArc() {
        // Using a new Path on each call stops arcs from piling up in the path that getPath
        // returns.
        path = new Path();
        bitmap = Bitmap.createBitmap(ScreenUtil.getDisplayWidth(), ScreenUtil.getDisplayHeight(), Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);

        int radius = UIUtil.dip2px(getContext(), 295);
        // The centre is placed at the full display width and the display height minus the status
        // bar, i.e. on the right edge.
        int centerY = ScreenUtil.getDisplayHeight() - TitleBar.getStatusBarHeight();
        int centerX = ScreenUtil.getDisplayWidth();

        RectF rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // Angles run clockwise from 3 o'clock, so the sweep goes from -170° (just above 9 o'clock)
        // to -80°. The part past 12 o'clock lies beyond centerX, off the right edge of the screen.
        path.arcTo(rectF, -170, 90,false);
        canvas.drawPath(path, paint);
        invalidate();
    }
}
