/*
 * Binds a user list layout without a total-type label: an avatar with headwear from a UserInfo,
 * and a RecyclerView and SwipeRefreshLayout fed by a BaseListViewModel. Setting either variable,
 * or any change to the view model's four observables, ORs one bit into mDirtyFlags.
 * executeBindings takes a snapshot of the bits, re-registers observers for the current
 * observables, and calls only the adapters whose inputs are dirty. Changes to the observables come
 * back through onFieldChange only because of the registrations made during a pass, so nothing is
 * observed before the first rebind.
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

public class UserListPlainBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The title bar goes in slot 4 and the total count label in slot 5, both found by id; neither
     * is bound here.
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

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        UserListPlainBinding.sViewsWithIds.put(R.id.title_bar, 4);
        UserListPlainBinding.sViewsWithIds.put(R.id.tv_total_count, 5);
    }

    public UserListPlainBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 4 observer slots, one for each local id 0 to 3 used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 4);
        this.mDirtyFlags = -1L;
        // 6 slots: 0 to 3 are the root, avatar, refresh layout and recycler view, found by tag,
        // and 4 and 5 come from the id table.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, UserListPlainBinding.sIncludes, UserListPlainBinding.sViewsWithIds);
        this.avatarView = (AvatarView) mapBindings[1];
        this.avatarView.setTag((Object) null);
        this.contentLayout = (LinearLayout) mapBindings[0];
        this.contentLayout.setTag((Object) null);
        this.recyclerView = (RecyclerView) mapBindings[3];
        this.recyclerView.setTag((Object) null);
        this.refreshLayout = (SwipeRefreshLayout) mapBindings[2];
        this.refreshLayout.setTag((Object) null);
        this.titleBar = (TitleBar) mapBindings[4];
        this.totalCountText = (TextView) mapBindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is contained in every mask of executeBindings, so this forces a full bind on
            // the next pass.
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
        // Id 56 is the UserInfo and id 58 the view model; other ids return false.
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
            // Only the 0x50 mask sees bit 0x10, so this rebinds only the avatar.
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(56);
        super.requestRebind();
    }

    public void setViewModel(@Nullable final BaseListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x20 appears in every view-model mask (0x6F, 0x6D, 0x62, 0x60), so swapping the
            // view model rebuilds all list state and registrations.
            this.mDirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean b = false;
        // The slot numbers match those passed to updateRegistration: 0 loadData, 1 loading, 2
        // data, 3 throwable.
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
        // A fieldId other than 0 is ignored; returning true is what makes the framework request
        // the rebind.
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onLoadingChanged(final ObservableBoolean observableBoolean, final int i) {
        // Bit 0x2 sits only in 0x62, which limits the update to setRefreshing.
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onDataListChanged(final ObservableArrayList observableArrayList, final int i) {
        // Bit 0x4 is in 0x6D, which rebinds the recycler view's data.
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    private boolean onThrowableChanged(final ObservableField<Throwable> observableField, final int i) {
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
            // The snapshot is taken under the lock so that concurrent bits end up in the next pass
            // rather than being cleared unseen.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final UserInfo mUserInfo = this.mUserInfo;
        final BaseListViewModel mViewModel = this.mViewModel;
        // 0x10 | 0x40 = 0x50: user info changed or everything is invalid.
        final long userInfoDirty = mDirtyFlags & 0x50L;
        String avatar;
        HeadWearInfo userHeadwear;
        // A null UserInfo still pushes null avatar and headwear, clearing what was shown.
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
        // 0x6F groups the all, view model and four observable bits; a user-info-only pass (0x10)
        // skips it.
        if ((mDirtyFlags & 0x6FL) != 0L) {
            // 0x6D = 0x40 | 0x20 | 0x8 | 0x4 | 0x1; the loading bit 0x2 is missing, so a
            // loading-only pass does not touch the list.
            if ((mDirtyFlags & 0x6DL) != 0L) {
                ObservableField observableField;
                if (mViewModel != null) {
                    loadData = mViewModel.loadData;
                    // pageSize is not observable and is only refreshed when this block runs.
                    pageSize = mViewModel.pageSize;
                    dataList = mViewModel.data;
                    observableField = mViewModel.throwable;
                } else {
                    observableField = null;
                    loadData = null;
                    pageSize = 0;
                    dataList = null;
                }
                // Re-registering drops observers on objects of a previous view model; a null
                // argument removes the slot's observer.
                this.updateRegistration(0, loadData);
                this.updateRegistration(2, dataList);
                this.updateRegistration(3, observableField);
                if (observableField != null) {
                    // The error is a current value read now; later changes arrive through slot 3.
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
            // Taken only under 0x60, when the view model is replaced or everything is invalid.
            onRefreshListener = (mDirtyFlags & 0x60L) != 0L && mViewModel != null ? mViewModel.onRefreshListener : null;
            if ((mDirtyFlags & 0x62L) != 0L) {
                ObservableBoolean isLoading;
                if (mViewModel != null) {
                    isLoading = mViewModel.loading;
                } else {
                    isLoading = null;
                }
                // The loading observer is re-registered only under 0x62.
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
        // Example: data alone changing gives 0x4, and 0x4 & 0x6D = 0x4, so bindRvData runs while
        // the refresh listener (0x60) is left alone.
        if ((mDirtyFlags & 0x6DL) != 0L) {
            RvAdapter.bindRvData(this.recyclerView, dataList, loadData, false, value, pageSize, (BaseQuickAdapter.RequestLoadMoreListener) null, false);
        }
        if ((mDirtyFlags & 0x60L) != 0L) {
            // A null listener is passed when no view model is set.
            RvAdapter.refresh(this.refreshLayout, onRefreshListener);
        }
        if ((mDirtyFlags & 0x62L) != 0L) {
            // loading is false whenever the view model or its loading field is null.
            this.refreshLayout.setRefreshing(loading);
        }
    }
}
