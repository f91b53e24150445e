/*
 * Binds a team-name editing layout: the CoordinatorLayout root, the title bar and the name
 * EditText are located once by mapBindings and kept as fields. No variable or observable is bound,
 * so the dirty-flag cycle is just invalidateAll setting bit 1 and executeBindings clearing it,
 * with no view writes.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;

public class TeamNameEditBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    public final EditText teamNameEdit;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final TitleBar titleBar;
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.title_bar, 1);
        viewIdMap.put(R.id.et_content_team_name, 2);
    }

    public TeamNameEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 3 slots: the root at 0, the title bar at 1 and the name field at 2, matching the numbers
        // put into viewIdMap.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
        this.teamNameEdit = (EditText) bindings[2];
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // The root is matched by its layout tag, not an id, and that tag is cleared after mapping.
        this.coordinatorLayout.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks a rebind pending; requestRebind then schedules executeBindings.
            this.dirtyFlags = 1L;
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Reading and zeroing under the same lock used by invalidateAll keeps
            // hasPendingBindings consistent across threads.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since super was told there are 0 observable fields to watch.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
