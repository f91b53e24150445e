/*
 * Binds a list screen's views to a BaseListViewModel: the RecyclerView gets the model's lists,
 * flags, page size and load-more listener, and the swipe-refresh wrapper gets its refresh listener
 * and loading flag, while the title bar is only looked up. Each setter or observed change sets a
 * bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits and
 * touches only the views whose inputs changed. Five observable model members live in slots 0 to 4,
 * and onFieldChange maps a change in a slot back to its bit, so slots and bits must stay aligned.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.ObservableArrayList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.RvAdapter;

public class BaseListBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource id rather than by binding tag; title_bar goes to index 3 of the
     * bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final com.dratavan.cutesound.base.TitleBar titleBar;
    // variables
    @Nullable
    private com.dratavan.cutesound.base.BaseListViewModel mViewModel;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * Passes 5 as the number of observable slots the base class keeps, one each for loadData,
     * loading, isLode, data and throwable; mapBindings fills a 4-entry array where index 0 is the
     * root, 1 and 2 come from binding tags and 3 from sViewsWithIds.
     */
    public BaseListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Views reached through a binding tag have the tag cleared after lookup; titleBar was
        // found by id and keeps its tag.
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        this.swipeRefresh.setTag(null);
        this.titleBar = (com.dratavan.cutesound.base.TitleBar) bindings[3];
        setRootTag(root);
        // Schedules the first full pass, so the views get their initial state even if no model is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: 0x40 lies in every mask used in executeBindings
                // (0x7f, 0x7d, 0x60, 0x62), so this one bit forces a full rebind.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set; executeBindings resets the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable ID 58 belongs to this layout; any other ID changes nothing and returns
        // false, so the caller can tell the variable was not accepted.
        if (58 == variableId) {
            setViewModel((com.dratavan.cutesound.base.BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.dratavan.cutesound.base.BaseListViewModel ViewModel) {
        // Bit 0x20 lies in 0x7d, 0x60 and 0x62, so a new model re-reads and re-registers every
        // member, including the refresh listener.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 loadData, 1
        // loading, 2 isLode, 3 data, 4 throwable. A true return lets the base class schedule a
        // rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onLoadDataChanged((android.databinding.ObservableArrayList) object, fieldId);
            case 1 :
                return onLoadingChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onIsLodeChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onDataChanged((android.databinding.ObservableArrayList) object, fieldId);
            case 4 :
                return onThrowableChanged((android.databinding.ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onLoadDataChanged(android.databinding.ObservableArrayList LoadDataObservable, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                        // Bit 0x1 reaches the list branch (mask 0x7d) but not the refresh-state
                        // branch.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLoadingChanged(android.databinding.ObservableBoolean LoadingObservable, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                        // Bit 0x2 is left out of 0x7d, so a loading change only re-reads loading
                        // and calls setRefreshing; the RecyclerView is not rebound.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onIsLodeChanged(android.databinding.ObservableBoolean isLodeObservable, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                        // Bits 0x4, 0x8 and 0x10 likewise fall only in 0x7d and lead to
                        // RvAdapter.bindRvData.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDataChanged(android.databinding.ObservableArrayList DataObservable, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onThrowableChanged(android.databinding.ObservableField<Throwable> ThrowableObservable, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        com.dratavan.cutesound.base.BaseListViewModel viewModel = mViewModel;
        // viewModel.onRefreshListener
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener viewModelOnRefreshListener = null;
        // viewModel.loadData
        ObservableArrayList viewModelLoadData = null;
        // viewModel.pageSize
        int viewModelPageSize = 0;
        // viewModel.throwable
        android.databinding.ObservableField<Throwable> viewModelThrowable = null;
        // viewModel.loadMoreListener
        com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener viewModelLoadMoreListener = null;
        // viewModel.loading
        android.databinding.ObservableBoolean viewModelLoading = null;
        // viewModel.data
        ObservableArrayList viewModelData = null;
        // viewModel.loading.get()
        boolean viewModelLoadingGet = false;
        // viewModel.isLode.get()
        boolean viewModelIsLodeGet = false;
        // viewModel.isLode
        android.databinding.ObservableBoolean viewModelIsLode = null;
        // viewModel.throwable.get()
        Throwable viewModelThrowableGet = null;

        // Masks decide the work: after only data changes dirtyFlags is 0x8, which matches 0x7d but
        // neither 0x60 nor 0x62, so only the list is rebound; after only loading changes it is
        // 0x2, which matches 0x62 alone.
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x7dL) != 0) {

                    // With a null model every value stays at its default (null, 0 or false), and
                    // those defaults are what reach the views below.
                    if (viewModel != null) {
                            // read viewModel.loadMoreListener
                            viewModelLoadMoreListener = viewModel.loadMoreListener;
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
                    // Registering each observable in its slot keeps onFieldChange informed;
                    // passing null, as with a null model, drops the earlier registration for that
                    // slot.
                    updateRegistration(0, viewModelLoadData);
                    updateRegistration(2, viewModelIsLode);
                    updateRegistration(3, viewModelData);
                    updateRegistration(4, viewModelThrowable);

                    if (viewModelIsLode != null) {
                            viewModelIsLodeGet = viewModelIsLode.get();
                    }
                    if (viewModelThrowable != null) {
                            viewModelThrowableGet = viewModelThrowable.get();
                    }
            }
            // The refresh listener is not observable, so it is re-read only for a new model or a
            // full invalidate.
            if ((dirtyFlags & 0x60L) != 0) {
                    if (viewModel != null) {
                            // read viewModel.onRefreshListener
                            viewModelOnRefreshListener = viewModel.onRefreshListener;
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModel != null) {
                            // read viewModel.loading
                            viewModelLoading = viewModel.loading;
                    }
                    // Slot 1 is registered here rather than above because loading has its own
                    // mask, 0x62.
                    updateRegistration(1, viewModelLoading);

                    if (viewModelLoading != null) {
                            viewModelLoadingGet = viewModelLoading.get();
                    }
            }
        }

        if ((dirtyFlags & 0x7dL) != 0) {
            // All list inputs go to bindRvData together, so a change in any one of them re-sends
            // the current values of the rest as well.
            RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, viewModelLoadMoreListener, false);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            RvAdapter.refresh(this.swipeRefresh, viewModelOnRefreshListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // Shows or hides the refresh spinner from loading.get(); false when the model or its
            // loading field is null.
            this.swipeRefresh.setRefreshing(viewModelLoadingGet);
        }
    }
}
