/*
 * Callback for the bind-phone prompt that UserHelper.checkBindPhone shows: OK opens the
 * phone-binding screen from the activity given at construction, and cancel passes this listener to
 * DialogHelper.onCancel.
 */
package com.dratavan.cutesound.utils;

import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog.ConfirmDialogListener;
import com.dratavan.cutesound.common.widget.dialog.DialogHelper;

final class BindPhoneListener implements ConfirmDialogListener {

    private final BaseActivity activity;

    BindPhoneListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        DialogHelper.onCancel(this);
    }

    @Override
    public void onOk() {
        UserHelper.startBindPhone(activity);
    }
}
