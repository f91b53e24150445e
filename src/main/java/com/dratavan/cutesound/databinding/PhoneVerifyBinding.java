/*
 * Holds typed references to the views of a phone-number verification screen and ties them into the
 * data-binding lifecycle. The constructor has mapBindings collect the root and the six views
 * listed in viewIdMap into one array, casts each slot to its field, then calls invalidateAll so a
 * first rebind is queued. The only variable accepted is a click listener under id 10.
 * executeBindings writes nothing to the views and only clears the dirty flags.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;

public class PhoneVerifyBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    public final TextView getCodeText;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final LinearLayout codeLayout;
    @NonNull
    public final EditText codeEdit;
    @NonNull
    public final EditText phoneEdit;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TitleBar titleBar;
    @Nullable
    private View.OnClickListener clickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 2, and
     * executeBindings resets it to 0.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.title_bar, 1);
        viewIdMap.put(R.id.et_phone, 2);
        viewIdMap.put(R.id.code_layout, 3);
        viewIdMap.put(R.id.et_code, 4);
        viewIdMap.put(R.id.btn_get_code, 5);
        viewIdMap.put(R.id.btn_next, 6);
    }

    public PhoneVerifyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 is the array length: the root at slot 0 plus the six ids put into viewIdMap.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.getCodeText = (TextView) bindings[5];
        this.nextButton = (Button) bindings[6];
        this.codeLayout = (LinearLayout) bindings[3];
        this.codeEdit = (EditText) bindings[4];
        this.phoneEdit = (EditText) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is matched through a layout tag rather than an id; its tag is cleared once it
        // has been mapped.
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings return true until executeBindings runs.
            this.dirtyFlags = 2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 10 is recognised; any other id returns false so the caller knows the variable
        // was not taken. A value for id 10 that is not a listener throws ClassCastException at the
        // cast.
        if (10 == variableId) {
            this.setClickHandler((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setClickHandler(@Nullable View.OnClickListener clickHandler) {
        this.clickListener = clickHandler;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen under the same lock as the writers, so a flag set during
            // binding is kept for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
