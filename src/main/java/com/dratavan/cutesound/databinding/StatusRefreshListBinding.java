/*
 * Binds a refreshable list to a BaseListViewModel given through setViewModel or variable id 59.
 * The layout is a StatusLayout root holding a SwipeRefreshLayout and a RecyclerView. Five
 * observables of the view model are registered under local ids 0 to 4, and a change to any of them
 * sets one dirty bit. executeBindings uses masks over those bits to decide which outputs to
 * refresh. It calls RvAdapter.bindRvData for the list state, RvAdapter.refresh for the refresh
 * listener, and setRefreshing for the loading flag.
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

public class StatusRefreshListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id map: the root, refresh layout and list are all found by their binding tags.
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

    public StatusRefreshListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 tells the base class how many observables this binding may listen to.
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
            // Bit layout: 0x1 loading, 0x2 data, 0x4 isLode, 0x8 throwable, 0x10 loadData, 0x20 a
            // new view model, 0x40 a full invalidate.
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
        // 59 selects the view model. Other ids return false and change nothing.
        if (59 == variableId) {
            setViewModel((BaseListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BaseListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x20 lies inside every mask below, so a new view model rebinds the list, the refresh
            // listener and the spinner together.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the updateRegistration calls: 0 loading, 1 data, 2 isLode, 3 throwable,
        // 4 loadData.
        switch (localFieldId) {
            case 0:
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onDataChanged((ObservableArrayList) object, fieldId);
            case 2:
                return onLodeChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onThrowableChanged((ObservableField) object, fieldId);
            case 4:
                return onLoadDataChanged((ObservableArrayList) object, fieldId);
        }
        return false;
    }

    private boolean onLoadingChanged(ObservableBoolean loading, int fieldId) {
        // Field id 0 means the whole observable changed. Any other id is ignored and no rebind
        // follows.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onDataChanged(ObservableArrayList data, int fieldId) {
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

    private boolean onThrowableChanged(ObservableField<Throwable> throwable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }

    private boolean onLoadDataChanged(ObservableArrayList loadData, int fieldId) {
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
        // Read once outside the lock. A replacement set during this pass raises 0x20 again and is
        // picked up next time.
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
            // 0x7e is every bit except loading (0x1), so a loading change on its own does not
            // re-read the list observables.
            if ((dirtyFlags & 0x7eL) != 0) {
                ObservableBoolean isLode;
                ObservableField throwableField;
                if (viewModel != null) {
                    loadMoreListener = viewModel.loadMoreListener;
                    data = viewModel.data;
                    isLode = viewModel.isLode;
                    throwableField = viewModel.throwable;
                    pageSize = viewModel.pageSize;
                    loadData = viewModel.loadData;
                } else {
                    loadMoreListener = null;
                    pageSize = 0;
                    loadData = null;
                    isLode = null;
                    throwableField = null;
                    data = null;
                }
                // Registers listeners on the current view model's observables so that their
                // changes arrive in onFieldChange under ids 1 to 4.
                updateRegistration(1, data);
                updateRegistration(2, isLode);
                updateRegistration(3, throwableField);
                updateRegistration(4, loadData);
                // A null isLode reads as false, and a null throwable field as no error.
                if (isLode != null) {
                    isLodeBoolean = isLode.get();
                } else {
                    isLodeBoolean = false;
                }
                if (throwableField != null) {
                    throwable = (Throwable) throwableField.get();
                } else {
                    throwable = null;
                }
            } else {
                // Placeholders only: bindRvData below runs under the same 0x7e mask, so these
                // values are never passed on.
                data = null;
                pageSize = 0;
                loadData = null;
                throwable = null;
                isLodeBoolean = false;
                loadMoreListener = null;
            }
            // 0x61 matches a loading change, a new view model or a full invalidate.
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableBoolean loading;
                if (viewModel != null) {
                    loading = viewModel.loading;
                    loadingBoolean = false;
                } else {
                    loadingBoolean = false;
                    loading = null;
                }
                // Loading is registered under id 0 here, separately from the list observables, so
                // it is registered again only when this mask matches.
                updateRegistration(0, loading);
                if (loading != null) {
                    loadingBoolean = loading.get();
                }
            } else {
                loadingBoolean = false;
            }
            // The refresh listener is a plain field, so it is re-read only when the view model
            // changes or everything is invalidated.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                onRefreshListener = viewModel.onRefreshListener;
            } else {
                onRefreshListener = null;
            }
        } else {
            // Only reached when no bit is set, and then none of the calls below run.
            loadingBoolean = false;
            onRefreshListener = null;
            data = null;
            loadData = null;
            isLodeBoolean = false;
            throwable = null;
            pageSize = 0;
            loadMoreListener = null;
        }

        if ((dirtyFlags & 0x7eL) != 0) {
            // Example: an error set on throwable raises 0x8. Then 0x8 & 0x7e is non-zero, so the
            // list is rebound with the new throwable, while 0x8 & 0x60 and 0x8 & 0x61 are zero.
            RvAdapter.bindRvData(this.recyclerView, data, loadData, isLodeBoolean, throwable, pageSize, loadMoreListener, false);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            RvAdapter.refresh(this.refreshLayout, onRefreshListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Example: loading turning false raises 0x1, which matches only this mask, so the
            // spinner stops without touching the list.
            this.refreshLayout.setRefreshing(loadingBoolean);
        }
    }
}
