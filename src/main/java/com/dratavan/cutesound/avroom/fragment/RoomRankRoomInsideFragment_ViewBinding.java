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

/**
 * Binds the tab, radio and pager views of RoomRankRoomInsideFragment. unbind must clear exactly
 * these fields.
 */
public class RoomRankRoomInsideFragment_ViewBinding implements Unbinder {
  private RoomRankRoomInsideFragment target;

  @UiThread
  public RoomRankRoomInsideFragment_ViewBinding(RoomRankRoomInsideFragment target, View source) {
    this.target = target;

    target.mHalfHourTab = Utils.a(source, R.id.tv_room_rank_half_hour_tab, "field 'mHalfHourTab'", TextView.class);
    target.mWeekStarTab = Utils.a(source, R.id.tv_room_rank_week_star_tab, "field 'mWeekStarTab'", TextView.class);
    target.mInsideRoomTab = Utils.a(source, R.id.tv_room_rank_in_room_tab, "field 'mInsideRoomTab'", TextView.class);
    target.mRadioGroup = Utils.a(source, R.id.rg_room_rank_inside_room, "field 'mRadioGroup'", RadioGroup.class);
    target.mRadioButtonContribution = Utils.a(source, R.id.rb_room_rank_contribution, "field 'mRadioButtonContribution'", RadioButton.class);
    target.mRadioButtonCharm = Utils.a(source, R.id.rb_room_rank_charm, "field 'mRadioButtonCharm'", RadioButton.class);
    target.mViewPager = Utils.a(source, R.id.vp_room_rank, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomRankRoomInsideFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases view references so the fragment holds none once its view is destroyed.
    target.mHalfHourTab = null;
    target.mWeekStarTab = null;
    target.mInsideRoomTab = null;
    target.mRadioGroup = null;
    target.mRadioButtonContribution = null;
    target.mRadioButtonCharm = null;
    target.mViewPager = null;
  }
}
