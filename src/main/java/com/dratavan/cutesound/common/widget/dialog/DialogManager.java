package com.dratavan.cutesound.common.widget.dialog;

/**
 * The name some screens use for the listener of the dialog manager (ConfirmDialog).
 */
public final class DialogManager {

    private DialogManager() {
    }

    public interface ConfirmDialogListener extends ConfirmDialog.ConfirmDialogListener {
    }
}
