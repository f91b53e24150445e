/*
 * Wires the login layout to one click listener and exposes its views. The constructor maps sixteen
 * slots: 0 to 8 are the tagged views, found by their binding_ tags, and 9 to 15 come from the ids
 * in viewIdMap. setClick raises bit 0x1 and requests a rebind, and invalidateAll replaces the
 * flags with 0x2. Whenever either bit is set, executeBindings hands the listener to all eight
 * tappable views. Because they share one listener, it must tell them apart by the View passed to
 * onClick.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * 登录. Variable 10 is the click listener, set on the eight tappable views (binding_1 to
 * binding_8).
 */
public class ActivityLogin2Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // These ids start at 9 because slots 0 to 8 are taken by the tagged root and tappable
        // views.
        viewIdMap.put(R.id.tv_login_title, 9);
        viewIdMap.put(R.id.et_phone, 10);
        viewIdMap.put(R.id.password_layout, 11);
        viewIdMap.put(R.id.et_password, 12);
        viewIdMap.put(R.id.code_login_hint, 13);
        viewIdMap.put(R.id.code_login_layout, 14);
        viewIdMap.put(R.id.cb_agreement, 15);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageView ivClearPhone;
    @NonNull
    public final ImageView ivEyes;
    @NonNull
    public final TextView tvGetCode;
    @NonNull
    public final TextView tvSwitchLogin;
    @NonNull
    public final TextView ivQqLogin;
    @NonNull
    public final TextView ivWeChatLogin;
    @NonNull
    public final TextView tvAgreement;
    @NonNull
    public final TextView tvPrivacy;
    @NonNull
    public final TextView tvLoginTitle;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final LinearLayout passwordLayout;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final TextView codeLoginHint;
    @NonNull
    public final LinearLayout codeLoginLayout;
    @NonNull
    public final CheckBox cbAgreement;
    @Nullable
    private View.OnClickListener click;
    /** 0x1: the click listener changed; 0x2: full rebind. */
    private long dirtyFlags = -1L;

    public ActivityLogin2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 16 is one more than the highest slot index used below, 15.
        Object[] bindings = mapBindings(bindingComponent, root, 16, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        // Only views found by tag have their tags cleared; the views from viewIdMap keep theirs.
        this.rootLayout.setTag(null);
        this.ivClearPhone = (ImageView) bindings[1];
        this.ivClearPhone.setTag(null);
        this.ivEyes = (ImageView) bindings[2];
        this.ivEyes.setTag(null);
        this.tvGetCode = (TextView) bindings[3];
        this.tvGetCode.setTag(null);
        this.tvSwitchLogin = (TextView) bindings[4];
        this.tvSwitchLogin.setTag(null);
        this.ivQqLogin = (TextView) bindings[5];
        this.ivQqLogin.setTag(null);
        this.ivWeChatLogin = (TextView) bindings[6];
        this.ivWeChatLogin.setTag(null);
        this.tvAgreement = (TextView) bindings[7];
        this.tvAgreement.setTag(null);
        this.tvPrivacy = (TextView) bindings[8];
        this.tvPrivacy.setTag(null);
        this.tvLoginTitle = (TextView) bindings[9];
        this.etPhone = (EditText) bindings[10];
        this.passwordLayout = (LinearLayout) bindings[11];
        this.etPassword = (EditText) bindings[12];
        this.codeLoginHint = (TextView) bindings[13];
        this.codeLoginLayout = (LinearLayout) bindings[14];
        this.cbAgreement = (CheckBox) bindings[15];
        this.setRootTag(root);
        // The initial -1 already has every bit set; invalidateAll narrows it to 0x2, which still
        // drives the full first pass.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // An assignment, not an OR, so a pending 0x1 is dropped; that is harmless because 0x2
            // alone rebinds everything.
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
        // Only variable 10 is known here; any other id returns false, telling the caller the
        // layout lacks it.
        if (10 == variableId) {
            setClick((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    public void setClick(@Nullable View.OnClickListener click) {
        // Stored before the flag is raised, so the pass that sees 0x1 reads this listener.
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
            // The flags are read and zeroed together under the lock, so a setClick during the pass
            // raises 0x1 again and requests another pass rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        View.OnClickListener click = this.click;
        // 0x3 covers both bits: after setClick the flags are 0x1, and 0x1 & 0x3 is 1, so the
        // listeners are set. A null listener is passed on and set the same way.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivClearPhone.setOnClickListener(click);
            this.ivEyes.setOnClickListener(click);
            this.tvGetCode.setOnClickListener(click);
            this.tvSwitchLogin.setOnClickListener(click);
            this.ivQqLogin.setOnClickListener(click);
            this.ivWeChatLogin.setOnClickListener(click);
            this.tvAgreement.setOnClickListener(click);
            this.tvPrivacy.setOnClickListener(click);
        }
    }
}
