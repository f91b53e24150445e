/*
 * Binds a BaseListViewModel to a RecyclerView inside a SwipeRefreshLayout, with a RelativeLayout
 * as root. The view model's loadData, loading, isLode, data and throwable observables are
 * registered under local ids 0–4. A change to any of them sets a bit in mDirtyFlags through
 * onFieldChange and schedules a rebind. executeBindings then updates only what the bits select:
 * the list, together with the view model's load-more listener, through RvAdapter.bindRvData, and
 * the refresh spinner through setRefreshing. Replacing the view model through setViewModel or
 * setVariable re-reads both groups.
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
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.bindadapter.RvAdapter;

/**
 * @desc 数据列表界面,绑定BaseListViewModel
 */

public class RelativeListBinding extends ViewDataBinding {
    /**
     * Null means the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null means every bound view is found through its binding tag rather than by resource id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    // variables;
    @Nullable
    private BaseListViewModel mViewModel;
    // 0x1 loadData, 0x2 loading, 0x4 isLode, 0x8 data, 0x10 throwable, 0x20 viewModel, 0x40 all
    private long mDirtyFlags = -1L;

    /**
     * Dirty bits are 0x1 loadData, 0x2 loading, 0x4 isLode, 0x8 data, 0x10 throwable, 0x20
     * viewModel and 0x40 all; the initial -1 is replaced by 0x40 in invalidateAll below.
     */
    public RelativeListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 reserves the local observable slots 0–4 used by onFieldChange and
        // updateRegistration.
        super(bindingComponent, root, 5);
        // Three tagged views are mapped: index 0 is the RelativeLayout root, 1 is the refresh
        // layout and 2 is the RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[2];
        // The lookup tag is cleared after mapping.
        this.recyclerView.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 alone is enough, because each mask tested in executeBindings contains it.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This is true from construction until the first binding pass clears the flags.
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
        // 58 is the only variable id this layout accepts; any other id returns false.
        if (58 == variableId) {
            setViewModel((BaseListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Passing null makes the next pass unregister all observables and hand nulls, false and page
     * size 0 to the list binding.
     */
    public void setViewModel(@Nullable BaseListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        // Listeners on this binding are notified first; the rebind request then schedules
        // executeBindings.
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The cases must match the ids given to updateRegistration, because each one casts the
        // object to that slot's observable type.
        switch (localFieldId) {
            case 0:
                return onLoadDataChanged((ObservableArrayList) object, fieldId);
            case 1:
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onIsLodeChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onDataChanged((ObservableArrayList) object, fieldId);
            case 4:
                return onThrowableChanged((ObservableField<Throwable>) object, fieldId);
        }
        return false;
    }

    private boolean onLoadDataChanged(ObservableArrayList LoadData, int fieldId) {
        // Only field id 0 sets the bit and reports the change as handled.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onLoadingChanged(ObservableBoolean Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onIsLodeChanged(ObservableBoolean IsLode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onDataChanged(ObservableArrayList Data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onThrowableChanged(ObservableField<Throwable> Throwable, int fieldId) {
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
        // Snapshotting and clearing under the lock makes changes that arrive mid-pass schedule a
        // new pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean viewModelLoadingBoolean = null;
        ObservableArrayList viewModelData = null;
        ObservableBoolean viewModelIsLode = null;
        int viewModelPageSize = 0;
        ObservableField viewModelThrowable = null;
        boolean viewModelLoadingBooleanGet = false;
        boolean viewModelIsLodeGet = false;
        ObservableArrayList viewModelLoadData = null;
        BaseQuickAdapter.RequestLoadMoreListener viewModelLoadMoreListener = null;
        BaseListViewModel viewModel = mViewModel;
        Throwable viewModelThrowableGet = null;

        // 0x7f is bits 0x1 through 0x40, which is every bit this class sets.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x7d leaves out loading (0x2). For example, when throwable changes, the flags are
            // 0x10: 0x10 & 0x7d is nonzero, so the list values are re-read, and 0x10 & 0x62 is 0,
            // so the spinner is left alone.
            if ((dirtyFlags & 0x7dL) != 0) {

                    // loadMoreListener is a plain field, not an observable, so a new value is
                    // picked up only when some bit in 0x7d is dirty.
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
                    // Registering replaces the listener on the previous observable in each slot; a
                    // null value only unregisters.
                    updateRegistration(0, viewModelLoadData);
                    updateRegistration(2, viewModelIsLode);
                    updateRegistration(3, viewModelData);
                    updateRegistration(4, viewModelThrowable);


                    // A null isLode or throwable leaves false or null as the value passed on.
                    if (viewModelIsLode != null) {
                        // read viewModel.isLode.get()
                        viewModelIsLodeGet = viewModelIsLode.get();
                    }
                    if (viewModelThrowable != null) {
                        // read viewModel.throwable.get()
                        viewModelThrowableGet = (Throwable) viewModelThrowable.get();
                    }
            }
            // 0x62 selects loading (0x2), viewModel (0x20) and all (0x40).
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoadingBoolean = viewModel.loading;
                    }
                    // Loading has its own slot and block, so toggling it does not re-read the list
                    // observables.
                    updateRegistration(1, viewModelLoadingBoolean);


                    if (viewModelLoadingBoolean != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingBooleanGet = viewModelLoadingBoolean.get();
                    }
            }
        }
        // This must use the same mask as the read block above, or the RecyclerView would receive
        // unread default values.
        if ((dirtyFlags & 0x7dL) != 0) {

            // Unlike the LinearLayout variant, this passes the view model's load-more listener and
            // true as the last argument.
            RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, viewModelLoadMoreListener, true);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // This is false when either the view model or its loading observable is null.
            this.refreshLayout.setRefreshing(viewModelLoadingBooleanGet);
        }
    }
}
