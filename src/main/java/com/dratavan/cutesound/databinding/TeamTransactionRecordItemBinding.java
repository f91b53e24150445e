/*
 * Holds the views of a team transaction record row: an avatar, four text views and a divider,
 * located in one pass over a LinearLayout root. A record can be set directly or through
 * setVariable with id 53, and is kept in a field. executeBindings writes no view; it only takes
 * and clears the dirty flags, so hasPendingBindings reports false after the first pass.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.team.bean.TeamTransactionRecordInfo;

public class TeamTransactionRecordItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 come from this id table and slot 0 is the root, giving the seven slots
        // passed to mapBindings.
        sViewsWithIds.put(R.id.civ_img, 1);
        sViewsWithIds.put(R.id.tv_nick, 2);
        sViewsWithIds.put(R.id.tv_from, 3);
        sViewsWithIds.put(R.id.tv_data, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
        sViewsWithIds.put(R.id.diver, 6);
    }

    private long mDirtyFlags = -1L;
    @Nullable
    private TeamTransactionRecordInfo record;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final View diver;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView dataText;
    @NonNull
    public final TextView fromText;
    @NonNull
    public final TextView nickText;
    @NonNull
    public final TextView timeText;

    public TeamTransactionRecordItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.avatar = (CircleImageView) bindings[1];
        this.diver = (View) bindings[6];
        // Only the root was found by binding tag, so only its tag is cleared. The id-located views
        // keep theirs.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dataText = (TextView) bindings[4];
        this.fromText = (TextView) bindings[3];
        this.nickText = (TextView) bindings[2];
        this.timeText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced with 0x2, so hasPendingBindings stays true until the next
            // executeBindings clears them.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 53 is rejected with false, and the stored record is left unchanged.
        if (53 == variableId) {
            setRecord((TeamTransactionRecordInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRecord(@Nullable TeamTransactionRecordInfo Record) {
        // Stores the reference only: no dirty bit is set and no rebind is requested.
        this.record = Record;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing under the lock pairs with invalidateAll's locked write, so a flag raised
        // concurrently is either seen here or kept.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
