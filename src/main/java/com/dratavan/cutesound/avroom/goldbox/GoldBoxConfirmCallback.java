/*
 * Ok/cancel listener holding a GoldBoxActivity: OK calls the activity's goRecharge, and cancel is
 * handed to OkCancelDialogHelper.
 */
package com.dratavan.cutesound.avroom.goldbox;

import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.common.widget.dialog.OkCancelDialogHelper;

final class GoldBoxConfirmCallback implements ConfirmDialog.OkCancelDialogListener {
    private final GoldBoxActivity activity;

    GoldBoxConfirmCallback(GoldBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        activity.goRecharge();
    }

    @Override
    public void onCancel() {
        OkCancelDialogHelper.onCancel(this);
    }
}
