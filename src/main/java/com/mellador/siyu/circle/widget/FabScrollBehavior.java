/*
 * Slides a floating action button down when a vertical nested scroll consumes downward movement
 * and slides it back when scrolling reverses. The CoordinatorLayout callbacks delegate to the
 * handle and accept helpers. acceptNestedScroll must return true for the scroll callbacks to
 * arrive. isHidden limits animations to changes of state.
 */
package com.mellador.siyu.circle.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FabScrollBehavior extends FloatingActionButton.Behavior {

    public FabScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tracks the target state of the last animation, not the button's current translation.
     */
    private boolean isHidden;

    public boolean handleNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton fab, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Fling is left to the default behavior.
        return super.onNestedFling(coordinatorLayout, fab, target, velocityX, velocityY, consumed);
    }

    public void handleNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton fab, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        // Positive dyConsumed, content scrolled toward its end, starts the hide; further positive
        // deltas are ignored while isHidden is true. Each animation runs 200 ms between
        // translationY 0 and 400. It always starts from its fixed start value, even if the
        // previous animation is still running.
        if (dyConsumed > 0 && !isHidden) {
            isHidden = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(fab, "translationY", 0, 400);
            animator.setDuration(200).start();
        } else if (dyConsumed < 0 && isHidden) {
            isHidden = false;
            ObjectAnimator animator = ObjectAnimator.ofFloat(fab, "translationY", 400, 0);
            animator.setDuration(200).start();
        }
    }

    public boolean acceptNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Equality accepts only a purely vertical scroll; axes with both vertical and horizontal
        // bits set are rejected.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }


    /**
     * These overrides forward to the typed helpers.
     */
    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout,
                                 @NonNull FloatingActionButton child, @NonNull View target, float velocityX,
                                 float velocityY, boolean consumed) {
        return handleNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        return acceptNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

}
