/*
 * Binds a StatusLayout that wraps a SwipeRefreshLayout and a RecyclerView to a BaseListViewModel
 * supplied through setViewModel or setVariable. The model's observable fields (data, loadData,
 * isLode, throwable, loading) are registered in five local slots. Each change sets one dirty bit
 * through onFieldChange. executeBindings later reads those bits to push list data to the
 * RecyclerView through RvAdapter.bindRvData and the loading flag to the swipe indicator. The list
 * and the refresh indicator use separate bit masks, so a change on one side does not redo the
 * other.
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

public class LoadingStatusListBinding extends ViewDataBinding {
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

    /**
     * executeBindings copies this into a local once per pass and null-guards every read from it,
     * so a null model binds empty defaults.
     */
    @Nullable
    private BaseListViewModel mViewModel;

    /**
     * Bits 0x1 to 0x10 mark the five observed fields, 0x20 a new model and 0x40 a full invalidate.
     * The initial -1 keeps every bit set until invalidateAll replaces it with 0x40.
     */
    private long mDirtyFlags = -1L;

    public LoadingStatusListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 tells the base class how many observable slots updateRegistration may use,
        // numbered 0 to 4 below.
        super(bindingComponent, root, 5);
        // With no id map, the three views are located through their binding tags, which the
        // setTag(null) calls below then clear.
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
                mDirtyFlags = 64L;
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
        // Only id 58 is accepted, and the cast throws ClassCastException if the object is not a
        // BaseListViewModel. Any other id returns false.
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
            // 0x20 matches both masks in executeBindings (0x7d and 0x62), so a new model redoes
            // the list and the refresh indicator together.
            mDirtyFlags |= 0x20L;
        }
        // 58 is the variable id of the view model
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration, and the return value tells
        // the base class whether a rebind is needed. A slot outside 0 to 4 is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelData((android.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
            case 1 :
                return onChangeViewModelLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelIsLode((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelLoadData((android.databinding.ObservableArrayList<java.lang.Object>) object, fieldId);
            case 4 :
                return onChangeViewModelThrowable((android.databinding.ObservableField<java.lang.Throwable>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelData(android.databinding.ObservableArrayList<java.lang.Object> ViewModelData, int fieldId) {
        // Only fieldId 0, the id an observable reports for its own change, sets the bit. Any other
        // id returns false, so no rebind is asked for.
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
    private boolean onChangeViewModelIsLode(android.databinding.ObservableBoolean ViewModelIsLode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadData(android.databinding.ObservableArrayList<java.lang.Object> ViewModelLoadData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelThrowable(android.databinding.ObservableField<java.lang.Throwable> ViewModelThrowable, int fieldId) {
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
            // The bits are copied and cleared under the lock, so changes that arrive while the
            // views are being written set fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelPageSize = 0;
        boolean viewModelIsLodeGet = false;
        boolean viewModelLoadingGet = false;
        android.databinding.ObservableArrayList<java.lang.Object> viewModelLoadData = null;
        android.databinding.ObservableArrayList<java.lang.Object> viewModelData = null;
        android.databinding.ObservableBoolean viewModelLoading = null;
        com.dratavan.cutesound.base.BaseListViewModel viewModel = mViewModel;
        android.databinding.ObservableBoolean viewModelIsLode = null;
        android.databinding.ObservableField<java.lang.Throwable> viewModelThrowable = null;
        java.lang.Throwable viewModelThrowableGet = null;

        // 0x7f covers all seven bits, so any dirty state enters here. With no bit set, every local
        // keeps its default and nothing is written.
        if ((dirtyFlags & 0x7fL) != 0) {

            // 0x7d is every bit except 0x2 (loading). For example, a data change sets 0x1: 0x7d &
            // 0x1 is nonzero, so the list is rebound, while 0x62 & 0x1 is zero, so the swipe
            // indicator is left alone.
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
                }
                // Registering on every pass moves the listeners to the current model's
                // observables. When the model is null, null is passed and the earlier listener is
                // dropped.
                updateRegistration(0, viewModelLoadData);
                updateRegistration(2, viewModelIsLode);
                updateRegistration(3, viewModelData);
                updateRegistration(4, viewModelThrowable);


                // read viewModel.isLode.get()
                viewModelIsLodeGet = viewModelIsLode != null ? viewModelIsLode.get() : false;

                if (viewModelThrowable != null) {
                    // read viewModel.throwable.get()
                    viewModelThrowableGet = viewModelThrowable.get();
                }
            }
            // 0x62 is loading (0x2), a new model (0x20) or a full invalidate (0x40), and any of
            // these re-reads the loading flag.
            if ((dirtyFlags & 0x62L) != 0) {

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
        if ((dirtyFlags & 0x7dL) != 0) {

            // A null load-more listener and false for the last flag are passed. With a null model
            // the call still runs, with null lists, no throwable and page size 0.
            com.dratavan.cutesound.bindadapter.RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, (com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener) null, false);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // A missing loading field leaves viewModelLoadingGet false, which switches the
            // indicator off.
            this.swipeRefreshLayout.setRefreshing(viewModelLoadingGet);
        }
    }
}
