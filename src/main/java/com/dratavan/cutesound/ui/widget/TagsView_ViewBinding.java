package com.dratavan.cutesound.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.R;

public class TagsView_ViewBinding implements Unbinder {
  private TagsView target;

  @UiThread
  public TagsView_ViewBinding(TagsView target) {
    // Looks the views up within the TagsView itself.
    this(target, target);
  }

  @UiThread
  public TagsView_ViewBinding(TagsView target, View source) {
    this.target = target;

    target.tvUserName = b.a(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivGender = b.a(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.ivGroup = b.a(source, R.id.iv_group, "field 'ivGroup'", ImageView.class);
    target.ivNamePlateLevel = b.a(source, R.id.iv_nameplate_level, "field 'ivNamePlateLevel'", ImageView.class);
    target.ivWealthLevel = b.a(source, R.id.iv_wealth_level, "field 'ivWealthLevel'", ImageView.class);
    target.ivCharmLevel = b.a(source, R.id.iv_charm_level, "field 'ivCharmLevel'", ImageView.class);
    target.ivWealthLarge = b.a(source, R.id.iv_wealth_Large, "field 'ivWealthLarge'", ImageView.class);
    target.ivCharmLarge = b.a(source, R.id.iv_charm_Large, "field 'ivCharmLarge'", ImageView.class);
    target.ivGuestCardLevel = b.a(source, R.id.iv_guest_card_level, "field 'ivGuestCardLevel'", ImageView.class);
    target.ivExpertLevel = b.a(source, R.id.iv_expert_level, "field 'ivExpertLevel'", ImageView.class);
    target.tvUserId = b.a(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    target.tvGender = b.a(source, R.id.tv_gender, "field 'tvGender'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagsView target = this.target;
    // Unbinding twice throws. The target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the TagsView setters would hit null fields.
    target.tvUserName = null;
    target.ivGender = null;
    target.ivGroup = null;
    target.ivNamePlateLevel = null;
    target.ivWealthLevel = null;
    target.ivCharmLevel = null;
    target.ivWealthLarge = null;
    target.ivCharmLarge = null;
    target.ivGuestCardLevel = null;
    target.ivExpertLevel = null;
    target.tvUserId = null;
    target.tvGender = null;
  }
}
