/*
 * Connects a confirm dialog to the circle detail screen. Confirming deletes the circle through the
 * held activity. Cancelling passes this listener to DialogHelper.handleCancel.
 */
package com.mellador.siyu.circle.activity;

import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.common.widget.dialog.DialogHelper;

final class CircleDetailDialogListener implements ConfirmDialog.ConfirmDialogListener {
    private final CircleDetailActivity activity;

    CircleDetailDialogListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        DialogHelper.handleCancel(this);
    }

    @Override
    public void onOk() {
        activity.deleteCircle();
    }
}
