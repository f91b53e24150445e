package com.dratavan.cutesound.bindadapter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding adapters of the paged lists (BaseListViewModel): they hand a model's list state to the
 * RecyclerView's BaseQuickAdapter and its refresh listener to the SwipeRefreshLayout.
 */
public class RvAdapter {

    /**
     * Puts the list on the RecyclerView's adapter. data is the whole list and loadData the page that
     * arrived last; isLoadMore tells whether that page was appended. After an error an appending
     * load fails the adapter's load-more and the list stays; otherwise the adapter shows data, and
     * its load-more ends (the footer hidden when loadMoreEndGone) when the last page held fewer than
     * pageSize items. Safe to call again with the same state.
     */
    @SuppressWarnings("unchecked")
    public static void bindRvData(RecyclerView recyclerView, List data, List loadData, boolean isLoadMore,
                                  Throwable throwable, int pageSize,
                                  BaseQuickAdapter.RequestLoadMoreListener loadMoreListener, boolean loadMoreEndGone) {
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        if (loadMoreListener != null && recyclerView.getTag(R.id.rv_load_more_listener) != loadMoreListener) {
            recyclerView.setTag(R.id.rv_load_more_listener, loadMoreListener);
            adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        }
        if (throwable != null) {
            if (isLoadMore) {
                adapter.loadMoreFail();
            }
            return;
        }
        if (data == null) {
            return;
        }
        if (isLoadMore) {
            int shown = adapter.getData().size();
            if (data.size() > shown) {
                adapter.addData(new ArrayList<>(data.subList(shown, data.size())));
            }
        } else {
            adapter.setNewData(new ArrayList<>(data));
        }
        if (loadData == null || loadData.size() < pageSize) {
            adapter.loadMoreEnd(loadMoreEndGone);
        } else {
            adapter.loadMoreComplete();
        }
    }

    public static void refresh(SwipeRefreshLayout refreshLayout, SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(onRefreshListener);
        }
    }
}
