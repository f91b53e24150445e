/*
 * Holds the views of the account-cancel screen for its activity, with nothing bound from data. The
 * constructor maps six slots and clears the root's tag. It stores the title bar, phone text, code
 * field and two buttons, all found by the ids in viewIdMap, and the screen itself fills them and
 * listens to them. The dirty flag only records that a pass is pending until executeBindings clears
 * it.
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

/**
 * 帐号注销. No variables: every view is found by its id.
 */
public class ActivityLogoutCodeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.title_bar, 1);
        viewIdMap.put(R.id.tv_phone, 2);
        viewIdMap.put(R.id.et_code, 3);
        viewIdMap.put(R.id.btn_get_code, 4);
        viewIdMap.put(R.id.btn_logout, 5);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final EditText codeEdit;
    @NonNull
    public final TextView getCodeButton;
    @NonNull
    public final TextView logoutButton;
    /** 0x1: full rebind. */
    private long dirtyFlags = -1L;

    public ActivityLogoutCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0, found by tag, plus the five ids mapped above.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.phoneText = (TextView) bindings[2];
        this.codeEdit = (EditText) bindings[3];
        this.getCodeButton = (TextView) bindings[4];
        this.logoutButton = (TextView) bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A pass does nothing beyond clearing this flag, after which hasPendingBindings
            // returns false.
            this.dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables, every id is refused; false tells the caller it does not belong to
        // this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is written to any view; zeroing the flag is the pass's only effect.
            this.dirtyFlags = 0L;
        }
    }
}
