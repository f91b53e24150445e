/*
 * Keeps the welcome-robot dialog's name and content inputs in step with two ObservableFields on
 * RoomRobotModel. Model to view: executeBindings registers on the current fields, so a field
 * change arrives in onFieldChange, sets a dirty bit and triggers a rebind that copies the value
 * into the EditText. View to model: the two InverseBindingListeners, attached on the full rebind,
 * write each edit into whichever model is set at that moment. The close, insert-name, switch and
 * save views are only found by id.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.viewmodel.RoomRobotModel;

/**
 * The welcome-robot dialog. The robot's name and the welcome text are bound both ways to the view
 * model (variable 58): what the model holds is shown, and what is typed goes into the model.
 */
public class DialogRobotWelcomeBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_close, 3);
        sViewsWithIds.put(R.id.tv_insert_name, 4);
        sViewsWithIds.put(R.id.robot_switch, 5);
        sViewsWithIds.put(R.id.tv_save, 6);
    }

    @NonNull
    public final EditText etName;
    @NonNull
    public final EditText etContent;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final TextView tvInsertName;
    @NonNull
    public final CompoundButton robotSwitch;
    @NonNull
    public final TextView tvSave;
    @Nullable
    private RoomRobotModel mViewModel;
    // 0x1: robotName changed, 0x2: welcomeContent changed, 0x4: view model changed, 0x8: full rebind
    private long mDirtyFlags = -1L;

    /**
     * Runs on each edit to etName and reads mViewModel at call time, so it follows a model swapped
     * in later; the edit is dropped while the model or its robotName is null.
     */
    private final InverseBindingListener etNameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            RoomRobotModel viewModel = mViewModel;
            if (viewModel != null && viewModel.robotName != null) {
                viewModel.robotName.set(TextViewBindingAdapter.getTextString(etName));
            }
        }
    };

    private final InverseBindingListener etContentWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            RoomRobotModel viewModel = mViewModel;
            if (viewModel != null && viewModel.welcomeContent != null) {
                viewModel.welcomeContent.set(TextViewBindingAdapter.getTextString(etContent));
            }
        }
    };

    public DialogRobotWelcomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observed-field slots: slot 0 for robotName, slot 1 for
        // welcomeContent.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 7, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.etName = (EditText) bindings[1];
        this.etName.setTag(null);
        this.etContent = (EditText) bindings[2];
        this.etContent.setTag(null);
        this.ivClose = (ImageView) bindings[3];
        this.tvInsertName = (TextView) bindings[4];
        this.robotSwitch = (CompoundButton) bindings[5];
        this.tvSave = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        if (58 == variableId) {
            setViewModel((RoomRobotModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable RoomRobotModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x4 is in both masks used by executeBindings (0xd and 0xe), so a new model refreshes
            // both texts and moves both registrations to its fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slots 0 and 1 exist, and only fieldId 0, the whole-value change an ObservableField
        // reports, counts; anything else returns false and schedules no rebind.
        if (fieldId != 0 || localFieldId > 1) {
            return false;
        }
        synchronized (this) {
            // Slot 0 maps to 0x1 and slot 1 to 0x2; typing in etContent sets welcomeContent, which
            // comes back here as slot 1 and marks 0x2.
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RoomRobotModel viewModel = mViewModel;
        ObservableField<String> name = null;
        ObservableField<String> content = null;
        if (viewModel != null) {
            name = viewModel.robotName;
            content = viewModel.welcomeContent;
        }
        // 0xd is 0x1, 0x4 and 0x8 together: the name is rebound on its own change, a new model or
        // a full pass, but not when only the content changed.
        if ((dirtyFlags & 0xdL) != 0) {
            // Moves the slot-0 listener to the current field, so an old model's field no longer
            // reaches this binding; a null field just unregisters it.
            updateRegistration(0, name);
            TextViewBindingAdapter.setText(this.etName, name == null ? null : name.get());
        }
        if ((dirtyFlags & 0xeL) != 0) {
            updateRegistration(1, content);
            TextViewBindingAdapter.setText(this.etContent, content == null ? null : content.get());
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Watchers are attached only on the full rebind after construction or invalidateAll,
            // not on each model change, since they look the model up themselves.
            TextViewBindingAdapter.setTextWatcher(this.etName, null, null, null, etNameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.etContent, null, null, null, etContentWatcher);
        }
    }
}
