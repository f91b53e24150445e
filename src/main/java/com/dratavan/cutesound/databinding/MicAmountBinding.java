/*
 * Shows one label for a mic member: a shared all-mic string when the member has uid 0 or is null,
 * otherwise the 1-based mic position followed by a mic string. setMember sets bit 0x1 and
 * invalidateAll sets 0x2 in mDirtyFlags, and both request a rebind. executeBindings copies and
 * clears them, then adds bit 0x4 or 0x8 to its local copy to pick which text to build.
 */
package com.dratavan.cutesound.databinding;

import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.cutesound.R;

public class MicAmountBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    @android.support.annotation.NonNull
    private final android.widget.TextView micText;
    // variables
    @android.support.annotation.Nullable
    private com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo mMember;

    /**
     * -1 keeps hasPendingBindings true until the constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1;

    public MicAmountBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.micText = (android.widget.TextView) bindings[1];
        this.micText.setTag(null);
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
            // Only variable id 29 is handled; other ids return false.
            if (29 == variableId) {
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
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long memberUid = 0;
        int memberMicPosition = 0;
        com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo member = mMember;
        java.lang.String javaLangStringValueOf1 = null;
        boolean emptyUserOnMic = false;
        java.lang.String javaLangStringValueOf2 = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (member != null) {
                    // read member.uid
                    memberUid = member.getUid();
                }

                // A null member leaves memberUid at 0, so it also counts as an empty seat.
                emptyUserOnMic = (memberUid) == (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(emptyUserOnMic) {
                        // 0x8 and 0x4 exist only in the local copy; they record the chosen branch
                        // and are never stored back into mDirtyFlags.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        // The position text is built only for a filled seat, so micPosition is not read when uid
        // is 0.
        if ((dirtyFlags & 0x4L) != 0) {

                if (member != null) {
                    // read member.micPosition
                    memberMicPosition = member.getMicPosition();
                }

                // read ((member.micPosition) + (1)) + (@string/mic)
                javaLangStringValueOf1 = (memberMicPosition + (1)) + micText.getResources().getString(R.string.mic);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Empty seats take all_mic_send; filled seats take the position text built in the 0x4
            // branch.
            if(emptyUserOnMic) {
                    javaLangStringValueOf2 = micText.getResources().getString(R.string.all_mic_send);
            }
            else {
                    javaLangStringValueOf2 = javaLangStringValueOf1;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both branches end in this one write to micText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.micText, javaLangStringValueOf2);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never cause a rebind.
        return false;
    }
}
