/*
 * Binds TagsView's annotated view fields to views in its inflated layout and clears them on
 * unbind. The constructor fills every field once. unbind can run only once and then drops both the
 * target and its view references.
 */
package com.dratavan.cutesound.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.R;

public class TagsView_ViewBinding implements Unbinder {
  private TagsView target;

  @UiThread
  public TagsView_ViewBinding(TagsView target) {
    // Searches the TagsView itself, which works because TagsView inflates its layout into itself
    // before binding.
    this(target, target);
  }

  @UiThread
  public TagsView_ViewBinding(TagsView target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type, so the layout ids and field types must stay in step.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.ivGroup = Utils.findRequiredViewAsType(source, R.id.iv_group, "field 'ivGroup'", ImageView.class);
    target.ivNamePlateLevel = Utils.findRequiredViewAsType(source, R.id.iv_nameplate_level, "field 'ivNamePlateLevel'", ImageView.class);
    target.ivWealthLevel = Utils.findRequiredViewAsType(source, R.id.iv_wealth_level, "field 'ivWealthLevel'", ImageView.class);
    target.ivCharmLevel = Utils.findRequiredViewAsType(source, R.id.iv_charm_level, "field 'ivCharmLevel'", ImageView.class);
    target.ivWealthLarge = Utils.findRequiredViewAsType(source, R.id.iv_wealth_Large, "field 'ivWealthLarge'", ImageView.class);
    target.ivCharmLarge = Utils.findRequiredViewAsType(source, R.id.iv_charm_Large, "field 'ivCharmLarge'", ImageView.class);
    target.ivGuestCardLevel = Utils.findRequiredViewAsType(source, R.id.iv_guest_card_level, "field 'ivGuestCardLevel'", ImageView.class);
    target.ivExpertLevel = Utils.findRequiredViewAsType(source, R.id.iv_expert_level, "field 'ivExpertLevel'", ImageView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", SuperTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagsView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used before the fields are nulled.
    this.target = null;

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
