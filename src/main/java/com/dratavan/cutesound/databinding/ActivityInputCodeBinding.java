/*
 * Wires the code-entry layout to two values, a shared click listener and the phone number, and
 * exposes its views to the screen. The constructor maps the view tree into seven slots, stores
 * each view and calls invalidateAll, so the first pass writes both values. Each setter records its
 * change as a bit in dirtyFlags and requests a rebind. executeBindings later reads and clears
 * those bits under the object's lock, then updates only the views whose bits are set.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 输入验证码. Variable 10 is the click listener, set on the three code buttons (binding_2 to
 * binding_4); variable 36 is the phone the code went to, shown in binding_1.
 */
public class ActivityInputCodeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slots 5 and 6 come from these ids; slots 0 to 4 are the tagged views, found by their
        // binding_ tags.
        viewIdMap.put(R.id.title_bar, 5);
        viewIdMap.put(R.id.password_view, 6);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView phoneText;
    @NonNull
    public final TextView tvGetCode;
    @NonNull
    public final TextView tvGetVoiceCode;
    @NonNull
    public final TextView tvNotGetCode;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final GridPasswordView passwordView;
    @Nullable
    private View.OnClickListener click;
    @Nullable
    private String phone;
    /** 0x1: the click listener changed; 0x2: the phone changed; 0x4: full rebind. */
    private long dirtyFlags = -1L;

    public ActivityInputCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size, 7, must cover the highest slot index used below, 6.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing a tagged view's tag removes the marker mapBindings used to find it; the title
        // bar and password view are found by id and keep their tags.
        this.rootLayout.setTag(null);
        this.phoneText = (TextView) bindings[1];
        this.phoneText.setTag(null);
        this.tvGetCode = (TextView) bindings[2];
        this.tvGetCode.setTag(null);
        this.tvGetVoiceCode = (TextView) bindings[3];
        this.tvGetVoiceCode.setTag(null);
        this.tvNotGetCode = (TextView) bindings[4];
        this.tvNotGetCode.setTag(null);
        this.titleBar = (TitleBar) bindings[5];
        this.passwordView = (GridPasswordView) bindings[6];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // An assignment, not an OR, so any pending bits are dropped; 0x4 alone matches both
            // masks in executeBindings.
            this.dirtyFlags = 0x4L;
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
        if (10 == variableId) {
            setClick((View.OnClickListener) variable);
            return true;
        } else if (36 == variableId) {
            setPhone((String) variable);
            return true;
        }
        return false;
    }

    public void setClick(@Nullable View.OnClickListener click) {
        // The field is written before the flag is raised, so the pass that sees 0x1 reads the new
        // listener.
        this.click = click;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setPhone(@Nullable String phone) {
        this.phone = phone;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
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
            // Reading and zeroing in one locked step means a setter called mid-pass raises fresh
            // bits and gets its own later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        View.OnClickListener click = this.click;
        String phone = this.phone;
        // 0x5 is the click bit or the full-rebind bit: after setPhone alone the flags are 0x2, and
        // 0x2 & 0x5 is 0, so the listeners are left alone.
        if ((dirtyFlags & 0x5L) != 0) {
            this.tvGetCode.setOnClickListener(click);
            this.tvGetVoiceCode.setOnClickListener(click);
            this.tvNotGetCode.setOnClickListener(click);
        }
        // 0x6 is the phone bit or the full-rebind bit; a null phone is passed on as it stands.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.phoneText, phone);
        }
    }
}
