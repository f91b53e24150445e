/*
 * Binds a PrizeListViewModel's prize list, next-page list, load flag, error and page size to the
 * recycler view through RvAdapter.bindRvData. Setting the view model, or a change to any of its
 * three observable members, sets a dirty bit. requestRebind then schedules executeBindings, which
 * takes and clears the bits under the lock, re-registers listeners on the current members and
 * rebinds the whole list.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.goldbox.PrizeListViewModel;
import com.dratavan.cutesound.bindadapter.RvAdapter;

/**
 * The jackpot dialog: the view model's prize list goes to the recycler view as it arrives
 * (observable slots 0 data, 1 loadData, 2 throwable).
 */
public class BoxJackpotBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the close view has an id entry. The recycler view at slot 1 is found through its
        // binding tag and has its tag cleared.
        sViewsWithIds.put(R.id.iv_close, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView ivClose;
    @Nullable
    private PrizeListViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public BoxJackpotBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of observable slots that updateRegistration uses below (0 data, 1
        // loadData, 2 throwable).
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.ivClose = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the full pass, one above the view-model bit 0x8.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 58 is accepted. Any other id returns false and changes nothing.
        if (58 == variableId) {
            setViewModel((PrizeListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable PrizeListViewModel viewModel) {
        // The model is stored before its bit is set, so the pass scheduled below reads the new
        // one.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id N sets bit 1 << N when the whole list or field changed (field id 0).
        if (localFieldId < 0 || localFieldId > 2 || fieldId != 0) {
            // Unknown slots and single-property changes return false without setting a bit, so no
            // pass is requested.
            return false;
        }
        synchronized (this) {
            // Example: a change to throwable arrives as local id 2 and sets 1 << 2 = 0x4.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock. A bit set while this pass runs
            // survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PrizeListViewModel viewModel = mViewModel;
        ObservableArrayList data = null;
        ObservableArrayList loadData = null;
        ObservableField<Throwable> throwable = null;
        boolean isLode = false;
        int pageSize = 0;
        // The mask 0x1f covers 0x1, 0x2 and 0x4 for the fields, 0x8 for the model and 0x10 for the
        // full pass, and any one of them rebinds everything. Example: after setViewModel the flags
        // are 0x8, and 0x8 & 0x1f is nonzero.
        if ((dirtyFlags & 0x1fL) != 0) {
            // With no view model, null lists, a null error, false and 0 are still passed to the
            // adapter.
            if (viewModel != null) {
                data = viewModel.data;
                loadData = viewModel.loadData;
                throwable = viewModel.throwable;
                // isLode and pageSize are read at bind time and have no registration of their own.
                isLode = viewModel.isLode.get();
                pageSize = viewModel.pageSize;
            }
            // Registers the current members in slots 0 to 2 so their changes reach onFieldChange.
            // A null member leaves its slot unregistered.
            updateRegistration(0, data);
            updateRegistration(1, loadData);
            updateRegistration(2, throwable);
            // The error passed is the field's current value, or null when the field is null. No
            // load-more listener is given.
            RvAdapter.bindRvData(this.recyclerView, data, loadData, isLode, throwable != null ? throwable.get() : null,
                    pageSize, (BaseQuickAdapter.RequestLoadMoreListener) null, false);
        }
    }
}
