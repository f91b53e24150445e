/*
 * Provides typed references to the root, a close image, a recycler and a seek bar of a voice
 * dialog layout. mapBindings fills four slots, and the constructor casts them in turn. No
 * variables or listeners are bound here. invalidateAll sets one flag, and executeBindings only
 * clears it.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dratavan.cutesound.R;

public class VoiceDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps iv_close, recycler_view and voice_seek to slots 1, 2 and 3. Slot 0 is the LinearLayout
     * root.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    @NonNull
    public final ImageView closeImage;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SeekBar voiceSeek;

    static {
        viewIdMap.put(R.id.iv_close, 1);
        viewIdMap.put(R.id.recycler_view, 2);
        viewIdMap.put(R.id.voice_seek, 3);
    }

    /**
     * The super call's 0 means no observable fields are registered. Only the root's tag is
     * cleared.
     */
    public VoiceDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.closeImage = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.voiceSeek = (SeekBar) bindings[3];
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x1, marking one pending pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true while the flag set by invalidateAll is still uncleared.
     */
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Only zeroes the flags under the lock. No view is changed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
