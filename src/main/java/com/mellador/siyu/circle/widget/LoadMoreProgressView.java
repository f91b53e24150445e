/*
 * Runs the background frame animation only while the view is shown: setVisibility starts it on a
 * change to VISIBLE and stops it on a change to GONE or INVISIBLE.
 */
package com.mellador.siyu.circle.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class LoadMoreProgressView extends AppCompatImageView {

    private AnimationDrawable frameAnimation;

    public LoadMoreProgressView(Context context) {
        super(context);
        initAnimation();
    }

    public LoadMoreProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public LoadMoreProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    private void initAnimation() {
        // The background must be an AnimationDrawable or null; null leaves frameAnimation null,
        // and it is fetched again on the next start or stop.
        frameAnimation = (AnimationDrawable) getBackground();
    }

    @Override
    public void setVisibility(int visibility) {

        // Calls with the current visibility do nothing, so a view visible from inflation does not
        // animate until its visibility changes.
        if (this.getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                stopAnimation();
            } else {
                startAnimation();
            }
        }

    }

    private void startAnimation() {
        if (frameAnimation == null) {
            initAnimation();
        }
        if (frameAnimation != null) {
            frameAnimation.start();
        }
    }

    private void stopAnimation() {
        if (frameAnimation == null) {
            initAnimation();
        }
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
    }
}
