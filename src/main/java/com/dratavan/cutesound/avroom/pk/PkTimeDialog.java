/*
 * Small dialog that reads a minute count from a text input on confirm. It passes the count to a
 * TimeSelectListener only when it lies between 5 and 60 inclusive; otherwise it shows a toast and
 * the dialog stays open.
 */
package com.dratavan.cutesound.avroom.pk;

import android.content.Context;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.goldbox.BaseBindingDialog;
import com.dratavan.cutesound.databinding.TimeEditBinding;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

@LayoutId(R.layout.dialog_pk_time)
public class PkTimeDialog extends BaseBindingDialog<TimeEditBinding> {
    private TimeSelectListener listener;

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    public PkTimeDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        mBinding.confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer minutes = AccountUtils.parseInteger(mBinding.timeInput.getText().toString());
                // The bounds are inclusive: 4 is rejected, 5 and 60 pass, and 61 is rejected. The
                // dialog never closes itself, so the listener must close it.
                if (minutes < 5) {
                    ToastUtils.show("不能少于5分钟");
                } else if (minutes > 60) {
                    ToastUtils.show("不能大于60分钟");
                } else {
                    if (listener != null) {
                        listener.onClick(minutes);
                    }
                }
            }
        });
    }

    interface TimeSelectListener {
        void onClick(int size);
    }
}
