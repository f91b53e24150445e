/*
 * Ok/cancel listener for the low-balance prompt: OK has the owning KeyBuyErrorHandler open the
 * charge page, and cancel is handed to OkCancelDialogHelper.
 */
package com.dratavan.cutesound.avroom.goldbox;

import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.common.widget.dialog.OkCancelDialogHelper;

final class ChargeConfirmCallback implements ConfirmDialog.OkCancelDialogListener {
    private final PublishHeadlineDialog.KeyBuyErrorHandler owner;

    ChargeConfirmCallback(PublishHeadlineDialog.KeyBuyErrorHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onOk() {
        owner.openChargePage();
    }

    @Override
    public void onCancel() {
        OkCancelDialogHelper.onCancel(this);
    }
}
