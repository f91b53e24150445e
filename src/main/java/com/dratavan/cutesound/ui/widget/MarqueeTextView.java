/*
 * A TextView that claims to be focused whenever marquee mode is on, so TextView treats it as
 * focused without it holding real focus. Focus and window-focus gains pass to the superclass, and
 * losses are dropped.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *  只要实现了 isFocused()方法就会获得焦点，
 */

public class MarqueeTextView extends TextView {
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onFocusChanged(boolean focused, int direction,
									 Rect previouslyFocusedRect) {
		// Only a gain reaches the superclass, so the view never runs its focus-loss handling.
		if(focused){ 
            super.onFocusChanged(focused, direction, previouslyFocusedRect); 
        } 
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if(hasWindowFocus){ 
            super.onWindowFocusChanged(hasWindowFocus); 
        }
	}

	private boolean isMarquee = true;
	@Override
	public boolean isFocused() {
		if (isMarquee){
			return true;
		}
		return false;
	}

	/**
	 * Turning marquee off makes isFocused report false and also removes focusability and
	 * horizontal scrolling.
	 */
	public void setMarquee(boolean marquee) {
		isMarquee = marquee;
		setFocusable(marquee);
		setFocusableInTouchMode(marquee);
		setHorizontallyScrolling(marquee);
	}
}
