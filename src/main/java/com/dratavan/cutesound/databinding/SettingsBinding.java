/*
 * Binds a settings screen and exposes its rows and labels as fields, found either by view ID or by
 * binding tag. One click listener, supplied through setVariable or setClickListener, is attached
 * to nineteen of these views. setClickListener stores the listener, sets dirty bit 0x1 and
 * requests a rebind. Later, executeBindings takes and clears the flags under the instance lock.
 * When bit 0x1 or the full-rebind bit 0x2 is set, it passes the same listener to
 * setOnClickListener on every one of those views. Because the constructor calls invalidateAll, the
 * first pass applies whatever listener is stored by then, even null.
 */
package com.dratavan.cutesound.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.cutesound.R;

public class SettingsBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The views found by ID take slots 20 to 34. Slots 1 to 19 are left for the tagged views
        // that receive the listener, and slot 0 is the root, so mapBindings needs an array of 35.
        sViewsWithIds.put(R.id.title_bar, 20);
        sViewsWithIds.put(R.id.tv_third, 21);
        sViewsWithIds.put(R.id.tv_wx, 22);
        sViewsWithIds.put(R.id.binder_right, 23);
        sViewsWithIds.put(R.id.tv_phone, 24);
        sViewsWithIds.put(R.id.iv_alipay_right, 25);
        sViewsWithIds.put(R.id.tv_alipay, 26);
        sViewsWithIds.put(R.id.iv_unio_right, 27);
        sViewsWithIds.put(R.id.tv_unio, 28);
        sViewsWithIds.put(R.id.tv_authed, 29);
        sViewsWithIds.put(R.id.setting_right1, 30);
        sViewsWithIds.put(R.id.setting_right, 31);
        sViewsWithIds.put(R.id.versions, 32);
        sViewsWithIds.put(R.id.lab_right, 33);
        sViewsWithIds.put(R.id.logout_right, 34);
    }
    // views
    @NonNull
    public final android.widget.ImageView binderRight;
    @NonNull
    public final android.widget.RelativeLayout settingRow19;
    @NonNull
    public final android.widget.ImageView alipayRight;
    @NonNull
    public final android.widget.ImageView unionRight;
    @NonNull
    public final android.widget.ImageView labRight;
    @NonNull
    public final android.widget.ImageView logoutRight;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout settingRow7;
    @NonNull
    public final android.widget.RelativeLayout settingRow1;
    @NonNull
    public final android.widget.RelativeLayout settingRow3;
    @NonNull
    public final android.widget.RelativeLayout settingRow2;
    @NonNull
    public final android.widget.RelativeLayout settingRow16;
    @NonNull
    public final android.widget.RelativeLayout settingRow14;
    @NonNull
    public final android.widget.RelativeLayout settingRow12;
    @NonNull
    public final android.widget.RelativeLayout settingRow9;
    @NonNull
    public final android.widget.RelativeLayout settingRow13;
    @NonNull
    public final android.widget.RelativeLayout settingRow18;
    @NonNull
    public final android.widget.RelativeLayout settingRow4;
    @NonNull
    public final android.widget.RelativeLayout settingRow17;
    @NonNull
    public final android.widget.RelativeLayout settingRow5;
    @NonNull
    public final android.widget.RelativeLayout settingRow6;
    @NonNull
    public final android.widget.RelativeLayout settingRow15;
    @NonNull
    public final android.widget.ImageView settingRight;
    @NonNull
    public final android.widget.ImageView settingRight1;
    @NonNull
    public final com.dratavan.cutesound.base.TitleBar titleBar;
    @NonNull
    public final android.widget.TextView alipayText;
    @NonNull
    public final android.widget.TextView settingItem8;
    @NonNull
    public final android.widget.TextView authedText;
    @NonNull
    public final android.widget.TextView settingItem11;
    @NonNull
    public final android.widget.TextView phoneText;
    @NonNull
    public final android.widget.TextView settingItem10;
    @NonNull
    public final android.widget.TextView thirdText;
    @NonNull
    public final android.widget.TextView unioText;
    @NonNull
    public final android.widget.TextView wxText;
    @NonNull
    public final android.widget.TextView versionsText;
    // variables
    @Nullable
    private android.view.View.OnClickListener clickListener;

    /**
     * Bit 0x1 marks a new clickListener and bit 0x2 a full rebind, as the flag mapping at the end
     * of the class records; the constructor replaces the all-ones start value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SettingsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds);
        this.binderRight = (android.widget.ImageView) bindings[23];
        // The root and the views in slots 1 to 19 have their binding tags cleared once mapped;
        // views found only by ID are left untouched.
        this.settingRow19 = (android.widget.RelativeLayout) bindings[19];
        this.settingRow19.setTag(null);
        this.alipayRight = (android.widget.ImageView) bindings[25];
        // Field names do not always match IDs: unionRight is the view iv_unio_right at slot 27,
        // and settingRight1 and settingRight sit at 30 and 31.
        this.unionRight = (android.widget.ImageView) bindings[27];
        this.labRight = (android.widget.ImageView) bindings[33];
        this.logoutRight = (android.widget.ImageView) bindings[34];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.settingRow7 = (android.widget.RelativeLayout) bindings[7];
        this.settingRow7.setTag(null);
        this.settingRow1 = (android.widget.RelativeLayout) bindings[1];
        this.settingRow1.setTag(null);
        this.settingRow3 = (android.widget.RelativeLayout) bindings[3];
        this.settingRow3.setTag(null);
        this.settingRow2 = (android.widget.RelativeLayout) bindings[2];
        this.settingRow2.setTag(null);
        this.settingRow16 = (android.widget.RelativeLayout) bindings[16];
        this.settingRow16.setTag(null);
        this.settingRow14 = (android.widget.RelativeLayout) bindings[14];
        this.settingRow14.setTag(null);
        this.settingRow12 = (android.widget.RelativeLayout) bindings[12];
        this.settingRow12.setTag(null);
        this.settingRow9 = (android.widget.RelativeLayout) bindings[9];
        this.settingRow9.setTag(null);
        this.settingRow13 = (android.widget.RelativeLayout) bindings[13];
        this.settingRow13.setTag(null);
        this.settingRow18 = (android.widget.RelativeLayout) bindings[18];
        this.settingRow18.setTag(null);
        this.settingRow4 = (android.widget.RelativeLayout) bindings[4];
        this.settingRow4.setTag(null);
        this.settingRow17 = (android.widget.RelativeLayout) bindings[17];
        this.settingRow17.setTag(null);
        this.settingRow5 = (android.widget.RelativeLayout) bindings[5];
        this.settingRow5.setTag(null);
        this.settingRow6 = (android.widget.RelativeLayout) bindings[6];
        this.settingRow6.setTag(null);
        this.settingRow15 = (android.widget.RelativeLayout) bindings[15];
        this.settingRow15.setTag(null);
        this.settingRight = (android.widget.ImageView) bindings[31];
        this.settingRight1 = (android.widget.ImageView) bindings[30];
        this.titleBar = (com.dratavan.cutesound.base.TitleBar) bindings[20];
        this.alipayText = (android.widget.TextView) bindings[26];
        this.settingItem8 = (android.widget.TextView) bindings[8];
        this.settingItem8.setTag(null);
        this.authedText = (android.widget.TextView) bindings[29];
        this.settingItem11 = (android.widget.TextView) bindings[11];
        this.settingItem11.setTag(null);
        this.phoneText = (android.widget.TextView) bindings[24];
        this.settingItem10 = (android.widget.TextView) bindings[10];
        this.settingItem10.setTag(null);
        this.thirdText = (android.widget.TextView) bindings[21];
        this.unioText = (android.widget.TextView) bindings[28];
        this.wxText = (android.widget.TextView) bindings[22];
        this.versionsText = (android.widget.TextView) bindings[32];
        setRootTag(root);
        // After this call mDirtyFlags is 0x2, which passes the 0x3 mask, so the first pass sets
        // the stored listener, null if none was supplied yet, on all nineteen views.
        invalidateAll();
    }

    /**
     * Resetting to just the full-rebind bit also drops any pending 0x1, and nothing is lost
     * because 0x2 alone passes the same 0x3 mask.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // ID 10 is the listener variable, the same ID setClickListener sends to
        // notifyPropertyChanged. Other IDs return false, so a caller can tell the layout does not
        // declare them.
        switch (variableId) {
            case 10 :
                setClickListener((android.view.View.OnClickListener) variable);
                return true;
            }
        return false;
    }

    /**
     * A null listener is accepted, and once the pass runs it replaces the listener on all nineteen
     * views with null.
     */
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // The bit is set under the lock executeBindings uses to swap the flags out, so it cannot
        // fall between that read and clear and be lost.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 10 changed, then schedules the pass that
        // applies the listener.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copying the field once gives every view the same listener, even if setClickListener
        // replaces it during this pass; a later replacement sets bit 0x1 again and the next pass
        // applies it.
        android.view.View.OnClickListener clickListener = this.clickListener;

        // The mask 0x3 covers bit 0x1, the listener change, and bit 0x2, the full rebind. For
        // example, flags of 0x1 give 0x1 & 0x3 = 0x1, so the listener is set, while flags of 0
        // skip the block.
        if ((dirtyFlags & 0x3L) != 0) {

            // Sixteen RelativeLayout rows and three TextViews, the views in slots 1 to 19, share
            // one listener, and it receives the clicked View to tell them apart.
            this.settingRow19.setOnClickListener(clickListener);
            this.settingRow7.setOnClickListener(clickListener);
            this.settingRow1.setOnClickListener(clickListener);
            this.settingRow3.setOnClickListener(clickListener);
            this.settingRow2.setOnClickListener(clickListener);
            this.settingRow16.setOnClickListener(clickListener);
            this.settingRow14.setOnClickListener(clickListener);
            this.settingRow12.setOnClickListener(clickListener);
            this.settingRow9.setOnClickListener(clickListener);
            this.settingRow13.setOnClickListener(clickListener);
            this.settingRow18.setOnClickListener(clickListener);
            this.settingRow4.setOnClickListener(clickListener);
            this.settingRow17.setOnClickListener(clickListener);
            this.settingRow5.setOnClickListener(clickListener);
            this.settingRow6.setOnClickListener(clickListener);
            this.settingRow15.setOnClickListener(clickListener);
            this.settingItem8.setOnClickListener(clickListener);
            this.settingItem11.setOnClickListener(clickListener);
            this.settingItem10.setOnClickListener(clickListener);
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): full rebind
    flag mapping end*/
}
