/*
 * Holds the views of a phone login screen and attaches one shared click listener to six of them:
 * the agreement, forgot-password and register texts, the clear-phone and show-password images, and
 * the login button. The listener is the only variable; setting it raises bit 0x1, invalidateAll
 * raises 0x2, and executeBindings reattaches the listener when either bit is set. The edit texts,
 * code layout and title bar are only looked up for outside use and have nothing bound.
 */
package com.dratavan.cutesound.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.cutesound.R;

public class PhoneLoginBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by resource id at indices 7 to 11 of the bindings array; indices 1 to 6 come
        // from binding tags and 0 is the root.
        sViewsWithIds.put(R.id.title_bar, 7);
        sViewsWithIds.put(R.id.et_phone, 8);
        sViewsWithIds.put(R.id.code_layout, 9);
        sViewsWithIds.put(R.id.et_code, 10);
        sViewsWithIds.put(R.id.et_password, 11);
    }
    // views
    @NonNull
    public final android.widget.TextView agreementText;
    @NonNull
    public final android.widget.TextView forgetPasswordText;
    @NonNull
    public final android.widget.LinearLayout codeLayout;
    @NonNull
    public final android.widget.EditText codeEdit;
    @NonNull
    public final android.widget.EditText passwordEdit;
    @NonNull
    public final android.widget.EditText phoneEdit;
    @NonNull
    public final android.widget.ImageView clearPhoneImage;
    @NonNull
    public final android.widget.ImageView showPasswordImage;
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final com.dratavan.cutesound.base.TitleBar titleBar;
    @NonNull
    public final android.widget.TextView registerText;
    @NonNull
    public final android.widget.TextView loginButton;
    // variables
    @Nullable
    private android.view.View.OnClickListener mClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public PhoneLoginBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots: nothing here is watched for field changes, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.agreementText = (android.widget.TextView) bindings[2];
        // Each view reached through a binding tag has the tag cleared after lookup; views found by
        // id keep theirs.
        this.agreementText.setTag(null);
        this.forgetPasswordText = (android.widget.TextView) bindings[4];
        this.forgetPasswordText.setTag(null);
        this.codeLayout = (android.widget.LinearLayout) bindings[9];
        this.codeEdit = (android.widget.EditText) bindings[10];
        this.passwordEdit = (android.widget.EditText) bindings[11];
        this.phoneEdit = (android.widget.EditText) bindings[8];
        this.clearPhoneImage = (android.widget.ImageView) bindings[1];
        this.clearPhoneImage.setTag(null);
        this.showPasswordImage = (android.widget.ImageView) bindings[3];
        this.showPasswordImage.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar = (com.dratavan.cutesound.base.TitleBar) bindings[7];
        this.registerText = (android.widget.TextView) bindings[5];
        this.registerText.setTag(null);
        this.loginButton = (android.widget.TextView) bindings[6];
        this.loginButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full rebind and matches mask 0x3 in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ID 10 is the only one accepted; any other ID returns false.
        if (10 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a listener set during the pass
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // clickListener
        android.view.View.OnClickListener clickListener = mClickListener;

        // Because one listener serves six views, it has to tell them apart itself, for example by
        // the clicked view's id. A null listener is passed through as null and replaces any
        // listener set earlier on these views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.agreementText.setOnClickListener(clickListener);
            this.forgetPasswordText.setOnClickListener(clickListener);
            this.clearPhoneImage.setOnClickListener(clickListener);
            this.showPasswordImage.setOnClickListener(clickListener);
            this.registerText.setOnClickListener(clickListener);
            this.loginButton.setOnClickListener(clickListener);
        }
    }
}
