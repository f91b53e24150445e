/*
 * Binds a list screen in which a SwipeRefreshLayout wraps a RecyclerView, driven by a
 * BaseListViewModel set through setViewModel or through setVariable with ID 58. Five observables
 * of the model (loadData, loading, isLode, data, throwable) are registered as local fields 0 to 4.
 * A change to one of them sets its own dirty bit, and setting the model sets 0x20. executeBindings
 * splits the work by mask. List-related bits re-read the model and pass its list state and
 * pageSize to RvAdapter.bindRvData. Loading-related bits re-read loading and update the refresh
 * spinner. A pass that reads observables also re-registers them, so swapping the model moves the
 * listeners to the new model's fields.
 */
package com.dratavan.cutesound.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseListViewModel;

public class SwipeRecyclerBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the title bar is found by ID, at slot 3. The root, the refresh layout and the
        // RecyclerView come from binding tags at slots 0 to 2, giving an array of 4.
        sViewsWithIds.put(R.id.title_bar, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    @NonNull
    public final com.dratavan.cutesound.base.TitleBar titleBar;
    // variables
    @Nullable
    private BaseListViewModel viewModel;

    /**
     * Seven bits are used, as the flag mapping at the end of the class names them: 0x1 to 0x10 for
     * the five observables, 0x20 for the model itself and 0x40 for a full rebind.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SwipeRecyclerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 declares local observable fields 0 to 4, the same IDs used by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        this.titleBar = (com.dratavan.cutesound.base.TitleBar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 passes every mask in executeBindings, so the first pass reads and binds
                // everything.
                mDirtyFlags = 0x40L;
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
        switch (variableId) {
            // ID 58 goes to setViewModel, and a value of another type throws ClassCastException
            // there; other IDs return false.
            case 58 :
                setViewModel((BaseListViewModel) variable);
                return true;
            }
        return false;
    }

    /**
     * Null is allowed: the next pass reads nothing, unregisters the previous model's observables
     * and binds the default values.
     */
    public void setViewModel(@Nullable BaseListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and each case casts to the type
        // registered in that slot. A true result means a dirty bit was set, which requests a
        // rebind.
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
                return onThrowableChanged((android.databinding.ObservableField<Throwable>) object, fieldId);
        }
        return false;
    }
    private boolean onLoadDataChanged(android.databinding.ObservableArrayList loadData, int fieldId) {
        // fieldId 0 is the whole-object change these observables report; in this and the four
        // handlers below, any other field ID returns false and marks nothing.
        switch (fieldId) {

            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLoadingChanged(android.databinding.ObservableBoolean loading, int fieldId) {
        switch (fieldId) {

            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onIsLodeChanged(android.databinding.ObservableBoolean isLode, int fieldId) {
        switch (fieldId) {

            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDataChanged(android.databinding.ObservableArrayList data, int fieldId) {
        switch (fieldId) {

            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onThrowableChanged(android.databinding.ObservableField<Throwable> throwable, int fieldId) {
        switch (fieldId) {

            case 0: {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults hold when the model or one of its observables is null: false, 0 and null.
        // A missing model therefore stops the spinner and hands empty values to bindRvData.
        boolean viewModelIsLoadinggetValue = false;
        com.dratavan.cutesound.base.BaseListViewModel viewModel = this.viewModel;
        android.databinding.ObservableArrayList viewModelData = null;
        int viewModelPageSizegetValue = 0;
        boolean viewModelIsLodegetValue = false;
        android.databinding.ObservableBoolean viewModelIsLode = null;
        android.databinding.ObservableBoolean viewModelLoading = null;
        android.databinding.ObservableField viewModelThrowable = null;
        Throwable viewModelThrowablegetValue = null;
        android.databinding.ObservableArrayList viewModelLoadDatagetValue = null;

        // 0x7f is the union of all seven bits and guards only the reading phase.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x7d is every bit except 0x2, so a change to loading alone skips re-reading the list
            // state: flags of 0x2 give 0x2 & 0x7d = 0.
            if ((dirtyFlags & 0x7dL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadData
                        viewModelLoadDatagetValue = viewModel.loadData;
                        // read viewModel.pageSize
                        viewModelPageSizegetValue = viewModel.pageSize;
                        // read viewModel.isLode
                        viewModelIsLode = viewModel.isLode;
                        // read viewModel.data
                        viewModelData = viewModel.data;
                        // read viewModel.throwable
                        viewModelThrowable = viewModel.throwable;
                    }
                    // Registration runs even when viewModel is null, and then it drops the
                    // listeners left in slots 0, 2, 3 and 4 by a previous model.
                    updateRegistration(0, viewModelLoadDatagetValue);
                    updateRegistration(2, viewModelIsLode);
                    updateRegistration(3, viewModelData);
                    updateRegistration(4, viewModelThrowable);


                    if (viewModelIsLode != null) {
                        // read viewModel.isLode.get()
                        viewModelIsLodegetValue = viewModelIsLode.get();
                    }
                    if (viewModelThrowable != null) {
                        // read viewModel.throwable.get()
                        viewModelThrowablegetValue = (Throwable) viewModelThrowable.get();
                    }
            }
            // 0x62 combines loading (0x2), the model (0x20) and a full rebind (0x40). For example,
            // flags of 0x20 after setViewModel give 0x20 & 0x62 = 0x20 and 0x20 & 0x7d = 0x20, so
            // both blocks run.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }
                    updateRegistration(1, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelIsLoadinggetValue = viewModelLoading.get();
                    }
            }
        }
        // This uses the same mask as the reading block above, so bindRvData only receives values
        // read during this pass.
        if ((dirtyFlags & 0x7dL) != 0) {

            // The model's data, loadData, isLode, throwable and pageSize are passed along with a
            // null load-more listener and a fixed false.
            com.dratavan.cutesound.bindadapter.RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadDatagetValue, viewModelIsLodegetValue, viewModelThrowablegetValue, viewModelPageSizegetValue, (com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener) null, false);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // This runs only in the 0x62 block, so the spinner follows loading without the list
            // being rebound.
            this.refreshLayout.setRefreshing(viewModelIsLoadinggetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.loadData
        flag 1 (0x2L): viewModel.loading
        flag 2 (0x4L): viewModel.isLode
        flag 3 (0x8L): viewModel.data
        flag 4 (0x10L): viewModel.throwable
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): full rebind
    flag mapping end*/
}
