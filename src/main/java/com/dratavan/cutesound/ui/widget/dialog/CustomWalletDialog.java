/*
 * Dialog for entering a custom wallet amount. While the user types, it shows the amount times 100
 * as coins and enables the confirm button only for a nonzero entry. Confirm passes the parsed
 * amount to the optional OnCLickListener and then dismisses the dialog. The close button only
 * dismisses it.
 */
package com.dratavan.cutesound.ui.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.goldbox.BaseBindingDialog;
import com.dratavan.cutesound.databinding.CustomWalletBinding;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.AccountUtils;

@LayoutId(value = R.layout.dialog_custom_wallet)
public class CustomWalletDialog extends BaseBindingDialog<CustomWalletBinding> {
    /**
     * Optional, and read only at click time, so it may be set before or after init.
     */
    private OnCLickListener onCLickListener;

    public void setOnCLickListener(OnCLickListener onCLickListener) {
        this.onCLickListener = onCLickListener;
    }

    public CustomWalletDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        mBinding.etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field itself rather than the Editable argument, and trims it so that
                // surrounding spaces are ignored by the checks below.
                String inPutNumberString = mBinding.etAmount.getText().toString().trim();
                // Empty text or only zeros, such as "0" or "00", shows 0 coins and disables
                // confirm. Any other text goes through parseAmount.
                if (TextUtils.isEmpty(inPutNumberString) || inPutNumberString.matches("0+")) {
                    mBinding.tvCoinAmount.setText("0");
                    mBinding.btnConfirm.setEnabled(false);
                } else {
                    Integer inputNumber = AccountUtils.parseAmount(inPutNumberString);
                    // The coin figure is the parsed amount times 100. For example, an entry of
                    // "25" parsed as 25 shows 2500.
                    mBinding.tvCoinAmount.setText(String.valueOf(inputNumber * 100));
                    mBinding.btnConfirm.setEnabled(true);
                }
            }
        });

        mBinding.btnConfirm.setOnClickListener(v -> {
            if (onCLickListener != null) {
                // The field is parsed again when confirm is clicked, from the untrimmed text,
                // rather than reusing the value shown above.
                onCLickListener.onClick(AccountUtils.parseAmount(mBinding.etAmount.getText().toString()));
            }
            // The dialog closes whether or not a listener was set.
            dismiss();
        });

        mBinding.ivClose.setOnClickListener(v -> {
            dismiss();
        });
    }

    public interface OnCLickListener {
        void onClick(int number);
    }
}
