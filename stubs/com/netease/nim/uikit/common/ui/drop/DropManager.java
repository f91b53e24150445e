// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** An unread badge dragged farther than three badge sizes and let go is dropped: the listener gets its id, explosive. */
public class DropManager {
    private static final DropManager instance = new DropManager();
    private DropCover.IDropCompletedListener listener;

    public static DropManager getInstance() {
        return instance;
    }

    public void init(Context context, DropCover dropCover, DropCover.IDropCompletedListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    /** Makes the badge draggable; id is what the listener gets (a RecentContact, or a tag string). */
    public void attach(View badge, final Object id) {
        final float[] down = new float[2];
        badge.setOnTouchListener((v, e) -> {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    down[0] = e.getRawX();
                    down[1] = e.getRawY();
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    v.setTranslationX(e.getRawX() - down[0]);
                    v.setTranslationY(e.getRawY() - down[1]);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    double distance = Math.hypot(v.getTranslationX(), v.getTranslationY());
                    boolean explosive = e.getActionMasked() == MotionEvent.ACTION_UP && distance > 3 * Math.max(v.getWidth(), v.getHeight());
                    if (e.getActionMasked() == MotionEvent.ACTION_UP && distance < v.getWidth() / 2f) {
                        v.performClick();
                    }
                    v.setTranslationX(0);
                    v.setTranslationY(0);
                    if (explosive) {
                        v.setVisibility(View.GONE);
                    }
                    if (listener != null) {
                        listener.onCompleted(id, explosive);
                    }
                    return true;
                default:
                    return false;
            }
        });
    }
}
