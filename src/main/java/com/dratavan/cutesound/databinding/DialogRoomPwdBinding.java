/*
 * Gives the lock-room password dialog typed handles on its password field, clear button, count
 * text and confirm button, all found by id. No variable or observed field is involved, so text,
 * counting and clicks are handled by whatever code holds the binding; each binding pass only
 * clears the dirty flag.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * The lock-room password dialog: the password field with its count and clear button, and the
 * confirm button; nothing is bound.
 */
public class DialogRoomPwdBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.password_edit, 1);
        sViewsWithIds.put(R.id.clear_button, 2);
        sViewsWithIds.put(R.id.count_text, 3);
        sViewsWithIds.put(R.id.confirm_button, 4);
    }

    @NonNull
    public final EditText passwordEdit;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView confirmButton;
    private long mDirtyFlags = -1L;

    public DialogRoomPwdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 and the four id-mapped views at 1 to 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.passwordEdit = (EditText) bindings[1];
        this.clearButton = (ImageView) bindings[2];
        this.countText = (TextView) bindings[3];
        this.confirmButton = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x1 and requesting a rebind keeps hasPendingBindings true until
            // executeBindings runs and resets the flag to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers no observable fields, so no change can arrive here and false is
        // returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
