/*
 * Confirm-dialog listener for deleting a circle post. Pressing OK hands the MeCircleBean it was
 * built with to the owner's deleteCircle, and cancelling passes this listener to
 * DialogHelper.onCancel.
 */
package com.mellador.siyu.circle.detail;

import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.common.widget.dialog.DialogHelper;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;

final class CircleDeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    private final CircleDetailOwner owner;
    private final MeCircleBean circleBean;

    CircleDeleteConfirmListener(CircleDetailOwner owner, MeCircleBean circleBean) {
        this.owner = owner;
        this.circleBean = circleBean;
    }

    @Override
    public void onCancel() {
        DialogHelper.onCancel(this);
    }

    @Override
    public void onOk() {
        // The delete work happens in the owner; this class only carries the bean to it.
        owner.deleteCircle(circleBean);
    }

}
