/*
 * Connects one click listener to the team-info layout. setListener stores it, sets bit 0x1 and
 * asks for a rebind. executeBindings then gives it to the button, the three member rows and the
 * switch. The constructor resolves every view from the inflated root first and then calls
 * invalidateAll, so the first pass runs with whatever listener is set by then, possibly null. No
 * observable fields are used.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.cutesound.R;

public class TeamInfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 6–13 hold the views that are found only by id and carry no binding expression.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 6);
        sViewsWithIds.put(R.id.iv_team_icon, 7);
        sViewsWithIds.put(R.id.iv_team_icon_more, 8);
        sViewsWithIds.put(R.id.et_team_name, 9);
        sViewsWithIds.put(R.id.iv_select_member_1, 10);
        sViewsWithIds.put(R.id.iv_select_member_2, 11);
        sViewsWithIds.put(R.id.iv_select_member_3, 12);
        sViewsWithIds.put(R.id.tv_select_member, 13);
    }
    // views
    @NonNull
    public final android.widget.Button button;
    @NonNull
    public final android.widget.EditText teamName;
    @NonNull
    public final com.dratavan.cutesound.common.widget.CircleImageView memberAvatar1;
    @NonNull
    public final com.dratavan.cutesound.common.widget.CircleImageView memberAvatar2;
    @NonNull
    public final com.dratavan.cutesound.common.widget.CircleImageView memberAvatar3;
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView teamIcon;
    @NonNull
    public final android.widget.ImageView teamIconMore;
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.RelativeLayout memberLayout1;
    @NonNull
    public final android.widget.RelativeLayout memberLayout2;
    @NonNull
    public final android.widget.RelativeLayout memberLayout3;
    @NonNull
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView switchView;
    @NonNull
    public final com.dratavan.cutesound.base.TitleBar titleBar;
    @NonNull
    public final android.widget.TextView selectMemberText;
    /**
     * Bit 0x1 marks a new listener and 0x2 a full refresh. The value starts as -1L until the
     * constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;
    
    public TeamInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        
        // 14 slots: tagged views in 0–5 and id-mapped views in 6–13. The member rows sit in
        // reverse order (row 3 in slot 1, row 1 in slot 4), and each cast must match the layout's
        // view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.button = (android.widget.Button) bindings[5];
        this.button.setTag(null);
        this.teamName = (android.widget.EditText) bindings[9];
        this.memberAvatar1 = (com.dratavan.cutesound.common.widget.CircleImageView) bindings[10];
        this.memberAvatar2 = (com.dratavan.cutesound.common.widget.CircleImageView) bindings[11];
        this.memberAvatar3 = (com.dratavan.cutesound.common.widget.CircleImageView) bindings[12];
        this.teamIcon = (com.makeramen.roundedimageview.RoundedImageView) bindings[7];
        this.teamIconMore = (android.widget.ImageView) bindings[8];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.memberLayout1 = (android.widget.RelativeLayout) bindings[4];
        this.memberLayout1.setTag(null);
        this.memberLayout2 = (android.widget.RelativeLayout) bindings[2];
        this.memberLayout2.setTag(null);
        this.memberLayout3 = (android.widget.RelativeLayout) bindings[1];
        this.memberLayout3.setTag(null);
        this.switchView = (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[3];
        this.switchView.setTag(null);
        this.titleBar = (com.dratavan.cutesound.base.TitleBar) bindings[6];
        this.selectMemberText = (android.widget.TextView) bindings[13];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask, so a full refresh reapplies the listener.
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
        // One variable id is recognized; any other id returns false. A value that is not a
        // View.OnClickListener throws ClassCastException at the cast.
        if (10 == variableId) {
            setListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    
    public void setListener(@Nullable View.OnClickListener listener) {
        this.mListener = listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs observers of this binding, and requestRebind schedules
        // executeBindings instead of running it now.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are copied and cleared under the lock, so a listener set during this pass
            // schedules another pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = mListener;
    
        // The same listener goes to all five views. A null listener leaves them with no click
        // callback.
        if ((dirtyFlags & 0x3L) != 0) {
            this.button.setOnClickListener(listener);
            this.memberLayout1.setOnClickListener(listener);
            this.memberLayout2.setOnClickListener(listener);
            this.memberLayout3.setOnClickListener(listener);
            this.switchView.setOnClickListener(listener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // super got 0 observable slots, so no field change can arrive here.
        return false;
    }
    /**
     * Written by setListener and read only by executeBindings.
     */
    @Nullable
    private android.view.View.OnClickListener mListener;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
