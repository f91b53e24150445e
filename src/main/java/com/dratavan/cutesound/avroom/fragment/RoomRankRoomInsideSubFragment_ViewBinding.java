/*
 * Connects a RoomRankRoomInsideSubFragment to its radio group, its day, month and all buttons, and
 * its pager, looking each up by id under the given root. Binding fails with the field's name if a
 * view is missing or of another type. unbind nulls the same five fields and can run only once.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class RoomRankRoomInsideSubFragment_ViewBinding implements Unbinder {
  private RoomRankRoomInsideSubFragment target;

  @UiThread
  public RoomRankRoomInsideSubFragment_ViewBinding(RoomRankRoomInsideSubFragment target,
      View source) {
    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_room_rank_inside_room_sub, "field 'mRadioGroup'", RadioGroup.class);
    target.mRadioButtonDay = Utils.findRequiredViewAsType(source, R.id.rb_room_rank_day, "field 'mRadioButtonDay'", RadioButton.class);
    target.mRadioButtonMonth = Utils.findRequiredViewAsType(source, R.id.rb_room_rank_month, "field 'mRadioButtonMonth'", RadioButton.class);
    target.mRadioButtonAll = Utils.findRequiredViewAsType(source, R.id.rb_room_rank_all, "field 'mRadioButtonAll'", RadioButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_room_rank, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomRankRoomInsideSubFragment target = this.target;
    // Throws on a repeated call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are null from here on, so its code must not rely on them
    // afterwards.
    target.mRadioGroup = null;
    target.mRadioButtonDay = null;
    target.mRadioButtonMonth = null;
    target.mRadioButtonAll = null;
    target.mViewPager = null;
  }
}
