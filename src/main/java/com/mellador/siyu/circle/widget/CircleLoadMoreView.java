package com.mellador.siyu.circle.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.feiyan.duoduo.R;

/**
 * The load-more footer of the moment lists: a spinning LoadMoreProgressView while loading, a retry text on
 * failure, and an end text when no more moments are left.
 */
public class CircleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.circle_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
