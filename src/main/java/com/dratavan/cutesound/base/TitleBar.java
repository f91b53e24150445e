/*
 * Builds its children in code in the constructor. Each child is bar-high and bottom-aligned, so in
 * immersive mode the top padding pushes them below the status bar. onMeasure fixes the height
 * unless the parent gives an exact one. actionTextColor is shared state: setActionTextColor
 * repaints existing text actions, and addAction colours new ones.
 */
package com.dratavan.cutesound.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The screens' title bar: a back image on the left, the title in the middle, actions (text or
 * image) on the right and a divider line at the bottom. Immersive, it also pads the status bar.
 */
public class TitleBar extends FrameLayout {

    /**
     * The bar height in dp, without the status bar, converted to pixels by dp() for each use.
     */
    private static final int BAR_HEIGHT_DP = 48;

    private final ImageView leftImage;
    private final TextView titleView;
    private final LinearLayout actionLayout;
    private final View divider;
    /**
     * The colour new text actions get. It stays black until setActionTextColor changes it.
     */
    private int actionTextColor = Color.BLACK;
    /**
     * onMeasure reads this to decide whether the status bar height is added to the bar height.
     */
    private boolean immersive;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, at density 2.0 this is 48 × 2 = 96 px. The back image is a 96 × 96 square.
        int barHeight = dp(BAR_HEIGHT_DP);

        leftImage = new ImageView(context);
        leftImage.setScaleType(ImageView.ScaleType.CENTER);
        // The square cell gives the back image a full-height touch area, and bottom gravity keeps
        // it under any status bar padding.
        addView(leftImage, new LayoutParams(barHeight, barHeight, Gravity.START | Gravity.BOTTOM));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Equal margins on both sides keep the title centred while it stays clear of the back
        // image's width. A long title is cut with an ellipsis at its end.
        titleParams.leftMargin = barHeight;
        titleParams.rightMargin = barHeight;
        addView(titleView, titleParams);

        actionLayout = new LinearLayout(context);
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(actionLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight, Gravity.END | Gravity.BOTTOM));

        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        // The divider's height is 1 raw pixel, not 1 dp.
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    /** The status bar height in pixels, 0 when the system has none. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks up the platform's dimension by name. An id of 0 means the resource does not exist,
        // so the height is reported as 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Immersive, the bar lies under the status bar and pads its height at the top. */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        // The top padding is replaced, not added to: it becomes the status bar height or 0, and
        // any earlier top padding is lost. The side and bottom padding are kept.
        setPadding(getPaddingLeft(), immersive ? getStatusBarHeight() : 0, getPaddingRight(), getPaddingBottom());
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = dp(BAR_HEIGHT_DP) + (immersive ? getStatusBarHeight() : 0);
        // Only a parent-fixed EXACTLY height is honoured; WRAP_CONTENT or an unspecified height
        // becomes the bar height. For example, at density 3 with a 72 px status bar, immersive
        // mode gives 144 + 72 = 216 px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setDivider(Drawable drawable) {
        divider.setBackground(drawable);
    }

    public void setDividerColor(int color) {
        divider.setBackground(new ColorDrawable(color));
    }

    public void setCommonBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Applies to the text actions, those added already and those added later. */
    public void setActionTextColor(int color) {
        actionTextColor = color;
        // Only text actions are recoloured; image actions are skipped.
        for (int i = 0; i < actionLayout.getChildCount(); i++) {
            View child = actionLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    /** Adds an action at the right end: its text, or else its image; a tap runs performAction. */
    public View addAction(final Action action) {
        View view;
        // A null or empty text makes the action an image action.
        if (!TextUtils.isEmpty(action.getText())) {
            TextView text = new TextView(getContext());
            text.setText(action.getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(actionTextColor);
            text.setGravity(Gravity.CENTER);
            view = text;
        } else {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER);
            // A drawable of 0 leaves the image empty, but the view is still added and still
            // clickable.
            if (action.getDrawable() != 0) {
                image.setImageResource(action.getDrawable());
            }
            view = image;
        }
        // The 12 dp of side padding widens each action's touch area beyond its text or image.
        int padding = dp(12);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(action::performAction);
        // Each action is appended at the right end, after the earlier ones. MATCH_PARENT fills the
        // bar-high action row.
        actionLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private int dp(int value) {
        // The result is truncated to whole pixels. For example, 12 dp at density 1.5 gives 18 px,
        // and 48 dp at density 2.75 gives 132 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** An action of the bar: a text or, without one, an image, and what a tap does. */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /** A text action. */
    public abstract static class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getDrawable() {
            // 0 stands for no image, so addAction shows the text. If the text is empty, the image
            // stays blank.
            return 0;
        }
    }
}
