/*
 * Binds one mic seat member to a frame showing its 1-based position, avatar and nick. It also
 * passes two opposite booleans, seat filled and seat empty, to ViewAdapter for the bottom layout
 * and the badge text. setMember and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings copies and clears them under the lock, reads the member null-safely and writes
 * all five views in one block. A uid of 0, or no member at all, counts as an empty seat.
 */
package com.dratavan.cutesound.databinding;

import android.support.annotation.Nullable;
import android.view.View;

public class MicMemberBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @android.support.annotation.NonNull
    private final android.widget.FrameLayout frameRoot;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout bottomLayout;
    @android.support.annotation.NonNull
    private final android.widget.TextView positionText;
    @android.support.annotation.NonNull
    private final com.dratavan.cutesound.common.widget.CircleImageView avatarView;
    @android.support.annotation.NonNull
    private final android.widget.TextView nickText;
    @android.support.annotation.NonNull
    private final android.widget.TextView badgeText;
    // variables
    @android.support.annotation.Nullable
    private com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo mMember;

    /**
     * Bit 0x1 means a new member and 0x2 a full refresh; -1 keeps hasPendingBindings true until
     * the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    public MicMemberBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Six bound views sit at indices 0–5; there are no id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.frameRoot = (android.widget.FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.bottomLayout = (android.widget.LinearLayout) bindings[1];
        this.bottomLayout.setTag(null);
        this.positionText = (android.widget.TextView) bindings[2];
        this.positionText.setTag(null);
        this.avatarView = (com.dratavan.cutesound.common.widget.CircleImageView) bindings[3];
        this.avatarView.setTag(null);
        this.nickText = (android.widget.TextView) bindings[4];
        this.nickText.setTag(null);
        this.badgeText = (android.widget.TextView) bindings[5];
        this.badgeText.setTag(null);
        setRootTag(root);
        // runs a binding handler if there is a pending binding required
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 30 is handled; other ids return false.
            if (30 == variableId) {
                setMember((com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setMember(@Nullable com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo Member) {
        this.mMember = Member;
        synchronized(this) {
            // ORed so a pending full refresh is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a setMember during the view updates schedules a new
            // pass.
            mDirtyFlags = 0;
        }
        long memberUid = 0;
        java.lang.String memberNick = null;
        java.lang.String memberAvatar = null;
        int memberMicPosition = 0;
        com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo member = mMember;
        boolean emptyUserOnMic = false;
        boolean nonEmptyUserOnMic = false;
        java.lang.String javaLangStringValueOf = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null member, uid and micPosition stay 0 and nick and avatar stay null.
                if (member != null) {
                    // read member.uid
                    memberUid = member.getUid();
                    // read member.nick
                    memberNick = member.getNick();
                    // read member.avatar
                    memberAvatar = member.getAvatar();
                    // read member.micPosition
                    memberMicPosition = member.getMicPosition();
                }

                // emptyUserOnMic and nonEmptyUserOnMic are always opposites, so exactly one of
                // bottomLayout and badgeText receives true.
                emptyUserOnMic = (memberUid) == (0);

                nonEmptyUserOnMic = !((memberUid) == (0));

                // read String.valueOf(member.micPosition + 1)
                javaLangStringValueOf = java.lang.String.valueOf(memberMicPosition + 1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The boolean overload of setAvatarUrl receives the filled-seat flag for the bottom
            // layout.
            com.dratavan.cutesound.bindadapter.ViewAdapter.setAvatarUrl(this.bottomLayout, nonEmptyUserOnMic);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.positionText, javaLangStringValueOf);
            com.dratavan.cutesound.bindadapter.ViewAdapter.setAvatarUrl(this.avatarView, memberAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickText, memberNick);
            // The badge receives the empty-seat flag.
            com.dratavan.cutesound.bindadapter.ViewAdapter.setAvatarUrl(this.badgeText, emptyUserOnMic);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never cause a rebind.
        return false;
    }
}
