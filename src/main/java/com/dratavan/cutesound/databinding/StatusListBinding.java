/*
 * Binds a StatusLayout wrapping a SwipeRefreshLayout and a RecyclerView to a BaseListViewModel.
 * Four observable fields of the model (data, loadData, throwable, loading) are registered in local
 * slots 0 to 3, and a change sets one dirty bit through onFieldChange. executeBindings then uses
 * bit masks to choose which of three outputs to redo: list data through RvAdapter.bindRvData, the
 * refresh listener through RvAdapter.refresh, and the refreshing state of the swipe indicator. The
 * refresh listener is not observed, so it is re-read only when a new model is set or everything is
 * invalidated.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.common.widget.StatusLayout;

public class StatusListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final StatusLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    private BaseListViewModel mViewModel;

    /**
     * Bits 0x1 to 0x8 mark the four observed fields, 0x10 a new model and 0x20 a full invalidate.
     * The starting -1 marks everything until invalidateAll sets 0x20.
     */
    private long mDirtyFlags = -1L;

    public StatusListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Declares four observable slots for updateRegistration, matching the four cases in
        // onFieldChange.
        super(bindingComponent, root, 4);
        // sViewsWithIds is null, so all three views are located by their binding tags, which are
        // cleared right after.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 =  (StatusLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView =  (RecyclerView)bindings[2];
        this.recyclerView.setTag(null);
        this.swipeRefreshLayout =  (SwipeRefreshLayout)bindings[1];
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (58 == variableId) {
            setViewModel((com.dratavan.cutesound.base.BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BaseListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 falls inside all three masks used by executeBindings (0x3d, 0x30, 0x32), so a
            // new model rebinds the list, the refresh listener and the indicator.
            mDirtyFlags |= 0x10L;
        }
        // 58 is the variable id of the view model
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots outside 0 to 3 fall through and return false, so they never trigger a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelData((android.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
            case 1 :
                return onChangeViewModelLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelLoadData((android.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
            case 3 :
                return onChangeViewModelThrowable((android.databinding.ObservableField<java.lang.Throwable>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelData(android.databinding.ObservableArrayList<java.lang.Object> ViewModelData, int fieldId) {
        // Only fieldId 0, reported when the observable itself changes, marks the bit and returns
        // true to request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(android.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadData(android.databinding.ObservableArrayList<java.lang.Object> ViewModelLoadData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelThrowable(android.databinding.ObservableField<java.lang.Throwable> ViewModelThrowable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock lets changes that arrive during this pass set new
        // bits and schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelPageSize = 0;
        boolean viewModelLoadingGet = false;
        android.databinding.ObservableArrayList<java.lang.Object> viewModelLoadData = null;
        android.databinding.ObservableArrayList<java.lang.Object> viewModelData = null;
        android.databinding.ObservableBoolean viewModelLoading = null;
        com.dratavan.cutesound.base.BaseListViewModel viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.Throwable> viewModelThrowable = null;
        java.lang.Throwable viewModelThrowableGet = null;
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener viewModelOnRefreshListener = null;

        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x3d leaves out 0x2, so a change to loading alone skips re-reading the lists and the
            // throwable.
            if ((dirtyFlags & 0x3dL) != 0) {
                if (viewModel != null) {
                    // read viewModel.loadData
                    viewModelLoadData = viewModel.loadData;
                    // read viewModel.pageSize
                    viewModelPageSize = viewModel.pageSize;
                    // read viewModel.data
                    viewModelData = viewModel.data;
                    // read viewModel.throwable
                    viewModelThrowable = viewModel.throwable;
                }
                // Re-registering on each pass moves the listeners to the current model's
                // observables. With a null model, null is passed and any earlier listener is
                // removed.
                updateRegistration(0, viewModelLoadData);
                updateRegistration(2, viewModelData);
                updateRegistration(3, viewModelThrowable);


                if (viewModelThrowable != null) {
                    // read viewModel.throwable.get()
                    viewModelThrowableGet = viewModelThrowable.get();
                }
            }
            // 0x30 matches only a new model (0x10) or a full invalidate (0x20), never a field
            // change.
            if ((dirtyFlags & 0x30L) != 0) {


                if (viewModel != null) {
                    // read viewModel.onRefreshListener
                    viewModelOnRefreshListener = viewModel.onRefreshListener;
                }
            }
            // Example: loading turns true and sets 0x2. 0x32 & 0x2 is nonzero, so this block reads
            // true. Both 0x3d & 0x2 and 0x30 & 0x2 are zero, so the list and the listener are left
            // alone.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }
                    updateRegistration(1, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingGet = viewModelLoading.get();
                    }
            }
        }
        if ((dirtyFlags & 0x3dL) != 0) {

            // The fourth argument is fixed at false and no load-more listener is passed. With a
            // null model, the lists and throwable are null and the page size is 0.
            com.dratavan.cutesound.bindadapter.RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, false, viewModelThrowableGet, viewModelPageSize, (com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener) null, false);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // With a null model, the listener passed here is null.
            com.dratavan.cutesound.bindadapter.RvAdapter.refresh(this.swipeRefreshLayout, viewModelOnRefreshListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // A null loading field leaves the default false, which turns the indicator off.
            this.swipeRefreshLayout.setRefreshing(viewModelLoadingGet);
        }
    }
}
