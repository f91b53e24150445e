/*
 * Binds the filter radio group and its three buttons of RoomNewUserListFragment to views found by
 * id, and clears them in unbind. Each lookup fails if its id is missing or has another type. The
 * recycler view is not bound here; the fragment looks it up in onCreateView from the separately
 * inflated content.
 */
package com.dratavan.cutesound.room.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.cutesound.R;

public class RoomNewUserListFragment_ViewBinding implements Unbinder {
  private RoomNewUserListFragment target;

  @UiThread
  public RoomNewUserListFragment_ViewBinding(RoomNewUserListFragment target, View source) {
    // The source view is the fragment's root after the list content has been added to it.
    this.target = target;

    // The fragment's onSetListener depends on this radio group to map button ids to filter values.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_filter, "field 'radioGroup'", RadioGroup.class);
    target.filterAllButton = Utils.findRequiredViewAsType(source, R.id.rb_filter_all, "field 'filterAllButton'", RadioButton.class);
    target.filterMaleButton = Utils.findRequiredViewAsType(source, R.id.rb_filter_male, "field 'filterMaleButton'", RadioButton.class);
    target.filterFemaleButton = Utils.findRequiredViewAsType(source, R.id.rb_filter_female, "field 'filterFemaleButton'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomNewUserListFragment target = this.target;
    // A null target means the bindings were already cleared, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All four fields are nulled so the fragment does not keep views it no longer shows.
    target.radioGroup = null;
    target.filterAllButton = null;
    target.filterMaleButton = null;
    target.filterFemaleButton = null;
  }
}
