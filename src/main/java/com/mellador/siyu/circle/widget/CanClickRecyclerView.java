/*
 * RecyclerView that sizes its height to its content and, once a listener is set, hands touches
 * that hit no adapter item to that listener, whose answer decides consumption. Touches on items
 * get normal RecyclerView handling.
 */
package com.mellador.siyu.circle.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CanClickRecyclerView extends RecyclerView {
    OnInvalidPositionTouchListener invalidPositionListener;

    public CanClickRecyclerView(Context context) {
        super(context);
    }

    public CanClickRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CanClickRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced by AT_MOST 536870911, so the list is measured at
        // its content height up to that bound instead of being cut to the parent's limit.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }

    public void setOnTouchInvalidPositionListener(OnInvalidPositionTouchListener listener) {
        invalidPositionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (invalidPositionListener == null) {
            return super.onTouchEvent(event);
        }
        if (!isEnabled()) {
            return isClickable() || isLongClickable();
        }
        View child = findChildViewUnder((int) event.getX(), (int) event.getY());
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION) {
            // super still sees the event so scroll and gesture state stay in step, but its result
            // is dropped. Returning false for ACTION_DOWN means the rest of that gesture is not
            // delivered here.
            super.onTouchEvent(event);
            return invalidPositionListener.onInvalidPositionTouch(event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }

    public interface OnInvalidPositionTouchListener {
        /**
         * 实现该回调的类，必须返回此次事件的消费者
         * @return 是否消费了此次事件
         */
        boolean onInvalidPositionTouch(int actionMasked);
    }
}
