/*
 * Fills ChargeActivity's bound view fields and title string from a view tree, and clears the view
 * fields again on unbind. The one-argument constructor uses the activity window's decor view as
 * the source. Each required view is looked up by id and cast to its type, and a missing or
 * mismatched view throws with the field name in the message.
 */
package com.dratavan.cutesound.ui.pay.activity;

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

public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    // Delegates with the decor view, so the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target, View source) {
    this.target = target;

    target.mTv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTv_gold'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // The title is read from resources through the source view's context rather than through a
    // view lookup.
    target.activityTitle = res.getString(R.string.charge);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    // A second call to unbind throws, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    target.mTv_gold = null;
    target.mRecyclerView = null;
    // Only the three view fields are nulled, and activityTitle keeps its string.
    target.tvAgreement = null;
  }
}
