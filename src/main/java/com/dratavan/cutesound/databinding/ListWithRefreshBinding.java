/*
 * Binds a BaseListViewModel to a RecyclerView inside a SwipeRefreshLayout, with a LinearLayout as
 * root. The view model's loadData, loading, isLode, data and throwable observables are registered
 * under local ids 0–4. When one of them reports a change, onFieldChange sets its bit in
 * mDirtyFlags and the base class schedules a rebind. executeBindings takes and clears those bits
 * under the lock, then re-reads only the groups the bits select: the list values go to
 * RvAdapter.bindRvData and the loading flag goes to setRefreshing. setViewModel sets a bit that
 * selects both groups, so the registrations move to the new view model's observables.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.bindadapter.RvAdapter;

/**
 * @desc 带刷新功能的列表，绑定BaseListViewModel
 */

public class ListWithRefreshBinding extends ViewDataBinding {
    /**
     * Null means the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null means no view is looked up by resource id, so every bound view is found through its
     * binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    // variables;
    @Nullable
    private BaseListViewModel mViewModel;
    // listeners;
    @Nullable
    private View.OnClickListener mClickListener;
    // 0x1 loadData, 0x2 loading, 0x4 isLode, 0x8 data, 0x10 throwable, 0x40 viewModel, 0x80 all
    private long mDirtyFlags = -1L;

    /**
     * mDirtyFlags starts at -1 (all bits set), but invalidateAll at the end of this constructor
     * replaces it with 0x80 before the first pass.
     */
    public ListWithRefreshBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 reserves local observable slots 0–4, which match the cases handled in
        // onFieldChange and the ids passed to updateRegistration.
        super(bindingComponent, root, 5);
        // Three tagged views are mapped: index 0 is the LinearLayout root, 1 is the refresh layout
        // and 2 is the RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[2];
        // The lookup tag is cleared once the view is mapped, so it carries no leftover binding
        // tag.
        this.recyclerView.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Setting only the 0x80 bit is enough for the first pass, because every mask tested in
        // executeBindings includes 0x80.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are overwritten rather than ORed, because 0x80 alone already selects every
            // branch.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This stays true from construction until the first executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (58 == variableId) {
            setViewModel((BaseListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }

    /**
     * If the view model is null, the next pass unregisters all five observables and binds null
     * lists, false, null and page size 0.
     */
    public void setViewModel(@Nullable BaseListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        // Notifies listeners on this binding itself that variable 58 changed; the rebind request
        // that follows schedules executeBindings.
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids here must stay in step with the updateRegistration calls in
        // executeBindings, or the casts will meet the wrong observable type.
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
        // Only a change reported with field id 0 sets the bit; any other id returns false, so no
        // rebind is scheduled.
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
        // Snapshotting and clearing under the lock means that a change arriving during binding
        // sets fresh bits and triggers another pass instead of being lost.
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
        ObservableArrayList viewModelLoadData = null;
        boolean viewModelIsLodeGet = false;
        BaseListViewModel viewModel = mViewModel;
        Throwable viewModelThrowableGet = null;

        // 0xdf covers every bit this class sets, so an unrelated call does no reads.
        if ((dirtyFlags & 0xdfL) != 0) {


            // 0xdd is every bit except loading (0x2). For example, if only loading changed, the
            // flags are 0x2: 0x2 & 0xdd is 0, so this block and the list rebind are skipped, and
            // 0x2 & 0xc2 is nonzero, so only setRefreshing runs.
            if ((dirtyFlags & 0xddL) != 0) {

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
                    // updateRegistration drops the listener on the previously registered
                    // observable, and a null argument only unregisters, so a replaced view model's
                    // observables stop scheduling rebinds.
                    updateRegistration(0, viewModelLoadData);
                    updateRegistration(2, viewModelIsLode);
                    updateRegistration(3, viewModelData);
                    updateRegistration(4, viewModelThrowable);


                    // When the observable is null, the default false (and null for throwable
                    // below) is passed to the list binding.
                    if (viewModelIsLode != null) {
                        // read viewModel.isLode.get()
                        viewModelIsLodeGet = viewModelIsLode.get();
                    }
                    if (viewModelThrowable != null) {
                        // read viewModel.throwable.get()
                        viewModelThrowableGet = (Throwable) viewModelThrowable.get();
                    }
            }
            // 0xc2 selects loading (0x2), viewModel (0x40) and all (0x80).
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoadingBoolean = viewModel.loading;
                    }
                    // Loading is registered in its own block under id 1, so a change to it does
                    // not re-read or re-register the list observables.
                    updateRegistration(1, viewModelLoadingBoolean);


                    if (viewModelLoadingBoolean != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingBooleanGet = viewModelLoadingBoolean.get();
                    }
            }
        }
        // This mask must match the one used for reading above; otherwise the RecyclerView would be
        // bound with the default null values of an unread group.
        if ((dirtyFlags & 0xddL) != 0) {

            // This layout passes a null load-more listener and false as the last argument.
            RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, (BaseQuickAdapter.RequestLoadMoreListener) null, false);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // With a null view model or null loading observable, false is passed and the spinner
            // stops.
            this.refreshLayout.setRefreshing(viewModelLoadingBooleanGet);
        }
    }
}
