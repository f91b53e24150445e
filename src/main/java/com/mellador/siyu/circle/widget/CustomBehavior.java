/*
 * Moves a TextView along a straight line as a CoordinatorLayout dependency moves vertically.
 * layoutDependsOn also recomputes the horizontal end point each time it runs.
 * onDependentViewChanged then places the child from the dependency's Y.
 */
package com.mellador.siyu.circle.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.utils.DisplayUtils;

public class CustomBehavior extends CoordinatorLayout.Behavior {
    private int targetX;
    private int offsetX;
    private Context context;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // child must be a TextView; the cast fails otherwise.
        return computeOffset(parent, (TextView) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return applyDependentPosition(parent,  (TextView) child,dependency);
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super();
        this.context = context;
        targetX = ScreenUtil.dip2px( 100);
    }
    public boolean computeOffset(CoordinatorLayout parent, TextView child, View dependency){
        //计算出正确的偏移值
        offsetX = DisplayUtils.getScreenWidth(context) / 2 - child.getWidth()/2;
        return dependency instanceof  CoordinatorLayout;
    }
    public boolean applyDependentPosition(CoordinatorLayout parent, TextView child, View dependency){
        // Linear interpolation: dependency Y 510 gives progress 0, placing the child at Y 160 and
        // X targetX; Y 210 gives progress 1, Y 110 and X offsetX, centering the child on the
        // screen width. progress is not clamped, so positions outside that range extrapolate.
        float progress = (510f - dependency.getY()) / 300f;
        child.setY(160f - 50f*progress);
        child.setX(targetX + (offsetX - targetX) * progress);
        return true;
    }
}
