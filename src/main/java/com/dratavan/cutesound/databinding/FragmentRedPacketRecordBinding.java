/*
 * Feeds a list view model's paging state into one RecyclerView. A new view model, or a change in
 * any of its four watched observables, sets a dirty bit and schedules a pass. executeBindings then
 * re-registers the current observables and calls RvAdapter.bindRvData with the list, the loaded
 * page, the loading flag, the error, the page size and the load-more listener. With no view model
 * every argument is null, false or 0.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.bindadapter.RvAdapter;

/**
 * Binds a red-packet record list (BaseListViewModel, variable 58) to its RecyclerView. The dirty
 * bits are 0x1 data, 0x2 loadData, 0x4 isLode, 0x8 throwable, 0x10 viewModel and 0x20 full rebind;
 * any of them hands the list state to RvAdapter.bindRvData again.
 */
public class FragmentRedPacketRecordBinding extends ViewDataBinding {
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    private BaseListViewModel viewModel;
    /**
     * The -1 start value is replaced by 0x20 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    public FragmentRedPacketRecordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four watched observables, local ids 0 to 3.
        super(bindingComponent, root, 4);
        // Two slots, root and list, both found by their layout tags and untagged afterwards, so no
        // id table is needed.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, null, null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (58 == variableId) {
            setViewModel((BaseListViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * The field is written before the flag is set, so the pass that follows reads the new model;
     * notifyPropertyChanged(58) tells any outer listener of the change.
     */
    public void setViewModel(@Nullable BaseListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ObservableList and ObservableField report field id 0; local id n marks bit 1 << n.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 3) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Flags are copied and cleared under the lock, so a change arriving during the pass sets a
        // bit for the next pass instead of being lost.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        BaseListViewModel vm = viewModel;
        ObservableArrayList data = null;
        ObservableArrayList loadData = null;
        ObservableBoolean isLode = null;
        ObservableField<Throwable> throwable = null;
        int pageSize = 0;
        if (vm != null) {
            data = vm.data;
            loadData = vm.loadData;
            isLode = vm.isLode;
            throwable = vm.throwable;
            pageSize = vm.pageSize;
        }
        // Registering by local id moves each watch onto the current model's observables, so
        // swapping the model stops updates from the old one. The ids 0 to 3 are the bits that
        // onFieldChange sets.
        updateRegistration(0, data);
        updateRegistration(1, loadData);
        updateRegistration(2, isLode);
        updateRegistration(3, throwable);
        // 0x3f covers all six bits, so any change rebinds the whole list. For example, if only
        // isLode changes the flags are 0x4, and 0x4 & 0x3f is nonzero.
        if ((flags & 0x3fL) != 0) {
            RvAdapter.bindRvData(this.recyclerView, data, loadData, isLode != null && isLode.get(),
                    throwable == null ? null : throwable.get(), pageSize,
                    vm == null ? null : vm.loadMoreListener, false);
        }
    }
}
