/*
 * Wires RoomMsgActivity's views: the constructor looks up the indicator, the pager and the root
 * view in the given tree, and it sends root-view clicks to onViewClicked. unbind undoes all of
 * this. The constructor must run before the activity uses those fields, and unbind succeeds only
 * once.
 */
package com.dratavan.cutesound.avroom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;

public class RoomMsgActivity_ViewBinding implements Unbinder {
  private RoomMsgActivity activity;

  private View rootView;

  @UiThread
  public RoomMsgActivity_ViewBinding(RoomMsgActivity activity, View view) {
    this.activity = activity;
    activity.viewIndicator = Utils.findRequiredViewAsType(view, R.id.view_indicator, "field 'viewIndicator'", MagicIndicator.class);
    activity.viewpager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // The parameter is reused to hold root_view, which is kept so that unbind can detach its
    // listener.
    view = Utils.findRequiredView(view, R.id.root_view, "method 'onViewClicked'");
    this.rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        activity.onViewClicked();
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    RoomMsgActivity target = activity;
    if (target == null) {
      // On a second unbind, activity is already null, so the call fails here instead of clearing
      // the bindings twice.
      throw new IllegalStateException("Bindings already cleared.");
    }
    activity = null;
    target.viewIndicator = null;
    target.viewpager = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
