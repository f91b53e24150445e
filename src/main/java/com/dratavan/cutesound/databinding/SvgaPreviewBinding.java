/*
 * Binds a list screen with an SVGA preview area to a BaseListViewModel: the RecyclerView gets the
 * model's list data and state, and the swipe-refresh wrapper shows the model's loading flag. Bits
 * 0x1 to 0x10 stand for the five observed model members, 0x20 for a new model and 0x40 for
 * invalidateAll; executeBindings clears them and rebinds only what they reach. No refresh listener
 * is bound and no load-more listener is passed. The preview layout, SVGA view, preview and close
 * images and the title bar are only looked up, so callers drive them directly.
 */
package com.dratavan.cutesound.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.RvAdapter;

public class SvgaPreviewBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by resource id at indices 3 to 7; root, swipeRefresh and recyclerView, at 0
        // to 2, come from binding tags.
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.cl_svga_preview, 4);
        sViewsWithIds.put(R.id.svga_image_play, 5);
        sViewsWithIds.put(R.id.image_preview, 6);
        sViewsWithIds.put(R.id.iv_close, 7);
    }
    // views
    @NonNull
    public final android.support.constraint.ConstraintLayout svgaPreviewLayout;
    @NonNull
    public final android.widget.ImageView imagePreview;
    @NonNull
    public final android.widget.ImageView closeImage;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaImage;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final com.dratavan.cutesound.base.TitleBar titleBar;
    // variables
    @Nullable
    private com.dratavan.cutesound.base.BaseListViewModel mViewModel;
    // dirty flags
    private long mDirtyFlags = -1L;

    public SvgaPreviewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five observable slots: loadData 0, loading 1, isLode 2, data 3, throwable 4, matching
        // the updateRegistration calls and the cases in onFieldChange.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.svgaPreviewLayout = (android.support.constraint.ConstraintLayout) bindings[4];
        this.imagePreview = (android.widget.ImageView) bindings[6];
        this.closeImage = (android.widget.ImageView) bindings[7];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.svgaImage = (com.opensource.svgaplayer.SVGAImageView) bindings[5];
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        this.swipeRefresh.setTag(null);
        this.titleBar = (com.dratavan.cutesound.base.TitleBar) bindings[3];
        setRootTag(root);
        // Runs the first full pass so the list and spinner get their initial state even when no
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone sits in every mask used below (0x7f, 0x7d and 0x62), so it forces a
                // full rebind.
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
        boolean variableSet = true;
        // Only variable ID 58 is accepted; other IDs return false.
        if (58 == variableId) {
            setViewModel((com.dratavan.cutesound.base.BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.dratavan.cutesound.base.BaseListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is in both 0x7d and 0x62, so a new model re-reads and re-registers all five
            // observables.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the slot number set in executeBindings; a true return lets the base class
        // schedule a rebind, and an unknown slot returns false.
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
                        // Bit 0x1 for loadData reaches only the list branch (mask 0x7d).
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
                        // Bit 0x2 is left out of 0x7d: a loading change reaches only
                        // setRefreshing, not the list.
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
                        // Bits 0x4, 0x8 and 0x10 likewise fall only in 0x7d.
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
        synchronized(this) {
            // Flags are copied and cleared under the lock so a change during the pass triggers
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        com.dratavan.cutesound.base.BaseListViewModel viewModel = mViewModel;
        // viewModel.loadData
        android.databinding.ObservableArrayList viewModelLoadData = null;
        // viewModel.pageSize
        int viewModelPageSize = 0;
        // viewModel.throwable
        android.databinding.ObservableField<Throwable> viewModelThrowable = null;
        // this list has no load-more listener
        com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener viewModelLoadMoreListener = null;
        // viewModel.loading
        android.databinding.ObservableBoolean viewModelLoading = null;
        // viewModel.data
        android.databinding.ObservableArrayList viewModelData = null;
        // viewModel.loading.get()
        boolean viewModelLoadingGet = false;
        // viewModel.isLode.get()
        boolean viewModelIsLodeGet = false;
        // viewModel.isLode
        android.databinding.ObservableBoolean viewModelIsLode = null;
        // viewModel.throwable.get()
        Throwable viewModelThrowableGet = null;

        // Example: dirtyFlags 0x10 (throwable changed) matches 0x7d but not 0x62, so the list is
        // rebound with the new error while the spinner is untouched; 0x22 (new model plus loading)
        // matches both.
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x7dL) != 0) {

                    // A null model leaves every value at null, 0 or false, and those reach
                    // bindRvData and setRefreshing.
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
                    // Passing null here removes the previous registration for that slot, so an old
                    // model's observables stop triggering rebinds.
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
            if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModel != null) {
                            // read viewModel.loading
                            viewModelLoading = viewModel.loading;
                    }
                    // loading is registered in its own branch because only mask 0x62 covers it.
                    updateRegistration(1, viewModelLoading);

                    if (viewModelLoading != null) {
                            viewModelLoadingGet = viewModelLoading.get();
                    }
            }
        }

        if ((dirtyFlags & 0x7dL) != 0) {
            // Every list input is passed together, so any single change re-sends the current
            // values of all of them.
            RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, viewModelLoadMoreListener, false);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The spinner follows loading.get(), false when the model or its loading field is
            // null.
            this.swipeRefresh.setRefreshing(viewModelLoadingGet);
        }
    }
}
