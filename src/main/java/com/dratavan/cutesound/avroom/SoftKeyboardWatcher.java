/*
 * Detects the soft keyboard opening and closing by watching the window's visible display height on
 * every global layout pass of the activity's decor view, and reports the height change to a single
 * listener. The constructor registers the layout callback, and attach then sets the listener. The
 * listener is held only weakly, so callbacks stop once it has been collected.
 */
package com.dratavan.cutesound.avroom;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class SoftKeyboardWatcher {
    private int lastVisibleHeight;
    /**
     * Held weakly, so the watcher does not keep the listener alive; each layout pass reads it
     * first and returns at once when it is gone.
     */
    private WeakReference<KeyboardVisibilityListener> listenerRef;
    private View decorView;

    public interface KeyboardVisibilityListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    public SoftKeyboardWatcher(final Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                KeyboardVisibilityListener listener = listenerRef.get();
                if (null == listener) {
                    return;
                }
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                final int currentVisibleHeight = rect.height();

                // The first non-zero reading only records a baseline, since there is nothing yet
                // to compare it with.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = currentVisibleHeight;
                    return;
                }

                if (lastVisibleHeight == currentVisibleHeight) {
                    return;
                }

                // Changes of 200 pixels or less count as neither case, and the baseline is then
                // left unchanged. Example: a height going from 1920 to 1100 drops by 820, which is
                // reported as shown with 820.
                if (lastVisibleHeight - currentVisibleHeight > 200) {
                    listener.onKeyboardShown(lastVisibleHeight - currentVisibleHeight);
                    lastVisibleHeight = currentVisibleHeight;
                    return;
                }

                if (currentVisibleHeight - lastVisibleHeight > 200) {
                    listener.onKeyboardHidden(currentVisibleHeight - lastVisibleHeight);
                    lastVisibleHeight = currentVisibleHeight;
                }

            }

        });
    }

    private void setListener(KeyboardVisibilityListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * The caller need not keep the watcher, because the layout callback registered in the
     * constructor refers to it.
     */
    public static void attach(Activity activity, KeyboardVisibilityListener listener) {
        new SoftKeyboardWatcher(activity).setListener(listener);
    }
}
