/*
 * Binds a UserDetailMedalInfo to a medal cell with a name label and two images fed the same
 * picture URL, one through the normal loader and one through the gray loader. setMedalInfo or
 * invalidateAll sets dirty bits under the object's lock and requests a rebind. executeBindings
 * reads the name, URL and lit state once, then passes the lit state to the color image and its
 * negation to the gray image.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.xchat_android_core.user.bean.UserDetailMedalInfo;

public class UserMedalBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final TextView medalName;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView medalIcon;
    @NonNull
    private final ImageView grayMedalIcon;
    // variables
    @Nullable
    private UserDetailMedalInfo mMedalInfo;

    /**
     * Bit 0x1 marks a new medal and 0x2 a full refresh. invalidateAll in the constructor replaces
     * the all-ones start with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public UserMedalBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All four views come from binding tags, since there is no id map, so each one's tag is
        // cleared after the cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.medalIcon = (ImageView) bindings[1];
        this.medalIcon.setTag(null);
        this.grayMedalIcon = (ImageView) bindings[2];
        this.grayMedalIcon.setTag(null);
        this.medalName = (TextView) bindings[3];
        this.medalName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
        // Only id 57 is accepted, and any other id returns false. A value of the wrong type under
        // id 57 fails the cast.
        if (57 == variableId) {
            setMedalInfo((UserDetailMedalInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMedalInfo(@Nullable UserDetailMedalInfo MedalInfo) {
        this.mMedalInfo = MedalInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The bit is set before the rebind request so the queued pass sees it, and repeated sets
        // before that pass merge into one bind.
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are snapshotted and cleared in one locked step, so a change made during binding is
        // kept for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        boolean medalInfoLightUp = false;
        boolean medalInfoNotLightUp = false;
        java.lang.String medalInfoPicUrl = null;
        final com.dratavan.xchat_android_core.user.bean.UserDetailMedalInfo medalInfo = mMedalInfo;
        java.lang.String medalInfoMedalName = null;


        if ((dirtyFlags & 0x3L) != 0) {

                // A null medal leaves the name and URL null and lightUp false, so the gray image
                // gets the true flag.
                if (medalInfo != null) {
                    // read medalInfo.medalName
                    medalInfoMedalName = medalInfo.getMedalName();
                    // read medalInfo.picUrl
                    medalInfoPicUrl = medalInfo.getPicUrl();
                    // read medalInfo.lightUp
                    medalInfoLightUp = medalInfo.isLightUp();
                }
                medalInfoNotLightUp = !medalInfoLightUp;
        }
        // Both images load the same URL. For a lit medal setAvatarUrl gets true for the color
        // image and false for the gray one, and the reverse for a medal that is not lit.
        if ((dirtyFlags & 0x3L) != 0) {
            com.dratavan.cutesound.bindadapter.ViewAdapter.setNomalUrl(this.medalIcon, medalInfoPicUrl);
            com.dratavan.cutesound.bindadapter.ViewAdapter.setAvatarUrl(this.medalIcon, medalInfoLightUp);
            com.dratavan.cutesound.bindadapter.ViewAdapter.setGrayUrl(this.grayMedalIcon, medalInfoPicUrl);
            com.dratavan.cutesound.bindadapter.ViewAdapter.setAvatarUrl(this.grayMedalIcon, medalInfoNotLightUp);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.medalName, medalInfoMedalName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): medalInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
