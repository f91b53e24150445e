package com.dratavan.cutesound.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * A container that can lay a status over its content: loading (a spinner) or an error (a text; a
 * tap on it takes the status away and calls the retry listener).
 */
public class StatusLayout extends FrameLayout {

    private LinearLayout statusView;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        LinearLayout view = resetStatusView();
        view.addView(new ProgressBar(getContext()));
        view.setOnClickListener(null);
    }

    /** Shows the error text resId (a generic one for 0); a tap retries through the listener. */
    public void showError(int resId, final OnClickListener retryListener) {
        LinearLayout view = resetStatusView();
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(resId != 0 ? resId : R.string.status_reload);
        view.addView(text);
        view.setOnClickListener(v -> {
            removeView(statusView);
            if (retryListener != null) {
                retryListener.onClick(v);
            }
        });
    }

    private LinearLayout resetStatusView() {
        if (statusView == null) {
            statusView = new LinearLayout(getContext());
            statusView.setGravity(Gravity.CENTER);
            statusView.setClickable(true);
        }
        statusView.removeAllViews();
        if (statusView.getParent() == null) {
            addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        statusView.setVisibility(View.VISIBLE);
        return statusView;
    }
}
