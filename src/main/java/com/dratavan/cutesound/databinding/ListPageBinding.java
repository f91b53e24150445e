/*
 * Wires a BaseListViewModel into a refreshable list page: a SwipeRefreshLayout wrapping a
 * RecyclerView, plus a TitleBar found by id. Setting the view model marks bit 0x20. During
 * executeBindings, five observables on it (loadData, loading, isLode, data, throwable) are
 * registered in local slots 0 to 4. Their change callbacks arrive through onFieldChange, which
 * sets bits 0x1 to 0x10. executeBindings then runs up to three outputs, each behind its own mask:
 * list data through RvAdapter.bindRvData, the refresh listener through RvAdapter.refresh, and the
 * refreshing indicator.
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
import android.widget.LinearLayout;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.base.TitleBar;

public class ListPageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The title bar is the only view taken from the id table, in slot 3. Slots 0 to 2 are
        // found by binding tags, which the constructor clears.
        sViewsWithIds.put(R.id.title_bar, 3);
    }

    private long mDirtyFlags = -1L;
    @Nullable
    private BaseListViewModel viewModel;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TitleBar titleBar;

    public ListPageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the number of observable slots that updateRegistration may fill, matching cases
        // 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        this.titleBar = (TitleBar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x40 falls in all three output masks (0x7d, 0x60, 0x62), so a full refresh
            // rereads every view-model value.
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
        if (58 == variableId) {
            setViewModel((BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BaseListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // A new view model sets 0x20, which also matches every output mask, so all five
            // observables are re-registered against the new object on the next pass.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. An unknown slot returns false,
        // meaning no rebind is needed.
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
    /**
     * This handler and the four below follow one rule: only a notification with field id 0 sets
     * the slot's bit and returns true; any other field id returns false and the change is ignored.
     */
    private boolean onLoadDataChanged(ObservableArrayList LoadData, int fieldId) {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are snapshotted and cleared in one lock, so an observable that changes
            // mid-pass leaves its bit set for the following pass.
            mDirtyFlags = 0;
        }
        java.lang.Throwable viewModelThrowableGet = null;
        android.databinding.ObservableField<java.lang.Throwable> viewModelThrowable = null;
        boolean viewModelIsLodeGet = false;
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelLoadingGet = false;
        int viewModelPageSize = 0;
        android.databinding.ObservableArrayList viewModelLoadData = null;
        android.databinding.ObservableBoolean viewModelIsLode = null;
        BaseListViewModel viewModel = this.viewModel;
        android.databinding.ObservableArrayList viewModelData = null;
        android.databinding.ObservableBoolean viewModelLoading = null;
        SwipeRefreshLayout.OnRefreshListener viewModelOnRefreshListener = null;
        com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener viewModelLoadMoreListener = null;
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelLoadingGet1 = false;

        // 0x7f covers every bit, so any pending change enters this section; the inner masks narrow
        // what is reread.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x7d is every bit except loading (0x2). A loading flip alone therefore neither
            // rereads the list values nor calls bindRvData.
            if ((dirtyFlags & 0x7dL) != 0) {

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
                    java.lang.Throwable viewModelThrowableGet1 = null;
                    // Registering after reading ties each slot to the current view model's
                    // observable. A null value, as when no view model is set, releases that slot's
                    // earlier listener.
                    updateRegistration(0, viewModelLoadData);
                    updateRegistration(2, viewModelIsLode);
                    updateRegistration(3, viewModelData);
                    updateRegistration(4, viewModelThrowable);


                    // read viewModel.isLode.get()
                    viewModelIsLodeGet = viewModelIsLode != null ? viewModelIsLode.get() : false;
                    // read viewModel.throwable.get()
                    viewModelThrowableGet1 = viewModelThrowable != null ? viewModelThrowable.get() : null;

                    // A null isLode reads as false and a null throwable observable as null, so
                    // bindRvData still receives defaults when the view model is absent.
                    viewModelThrowableGet = viewModelThrowableGet1;
            }
                // The refresh listener is a plain field with no observable behind it, so it is
                // reread only on a new view model or a full refresh (0x60).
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
                        // Slot 1 is registered in this separate branch, so loading changes are
                        // tracked without touching the list section.
                        updateRegistration(1, viewModelLoading);


                        if (viewModelLoading != null) {
                            // read viewModel.loading.get()
                            androidDatabindingViewDataBindingSafeUnboxViewModelLoadingGet1 = viewModelLoading.get();
                        }

                        androidDatabindingViewDataBindingSafeUnboxViewModelLoadingGet = androidDatabindingViewDataBindingSafeUnboxViewModelLoadingGet1;
                }
        }
        // Example: a change to data sets 0x8. 0x8 & 0x7d is 0x8, so bindRvData runs, while 0x8 &
        // 0x60 and 0x8 & 0x62 are both 0, leaving the refresh layout alone.
        if ((dirtyFlags & 0x7dL) != 0) {

            com.dratavan.cutesound.bindadapter.RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, viewModelLoadMoreListener, false);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            com.dratavan.cutesound.bindadapter.RvAdapter.refresh(this.refreshLayout, viewModelOnRefreshListener);
        }
        // Example: toggling loading sets 0x2. Only 0x2 & 0x62 is nonzero, so just setRefreshing
        // runs with the new boolean, false when loading is null.
        if ((dirtyFlags & 0x62L) != 0) {

            this.refreshLayout.setRefreshing(androidDatabindingViewDataBindingSafeUnboxViewModelLoadingGet);
        }
    }
}
