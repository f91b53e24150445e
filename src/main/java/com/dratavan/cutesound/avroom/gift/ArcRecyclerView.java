/*
 * A RecyclerView takes touches only inside a ring around a centre on the right edge. Both handlers
 * compare squared distances, avoiding a square root. In onInterceptTouchEvent, a point within
 * 270dp is not intercepted, a point beyond 325dp notifies dismissListener and is not intercepted,
 * and a point inside the ring goes to the normal interception. onTouchEvent drops points within
 * 270dp and passes all others to RecyclerView.
 */
package com.dratavan.cutesound.avroom.gift;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public class ArcRecyclerView extends RecyclerView {

    private int height;
    private DismissListener dismissListener;

    /**
     * The listener is optional; a null listener means outer touches only skip interception.
     */
    public void setOnDisMisListner(DismissListener dimissListener) {
        this.dismissListener = dimissListener;
    }
    public ArcRecyclerView(Context context) {
        super(context);
    }

    public ArcRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This is the y of the ring centre in raw screen coordinates and should be set before touches
     * arrive. At 0 the centre sits at the top-right corner.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // 触摸点坐标
        float x1 = ScreenUtil.getDisplayWidth() - e.getRawX();
        // For example, a touch 100px left of the right edge and 200px above height gives a
        // distance of 10000+40000=50000, which is compared with 270dp squared.
        float y1 = height - e.getRawY();
        int length1 = UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 270);
        int length2 = UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 325);
        float distance = x1 * x1 + y1 * y1;
        if (distance < length1 * length1) {
            return false;
        } else if (distance > length2 * length2) {
            if (dismissListener != null){
                dismissListener.onDismiss();
            }
            return false;
        } else {
            return super.onInterceptTouchEvent(e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // These use view-local coordinates, measured from the dialog width and display height, not
        // the raw coordinates used for interception.
        float x1 = ScreenUtil.getDialogWidth() - e.getX();
        float y1 = ScreenUtil.getDisplayHeight() - e.getY();
        int length1 = UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 270);
        int length2 = UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 320);
        float distance = x1 * x1 + y1 * y1;
        if (distance < length1 * length1) {
            return false;
        } else if (distance > length2 * length2) {
            // 在区域外
            return super.onTouchEvent(e);
        } else {
            return super.onTouchEvent(e);

        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
