/*
 * Shows a dialog with two buttons: one opens the teenager mode settings screen, the other just
 * closes.
 */
package com.dratavan.cutesound.home.weight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.setting.TeenagerModeActivity;
import com.dratavan.cutesound.ui.widget.dialog.BaseDialog;

/**
 * 防沉迷提示：首次登录时提示青少年模式，可前往设置或关闭提示。
 */
public class TeenagerDialog extends BaseDialog {

    public TeenagerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_teenager);
        // Transparent window background, so only the dialog layout's own shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.tv_teenager_open).setOnClickListener(v -> {
            // Dismissed first, so the dialog is gone when the settings screen opens; the dialog's
            // context starts the activity.
            dismiss();
            getContext().startActivity(new Intent(getContext(), TeenagerModeActivity.class));
        });
        findViewById(R.id.tv_teenager_know).setOnClickListener(v -> dismiss());
    }
}
