/*
 * Holds the views of a room settings screen: header, name, theme labels, lock and password rows,
 * manager and blacklist rows, and a leave-mode row with its switch. The constructor finds 22 views
 * into fields and calls invalidateAll, which sets bit 0x1 and requests a rebind. No variable is
 * bound. executeBindings only takes and clears the flags, so every view's content and listeners
 * must be set directly through the public fields.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;

public class RoomSettingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout blackLayout;
    @NonNull
    public final ConstraintLayout passwordLayout;
    @NonNull
    public final ImageView roomNameIcon;
    @NonNull
    public final ImageView passwordIcon;
    @NonNull
    public final LinearLayout labelLayout;
    @NonNull
    public final TextView labelsText;
    @NonNull
    public final LabelsView labelsView;
    @NonNull
    public final LinearLayout leaveModeLayout;
    @NonNull
    public final LinearLayout roomHeaderLayout;
    @NonNull
    public final LinearLayout roomNameLayout;
    @NonNull
    public final LinearLayout roomThemeLayout;
    @NonNull
    public final LinearLayout managerLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView roomHeaderImage;
    @NonNull
    public final Switch leaveModeSwitch;
    @NonNull
    public final Switch roomLockSwitch;
    @NonNull
    public final TextView lockLabelText;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView leaveModeText;
    @NonNull
    public final TextView passwordText;
    @NonNull
    public final TextView leaveModeTipsText;

    static {
        // Each of the 21 ids gets its own slot, 1 to 21, in layout order. Only the root, slot 0,
        // is found without an id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.ll_room_header, 2);
        sViewsWithIds.put(R.id.room_header, 3);
        sViewsWithIds.put(R.id.ll_room_name, 4);
        sViewsWithIds.put(R.id.name_text, 5);
        sViewsWithIds.put(R.id.imageView2, 6);
        sViewsWithIds.put(R.id.ll_room_theme, 7);
        sViewsWithIds.put(R.id.label_layout, 8);
        sViewsWithIds.put(R.id.labels_text, 9);
        sViewsWithIds.put(R.id.labels_view, 10);
        sViewsWithIds.put(R.id.textView2, 11);
        sViewsWithIds.put(R.id.switch_room_lock, 12);
        sViewsWithIds.put(R.id.cl_room_password, 13);
        sViewsWithIds.put(R.id.tv_pwd_text, 14);
        sViewsWithIds.put(R.id.imageView3, 15);
        sViewsWithIds.put(R.id.manager_layout, 16);
        sViewsWithIds.put(R.id.black_layout, 17);
        sViewsWithIds.put(R.id.leave_mode_layout, 18);
        sViewsWithIds.put(R.id.tv_leave_mode, 19);
        sViewsWithIds.put(R.id.tv_tips_leave_mode, 20);
        sViewsWithIds.put(R.id.switch_leave_mode, 21);
    }

    /**
     * The all-ones start value keeps hasPendingBindings true until the constructor's invalidateAll
     * sets exactly 0x1.
     */
    private long dirtyFlags = -1L;

    public RoomSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 22 slots cover indexes 0 to 21, matching the highest index in sViewsWithIds plus the
        // root.
        Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.blackLayout = (LinearLayout) bindings[17];
        this.passwordLayout = (ConstraintLayout) bindings[13];
        this.roomNameIcon = (ImageView) bindings[6];
        this.passwordIcon = (ImageView) bindings[15];
        this.labelLayout = (LinearLayout) bindings[8];
        this.labelsText = (TextView) bindings[9];
        this.labelsView = (LabelsView) bindings[10];
        this.leaveModeLayout = (LinearLayout) bindings[18];
        this.roomHeaderLayout = (LinearLayout) bindings[2];
        this.roomNameLayout = (LinearLayout) bindings[4];
        this.roomThemeLayout = (LinearLayout) bindings[7];
        this.managerLayout = (LinearLayout) bindings[16];
        // The root is private and only its tag is cleared. The other views keep whatever tags the
        // layout gives them.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[5];
        this.roomHeaderImage = (ImageView) bindings[3];
        this.leaveModeSwitch = (Switch) bindings[21];
        this.roomLockSwitch = (Switch) bindings[12];
        this.lockLabelText = (TextView) bindings[11];
        this.titleBar = (TitleBar) bindings[1];
        this.leaveModeText = (TextView) bindings[19];
        this.passwordText = (TextView) bindings[14];
        this.leaveModeTipsText = (TextView) bindings[20];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only bit this class uses, so a full invalidation and a single change
            // look the same.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reading under the same lock that executeBindings uses means a check made during a
            // pass sees either the old flags or zero, never a half-updated value.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // The super constructor was given 0 observed fields, so no change report can arrive and
        // the answer is always false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing in one locked step is the only work done. Afterwards
            // hasPendingBindings returns false until invalidateAll runs again.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }


    }
}
