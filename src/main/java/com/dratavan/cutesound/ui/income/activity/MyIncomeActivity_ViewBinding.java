/*
 * Connects MyIncomeActivity's annotated fields to views found under a root view and loads its
 * title string from resources. unbind later clears the view references. The one-argument
 * constructor uses the window's decor view as that root. The stored target also records whether
 * binding is active: unbind nulls it, so a second call to unbind throws.
 */
package com.dratavan.cutesound.ui.income.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class MyIncomeActivity_ViewBinding implements Unbinder {
  private MyIncomeActivity target;

  @UiThread
  public MyIncomeActivity_ViewBinding(MyIncomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIncomeActivity_ViewBinding(MyIncomeActivity target, View source) {
    this.target = target;

    // Each lookup fails, naming the field in its message, if the id is missing or belongs to a
    // different view type, so the layout ids and the field types must stay in step.
    target.tvBlackBean = Utils.findRequiredViewAsType(source, R.id.tv_my_black_bean, "field 'tvBlackBean'", TextView.class);
    target.tvSilverBean = Utils.findRequiredViewAsType(source, R.id.tv_my_income_diamond_balance, "field 'tvSilverBean'", TextView.class);
    target.exchangeGoldButton = Utils.findRequiredViewAsType(source, R.id.btn_my_income_exchange_gold, "field 'exchangeGoldButton'", TextView.class);
    target.llWithdrawal = Utils.findRequiredViewAsType(source, R.id.ll_withdrawal, "field 'llWithdrawal'", LinearLayout.class);
    target.withdrawButton = Utils.findRequiredViewAsType(source, R.id.btn_my_income_withdraw, "field 'withdrawButton'", TextView.class);
    target.tvExchange = Utils.findRequiredViewAsType(source,R.id.btn_my_exchange, "field 'tvExchange'",TextView.class);
    Context context = source.getContext();
    // The title is read through the source view's context rather than the activity's, so it comes
    // from whatever resources that view was inflated with.
    target.titleContent =context.getResources().getString(R.string.my_income) ;
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIncomeActivity target = this.target;
    // Reaching this with a null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBlackBean = null;
    target.tvSilverBean = null;
    target.exchangeGoldButton = null;
    target.llWithdrawal = null;
    target.withdrawButton = null;
    target.tvExchange = null;
  }
}
