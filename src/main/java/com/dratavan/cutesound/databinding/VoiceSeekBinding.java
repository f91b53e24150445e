/*
 * Looks up the seven views of a layout and exposes them as public fields without binding any data.
 * mapBindings finds six views by id through viewIdMap and the root by its tag. executeBindings
 * only clears the dirty flag, so callers set all view state, including the seek bar and the list,
 * through the fields.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.mellador.siyu.circle.widget.MaxHeightRecyclerView;

public class VoiceSeekBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Maps ids to slots 1 to 6. Slot 0 is the root.
        viewIdMap.put(R.id.ll_content, 1);
        viewIdMap.put(R.id.tv_time, 2);
        viewIdMap.put(R.id.recycler_view, 3);
        viewIdMap.put(R.id.fl_seek, 4);
        viewIdMap.put(R.id.sb_two, 5);
        viewIdMap.put(R.id.iv_anim, 6);
    }

    @NonNull
    public final FrameLayout seekContainer;
    @NonNull
    public final ImageView animView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final MaxHeightRecyclerView voiceList;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView timeText;
    private long dirtyFlags = -1L;

    public VoiceSeekBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots cover indices 0 to 6, the ones read below.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.seekContainer = (FrameLayout) bindings[4];
        this.animView = (ImageView) bindings[6];
        this.contentLayout = (LinearLayout) bindings[1];
        this.voiceList = (MaxHeightRecyclerView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared, because it is the only view found by tag.
        this.rootLayout.setTag(null);
        this.seekBar = (SeekBar) bindings[5];
        this.timeText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag. It keeps hasPendingBindings true until executeBindings runs.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flag under the lock is the whole binding pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable slots, so there is never a change to handle.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as accepted and stores nothing, whatever the value.
        return true;
    }
}
