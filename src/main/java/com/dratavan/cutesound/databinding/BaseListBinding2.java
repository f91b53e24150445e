/*
 * Binds a list screen to a BaseListViewModel: a StatusLayout root holding a SwipeRefreshLayout and
 * a RecyclerView. Setting the view model, or a change in any of its five registered observables
 * (loadData, loading, isLode, data, throwable), sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and pushes only the affected values into the
 * views. List values go through RvAdapter.bindRvData, the refresh listener through
 * RvAdapter.refresh, and the loading flag straight into setRefreshing. Every method touches
 * mDirtyFlags only inside synchronized(this).
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class BaseListBinding2 extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @SuppressWarnings("unused")
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final com.dratavan.cutesound.common.widget.StatusLayout statusLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout;
    // variables
    @Nullable
    private com.dratavan.cutesound.base.BaseListViewModel mViewModel;

    /**
     * Bit layout: 0x1 loadData, 0x2 loading, 0x4 isLode, 0x8 data and 0x10 throwable (one per
     * observable slot), 0x20 the view model itself, 0x40 a full invalidation. The starting -1L is
     * replaced by 0x40 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public BaseListBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the number of observable slots; indices 0 to 4 are the localFieldId values used
        // by updateRegistration and onFieldChange.
        super(bindingComponent, root, 5);
        // The returned array is indexed by view: 0 is the root StatusLayout, 1 the
        // SwipeRefreshLayout and 2 the RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.statusLayout = (com.dratavan.cutesound.common.widget.StatusLayout) bindings[0];
        this.statusLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass fills every view even before a view model is
        // set. In that case bindRvData receives nulls, 0 and false, and the refresh listener is
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x40 alone is enough: every mask tested in
            // executeBindings (0x7f, 0x7d, 0x60, 0x62) includes it.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any change until the executeBindings pass that clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 58 is the same id that setViewModel reports through notifyPropertyChanged; any other id
        // is reported as not set.
        if (58 == variableId) {
            setViewModel((com.dratavan.cutesound.base.BaseListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.dratavan.cutesound.base.BaseListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x20 lies in 0x7d, 0x60 and 0x62, so the next pass rereads every field of the
            // new view model and re-registers the observables against it.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index passed to updateRegistration in executeBindings: 0
        // loadData, 1 loading, 2 isLode, 3 data, 4 throwable. Returning true asks for a rebind;
        // unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onLoadDataChanged((android.databinding.ObservableArrayList) object, fieldId);
            case 1:
                return onLoadingChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onIsLodeChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 3:
                return onDataChanged((android.databinding.ObservableArrayList) object, fieldId);
            case 4:
                return onThrowableChanged((android.databinding.ObservableField<java.lang.Throwable>) object, fieldId);
        }
        return false;
    }
    private boolean onLoadDataChanged(android.databinding.ObservableArrayList LoadData, int fieldId) {
        // Only fieldId 0 marks the slot dirty; a change reported with any other property id
        // returns false and triggers nothing. The four handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingChanged(android.databinding.ObservableBoolean Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsLodeChanged(android.databinding.ObservableBoolean IsLode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onDataChanged(android.databinding.ObservableArrayList Data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onThrowableChanged(android.databinding.ObservableField<java.lang.Throwable> Throwable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means a change that arrives during
            // the pass sets fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableArrayList viewModelLoadData = null;
        int viewModelPageSize = 0;
        com.dratavan.cutesound.base.BaseListViewModel viewModel = mViewModel;
        android.databinding.ObservableBoolean viewModelLoading = null;
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelIsLode = false;
        java.lang.Throwable viewModelThrowableGet = null;
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener viewModelOnRefreshListener = null;
        com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener viewModelLoadMoreListener = null;
        android.databinding.ObservableBoolean viewModelIsLode = null;
        android.databinding.ObservableArrayList viewModelData = null;
        android.databinding.ObservableField<java.lang.Throwable> viewModelThrowable = null;
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelLoading1 = false;


        // Example: a toggle of loading sets only 0x2. Since 0x2 & 0x7d is 0, the list branch is
        // skipped and only the 0x62 branch rereads loading and calls setRefreshing. A change in
        // data (0x8) hits only 0x7d and rebinds the list.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x7dL) != 0) {
                if (viewModel != null) {
                    // read viewModel.loadData
                    viewModelLoadData = viewModel.loadData;
                    // read viewModel.pageSize
                    viewModelPageSize = viewModel.pageSize;
                    // read viewModel.isLode
                    viewModelIsLode = viewModel.isLode;
                    // read viewModel.data
                    viewModelData = viewModel.data;
                    // read viewModel.throwable
                    viewModelThrowable = viewModel.throwable;
                    // read viewModel.loadMoreListener
                    viewModelLoadMoreListener = viewModel.loadMoreListener;
                }
            // Registering the current observables under slots 0, 2, 3 and 4 routes their later
            // changes to onFieldChange; loading uses slot 1 further down. Registering again on
            // each pass keeps the listeners on the current view model's objects after a swap.
            updateRegistration(0, viewModelLoadData);
            updateRegistration(2, viewModelIsLode);
            updateRegistration(3, viewModelData);
            updateRegistration(4, viewModelThrowable);
                // isLode falls back to false when absent, and throwable's value stays null
                // likewise.
                if (viewModelIsLode != null) {
                    // read viewModel.isLode.get()
                    androidDatabindingViewDataBindingSafeUnboxViewModelIsLode = viewModelIsLode.get();
                }
                if (viewModelThrowable != null) {
                    // read viewModel.throwable.get()
                    viewModelThrowableGet = viewModelThrowable.get();
                }
            }
                if((dirtyFlags & 0x60L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.onRefreshListener
                            viewModelOnRefreshListener = viewModel.onRefreshListener;
                        }
                }
                if((dirtyFlags & 0x62L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.loading
                            viewModelLoading = viewModel.loading;
                        }
                        updateRegistration(1, viewModelLoading);
                        if (viewModelLoading != null) {
                            // read viewModel.loading.get()
                            androidDatabindingViewDataBindingSafeUnboxViewModelLoading1 = viewModelLoading.get();
                        }
                }
        }
        // batch finished

        if ((dirtyFlags & 0x7dL) != 0) {

            // pageSize and loadMoreListener are read without any registration, so changing them
            // does not by itself trigger this call. It runs again only on a change to a registered
            // list observable, on a new view model, or on invalidation.
            com.dratavan.cutesound.bindadapter.RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, androidDatabindingViewDataBindingSafeUnboxViewModelIsLode, viewModelThrowableGet, viewModelPageSize, viewModelLoadMoreListener, false);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // Runs only when the view model is replaced or everything is invalidated (mask 0x60),
            // so onRefreshListener is read once per view model.
            com.dratavan.cutesound.bindadapter.RvAdapter.refresh(this.swipeRefreshLayout, viewModelOnRefreshListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // With no view model or no loading observable this passes false, hiding the refresh
            // indicator.
            this.swipeRefreshLayout.setRefreshing(androidDatabindingViewDataBindingSafeUnboxViewModelLoading1);
        }
    }
}
