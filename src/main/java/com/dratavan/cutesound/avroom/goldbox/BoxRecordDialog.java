/*
 * Shows the record layout in a transparent, undimmed dialog; any dismissal also removes the
 * fragment in R.id.content of the activity that created it.
 */
package com.dratavan.cutesound.avroom.goldbox;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.dratavan.cutesound.R;

public class BoxRecordDialog extends AppCompatDialog {
    /**
     * Kept so the dismiss listener can reach that activity's fragment manager.
     */
    private Context context;

    public BoxRecordDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_box_record);
        // A clear background and no dimming leave only the layout's own views visible over the
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setDimAmount(0.0f);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a FragmentActivity has a support fragment manager; any other context skips
                // the removal.
                if (context instanceof FragmentActivity) {
                    FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where commit would throw.
                    fm.beginTransaction().remove(fm.findFragmentById(R.id.content)).commitAllowingStateLoss();
                }
            }
        });
    }
}
