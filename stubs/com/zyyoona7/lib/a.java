// Stand-in for EasyPopup (com.zyyoona7.lib, not served; the code names it both `a` and EasyPopup): a PopupWindow built
// from a layout and shown next to an anchor view.
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

@SuppressWarnings("unchecked")
public class a<T extends a<T>> {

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

    public a(Context context) {
        this.context = context;
    }

    /** setContentView */
    public T a(int layoutId) {
        this.layoutId = layoutId;
        return (T) this;
    }

    /** setFocusAndOutsideEnable: a tap outside closes the popup. */
    public T a(boolean enable) {
        focusAndOutside = enable;
        return (T) this;
    }

    /** setBackgroundDimEnable */
    public T b(boolean enable) {
        dimEnabled = enable;
        return (T) this;
    }

    /** setDimView: what is dimmed while the popup shows, when dimming is on. */
    public T a(ViewGroup dimView) {
        this.dimView = dimView;
        return (T) this;
    }

    /** setWidth */
    public T b(int width) {
        this.width = width;
        return (T) this;
    }

    /** setHeight */
    public T c(int height) {
        this.height = height;
        return (T) this;
    }

    /** createPopup */
    public T a() {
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
        return (T) this;
    }

    /** getView */
    public <V extends View> V d(int viewId) {
        return (V) contentView.findViewById(viewId);
    }

    /** dismiss */
    public void e() {
        popup.dismiss();
    }

    /** showAtAnchorView: vertical and horizontal places per the constants above, then shifted by x and y. */
    public void a(View anchor, int vertical, int horizontal, int x, int y) {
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
        if (dimEnabled && dimView != null) {
            ColorDrawable dim = new ColorDrawable(0x66000000);
            dim.setBounds(0, 0, dimView.getWidth(), dimView.getHeight());
            dimView.getOverlay().add(dim);
        }
        popup.showAsDropDown(anchor, dx + x, dy + y);
    }
}
