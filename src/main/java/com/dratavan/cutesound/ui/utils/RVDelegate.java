package com.dratavan.cutesound.ui.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.base.IDataStatus;

import java.util.List;

/**
 * Drives a paged list: it sets up the RecyclerView with its adapter, puts pages on the adapter,
 * ends the adapter's load-more when a page is shorter than the page size, and shows the screen's
 * no-data or network-error page (when a data status is given).
 */
public class RVDelegate<T> {

    private final BaseQuickAdapter<T, ?> adapter;
    private final IDataStatus dataStatus;
    private final int pageSize;

    private RVDelegate(Builder<T> builder) {
        this.adapter = builder.adapter;
        this.dataStatus = builder.dataStatus;
        this.pageSize = builder.pageSize;
        if (builder.layoutManager != null) {
            builder.recyclerView.setLayoutManager(builder.layoutManager);
        }
        builder.recyclerView.setAdapter(adapter);
        if (builder.emptyView != null) {
            adapter.setEmptyView(builder.emptyView);
        }
    }

    public BaseQuickAdapter<T, ?> getAdapter() {
        return adapter;
    }

    /** The first page: replaces the list; an empty one shows the no-data page. */
    public void setNewData(List<T> list) {
        adapter.setNewData(list);
        if (dataStatus != null) {
            if (list == null || list.isEmpty()) {
                dataStatus.showNoData();
            } else {
                dataStatus.hideStatus();
            }
        }
        updateLoadMore(list);
    }

    /** A next page: appended. */
    public void addData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            adapter.addData(list);
        }
        updateLoadMore(list);
    }

    public void loadData(List<T> list, boolean refresh) {
        if (refresh) {
            setNewData(list);
        } else {
            addData(list);
        }
    }

    /** A failed first page empties the list and shows the network-error page; a failed next page fails the load-more. */
    public void loadErr(boolean refresh) {
        if (refresh) {
            adapter.setNewData(null);
            if (dataStatus != null) {
                dataStatus.showNetworkErr();
            }
        } else {
            adapter.loadMoreFail();
        }
    }

    private void updateLoadMore(List<T> list) {
        if (list == null || pageSize <= 0 || list.size() < pageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    public static class Builder<T> {
        private BaseQuickAdapter<T, ?> adapter;
        private IDataStatus dataStatus;
        private RecyclerView.LayoutManager layoutManager;
        private RecyclerView recyclerView;
        private View emptyView;
        private int pageSize;

        public Builder<T> setAdapter(BaseQuickAdapter<T, ?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder<T> setDataStatus(IDataStatus dataStatus) {
            this.dataStatus = dataStatus;
            return this;
        }

        public Builder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder<T> setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder<T> setEmptyView(View emptyView) {
            this.emptyView = emptyView;
            return this;
        }

        public Builder<T> setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public RVDelegate<T> build() {
            return new RVDelegate<>(this);
        }
    }
}
