/*
 * Bundles the activity used for keyboard calls with the callback that receives input bar actions.
 */
package com.mellador.siyu.circle.input;

import android.app.Activity;

public class InputHost {
  public final Activity activity;
  public final InputCallback callback;

  public InputHost(Activity activity, InputCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }
}
