/*
 * Binds a list screen's RecyclerView to a BaseListViewModel. Calling setViewModel, or a change in
 * one of the model's four observables, sets a bit in dirtyFlags and requests a rebind. The next
 * executeBindings pass then reads every list value and hands them together to
 * RvAdapter.bindRvData. The observables are watched under local field ids 0 to 3: executeBindings
 * registers them, and their change callbacks come back through onFieldChange to one handler each.
 * dirtyFlags is read and written only under the binding's own lock, so flag setting from callbacks
 * and the clearing in executeBindings never interleave.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.bindadapter.RvAdapter;

public class FollowListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Views with no binding expression are found by id. The number is the slot each one takes
        // in the array from mapBindings, after the tagged views in slots 0 and 1.
        viewIdMap.put(R.id.title_bar, 2);
        viewIdMap.put(R.id.tv_recommend_tips, 3);
        viewIdMap.put(R.id.tv_follow_all, 4);
    }

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView followAllText;
    @NonNull
    public final TextView recommendTipsText;

    // variables
    @Nullable
    private BaseListViewModel viewModel;

    /**
     * Bit layout: 0x1 loadData, 0x2 isLode, 0x4 data, 0x8 throwable, 0x10 viewModel, 0x20 full
     * invalidation. Starting at -1 (all bits set) makes hasPendingBindings report true until the
     * constructor's invalidateAll replaces the value.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootLayout;

    public FollowListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observable slots, matching cases 0 to 3 in onFieldChange.
        // mapBindings then fills a 5-slot array indexed by layout tag or by viewIdMap.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag drops the marker used to locate the view. Views from viewIdMap are
        // found by id and keep their tags.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.titleBar = (TitleBar) bindings[2];
        this.followAllText = (TextView) bindings[4];
        this.recommendTipsText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This assigns rather than ORs. 0x20 lies inside the 0x3f mask, so that one bit
                // forces every read and the adapter call on the next pass.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 58 is accepted. Any other id returns false, telling the caller this layout has
        // no such variable.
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
            // This only marks the flag. The model's observables are registered in executeBindings,
            // so a null model unregisters all four on the next pass.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLoadDataChanged((android.databinding.ObservableArrayList) object, fieldId);
            case 1 :
                return onLoadingChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onDataChanged((android.databinding.ObservableArrayList) object, fieldId);
            case 3 :
                return onErrorChanged((android.databinding.ObservableField<java.lang.Throwable>) object, fieldId);
        }
        return false;
    }
    private boolean onLoadDataChanged(android.databinding.ObservableArrayList LoadData, int fieldId) {
        // Only fieldId 0 marks the list dirty. Any other field id returns false and requests no
        // rebind; the other three handlers follow the same rule.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLoadingChanged(android.databinding.ObservableBoolean Loading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDataChanged(android.databinding.ObservableArrayList Data, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onErrorChanged(android.databinding.ObservableField<java.lang.Throwable> Error, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives while views
            // are being updated then sets fresh bits for another pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Throwable viewModelThrowableGet = null;
        android.databinding.ObservableArrayList viewModelLoadData = null;
        boolean viewModelIsLodeGet = false;
        android.databinding.ObservableField viewModelThrowable = null;
        android.databinding.ObservableBoolean viewModelIsLode = null;
        BaseListViewModel viewModel = this.viewModel;
        android.databinding.ObservableArrayList viewModelData = null;
        int viewModelPageSize = 0;

        // Any set bit rereads all five model values together. For example, an isLode change sets
        // 0x2; 0x2 & 0x3f is nonzero, so data, loadData and throwable are read again too, because
        // bindRvData takes them in one call. With a null model the reads fall back to null, false
        // or 0.
        if ((dirtyFlags & 0x3fL) != 0) {

                // read viewModel.loadData
                viewModelLoadData = (viewModel != null) ? viewModel.loadData : null;

                // read viewModel.pageSize
                viewModelPageSize = (viewModel != null) ? viewModel.pageSize : 0;

                // read viewModel.isLode
                viewModelIsLode = (viewModel != null) ? viewModel.isLode : null;

                // read viewModel.data
                viewModelData = (viewModel != null) ? viewModel.data : null;

                // read viewModel.throwable
                viewModelThrowable = (viewModel != null) ? viewModel.throwable : null;
            // Registering the current objects in slots 0 to 3 replaces listeners on any previous
            // model's fields. A null drops the listener for that slot.
            updateRegistration(0, viewModelLoadData);
            updateRegistration(1, viewModelIsLode);
            updateRegistration(2, viewModelData);
            updateRegistration(3, viewModelThrowable);

            if (viewModelIsLode != null) {
                // read viewModel.isLode.get()
                viewModelIsLodeGet = viewModelIsLode.get();
            }

            if (viewModelThrowable != null) {
                // read viewModel.throwable.get()
                viewModelThrowableGet = (java.lang.Throwable) viewModelThrowable.get();
            }
        }

        if ((dirtyFlags & 0x3fL) != 0) {

            // On every call the load-more listener is passed as null and the last argument as
            // false.
            RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet , viewModelPageSize
            , (com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener)null, false);
        }
    }
}
