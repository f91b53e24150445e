// Stand-in for EasyPopup (com.zyyoona7.lib, not served): a PopupWindow built from a layout and shown next to an anchor view.
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

@SuppressWarnings("unchecked")
public class EasyPopup {

    /** Vertical places relative to the anchor. */
    public static final int CENTER = 0, ABOVE = 1, BELOW = 2, ALIGN_TOP = 3, ALIGN_BOTTOM = 4;
    /** Horizontal places relative to the anchor (CENTER as above). */
    public static final int LEFT = 1, RIGHT = 2, ALIGN_LEFT = 3, ALIGN_RIGHT = 4;

    private final Context context;
    private final PopupWindow popup = new PopupWindow();
    private int layoutId;
    private View contentView;
    private boolean focusAndOutside;
    private boolean dimEnabled;
    private ViewGroup dimView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public EasyPopup(Context context) {
        this.context = context;
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** A tap outside closes the popup. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutside = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        dimEnabled = enable;
        return this;
    }

    /** What is dimmed while the popup shows, when dimming is on. */
    public EasyPopup setDimView(ViewGroup dimView) {
        this.dimView = dimView;
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    public EasyPopup createPopup() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popup.setContentView(contentView);
        popup.setWidth(width);
        popup.setHeight(height);
        popup.setFocusable(focusAndOutside);
        popup.setOutsideTouchable(focusAndOutside);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOnDismissListener(() -> {
            if (dimEnabled && dimView != null) {
                dimView.getOverlay().clear();
            }
        });
        return this;
    }

    public <V extends View> V getView(int viewId) {
        return (V) contentView.findViewById(viewId);
    }

    public void dismiss() {
        popup.dismiss();
    }

    /** Vertical and horizontal places per the constants above, then shifted by x and y. */
    public void showAtAnchorView(View anchor, int vertical, int horizontal, int x, int y) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = width > 0 ? width : contentView.getMeasuredWidth();
        int h = height > 0 ? height : contentView.getMeasuredHeight();
        int dy;
        switch (vertical) {
            case ABOVE: dy = -anchor.getHeight() - h; break;
            case ALIGN_TOP: dy = -anchor.getHeight(); break;
            case ALIGN_BOTTOM: dy = -h; break;
            case CENTER: dy = -(anchor.getHeight() + h) / 2; break;
            default: dy = 0;
        }
        int dx;
        switch (horizontal) {
            case LEFT: dx = -w; break;
            case RIGHT: dx = anchor.getWidth(); break;
            case ALIGN_RIGHT: dx = anchor.getWidth() - w; break;
            case CENTER: dx = (anchor.getWidth() - w) / 2; break;
            default: dx = 0;
        }
        // With no dim view set, nothing is dimmed here, whereas EasyPopup then dims the activity
        // that the content view belongs to.
        if (dimEnabled && dimView != null) {
            ColorDrawable dim = new ColorDrawable(0x66000000);
            dim.setBounds(0, 0, dimView.getWidth(), dimView.getHeight());
            dimView.getOverlay().add(dim);
        }
        popup.showAsDropDown(anchor, dx + x, dy + y);
    }
}
