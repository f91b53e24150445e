package com.dratavan.cutesound.common.widget.dialog;

/**
 * The default Cancel of an OK/Cancel listener: nothing beyond the dialog closing itself.
 */
public final class OkCancelDialogHelper {

    private OkCancelDialogHelper() {
    }

    public static void onCancel(ConfirmDialog.OkCancelDialogListener listener) {
    }
}
