/*
 * Bridges a confirm dialog to the room activity: confirming calls AVRoomActivity.openCharge, while
 * cancelling only runs the listener interface's default cancel behaviour.
 */
package com.dratavan.cutesound.avroom.activity;

import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;

final class AvRoomDialogCallback implements ConfirmDialog.Listener {

    private final AVRoomActivity activity;

    AvRoomDialogCallback(AVRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        ConfirmDialog.Listener.super.onCancel();
    }

    @Override
    public void onOk() {
        activity.openCharge();
    }
}
