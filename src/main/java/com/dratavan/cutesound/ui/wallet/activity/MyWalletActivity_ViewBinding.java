/*
 * Binds MyWalletActivity's five view fields by id with type checks and fills its two string fields
 * from resources. unbind clears the view fields and drops the target.
 */
package com.dratavan.cutesound.ui.wallet.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.RectRoundImageView;

public class MyWalletActivity_ViewBinding implements Unbinder {

    private MyWalletActivity target;

    @UiThread
    public MyWalletActivity_ViewBinding(MyWalletActivity target) {
        // Uses the window's decor view as the root, so setContentView must run before binding, as
        // onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and names the field
        // in the message.
        target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_wallet_gold_num, "field 'tvGoldNum'", TextView.class);
        target.tvRedDiamondNum = Utils.findRequiredViewAsType(source, R.id.tv_wallet_red_diamond_num, "field 'tvRedDiamondNum'", TextView.class);
        target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", RectRoundImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // The strings are resolved once, at bind time, from the source view's context.
        target.titleBarContent = res.getString(R.string.my_wallet);
        target.billTitle = res.getString(R.string.bill_title);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyWalletActivity target = this.target;
        // A second unbind throws; the string fields are left set.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGoldNum = null;
        target.tvRedDiamondNum = null;
        target.ivBanner = null;
        target.mRecyclerView = null;
        target.tvAgreement = null;
    }
}
