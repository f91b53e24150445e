/*
 * Exposes the views of a PIN entry screen (the PIN field, a description and a tip text, forget and
 * commit texts, and the title bar) as typed fields after one pass of mapBindings over the root.
 * The layout has no bound expressions: invalidateAll sets a single dirty bit and requests a
 * rebind, executeBindings only clears that bit, and onFieldChange never reports a change.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.widget.PinEntryEditText;

public class PinCodeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    public final PinEntryEditText pwdInput;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView descText;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView commitText;
    @NonNull
    public final TextView forgetPwdText;
    @NonNull
    public final TextView tipText;
    /**
     * -1 marks everything dirty until the constructor's invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.title_bar, 1);
        viewIdMap.put(R.id.text, 2);
        viewIdMap.put(R.id.et_pwd, 3);
        viewIdMap.put(R.id.tv_tip, 4);
        viewIdMap.put(R.id.tv_forgetPwd, 5);
        viewIdMap.put(R.id.tv_commit, 6);
    }

    public PinCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Array length 7: slot 0 is the root, slots 1 to 6 follow the numbers registered in the
        // static block.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.pwdInput = (PinEntryEditText) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descText = (TextView) bindings[2];
        this.titleBar = (TitleBar) bindings[1];
        this.commitText = (TextView) bindings[6];
        this.forgetPwdText = (TextView) bindings[5];
        this.tipText = (TextView) bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because no variable or observable is bound here.
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the lock that executeBindings uses, so the answer matches the last
            // completed snapshot.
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
            // Nothing is bound, so taking the flags only resets them and makes hasPendingBindings
            // return false afterwards.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // super was given 0 observable fields, so nothing is registered and there is no field
        // change to act on.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
