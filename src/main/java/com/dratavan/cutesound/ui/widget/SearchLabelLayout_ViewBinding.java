/*
 * Binds SearchLabelLayout's views using ButterKnife. The constructor finds the history list, the
 * history container and the clear button in the source view, assigns the first two to the target's
 * fields, and routes clear clicks to onClear. unbind undoes this once, and a second call throws
 * because the target reference is already cleared.
 */
package com.dratavan.cutesound.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class SearchLabelLayout_ViewBinding implements Unbinder {
  private SearchLabelLayout target;

  private View tvClear;

  @UiThread
  public SearchLabelLayout_ViewBinding(SearchLabelLayout target) {
    // With one argument, the target view itself is the view searched for its children.
    this(target, target);
  }

  @UiThread
  public SearchLabelLayout_ViewBinding(final SearchLabelLayout target, View source) {
    this.target = target;

    View view;
    target.mLvHistory = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'mLvHistory'", ListView.class);
    target.mLlHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mLlHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onClear'");
    tvClear = view;
    // The debouncing listener ignores rapid repeat clicks, so a burst of taps does not run onClear
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLabelLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvHistory = null;
    target.mLlHistory = null;

    // The click listener is removed so the button no longer references the target.
    tvClear.setOnClickListener(null);
    tvClear = null;
  }
}
