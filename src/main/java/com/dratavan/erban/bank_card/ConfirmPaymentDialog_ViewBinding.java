/*
 * Butter Knife binding for ConfirmPaymentDialog. The constructor looks up each annotated view by
 * id in the inflated layout and assigns it to the dialog's field. unbind clears those fields again
 * so the dialog holds no views after its view is destroyed.
 */
package com.dratavan.erban.bank_card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.feiyan.duoduo.R;

public class ConfirmPaymentDialog_ViewBinding implements Unbinder {
    private ConfirmPaymentDialog target;

    @UiThread
    public ConfirmPaymentDialog_ViewBinding(ConfirmPaymentDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when no view has this id or the view has a different type,
        // and the quoted string names the field in that error.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.xh, "field 'ivClose'", ImageView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.aym, "field 'tvAmount'", TextView.class);
        target.ivSelectedBankImg = Utils.findRequiredViewAsType(source, R.id.a1b, "field 'ivSelectedBankImg'", ImageView.class);
        target.tvSelectedBankName = Utils.findRequiredViewAsType(source, R.id.b9p, "field 'tvSelectedBankName'", TextView.class);
        target.ivSelect = Utils.findRequiredViewAsType(source, R.id.a16, "field 'ivSelect'", ImageView.class);
        target.layoutSelectWay = Utils.findRequiredViewAsType(source, R.id.a5a, "field 'layoutSelectWay'", LinearLayout.class);
        target.btnPay = Utils.findRequiredViewAsType(source, R.id.fe, "field 'btnPay'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmPaymentDialog target = this.target;
        // Clearing target before nulling the fields makes a second unbind throw instead of
        // silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.tvAmount = null;
        target.ivSelectedBankImg = null;
        target.tvSelectedBankName = null;
        target.ivSelect = null;
        target.layoutSelectWay = null;
        target.btnPay = null;
    }
}
