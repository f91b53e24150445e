/*
 * Binds four text fields two ways to observable strings of ForgetTeenagerPwdVm: model to view in
 * executeBindings, and view to model through one InverseBindingListener per field. The fields are
 * addressed by index 0 to 3, and fieldOf maps each index to the phone, code, name or idNumber
 * field. The edits array, the watchers array, the dirty bits and the observer slots all share that
 * order. setViewModel marks every field for refresh, while a change in one observable arrives
 * through onFieldChange and marks only its own index.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.setting.viewmodel.ForgetTeenagerPwdVm;

/**
 * 忘记青少年模式密码. The four fields (binding_1 to binding_4) are bound two-way to the view
 * model's phone, code, name and idNumber; variable 58 is the view model.
 */
public class ActivityForgerTeenagerPwdBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.title_bar, 5);
        viewIdMap.put(R.id.btn_get_code, 6);
        viewIdMap.put(R.id.btn_next, 7);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final EditText etCode;
    @NonNull
    public final EditText etName;
    @NonNull
    public final EditText etIdNumber;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView btnGetCode;
    @NonNull
    public final TextView btnNext;
    @Nullable
    private ForgetTeenagerPwdVm viewModel;
    private final EditText[] edits;
    /**
     * Holds one inverse listener per field; each is created once in the constructor and attached
     * on the full pass.
     */
    private final InverseBindingListener[] watchers = new InverseBindingListener[4];
    /** Bits 0 to 3: the field of that index changed; 0x10: the view model changed; 0x20: full rebind. */
    private long dirtyFlags = -1L;

    public ActivityForgerTeenagerPwdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 reserves one observer slot per field, which updateRegistration fills with the
        // matching observable.
        super(bindingComponent, root, 4);
        Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.etPhone = (EditText) bindings[1];
        this.etCode = (EditText) bindings[2];
        this.etName = (EditText) bindings[3];
        this.etIdNumber = (EditText) bindings[4];
        this.titleBar = (TitleBar) bindings[5];
        this.btnGetCode = (TextView) bindings[6];
        this.btnNext = (TextView) bindings[7];
        this.edits = new EditText[]{etPhone, etCode, etName, etIdNumber};
        for (int i = 0; i < 4; i++) {
            // A per-iteration copy, so each lambda keeps its own index. The view model itself is
            // read when the text changes, not when the lambda is made.
            final int index = i;
            edits[i].setTag(null);
            // The inverse of vm.<field>.get(): typed text goes to the field; dropped while no vm is set.
            watchers[i] = () -> {
                ObservableField<String> field = fieldOf(viewModel, index);
                if (field != null) {
                    field.set(TextViewBindingAdapter.getTextString(edits[index]));
                }
            };
        }
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Nullable
    private static ObservableField<String> fieldOf(@Nullable ForgetTeenagerPwdVm vm, int index) {
        if (vm == null) {
            return null;
        }
        // Index 3 and any out-of-range index fall to idNumber, and the callers only pass 0 to 3.
        switch (index) {
            case 0:
                return vm.phone;
            case 1:
                return vm.code;
            case 2:
                return vm.name;
            default:
                return vm.idNumber;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x20L;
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
        if (58 == variableId) {
            setViewModel((ForgetTeenagerPwdVm) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ForgetTeenagerPwdVm viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ObservableField.set reports field id 0, meaning the whole value changed. The slot number
        // is the field index, so slot 2 sets bit 0x4 and the next pass rewrites only the name
        // field.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 4) {
            synchronized (this) {
                this.dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ForgetTeenagerPwdVm vm = this.viewModel;
        for (int i = 0; i < 4; i++) {
            // Each field refreshes on its own bit, on the view-model bit 0x10 or on the full bit
            // 0x20. After setViewModel the flags are 0x10, so all four fields re-register and take
            // their text from the new model.
            if ((dirtyFlags & ((1L << i) | 0x30L)) != 0) {
                ObservableField<String> field = fieldOf(vm, i);
                // Moves the observer in slot i to the new field. With no view model the field is
                // null, so the slot is emptied and the view text is set to null.
                updateRegistration(i, field);
                // setText leaves the view alone when the text is the same, so typing keeps the cursor.
                TextViewBindingAdapter.setText(edits[i], field != null ? field.get() : null);
            }
            // Watchers are attached only on the full pass, because they read the current view
            // model themselves and need not change when it does.
            if ((dirtyFlags & 0x20L) != 0) {
                TextViewBindingAdapter.setTextWatcher(edits[i], null, null, null, watchers[i]);
            }
        }
    }
}
