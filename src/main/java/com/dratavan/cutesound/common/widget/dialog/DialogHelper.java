package com.dratavan.cutesound.common.widget.dialog;

/**
 * The default Cancel of a ConfirmDialog listener, for listeners that override onCancel and want
 * the default: it does nothing beyond the dialog closing itself.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static void onCancel(ConfirmDialog.ConfirmDialogListener listener) {
    }

    public static void onDialogCancel(ConfirmDialog.ConfirmDialogListener listener) {
        onCancel(listener);
    }

    public static void handleCancel(ConfirmDialog.ConfirmDialogListener listener) {
        onCancel(listener);
    }
}
