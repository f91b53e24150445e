/*
 * Binds a UserRankInfo into a four-view rank item made up of a head background view, an avatar
 * image and a rank label. setUserRankInfo stores the info, sets bit 0x1 and requests a rebind.
 * executeBindings copies and clears the flags, then passes the avatar URL and the ranking type to
 * the ViewAdapter helpers. The ranking type drives both the head background and the rank label
 * background, so the two always change together. The views are private and are found only through
 * binding tags.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.user.bean.UserRankInfo;

public class UserRankItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // views
    @NonNull
    private final View headBgView;
    @NonNull
    private final ImageView avatarView;
    @NonNull
    private final SuperTextView rankTextView;
    // variables
    @Nullable
    private UserRankInfo userRankInfo;

    static {
        sIncludes = null;
        // There are no id lookups, so all four views come from binding tags.
        sViewsWithIds = null;
    }

    // runtime
    private long mDirtyFlags = -1L;

    public UserRankItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has four slots: 0 is the root, 1 the head background, 2 the avatar and 3 the
        // rank label.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headBgView = (View) bindings[1];
        this.headBgView.setTag(null);
        this.avatarView = (ImageView) bindings[2];
        this.avatarView.setTag(null);
        this.rankTextView = (SuperTextView) bindings[3];
        this.rankTextView.setTag(null);
        setRootTag(root);
        // The full rebind pushes null values through the adapters even before any UserRankInfo is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit. Either it or the 0x1 from the setter passes the 0x3 mask
            // in executeBindings.
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only this variable id is accepted. Other ids return false, and a value of the wrong type
        // fails the cast.
        if (40 == variableId) {
            setUserRankInfo((UserRankInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUserRankInfo(@Nullable UserRankInfo UserRankInfo) {
        this.userRankInfo = UserRankInfo;
        synchronized(this) {
            // Sets the changed bit under the same lock that executeBindings uses to copy and clear
            // the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Changes inside UserRankInfo are not observed, so the setter must be called again to
        // redraw the item.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags under the lock lets a setter that races with this pass leave its
            // bit set for the next pass.
            mDirtyFlags = 0;
        }
        // Field Definitions.
        com.dratavan.xchat_android_core.user.bean.UserRankInfo userRankInfo = this.userRankInfo;
        String androidStringAvatarUserRankInfo = null;
        String userRankInfoRankingType = null;

        // bit 0: userRankInfo changed, bit 1: full rebind
        if ((0x3L & dirtyFlags) != 0) {
            // With null info, both the avatar URL and the ranking type stay null and are still
            // handed to all three adapters.
            if (userRankInfo != null) {
                androidStringAvatarUserRankInfo = userRankInfo.getAvatar();
                userRankInfoRankingType = userRankInfo.getRankingType();
            }
            // Process view bindings for headBgView.
            ViewAdapter.setHeadBg(this.headBgView, userRankInfoRankingType);
            // Process view bindings for avatarView.
            ViewAdapter.setAvatarUrl(this.avatarView, androidStringAvatarUserRankInfo);
            // Process view bindings for rankTextView.
            ViewAdapter.setRankBg(this.rankTextView, userRankInfoRankingType);
        }
    }
}
