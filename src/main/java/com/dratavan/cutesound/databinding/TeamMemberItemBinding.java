/*
 * Holds the views of a team member row: eleven of them are found by id through sViewsWithIds, plus
 * a LinearLayout root. It stores a TeamMemberInfo without binding it to any view. executeBindings
 * only clears the dirty flags, so nothing in this class writes to the public view fields, and the
 * root stays private.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;

public class TeamMemberItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id maps to a slot in the array from mapBindings; for example, R.id.tv_name goes to slot
     * 4, which the constructor assigns to tvName.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.noble_head_wear, 2);
        sViewsWithIds.put(R.id.iv_user_office_position, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.iv_user_gander, 5);
        sViewsWithIds.put(R.id.iv_user_badge, 6);
        sViewsWithIds.put(R.id.iv_user_level, 7);
        sViewsWithIds.put(R.id.iv_user_charm_level, 8);
        sViewsWithIds.put(R.id.tv_erban_id, 9);
        sViewsWithIds.put(R.id.btn_member_operation, 10);
        sViewsWithIds.put(R.id.diver, 11);
    }
    // views
    public final ImageView btnMemberOperation;
    public final View diver;
    public final HeadImageView ivAvatar;
    public final ImageView ivUserBadge;
    public final ImageView ivUserCharmLevel;
    public final ImageView ivUserGander;
    public final ImageView ivUserLevel;
    public final AppCompatImageView ivUserOfficePosition;
    @NonNull
    private final LinearLayout layoutRoot;
    public final AppCompatImageView nobleHeadWear;
    public final TextView tvErbanId;
    public final TextView tvName;
    @Nullable
    private TeamMemberInfo mMember;
    /**
     * Here the flags are only cleared by executeBindings and set to 0x2 by invalidateAll, since
     * setMember marks nothing.
     */
    private long mDirtyFlags = -1L;

    public TeamMemberItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are twelve slots: the root at 0 and the eleven mapped ids at 1 to 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnMemberOperation = (ImageView) bindings[10];
        // diver is cast to plain View, so any view type at slot 11 is accepted.
        this.diver = (android.view.View) bindings[11];
        this.ivAvatar = (com.netease.nim.uikit.common.ui.imageview.HeadImageView) bindings[1];
        this.ivUserBadge = (ImageView) bindings[6];
        this.ivUserCharmLevel = (ImageView) bindings[8];
        this.ivUserGander = (ImageView) bindings[5];
        this.ivUserLevel = (ImageView) bindings[7];
        this.ivUserOfficePosition = (android.support.v7.widget.AppCompatImageView) bindings[3];
        this.layoutRoot = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the other views are located by id rather than by tag.
        this.layoutRoot.setTag(null);
        this.nobleHeadWear = (android.support.v7.widget.AppCompatImageView) bindings[2];
        this.tvErbanId = (TextView) bindings[9];
        this.tvName = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 29 is the only accepted variable; other ids return false.
        if (29 == variableId) {
            setMember((com.dratavan.xchat_android_core.team.bean.TeamMemberInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // The member is not bound to any view, so no rebind is requested.
    public void setMember(@Nullable TeamMemberInfo Member) {
        this.mMember = Member;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this always returns false.
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags is the whole pass, so hasPendingBindings turns false
            // without any view changing.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
