/*
 * Holds the views of a text-entry screen with a title bar, an edit text and a count label, and
 * binds no values. The constructor finds the four views and calls invalidateAll, which sets bit 1
 * and requests a rebind. executeBindings only takes and clears that bit, so the screen's text and
 * count must be handled through the public fields.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;

public class TextCountEditBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 3 are found by id. The root, slot 0, has no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.edit_text, 2);
        sViewsWithIds.put(R.id.tv_text_count, 3);
    }

    @NonNull
    public final EditText editText;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView countText;

    /**
     * The int literal -1 widens to a long with every bit set, the same as -1L, so work is pending
     * until invalidateAll sets 1.
     */
    private long dirtyFlags = -1;

    public TextCountEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots, indexes 0 to 3, one for each field below.
        Object[] binding = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.editText = (EditText) binding[2];
        this.rootLayout = (LinearLayout) binding[0];
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBar) binding[1];
        this.countText = (TextView) binding[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting with 1 rather than OR-ing is enough, since 1 is the only bit this class
            // uses.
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
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observed fields were registered (count 0 in the super call), so this always returns
        // false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing in one locked step is the whole pass. No view is written.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }


    }
}
