/*
 * Holds the views of the profile-filling layout and pushes one click listener onto six of them.
 * The constructor maps the inflated tree into eleven slots and keeps a reference per slot. It then
 * calls invalidateAll, so the first executeBindings sets every listener. setClick and setVariable
 * only record the listener and a dirty bit and ask for a rebind. executeBindings takes and clears
 * the bits under the object's lock and does the view work, so listeners change only on that pass.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.widget.CircleImageView;

/**
 * 填写资料. Variable 10 is the click listener, set on the avatar, random nick, the two gender
 * buttons, the birthday and the done button (binding_1 to binding_6).
 */
public class ActivityAddinfo2Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Views found by id fill slots 7 to 10. Slots 1 to 6 are the tagged views the listener is
        // set on, and slot 0 is the root.
        viewIdMap.put(R.id.title_bar, 7);
        viewIdMap.put(R.id.et_nick, 8);
        viewIdMap.put(R.id.rg_sex, 9);
        viewIdMap.put(R.id.et_invite_code, 10);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final CircleImageView civAvatar;
    @NonNull
    public final TextView tvRandomName;
    @NonNull
    public final RadioButton rbMan;
    @NonNull
    public final RadioButton rbWoman;
    @NonNull
    public final TextView tvBirth;
    @NonNull
    public final TextView okBtn;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final EditText etNick;
    @NonNull
    public final RadioGroup rgSex;
    @NonNull
    public final EditText etInviteCode;
    @Nullable
    private View.OnClickListener click;
    /** 0x1: the click listener changed; 0x2: full rebind. */
    private long dirtyFlags = -1L;

    public ActivityAddinfo2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills an array of eleven views in slot order, and each cast below relies on
        // its slot holding that view type.
        Object[] bindings = mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to find this view.
        this.rootLayout.setTag(null);
        this.civAvatar = (CircleImageView) bindings[1];
        this.civAvatar.setTag(null);
        this.tvRandomName = (TextView) bindings[2];
        this.tvRandomName.setTag(null);
        this.rbMan = (RadioButton) bindings[3];
        this.rbMan.setTag(null);
        this.rbWoman = (RadioButton) bindings[4];
        this.rbWoman.setTag(null);
        this.tvBirth = (TextView) bindings[5];
        this.tvBirth.setTag(null);
        this.okBtn = (TextView) bindings[6];
        this.okBtn.setTag(null);
        this.titleBar = (TitleBar) bindings[7];
        this.etNick = (EditText) bindings[8];
        this.rgSex = (RadioGroup) bindings[9];
        this.etInviteCode = (EditText) bindings[10];
        this.setRootTag(root);
        // Starts the first full pass by replacing the -1 start value with 0x2.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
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
        // Any other id is refused with false, so the caller can tell the variable does not belong
        // to this layout.
        if (10 == variableId) {
            setClick((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    public void setClick(@Nullable View.OnClickListener click) {
        this.click = click;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The bits are reset before the views are touched, so a setClick arriving during the
            // pass sets a fresh bit instead of being wiped by this reset.
            this.dirtyFlags = 0L;
        }
        View.OnClickListener click = this.click;
        // Mask 0x3 covers a new listener or a full pass. After setClick(l) the flags are 0x1, 0x1
        // & 0x3 is nonzero, and all six views get l; a null listener is passed on as it is.
        if ((dirtyFlags & 0x3L) != 0) {
            this.civAvatar.setOnClickListener(click);
            this.tvRandomName.setOnClickListener(click);
            this.rbMan.setOnClickListener(click);
            this.rbWoman.setOnClickListener(click);
            this.tvBirth.setOnClickListener(click);
            this.okBtn.setOnClickListener(click);
        }
    }
}
