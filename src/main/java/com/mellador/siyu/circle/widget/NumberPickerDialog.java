/*
 * Builds an AlertDialog around a NumberPicker and shows it at once. The chosen value reaches the
 * listener only when the confirm button is pressed. The listener is read at click time, so it may
 * also be set after openDialog.
 */
package com.mellador.siyu.circle.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

/**
 * Picks the price (type 1, in gold beans) or the duration (type 2, in minutes) of an "order" post.
 */
public class NumberPickerDialog {

    private static final int MAX_PRICE = 1000;
    private static final int MAX_MINUTES = 120;

    private final Context context;
    private final int type;
    private OnNumberSelectListener listener;

    public NumberPickerDialog(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setOnNumberSelectListener(OnNumberSelectListener listener) {
        this.listener = listener;
    }

    public AlertDialog openDialog() {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(1);
        // Type 1 gets the range 1 to 1000, and any other type gets 1 to 120. Zero can never be
        // picked.
        picker.setMaxValue(type == 1 ? MAX_PRICE : MAX_MINUTES);
        // The wheel stops at its ends instead of wrapping from the maximum back to 1.
        picker.setWrapSelectorWheel(false);
        return new AlertDialog.Builder(context)
                .setTitle(type == 1 ? "价格（金豆）" : "接单时长（分钟）")
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null) {
                        listener.onClick(picker.getValue());
                    }
                })
                .show();
    }

    public interface OnNumberSelectListener {
        void onClick(int number);
    }
}
