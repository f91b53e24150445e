// Stand-in for SVGAPlayer's SVGAImageView (a renderer, not served): shows nothing; a started animation finishes at once.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGACallback callback;
    private boolean animating;
    private boolean clearsAfterStop = true;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /**
     * The loop count is ignored: each start ends after one empty pass, whereas SVGAPlayer repeats
     * the animation the set number of times.
     */
    public void setLoops(int loops) {
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    /** The empty animation ends on the next main-thread turn, as a played one would. */
    public void startAnimation() {
        animating = true;
        SVGAParser.post(new Runnable() {
            @Override
            public void run() {
                if (!animating) {
                    return;
                }
                animating = false;
                if (clearsAfterStop) {
                    setImageDrawable(null);
                }
                // onStep, onRepeat and onPause are never called here, only onFinished.
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }

    public boolean isAnimating() {
        return animating;
    }
}
