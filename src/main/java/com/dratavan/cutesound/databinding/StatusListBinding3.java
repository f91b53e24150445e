/*
 * Connects a StatusLayout root, which holds a SwipeRefreshLayout and a RecyclerView, to a
 * BaseListViewModel. Changes to the view model or to its five observables set bits in mDirtyFlags
 * and ask for a rebind. executeBindings then uses masks to choose the list update
 * (RvAdapter.bindRvData), the refresh-listener update (RvAdapter.refresh) and the spinner update.
 * The StatusLayout is mapped and its tag is cleared, but no binding writes to it.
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

public class StatusListBinding3 extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final StatusLayout statusLayout;
    @Nullable
    private BaseListViewModel viewModel;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    // 0x1 loadData, 0x2 loading, 0x4 isLode, 0x8 data, 0x10 throwable, 0x20 viewModel
    private long mDirtyFlags = -1;

    public StatusListBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five observable slots: 0 loadData, 1 loading, 2 isLode, 3 data, 4 throwable.
        super(bindingComponent, root, 5);
        // Three tagged views: StatusLayout at 0, swipe layout at 1 and recycler at 2. The null id
        // table means that tags alone locate them.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.statusLayout = (StatusLayout) bindings[0];
        // Each mapped view has its binding tag reset to null after the lookup.
        this.statusLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[1];
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the 0x40 full-rebind bit and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // 0x40 is part of every mask below, so a full pass re-reads and re-registers
                    // everything from the current view model.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Matching id 58 stores the view model; other ids fall through to false.
        if (58 == variableId) {
            setViewModel((BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BaseListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Marks the view model dirty. Every branch of executeBindings re-reads from the new
            // instance, which also moves the registrations away from the old one.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLoadDataChanged((ObservableArrayList) object, fieldId);
            case 1 :
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 2 :
                return onIsLodeChanged((ObservableBoolean) object, fieldId);
            case 3 :
                return onDataChanged((ObservableArrayList) object, fieldId);
            case 4 :
                return onThrowableChanged((ObservableField<Throwable>) object, fieldId);
        }
        return false;
    }
    private boolean onLoadDataChanged(ObservableArrayList LoadData, int fieldId) {
        // Reacts only to field id 0, the whole-object change. Other ids return false and schedule
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingChanged(ObservableBoolean Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsLodeChanged(ObservableBoolean IsLode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onDataChanged(ObservableArrayList Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onThrowableChanged(ObservableField<Throwable> Throwable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared inside the lock, so later changes set fresh bits
            // that are not wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseListViewModel viewModel = this.viewModel;
        ObservableArrayList viewModelLoadData = null;
        int viewModelPageSize = 0;
        ObservableField viewModelThrowable = null;
        Throwable viewModelThrowableGet = null;
        BaseQuickAdapter.RequestLoadMoreListener viewModelLoadMoreListener = null;
        boolean viewModelIsLodeGet = false;
        ObservableBoolean viewModelIsLode = null;
        ObservableArrayList viewModelData = null;
        boolean viewModelLoadingGet = false;
        ObservableBoolean viewModelLoading = null;
        SwipeRefreshLayout.OnRefreshListener viewModelOnRefreshListener = null;

        // The outer check skips all reads when mDirtyFlags was 0.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x7d leaves out only the loading bit 0x2. A throwable change (0x10) therefore
            // refreshes the list binding but does not touch the spinner.
            if ((dirtyFlags & 0x7dL) != 0) {
                if (viewModel != null) {
                    viewModelLoadMoreListener = viewModel.loadMoreListener;
                    viewModelLoadData = viewModel.loadData;
                    viewModelPageSize = viewModel.pageSize;
                    viewModelIsLode = viewModel.isLode;
                    viewModelData = viewModel.data;
                    viewModelThrowable = viewModel.throwable;
                }
                // Slots 0, 2, 3 and 4 are re-pointed together because all four feed bindRvData.
                updateRegistration(0, viewModelLoadData);
                updateRegistration(2, viewModelIsLode);
                updateRegistration(3, viewModelData);
                updateRegistration(4, viewModelThrowable);

                // isLode defaults to false and throwable to null when the observable is missing.
                if (viewModelIsLode != null) {
                    // read viewModel.isLode.get()
                    viewModelIsLodeGet = viewModelIsLode.get();
                }
                if (viewModelThrowable != null) {
                    // read viewModel.throwable.get()
                    viewModelThrowableGet = (Throwable) viewModelThrowable.get();
                }
            }
            // Needs 0x20 or 0x40. A change to any observable never re-reads onRefreshListener.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                // read viewModel.onRefreshListener
                viewModelOnRefreshListener = viewModel.onRefreshListener;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                // Slot 1 is updated only under 0x62, so a list-only change leaves the loading
                // registration as it is.
                updateRegistration(1, viewModelLoading);

                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGet = viewModelLoading.get();
                }
            }
        }
        if ((dirtyFlags & 0x7dL) != 0) {
            // Gets the values read above, or null, 0 and false when the view model is null.
            RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, viewModelLoadMoreListener, false);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            RvAdapter.refresh(this.swipeRefresh, viewModelOnRefreshListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // setRefreshing receives false unless the loading observable exists and holds true.
            this.swipeRefresh.setRefreshing(viewModelLoadingGet);
        }
    }
}
