/*
 * Builds a bottom sheet of text rows in code when the dialog is created: the title row, then one
 * row per ButtonItem, then the optional cancel row. These sit in a full-width window pinned to the
 * bottom.
 */
package com.dratavan.cutesound.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.ButtonItem;

import java.util.List;

/**
 * A sheet of actions at the bottom of the screen: an optional title, one row per button and,
 * when asked for, a cancel row. A tap closes the sheet and runs the button.
 */
public class ActionListDialog extends Dialog {

    private final String title;
    /**
     * Read in onCreate and must not be null.
     */
    private final List<ButtonItem> buttons;
    private final String cancelText;
    private final boolean showCancel;

    public ActionListDialog(Context context, String title, List<ButtonItem> buttons, String cancelText, boolean showCancel) {
        super(context);
        this.title = title;
        this.buttons = buttons;
        this.cancelText = cancelText;
        this.showCancel = showCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, because window features cannot be requested after
        // that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        if (!TextUtils.isEmpty(title)) {
            // The title row has no click listener, so it only shows text.
            layout.addView(row(title));
        }
        for (final ButtonItem item : buttons) {
            TextView row = row(item.title);
            row.setOnClickListener(v -> {
                // The sheet closes before the listener runs; a row without a listener only closes
                // it.
                dismiss();
                if (item.listener != null) {
                    item.listener.onClick();
                }
            });
            layout.addView(row);
        }
        if (showCancel) {
            // A null or empty cancelText falls back to the shared cancel string.
            TextView cancel = row(TextUtils.isEmpty(cancelText) ? getContext().getString(R.string.dialog_cancel) : cancelText);
            cancel.setOnClickListener(v -> dismiss());
            layout.addView(cancel);
        }
        setContentView(layout);
        Window window = getWindow();
        // Set after setContentView; full width and wrapped height turn the window into a sheet
        // along the bottom edge.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView row(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        // 14dp of vertical padding, for example 28px at density 2.
        int padding = Math.round(14 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(0, padding, 0, padding);
        return row;
    }
}
