/*
 * Binds a pull-to-refresh list to a BaseListViewModel whose observable fields drive the list
 * content, the refresh listener and the spinner. setViewModel sets bit 32. executeBindings
 * registers each of five observables through updateRegistration, and a change to one of them comes
 * back through onFieldChange, which sets one bit per field (1, 2, 4, 8 or 16). executeBindings
 * then redoes only the affected groups: mask 125 for the list, 96 for the refresh listener and 98
 * for the refreshing state, with bit 64 forcing all three. Registrations are renewed each time
 * their group runs, so replacing the view model moves the listeners onto the new fields.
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

public class RefreshListBinding2 extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * With no id map, all three views are found by their binding tags, which the constructor then
     * clears.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = null;

    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @Nullable
    private BaseListViewModel viewModel;
    private long dirtyFlags = -1L;

    public RefreshListBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of observable slots, matching local field ids 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5);
        Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
        this.listView = (RecyclerView) bindings[2];
        this.listView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refreshLayout = (SwipeRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 sits above the five field bits and the view-model bit 32, and it lies in
            // every mask, so one pass rebinds everything.
            this.dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 58 is accepted. A value that is not a BaseListViewModel throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 58:
                setViewModel((BaseListViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BaseListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 32 lies in masks 125, 96 and 98, so a new view model reruns every group and
            // re-registers its fields.
            this.dirtyFlags |= 32L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids match the updateRegistration slots in executeBindings: 0 loadData, 1
        // loading, 2 isLode, 3 data, 4 throwable.
        switch (localFieldId) {
            case 0:
                return onLoadDataChanged((ObservableArrayList) object, fieldId);
            case 1:
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onLoadingMoreChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onDataChanged((ObservableArrayList) object, fieldId);
            case 4:
                return onThrowableChanged((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onLoadDataChanged(ObservableArrayList loadData, int fieldId) {
        // Only fieldId 0, a change of the whole observable, is handled. Any other id returns false
        // and leaves the flags untouched, and the same check opens the four handlers below.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Bit 2 lies only in mask 98 (with 64 and 32), so a loading change updates just the spinner
     * and does not rebind the list.
     */
    private boolean onLoadingChanged(ObservableBoolean loading, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    /**
     * Bit 4 lies in mask 125, so a change to isLode reruns bindRvData.
     */
    private boolean onLoadingMoreChanged(ObservableBoolean isLode, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        return true;
    }

    /**
     * Bit 8 lies in mask 125, so a change to the data list reruns bindRvData.
     */
    private boolean onDataChanged(ObservableArrayList data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        return true;
    }

    /**
     * Bit 16 lies in mask 125, so setting a new error also rebinds the list.
     */
    private boolean onThrowableChanged(ObservableField<Throwable> throwable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change that arrives mid-pass sets
        // fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BaseListViewModel viewModel = this.viewModel;
        Throwable viewModelThrowable = null;
        ObservableBoolean viewModelLoading = null;
        int viewModelPageSize = 0;
        boolean viewModelIsLodeGet = false;
        boolean viewModelLoadingGet = false;
        SwipeRefreshLayout.OnRefreshListener viewModelOnRefreshListener = null;
        ObservableArrayList viewModelLoadData = null;
        BaseQuickAdapter.RequestLoadMoreListener viewModelLoadMoreListener = null;
        ObservableArrayList viewModelData = null;
        // Mask 127 is every bit. The three checks inside decide which values are read.
        if ((dirtyFlags & 127) != 0) {
            if ((dirtyFlags & 125) != 0) {
                ObservableBoolean viewModelIsLode = null;
                ObservableField viewModelThrowableField = null;
                // A null view model leaves every value at null, 0 or false. The updateRegistration
                // calls below then receive null, which removes the listeners from the earlier
                // fields.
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
                    viewModelThrowableField = viewModel.throwable;
                }


                // Registering here makes later changes to these fields call onFieldChange with
                // slot ids 0, 2, 3 and 4. loading is registered separately because it has its own
                // mask.
                updateRegistration(0, viewModelLoadData);
                updateRegistration(2, viewModelIsLode);
                updateRegistration(3, viewModelData);
                updateRegistration(4, viewModelThrowableField);


                if (viewModelIsLode != null) {
                    // read viewModel.isLode.get()
                    viewModelIsLodeGet = viewModelIsLode.get();
                }
                // throwable is held as a raw ObservableField, so the value read from it needs a
                // cast.
                if (viewModelThrowableField != null) {
                    // read viewModel.throwable.get()
                    viewModelThrowable = (Throwable) viewModelThrowableField.get();
                }
            }
            // The refresh listener is a plain field, not an observable, so only bits 32 and 64
            // bring it back here.
            if ((dirtyFlags & 96) != 0) {
                if (viewModel != null) {
                    // read viewModel.onRefreshListener
                    viewModelOnRefreshListener = viewModel.onRefreshListener;
                }
            }
            // Mask 98 keeps the spinner apart from the list, so a loading change does not rebind
            // the RecyclerView.
            if ((dirtyFlags & 98) != 0) {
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
        if ((dirtyFlags & 125) != 0) {
            // Data, loadData, the isLode value, the error, the page size and the load-more
            // listener are passed together, so a change to any one of them passes all of them
            // again.
            RvAdapter.bindRvData(this.listView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowable, viewModelPageSize, viewModelLoadMoreListener, true);
        }
        if ((dirtyFlags & 96) != 0) {
            // With a null view model the listener passed is null.
            RvAdapter.refresh(this.refreshLayout, viewModelOnRefreshListener);
        }
        if ((dirtyFlags & 98) != 0) {
            // The spinner follows loading.get() and is turned off when the view model or its
            // loading field is null.
            this.refreshLayout.setRefreshing(viewModelLoadingGet);
        }
    }
}
