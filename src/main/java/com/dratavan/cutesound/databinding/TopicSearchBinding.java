/*
 * Binds a topic search screen: a title text gets the click listener, and a RecyclerView gets a
 * list view model's data, load data, error and page size through RvAdapter.bindRvData. Besides two
 * variables (listener under id 10, view model under id 58), it watches three observables taken
 * from the view model (loadData, data and throwable) under local ids 0, 1 and 2, each with its own
 * dirty bit. Setters and observable callbacks only set bits and ask for a rebind. executeBindings
 * then snapshots the bits, re-registers the observables of the current view model and pushes
 * values only to the views whose mask matches.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.labels.LabelsView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.bindadapter.RvAdapter;

public class TopicSearchBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LabelsView labelsView;
    @NonNull
    public final LinearLayout hotTopicLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    private BaseListViewModel viewModel;
    @NonNull
    public final EditText searchEdit;
    @NonNull
    public final ImageView searchIcon;
    @Nullable
    private View.OnClickListener clickListener;
    /**
     * Bits: 1 loadData, 2 data, 4 throwable, 8 listener, 16 view model, 32 everything. Starts as
     * all ones until the constructor's invalidateAll sets 32.
     */
    private long dirtyFlags = -1L;

    static {
        // Slots 0 to 2 (root, title, recycler view) are found by tag, so the id-mapped slots start
        // at 3.
        viewIdMap.put(R.id.search_icon, 3);
        viewIdMap.put(R.id.search_edit, 4);
        viewIdMap.put(R.id.ll_topic_hot, 5);
        viewIdMap.put(R.id.labels_view, 6);
    }

    public TopicSearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 tells the base class how many observable fields to track, matching the local ids 0 to
        // 2 used in onFieldChange and updateRegistration.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.labelsView = (LabelsView) bindings[6];
        this.hotTopicLayout = (LinearLayout) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.searchEdit = (EditText) bindings[4];
        this.searchIcon = (ImageView) bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is in both executeBindings masks (40 and 55), so the next pass rewrites the title
            // listener and the list.
            this.dirtyFlags = 32L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            this.setClickHandler((View.OnClickListener) variable);
        } else if (58 == variableId) {
            this.setViewModel((BaseListViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
        this.clickListener = clickHandler;
        synchronized (this) {
            // Bit 8 is only in mask 40, so a new listener touches the title and leaves the list as
            // it is.
            this.dirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setViewModel(@Nullable BaseListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 16 is in the list mask 55 but not the title mask 40, so a new view model rebinds
            // only the list.
            this.dirtyFlags |= 16L;
        }
        this.notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 loadData, 1 data, 2 throwable.
        switch (localFieldId) {
            case 0:
                return this.onLoadDataChanged((ObservableArrayList) object, fieldId);
            case 1:
                return this.onDataChanged((ObservableArrayList) object, fieldId);
            case 2:
                return this.onErrorChanged((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onLoadDataChanged(ObservableArrayList loadData, int fieldId) {
        // Only a change reported with fieldId 0 marks bit 1; other ids return false. Returning
        // true lets the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onDataChanged(ObservableArrayList data, int fieldId) {
        // Same rule as above, marking bit 2 for the data list.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onErrorChanged(ObservableField<Throwable> throwable, int fieldId) {
        // Same rule, marking bit 4 so the error value is read again.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        View.OnClickListener clickHandler = this.clickListener;
        BaseListViewModel viewModel = this.viewModel;
        // Worked example: if the throwable observable fires, the flags are 4; 4 & 40 is 0, so the
        // title listener is kept, while 4 & 55 is 4, so the list is rebound. 40 is bits 8 and 32;
        // 55 is bits 1, 2, 4, 16 and 32.
        long dirtyFlagsClick = dirtyFlags & 40L;
        long dirtyFlagsRoot = dirtyFlags & 55L;
        ObservableArrayList data = null;
        Throwable throwableGetError = null;
        int pageSize = 0;
        ObservableArrayList loadData = null;
        if (dirtyFlagsRoot != 0L) {
            // With a null view model every value keeps its default: null lists, null error and
            // page size 0.
            if (viewModel != null) {
                data = viewModel.data;
            }

            if (viewModel != null) {
                loadData = viewModel.loadData;
            }

            ObservableField throwable = null;
            if (viewModel != null) {
                throwable = viewModel.throwable;
            }

            if (viewModel != null) {
                pageSize = viewModel.pageSize;
            }

            // Registering each current observable, or null, moves the listener from a previous
            // view model's objects to the new ones, so later changes reach onFieldChange.
            this.updateRegistration(0, loadData);
            this.updateRegistration(1, data);
            this.updateRegistration(2, throwable);
            if (throwable != null) {
                // Only the current value is read here; later error changes arrive through
                // onErrorChanged and bit 4.
                throwableGetError = (Throwable) throwable.get();
            }
        }

        if (dirtyFlagsClick != 0L) {
            this.titleText.setOnClickListener(clickHandler);
        }

        if (dirtyFlagsRoot != 0L) {
            // Passes false for both boolean arguments and no load-more listener.
            RvAdapter.bindRvData(this.recyclerView, data, loadData, false, throwableGetError, pageSize,
                    (BaseQuickAdapter.RequestLoadMoreListener) null, false);
        }
    }
}
