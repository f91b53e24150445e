/*
 * Connects a layout with a SwipeRefreshLayout at index 0 and a RecyclerView at index 1 to a
 * BaseListViewModel. setViewModel and the five observable callbacks set bits in mDirtyFlags, and
 * executeBindings consumes them. The bits decide whether the recycler is rebound through
 * RvAdapter.bindRvData, whether the refresh listener is reset through RvAdapter.refresh, and
 * whether the spinner state changes. Slots 0 to 4 hold loadData, loading, isLode, data and
 * throwable, and updateRegistration moves them to the current view model on each pass that reads
 * them.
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

public class RefreshListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private BaseListViewModel viewModel;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    // 0x1 loadData, 0x2 loading, 0x4 isLode, 0x8 data, 0x10 throwable, 0x20 viewModel
    private long mDirtyFlags = -1;

    public RefreshListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves five observable slots, which are the localFieldIds 0 to 4 used in onFieldChange
        // and executeBindings.
        super(bindingComponent, root, 5);
        // Maps two views by binding tag: the swipe layout at 0, which is the root, and the
        // recycler at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[0];
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        // Resets mDirtyFlags from -1 to the full-rebind bit, so the first pass applies every
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // Bit 0x40 sits above the five observable bits and the 0x20 view-model bit. It
                    // is included in every mask in executeBindings.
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
        // Only id 58 is accepted. Any other id returns false and stores nothing.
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
            // 0x20 is the view-model bit here; the click-listener bit used in ListHeaderBinding
            // does not exist in this class. Every view-model mask (0x7d, 0x60, 0x62) contains it.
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
        // A field id other than 0 leaves the flags untouched and returns false. The same rule
        // holds in the four handlers below.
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
        // The bits are read and reset in one locked step, so bits set during the update wait for
        // the next executeBindings.
        synchronized(this) {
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

        // 0x7f is every bit, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x7d is every bit except loading. For example, a change to data alone (0x8) re-reads
            // the list fields and rebinds the recycler, but it skips the refresh-listener and
            // setRefreshing blocks.
            if ((dirtyFlags & 0x7dL) != 0) {
                if (viewModel != null) {
                    viewModelLoadMoreListener = viewModel.loadMoreListener;
                    viewModelLoadData = viewModel.loadData;
                    viewModelPageSize = viewModel.pageSize;
                    viewModelIsLode = viewModel.isLode;
                    viewModelData = viewModel.data;
                    viewModelThrowable = viewModel.throwable;
                }
                // When the view model is null, each slot is updated with null, which unregisters
                // the observable it held before.
                updateRegistration(0, viewModelLoadData);
                updateRegistration(2, viewModelIsLode);
                updateRegistration(3, viewModelData);
                updateRegistration(4, viewModelThrowable);

                if (viewModelIsLode != null) {
                    // read viewModel.isLode.get()
                    viewModelIsLodeGet = viewModelIsLode.get();
                }
                if (viewModelThrowable != null) {
                    // read viewModel.throwable.get()
                    viewModelThrowableGet = (Throwable) viewModelThrowable.get();
                }
            }
            // The refresh listener depends only on the view model itself, so only 0x20 or 0x40
            // reach this read.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                // read viewModel.onRefreshListener
                viewModelOnRefreshListener = viewModel.onRefreshListener;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                // loading is kept in its own slot so that toggling the spinner never re-runs
                // bindRvData.
                updateRegistration(1, viewModelLoading);

                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGet = viewModelLoading.get();
                }
            }
        }
        if ((dirtyFlags & 0x7dL) != 0) {
            // The trailing false is passed the same way on every call. All other arguments fall
            // back to null, 0 or false when there is no view model.
            RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, viewModelLoadMoreListener, false);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            RvAdapter.refresh(this.swipeRefresh, viewModelOnRefreshListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // Applies false when either the view model or its loading field is null.
            this.swipeRefresh.setRefreshing(viewModelLoadingGet);
        }
    }
}
