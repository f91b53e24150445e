/*
 * Binds a list screen to a BaseListViewModel given through setViewModel or variable id 58. The
 * screen is a StatusLayout root, a SwipeRefreshLayout and a RecyclerView. executeBindings reads
 * the view model's observables and passes on three groups. List data, load state, error and paging
 * go to RvAdapter.bindRvData, the refresh listener goes to RvAdapter.refresh, and the loading flag
 * goes to setRefreshing. Each observable is registered under a local id from 0 to 4. When one
 * changes, onFieldChange sets its dirty bit, so each later pass updates only the views whose
 * inputs changed.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.bindadapter.RvAdapter;
import com.dratavan.cutesound.common.widget.StatusLayout;

public class StatusListBinding2 extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id map is needed: all three views are found through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    // views
    @NonNull
    private final StatusLayout statusLayout;
    // variables
    @Nullable
    private BaseListViewModel mViewModel;
    // status bit flag to represent all bindings
    private long mDirtyFlags = -1L;

    public StatusListBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of observables this binding can listen to, under local ids 0 to 4.
        super(bindingComponent, root, 5);
        // Slots: 0 the StatusLayout root, 1 the refresh layout, 2 the list.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.statusLayout = (StatusLayout) bindings[0];
        this.statusLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Seven bits are in use: 0x1 loadData, 0x2 loading, 0x4 isLode, 0x8 data, 0x10
            // throwable, 0x20 a new view model and 0x40 a full invalidate. So 0x7f means any
            // change.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 58 is the id this binding uses for the view model. Any other id is reported as not set.
        if (58 == variableId) {
            setViewModel((BaseListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BaseListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x20 falls inside every mask in executeBindings, so a new view model causes all
            // its observables to be read and registered again.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These local ids match the updateRegistration calls in executeBindings: 0 loadData, 1
        // loading, 2 isLode, 3 data, 4 throwable.
        switch (localFieldId) {
            case 0:
                return onLoadDataChanged((ObservableArrayList) object, fieldId);
            case 1:
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onLodeChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onDataChanged((ObservableArrayList) object, fieldId);
            case 4:
                return onThrowableChanged((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onLoadDataChanged(ObservableArrayList loadData, int fieldId) {
        // Only a whole-object change (field id 0) marks the binding dirty. Any other field id
        // returns false and leaves the flags alone.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onLoadingChanged(ObservableBoolean loading, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    private boolean onLodeChanged(ObservableBoolean isLode, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    private boolean onDataChanged(ObservableArrayList data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }

    private boolean onThrowableChanged(ObservableField<Throwable> throwable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once, outside the lock. A setViewModel call after this point sets
        // 0x20 again and leads to another pass.
        BaseListViewModel viewModel = mViewModel;
        boolean loadingBoolean;
        SwipeRefreshLayout.OnRefreshListener onRefreshListener;
        ObservableArrayList data;
        ObservableArrayList loadData;
        boolean isLodeBoolean;
        Throwable throwable;
        int pageSize;
        BaseQuickAdapter.RequestLoadMoreListener loadMoreListener;

        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x7d covers every bit except 0x2, so a change to loading alone skips the list group.
            if ((dirtyFlags & 0x7dL) != 0) {
                ObservableField throwableField;
                ObservableBoolean isLode;
                if (viewModel != null) {
                    loadMoreListener = viewModel.loadMoreListener;
                    loadData = viewModel.loadData;
                    pageSize = viewModel.pageSize;
                    isLode = viewModel.isLode;
                    data = viewModel.data;
                    throwableField = viewModel.throwable;
                } else {
                    loadMoreListener = null;
                    data = null;
                    throwableField = null;
                    pageSize = 0;
                    isLode = null;
                    loadData = null;
                }
                // Re-registering points the listeners at the current view model's observables, so
                // their later changes come back through onFieldChange.
                updateRegistration(0, loadData);
                updateRegistration(2, isLode);
                updateRegistration(3, data);
                updateRegistration(4, throwableField);
                // A missing observable reads as false, and a missing throwable field as no error.
                isLodeBoolean = isLode != null ? isLode.get() : false;
                if (throwableField != null) {
                    throwable = (Throwable) throwableField.get();
                } else {
                    throwable = null;
                }
            } else {
                // These defaults never reach the views: bindRvData runs only under the same 0x7d
                // mask.
                loadData = null;
                isLodeBoolean = false;
                throwable = null;
                data = null;
                pageSize = 0;
                loadMoreListener = null;
            }
            // The refresh listener is not observable, so it is read again only when the view model
            // is replaced or everything is invalidated.
            onRefreshListener = (dirtyFlags & 0x60L) != 0 && viewModel != null ? viewModel.onRefreshListener : null;
            // 0x62 matches a loading change, a new view model or a full invalidate.
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableBoolean loading;
                if (viewModel != null) {
                    loading = viewModel.loading;
                } else {
                    loading = null;
                }
                updateRegistration(1, loading);
                if (loading != null) {
                    loadingBoolean = loading.get();
                } else {
                    loadingBoolean = false;
                }
            } else {
                loadingBoolean = false;
            }
        } else {
            // Reached only when no bit is set, in which case none of the calls below run.
            loadingBoolean = false;
            onRefreshListener = null;
            data = null;
            loadData = null;
            isLodeBoolean = false;
            throwable = null;
            pageSize = 0;
            loadMoreListener = null;
        }

        if ((dirtyFlags & 0x7dL) != 0) {
            // Example: a data change sets 0x8, and 0x8 & 0x7d is non-zero, so the list is rebound.
            // Both 0x8 & 0x60 and 0x8 & 0x62 are zero, so the refresh layout is left untouched.
            RvAdapter.bindRvData(this.recyclerView, data, loadData, isLodeBoolean, throwable, pageSize, loadMoreListener, false);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            RvAdapter.refresh(this.refreshLayout, onRefreshListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // Example: loading turning true sets 0x2. Only this mask matches, so the spinner shows
            // without rebinding the list.
            this.refreshLayout.setRefreshing(loadingBoolean);
        }
    }
}
