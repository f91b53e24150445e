/*
 * Exposes a layout of thirteen views: a root ConstraintLayout, an icon, a title, a scroll view,
 * six hint labels, a content label and two action labels. Nothing is bound. Every child is located
 * by id, and executeBindings only clears the single dirty bit that invalidateAll sets. Text,
 * scrolling and click handling must all be set through the public fields by the code that inflates
 * the layout.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratavan.cutesound.R;

public class PrivacyAgreementBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Each child id maps to its own slot, 1 to 12, in the order of the put calls below; slot 0 is
     * left for the root.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Only bit 0x1 is used, set by invalidateAll and cleared by executeBindings.
     */
    private long mDirtyFlags;
    @NonNull
    public final TextView agreeText;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final ScrollView contentScroll;
    @NonNull
    public final TextView hint0Text;
    @NonNull
    public final TextView hint1Text;
    @NonNull
    public final TextView hint2Text;
    @NonNull
    public final TextView hint3Text;
    @NonNull
    public final TextView hint4Text;
    @NonNull
    public final TextView hint5Text;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        PrivacyAgreementBinding.sViewsWithIds.put(R.id.icon, 1);
        PrivacyAgreementBinding.sViewsWithIds.put(R.id.title, 2);
        PrivacyAgreementBinding.sViewsWithIds.put(R.id.sl_content, 3);
        PrivacyAgreementBinding.sViewsWithIds.put(R.id.tv_hint0, 4);
        PrivacyAgreementBinding.sViewsWithIds.put(R.id.tv_hint1, 5);
        PrivacyAgreementBinding.sViewsWithIds.put(R.id.tv_hint2, 6);
        PrivacyAgreementBinding.sViewsWithIds.put(R.id.tv_hint3, 7);
        PrivacyAgreementBinding.sViewsWithIds.put(R.id.tv_hint4, 8);
        PrivacyAgreementBinding.sViewsWithIds.put(R.id.tv_hint5, 9);
        PrivacyAgreementBinding.sViewsWithIds.put(R.id.content, 10);
        PrivacyAgreementBinding.sViewsWithIds.put(R.id.tv_cancel, 11);
        PrivacyAgreementBinding.sViewsWithIds.put(R.id.tv_agree, 12);
    }

    public PrivacyAgreementBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // 13 slots: slot 0 is the root, found by its binding tag, and slots 1 to 12 are filled
        // from the id table.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, PrivacyAgreementBinding.sIncludes, PrivacyAgreementBinding.sViewsWithIds);
        this.agreeText = (TextView) mapBindings[12];
        this.cancelText = (TextView) mapBindings[11];
        this.contentText = (TextView) mapBindings[10];
        this.contentScroll = (ScrollView) mapBindings[3];
        this.hint0Text = (TextView) mapBindings[4];
        this.hint1Text = (TextView) mapBindings[5];
        this.hint2Text = (TextView) mapBindings[6];
        this.hint3Text = (TextView) mapBindings[7];
        this.hint4Text = (TextView) mapBindings[8];
        this.hint5Text = (TextView) mapBindings[9];
        this.iconImage = (ImageView) mapBindings[1];
        this.rootLayout = (ConstraintLayout) mapBindings[0];
        // The root is the only view located by binding tag, so it is the only one whose tag is
        // cleared.
        this.rootLayout.setTag((Object) null);
        this.titleText = (TextView) mapBindings[2];
        this.setRootTag(root);
        // Sets the single dirty bit and schedules a pass; that pass changes no view.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs; with only one bit in use, both give the same result.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until executeBindings clears the flag.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Every variable id is reported as handled and nothing is stored, since the binding has no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int i, final Object o, final int i2) {
        // The constructor passes 0 observer slots, so no field change can reach this method.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the lock is the pass's only effect, and it is what ends the pending
            // state.
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
