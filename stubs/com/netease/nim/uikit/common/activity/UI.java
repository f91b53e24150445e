// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.common.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/** The app's activity base: RxLifecycle binding, a see-through status bar, and swipe right from the left edge to go back. */
public abstract class UI extends RxAppCompatActivity {
    private boolean swipeBackEnable = true;
    private float swipeStartX = -1;

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    public boolean isValid() {
        return !isFinishing() && !isDestroyed();
    }

    protected boolean needSteepStateBar() {
        return false;
    }

    /** Dark status bar icons, for light screens. */
    public boolean blackStatusBar() {
        return true;
    }

    /** Lays the content out under a transparent status bar. */
    protected void setStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (blackStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /** A touch that starts within 20dp of the left edge and ends a third of the screen to the right finishes the activity. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                swipeStartX = ev.getX() < ScreenUtil.dip2px(20) ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && swipeStartX >= 0) {
                boolean back = ev.getX() - swipeStartX > ScreenUtil.getDisplayWidth() / 3f;
                swipeStartX = -1;
                if (back) {
                    finish();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
