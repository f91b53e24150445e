/*
 * Binds a user list layout: an avatar with headwear taken from a UserInfo, and a RecyclerView and
 * SwipeRefreshLayout fed by a BaseListViewModel's observable lists, loading flag, error and
 * refresh listener. The two setters and the four observable callbacks each OR one bit into
 * mDirtyFlags and request or trigger a rebind. executeBindings takes a snapshot of the bits,
 * registers observers on the view model's current observables, and calls only the adapters whose
 * inputs are dirty. Those registrations, under local ids 0 to 3, are what route later observable
 * changes back through onFieldChange.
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
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.bindadapter.RvAdapter;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class UserListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The title bar and the two total labels are found by id into slots 4 to 6; they are exposed
     * but never bound here.
     */
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout contentLayout;
    // Dirty bits: 0x1 loadData, 0x2 loading, 0x4 data, 0x8 throwable, 0x10 user info, 0x20 view model, 0x40 all
    private long mDirtyFlags;
    @Nullable
    private UserInfo mUserInfo;
    @Nullable
    private BaseListViewModel mViewModel;
    @NonNull
    public final AvatarView avatarView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView totalCountText;
    @NonNull
    public final TextView totalTypeText;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        UserListBinding.sViewsWithIds.put(R.id.title_bar, 4);
        UserListBinding.sViewsWithIds.put(R.id.tv_total_type, 5);
        UserListBinding.sViewsWithIds.put(R.id.tv_total_count, 6);
    }

    public UserListBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 4 is the number of local observer slots, matching ids 0 to 3 used by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 4);
        this.mDirtyFlags = -1L;
        // 7 slots: 0 root, 1 avatar, 2 refresh layout and 3 recycler view, all found by binding
        // tag, then 4 to 6 from the id table.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, UserListBinding.sIncludes, UserListBinding.sViewsWithIds);
        this.avatarView = (AvatarView) mapBindings[1];
        this.avatarView.setTag((Object) null);
        this.contentLayout = (LinearLayout) mapBindings[0];
        this.contentLayout.setTag((Object) null);
        this.recyclerView = (RecyclerView) mapBindings[3];
        this.recyclerView.setTag((Object) null);
        this.refreshLayout = (SwipeRefreshLayout) mapBindings[2];
        this.refreshLayout.setTag((Object) null);
        this.titleBar = (TitleBar) mapBindings[4];
        this.totalCountText = (TextView) mapBindings[6];
        this.totalTypeText = (TextView) mapBindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 is the all bit 0x40, which every mask in executeBindings includes, so the pass
            // after this binds every view.
            this.mDirtyFlags = 64L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean b = true;
        // Id 56 carries the UserInfo and id 58 the view model; any other id returns false with
        // nothing stored.
        if (56 == variableId) {
            this.setUserInfo((UserInfo) variable);
        } else {
            if (58 != variableId) {
                b = false;
                return b;
            }
            this.setViewModel((BaseListViewModel) variable);
        }
        return b;
    }

    public void setUserInfo(@Nullable final UserInfo userInfo) {
        this.mUserInfo = userInfo;
        synchronized (this) {
            // Bit 0x10 feeds only the 0x50 mask, so a new UserInfo rebinds the avatar alone and
            // leaves the list untouched.
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(56);
        super.requestRebind();
    }

    public void setViewModel(@Nullable final BaseListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x20 is in masks 0x6F, 0x6D, 0x62 and 0x60, so a new view model re-registers all
            // four observables and rebinds the list, the refresh listener and the loading state.
            this.mDirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean b = false;
        // localFieldId is the slot that updateRegistration used: 0 loadData, 1 loading, 2 data, 3
        // throwable; unknown slots are ignored.
        switch (localFieldId) {
            case 0: {
                b = this.onLoadDataChanged((ObservableArrayList) object, fieldId);
                return b;
            }
            case 1: {
                b = this.onLoadingChanged((ObservableBoolean) object, fieldId);
                return b;
            }
            case 2: {
                b = this.onDataListChanged((ObservableArrayList) object, fieldId);
                return b;
            }
            case 3: {
                b = this.onThrowableChanged((ObservableField<Throwable>) object, fieldId);
                return b;
            }
            default: {
                return b;
            }
        }
    }

    private boolean onLoadDataChanged(final ObservableArrayList observableArrayList, final int i) {
        // Only fieldId 0 counts. Returning true makes the framework schedule a rebind, and false
        // drops the event.
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onLoadingChanged(final ObservableBoolean observableBoolean, final int i) {
        // Bit 0x2 reaches only the 0x62 mask, so a loading change updates the spinner without
        // rebinding the list.
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onDataListChanged(final ObservableArrayList observableArrayList, final int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    private boolean onThrowableChanged(final ObservableField<Throwable> observableField, final int i) {
        // Bit 0x8 is in 0x6D, so a new error re-runs bindRvData with the current list and page
        // size.
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            // Bits set by callbacks while this runs go into the cleared field and cause another
            // pass.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final UserInfo mUserInfo = this.mUserInfo;
        final BaseListViewModel mViewModel = this.mViewModel;
        // 0x50 is 0x10 (user info) | 0x40 (all).
        final long userInfoDirty = mDirtyFlags & 0x50L;
        String avatar;
        HeadWearInfo userHeadwear;
        // With a null UserInfo both values stay null but are still pushed, which clears the avatar
        // and headwear.
        if (userInfoDirty != 0L && mUserInfo != null) {
            userHeadwear = mUserInfo.getUserHeadwear();
            avatar = mUserInfo.getAvatar();
        } else {
            avatar = null;
            userHeadwear = null;
        }
        SwipeRefreshLayout.OnRefreshListener onRefreshListener;
        boolean loading;
        ObservableArrayList dataList;
        ObservableArrayList loadData;
        Throwable value;
        int pageSize;
        // 0x6F is all | view model | the four observable bits, so this block is skipped when only
        // the user info changed.
        if ((mDirtyFlags & 0x6FL) != 0L) {
            // 0x6D leaves out the loading bit: a change to loading alone (0x2) skips this block
            // and the list binding below.
            if ((mDirtyFlags & 0x6DL) != 0L) {
                ObservableField observableField;
                if (mViewModel != null) {
                    loadData = mViewModel.loadData;
                    // pageSize is a plain field, so a new value is only picked up when some bit in
                    // 0x6D fires.
                    pageSize = mViewModel.pageSize;
                    dataList = mViewModel.data;
                    observableField = mViewModel.throwable;
                } else {
                    observableField = null;
                    loadData = null;
                    pageSize = 0;
                    dataList = null;
                }
                // Each call moves slot 0, 2 or 3's observer to the current object, and null
                // removes it, so a replaced or cleared view model stops sending callbacks.
                this.updateRegistration(0, loadData);
                this.updateRegistration(2, dataList);
                this.updateRegistration(3, observableField);
                if (observableField != null) {
                    // The error is read once here; later sets reach this code through slot 3 and
                    // bit 0x8.
                    value = (Throwable) observableField.get();
                } else {
                    value = null;
                }
            } else {
                value = null;
                loadData = null;
                pageSize = 0;
                dataList = null;
            }
            // The refresh listener is a plain field, taken only when the view model or all bit
            // (0x60) is set and null otherwise.
            onRefreshListener = (mDirtyFlags & 0x60L) != 0L && mViewModel != null ? mViewModel.onRefreshListener : null;
            if ((mDirtyFlags & 0x62L) != 0L) {
                ObservableBoolean isLoading;
                if (mViewModel != null) {
                    isLoading = mViewModel.loading;
                } else {
                    isLoading = null;
                }
                // Slot 1 is registered only here, under mask 0x62 = all | view model | loading.
                this.updateRegistration(1, isLoading);
                if (isLoading != null) {
                    loading = isLoading.get();
                } else {
                    loading = false;
                }
            } else {
                loading = false;
            }
        } else {
            onRefreshListener = null;
            loading = false;
            dataList = null;
            loadData = null;
            value = null;
            pageSize = 0;
        }
        if (userInfoDirty != 0L) {
            ViewAdapter.setAvatarUrl(this.avatarView, avatar);
            ViewAdapter.headWearUrl(this.avatarView, userHeadwear);
        }
        // Example: if only the throwable changed (0x8), then 0x6D & 0x8 is non-zero, so the list
        // data, loadData and error are rebound while the refresh listener and spinner stay as they
        // were.
        if ((mDirtyFlags & 0x6DL) != 0L) {
            RvAdapter.bindRvData(this.recyclerView, dataList, loadData, false, value, pageSize, (BaseQuickAdapter.RequestLoadMoreListener) null, false);
        }
        if ((mDirtyFlags & 0x60L) != 0L) {
            // Runs on the all or view model bit only, never for observable-only changes.
            RvAdapter.refresh(this.refreshLayout, onRefreshListener);
        }
        if ((mDirtyFlags & 0x62L) != 0L) {
            // When no view model is set, loading falls back to false, which stops the spinner.
            this.refreshLayout.setRefreshing(loading);
        }
    }
}
