/*
 * Connects a RoomRankRoomInsideFragment to its three tab labels, its radio group with two buttons
 * and its pager, looking each one up by id under the given root view. unbind then nulls those
 * fields and detaches the fragment. A missing or wrongly typed view makes binding fail with an
 * error naming the field.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class RoomRankRoomInsideFragment_ViewBinding implements Unbinder {
  private RoomRankRoomInsideFragment target;

  @UiThread
  public RoomRankRoomInsideFragment_ViewBinding(RoomRankRoomInsideFragment target, View source) {
    this.target = target;

    target.mHalfHourTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_half_hour_tab, "field 'mHalfHourTab'", TextView.class);
    target.mWeekStarTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_week_star_tab, "field 'mWeekStarTab'", TextView.class);
    target.mInsideRoomTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_in_room_tab, "field 'mInsideRoomTab'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_room_rank_inside_room, "field 'mRadioGroup'", RadioGroup.class);
    target.mRadioButtonContribution = Utils.findRequiredViewAsType(source, R.id.rb_room_rank_contribution, "field 'mRadioButtonContribution'", RadioButton.class);
    target.mRadioButtonCharm = Utils.findRequiredViewAsType(source, R.id.rb_room_rank_charm, "field 'mRadioButtonCharm'", RadioButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_room_rank, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomRankRoomInsideFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here the fragment's view fields are null, so later code there must not use them without
    // a check.
    target.mHalfHourTab = null;
    target.mWeekStarTab = null;
    target.mInsideRoomTab = null;
    target.mRadioGroup = null;
    target.mRadioButtonContribution = null;
    target.mRadioButtonCharm = null;
    target.mViewPager = null;
  }
}
