/*
 * Butter Knife binding that assigns SelectBankDialog's close icon and card RecyclerView from the
 * inflated layout, and nulls them again on unbind.
 */
package com.dratavan.erban.bank_card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.feiyan.duoduo.R;

public class SelectBankDialog_ViewBinding implements Unbinder {
    private SelectBankDialog target;

    @UiThread
    public SelectBankDialog_ViewBinding(SelectBankDialog target, View source) {
        this.target = target;

        // The lookup fails when no view has this id or the view has a different type.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.xh, "field 'ivClose'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.al4, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectBankDialog target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.recyclerView = null;
    }
}
