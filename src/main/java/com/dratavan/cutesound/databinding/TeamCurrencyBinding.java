/*
 * Holds three text views inside a LinearLayout, together with a click-listener variable. The
 * constructor maps the views and schedules a bind. setVariable routes id 10 to setClickListener,
 * which only stores the listener, and executeBindings only clears pendingFlags, so no view value
 * is written here. Callers reach the text views through the public fields.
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

public class TeamCurrencyBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    private final LinearLayout container;
    @NonNull
    public final TextView balanceText;
    @NonNull
    public final TextView incomeText;
    @NonNull
    public final TextView weeklyBillText;
    @Nullable
    private View.OnClickListener clickListener;
    private long pendingFlags;
    
    public TeamCurrencyBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.pendingFlags = -1L;
        // Four slots: slot 0 is the tagged root, and slots 1 to 3 come from the ids in viewIds.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 4, TeamCurrencyBinding.includes, TeamCurrencyBinding.viewIds);
        this.container = (LinearLayout)mapBindings[0];
        this.container.setTag((Object)null);
        this.balanceText = (TextView)mapBindings[2];
        this.incomeText = (TextView)mapBindings[3];
        // The three TextViews are found by id and keep their tags; only the root container had a
        // binding tag to clear.
        this.weeklyBillText = (TextView)mapBindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the full-rebind bit so hasPendingBindings stays true until executeBindings runs
            // once.
            this.pendingFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.pendingFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object userData) {
        boolean handled = true;
        // Id 10 is the only variable accepted, and it is the same id that AttentionRoomBinding
        // uses for its click listener.
        if (10 == variableId) {
            this.setClickListener((View.OnClickListener)userData);
        }
        else {
            handled = false;
        }
        return handled;
    }
    
    public void setClickListener(@Nullable final View.OnClickListener clickListener) {
        // Sets no flag and requests no rebind; the listener is only kept in this field.
        this.clickListener = clickListener;
    }
    
    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            // Clearing the flags is the whole bind, because no variable feeds any view.
            this.pendingFlags = 0L;
        }
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    static {
        includes = null;
        (viewIds = new SparseIntArray()).put(R.id.tv_team_currency_weekly_bill, 1);
        TeamCurrencyBinding.viewIds.put(R.id.tv_team_currency_balance, 2);
        TeamCurrencyBinding.viewIds.put(R.id.tv_team_currency_income, 3);
    }
}
