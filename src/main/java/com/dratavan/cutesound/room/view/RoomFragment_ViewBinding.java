/*
 * Binds RoomFragment's annotated view fields to views found by id in the given root view, and
 * clears them again. The constructor fills all six fields; each lookup fails if its id is missing
 * or the view has another type. unbind sets them back to null and drops the target, so a second
 * unbind throws instead of running silently.
 */
package com.dratavan.cutesound.room.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;

public class RoomFragment_ViewBinding implements Unbinder {
  private RoomFragment target;

  @UiThread
  public RoomFragment_ViewBinding(RoomFragment target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mi_room_indicator, "field 'mIndicator'", MagicIndicator.class);
    // The two toolbar icons bound here are the ones RoomFragment checks by id in onClick.
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_room_pager_search, "field 'searchIcon'", ImageView.class);
    target.homeIcon = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_room_pager_home, "field 'homeIcon'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_room, "field 'mViewPager'", ViewPager.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomFragment target = this.target;
    // A null target means unbind already ran, since the target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after they are torn down.
    target.mIndicator = null;
    target.searchIcon = null;
    target.homeIcon = null;
    target.mViewPager = null;
    target.iv1 = null;
    target.iv2 = null;
  }
}
