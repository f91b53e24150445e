/*
 * Builds the tab strip from its adapter and keeps it in step with the pager. build creates the
 * title and indicator views, and onLayout records where each title and its text sit and hands
 * those positions to the indicator. The pager callbacks then drive the titles' enter, leave and
 * selection states, the indicator and the scroll position. Options such as adjust mode, title
 * alignment and padding are read only in build, so they apply from the next rebuild.
 */
package com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.ui.widget.magicindicator.abs.IPagerNavigator;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of tab titles with an indicator under them, both from a CommonNavigatorAdapter. In
 * adjust mode the titles share the width; otherwise they keep their own width and the strip
 * scrolls to keep the selected one in view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean skimOver;
    private boolean titleAlignBottom;
    private int leftPadding;
    private int rightPadding;

    /**
     * This is null in adjust mode, where the strip does not scroll, and scrollToIndex then does
     * nothing.
     */
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    /**
     * Holds the title edges in the strip's content coordinates. It is refilled on each layout and
     * is empty between build and the next layout.
     */
    private final List<PositionData> positions = new ArrayList<>();
    /**
     * currentIndex is the selected page and lastIndex the one selected before it. Both feed the
     * skim check in onPageScrolled.
     */
    private int currentIndex;
    private int lastIndex;
    /**
     * Holds the latest pager scroll state, used to tell a settling jump from a drag.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * Rebuilds the whole strip whenever the adapter reports a change.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting the same adapter again neither re-registers the observer nor rebuilds.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // build also runs from onAttachToMagicIndicator, so an adapter set before attaching is
        // built once here and again on attach.
        build();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** Whether titles passed over in a long jump also follow the scroll. */
    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    /** Titles at the bottom of the strip rather than centred in its height. */
    public void setTitleAlignBottom(boolean titleAlignBottom) {
        this.titleAlignBottom = titleAlignBottom;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    @Override
    public void onAttachToMagicIndicator() {
        build();
    }

    private void build() {
        // Everything is torn down and rebuilt, so the adapter's title and indicator views are
        // requested anew each time.
        removeAllViews();
        positions.clear();
        indicator = null;
        // With no adapter, the navigator is left empty.
        if (adapter == null) {
            return;
        }
        FrameLayout content = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        indicatorContainer = new FrameLayout(getContext());
        // The indicator container is added first so it is drawn beneath the titles.
        content.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the content to at least the visible width when the titles
            // together are narrower.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // A title that is not a View is skipped, so in that case child indexes in
            // titleContainer no longer match adapter indexes.
            if (!(title instanceof View)) {
                continue;
            }
            // Adjust mode gives each title zero width and weight 1, so n titles split the width
            // equally. Otherwise each title keeps its own width.
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) title, params);
            // Only TextView titles get this gravity; other title views keep their own.
            if (title instanceof TextView) {
                ((TextView) title).setGravity(Gravity.CENTER_HORIZONTAL | (titleAlignBottom ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL));
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            View view = (View) indicator;
            // The indicator keeps its own layout params if it has any; otherwise it fills the
            // container.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            indicatorContainer.addView(view, params != null ? params
                    : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the selection within the new title count. currentIndex 5 with 3 titles becomes 2,
        // and with 0 titles it becomes 0.
        currentIndex = Math.min(currentIndex, Math.max(0, count - 1));
        selectTitles(currentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before the first build there is nothing to measure.
        if (titleContainer == null) {
            return;
        }
        // Positions are recomputed on every layout because title widths can change with their text
        // or the strip's size.
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = child.getLeft();
            data.right = child.getRight();
            // A TextView's content width is its text measured with its own paint, centred on
            // horizontalCenter(). A text 80 wide gives contentLeft 40 before that centre and
            // contentRight 40 after it. Other views use their full width.
            int textWidth = child instanceof TextView
                    ? (int) ((TextView) child).getPaint().measureText(((TextView) child).getText().toString())
                    : child.getWidth();
            data.contentLeft = data.horizontalCenter() - textWidth / 2;
            data.contentRight = data.contentLeft + textWidth;
            positions.add(data);
        }
        // After every layout the indicator gets the fresh positions and the current selection, so
        // it is placed right after a rebuild or a resize.
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            indicator.onPageSelected(currentIndex);
        }
        // Scrolling here as well brings the selected title into view after a rebuild.
        scrollToIndex(currentIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Returns when there is no title after position, as on the last page.
        if (titleContainer == null || position + 1 >= titleContainer.getChildCount()) {
            return;
        }
        // While settling after a jump, titles that are neither the old nor the new selection are
        // only passed over. Take a jump from 0 to 4, once onPageSelected has recorded 4 as current
        // and 0 as last. The pairs (1, 2) and (2, 3) then get no enter or leave unless skimOver is
        // set.
        boolean passingOver = scrollState == ViewPager.SCROLL_STATE_SETTLING
                && position != currentIndex && position + 1 != currentIndex
                && position != lastIndex && position + 1 != lastIndex;
        if (passingOver && !skimOver) {
            return;
        }
        int count = titleContainer.getChildCount();
        // The left title leaves and the right one enters by the same fraction. An offset of 0.3
        // gives leave 0.3 for position and enter 0.3 for position + 1.
        titleAt(position).onLeave(position, count, positionOffset, true);
        titleAt(position + 1).onEnter(position + 1, count, positionOffset, true);
    }

    @Override
    public void onPageSelected(int position) {
        // lastIndex must be saved before currentIndex changes, so the skim check knows both ends
        // of the jump.
        lastIndex = currentIndex;
        currentIndex = position;
        selectTitles(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        // Before the first layout, positions is empty and this does nothing; onLayout scrolls
        // afterwards.
        scrollToIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * One title gets onSelected and every other gets onDeselected. An index past the end deselects
     * them all.
     */
    private void selectTitles(int selected) {
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == selected) {
                titleAt(i).onSelected(i, count);
            } else {
                titleAt(i).onDeselected(i, count);
            }
        }
    }

    private IPagerTitleView titleAt(int index) {
        // The cast holds because build adds only IPagerTitleView views to titleContainer.
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    /** Scrolls the strip so that the title lies in the middle, as far as it goes. */
    private void scrollToIndex(int index) {
        if (scrollView == null || index < 0 || index >= positions.size()) {
            return;
        }
        // Example: a title centred at 900 in a strip 600 wide scrolls to 600. HorizontalScrollView
        // clamps targets that are negative or past the end.
        scrollView.smoothScrollTo(positions.get(index).horizontalCenter() - getWidth() / 2, 0);
    }
}
