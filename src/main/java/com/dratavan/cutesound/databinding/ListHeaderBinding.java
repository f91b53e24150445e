/*
 * Connects a layout made of a LinearLayout root, a TextView, a SwipeRefreshLayout and a
 * RecyclerView to a BaseListViewModel and a click listener. The setters and the observable
 * callbacks only OR bits into mDirtyFlags and ask for a rebind. executeBindings later takes a
 * snapshot of those bits, clears them and pushes only the affected values into the views. The view
 * model's loadData, loading, isLode, data and throwable observables sit in registration slots 0 to
 * 4, so their changes come back through onFieldChange. List state goes to RvAdapter.bindRvData,
 * the refresh listener to RvAdapter.refresh, the loading flag to setRefreshing and the click
 * listener to the TextView.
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.bindadapter.RvAdapter;

public class ListHeaderBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * A null id table means that mapBindings finds every bound view through its binding tag and
     * not through a view id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private BaseListViewModel viewModel;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TextView textView;

    // 0x1 loadData, 0x2 loading, 0x4 isLode, 0x8 data, 0x10 throwable, 0x20 clickListener, 0x40 viewModel
    private long mDirtyFlags = -1;

    public ListHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the number of observable slots, which matches the localFieldId cases 0 to 4 in
        // onFieldChange.
        super(bindingComponent, root, 5);
        // Fills an array of 4 views indexed by binding tag: 0 is the root, 1 the text view, 2 the
        // swipe layout and 3 the recycler.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Once a view is mapped, its binding tag is cleared so that the view's tag slot is free
        // again.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[2];
        this.swipeRefresh.setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts at -1, and this call replaces it with the single 0x80 bit, so the
        // first executeBindings runs every block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // 0x80 lies outside the variable bits 0x1 to 0x40 but inside every mask in
                    // executeBindings, so it forces a full pass. Plain assignment drops any
                    // partial bits, which that pass covers anyway.
                    mDirtyFlags = 0x80L;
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
        if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (58 == variableId) {
            setViewModel((BaseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            // Bit 0x20 is checked only by the 0xa0 mask, so a new listener touches the TextView
            // and nothing else.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setViewModel(@Nullable BaseListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x40 is in every view-model mask, so a new view model re-reads all of its fields
            // and moves the observable registrations over to the new instance.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
    private boolean onLoadDataChanged(ObservableArrayList LoadData, int fieldId) {
        // Only a notification for the whole object (field id 0) marks the loadData bit. Any other
        // field id returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingChanged(ObservableBoolean Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onIsLodeChanged(ObservableBoolean IsLode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onDataChanged(ObservableArrayList Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onThrowableChanged(ObservableField<Throwable> Throwable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and zeroed under the lock. A change that lands while the views
            // are being updated therefore sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        BaseListViewModel viewModel = this.viewModel;
        ObservableArrayList viewModelLoadData = null;
        int viewModelPageSize = 0;
        ObservableField viewModelThrowable = null;
        Throwable viewModelThrowableGet = null;
        BaseQuickAdapter.RequestLoadMoreListener viewModelLoadMoreListener = null;
        boolean viewModelIsLodeGet = false;
        ObservableBoolean viewModelIsLode = null;
        ObservableArrayList viewModelData = null;
        boolean viewModelLoadingGet = false;
        ObservableBoolean viewModelLoading = null;
        SwipeRefreshLayout.OnRefreshListener viewModelOnRefreshListener = null;

        // 0xdf is every bit except the click-listener bit. For example, toggling only loading
        // gives 0x2: the 0xdf and 0xc2 checks pass, but 0xdd and 0xc0 do not. So only loading is
        // re-read and setRefreshing is called, and the list is left alone.
        if ((dirtyFlags & 0xdfL) != 0) {
            // 0xdd covers loadData, isLode, data, throwable, the view model and a full rebind,
            // which are all the inputs of bindRvData. pageSize and loadMoreListener are not
            // observable, so they are re-read only under these bits.
            if ((dirtyFlags & 0xddL) != 0) {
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
                // Points each slot at the current observable. When viewModel is null, null is
                // passed, which drops the listener on the previous observable.
                updateRegistration(0, viewModelLoadData);
                updateRegistration(2, viewModelIsLode);
                updateRegistration(3, viewModelData);
                updateRegistration(4, viewModelThrowable);

                if (viewModelIsLode != null) {
                    // read viewModel.isLode.get()
                    viewModelIsLodeGet = viewModelIsLode.get();
                }
                if (viewModelThrowable != null) {
                    // read viewModel.throwable.get()
                    viewModelThrowableGet = (Throwable) viewModelThrowable.get();
                }
            }
            // onRefreshListener is read only when the view model is replaced or on a full rebind.
            // Reassigning it on the same view model is not picked up until then.
            if ((dirtyFlags & 0xc0L) != 0 && viewModel != null) {
                // read viewModel.onRefreshListener
                viewModelOnRefreshListener = viewModel.onRefreshListener;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                // loading has its own slot 1 and stays out of 0xdd, so a change in refresh state
                // does not re-run bindRvData.
                updateRegistration(1, viewModelLoading);

                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGet = viewModelLoading.get();
                }
            }
        }
        if ((dirtyFlags & 0xddL) != 0) {
            // With a null view model this passes null lists, a null throwable, false, 0 and a null
            // listener.
            RvAdapter.bindRvData(this.recyclerView, viewModelData, viewModelLoadData, viewModelIsLodeGet, viewModelThrowableGet, viewModelPageSize, viewModelLoadMoreListener, false);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            RvAdapter.refresh(this.swipeRefresh, viewModelOnRefreshListener);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.swipeRefresh.setRefreshing(viewModelLoadingGet);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            // Runs only when the listener changes or on a full rebind (0x20 or 0x80).
            this.textView.setOnClickListener(clickListener);
        }
    }
}
