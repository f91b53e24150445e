/*
 * Maps the main and cross axes of a RecyclerView.LayoutManager onto width and height, so layout
 * code can measure items and free space without branching on orientation. createHelper picks one
 * of two anonymous subclasses from RecyclerView.HORIZONTAL or VERTICAL. The horizontal one treats
 * width as the main axis and height as the cross axis, and the vertical one swaps them. Each
 * method reads sizes from the layout manager at call time, so results follow padding and size
 * changes.
 */
package com.dratavan.cutesound.avroom.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class OrientationHelper {

    protected final RecyclerView.LayoutManager layoutManager;
    private int cachedSpace = Integer.MIN_VALUE;
    final Rect tempRect = new Rect();

    /**
     * Private, so instances come only from the factory methods below; their anonymous subclasses
     * can still call it because they are nested code.
     */
    private OrientationHelper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Any value other than the two RecyclerView orientation constants throws
     * IllegalArgumentException rather than falling back to a default axis.
     */
    public static OrientationHelper createHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        switch (orientation) {
            case RecyclerView.HORIZONTAL:
                return createHorizontalHelper(layoutManager);
            case RecyclerView.VERTICAL:
                return createVerticalHelper(layoutManager);
            default:
                throw new IllegalArgumentException("invalid orientation");
        }
    }

    public static OrientationHelper createHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {
            @Override
            public int getStartPadding() {
                return layoutManager.getPaddingLeft();
            }

            @Override
            public int getItemSize(View child) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Item size includes decoration insets and both margins along the main axis. For a
                // child measured at 200 px wide, with 8 px of insets in total and 10 px margins on
                // each side, the result is 228.
                return layoutManager.getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            }

            @Override
            public int getItemCrossSize(View child) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                return layoutManager.getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            }

            @Override
            public int getTotalSpace() {
                // Usable length of the main axis is the full width minus both horizontal paddings,
                // e.g. 1080 - 24 - 24 = 1032.
                return layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
            }

            @Override
            public int getTotalCrossSpace() {
                return layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
            }

        };
    }

    public static OrientationHelper createVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {
            @Override
            public int getItemSize(View child) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Mirror of the horizontal case: decorated height plus top and bottom margins is
                // the main-axis size.
                return layoutManager.getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            }

            @Override
            public int getStartPadding() {
                return layoutManager.getPaddingTop();
            }

            @Override
            public int getItemCrossSize(View child) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                return layoutManager.getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            }

            @Override
            public int getTotalSpace() {
                return layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
            }

            @Override
            public int getTotalCrossSpace() {
                return layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
            }
        };
    }

    // 获取开始填充
    public abstract int getStartPadding();

    // 获取item 大小
    public abstract int getItemSize(View view);

    // item 交叉大小
    public abstract int getItemCrossSize(View view);

    // 获取总空间
    public abstract int getTotalSpace();

    public abstract int getTotalCrossSpace();

}
