/*
 * Shows the bean-to-gold exchange screen. It reads the bean type from the launching intent and
 * passes it to the view model. The gold preview follows the entered amount, and a tap on the
 * exchange button validates the amount through the view model before submitting it. Validation
 * errors and submit results are shown as toasts.
 */
package com.dratavan.cutesound.ui.exchange.gold.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ExchangeGoldBinding;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.ui.exchange.gold.ExchageGoldVm;
import com.dratavan.cutesound.utils.KeyboardUtils;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.AccountUtils;

@LayoutId(layoutId = R.layout.activity_exchange_gold)
public class ExchangeGoldActivity extends BaseVmActivity<ExchangeGoldBinding, ExchageGoldVm> {
    private int type;

    public static void newInstance(Context context, int type) {
        Intent intent = new Intent(context, ExchangeGoldActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected ExchageGoldVm creatModel() {
        return new ExchageGoldVm();
    }

    @Override
    protected void init() {
        // Type 4 is the default when the intent has no "type" extra, so a plain launch opens the
        // first variant.
        type = getIntent().getIntExtra("type", 4);
        initTitleBar(type==4?"银豆兑换金豆":"黑豆兑换金豆");
        getViewModel().type.set(type);
        mBinding.etDiamondAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The preview copies the entered amount one to one into gold. For example, typing "30"
            // shows 30, while an empty field or exactly "0" clears the preview.
            @Override
            public void afterTextChanged(Editable s) {
                String diamond = mBinding.etDiamondAmount.getText().toString();
                if (TextUtils.isEmpty(diamond) || diamond.equals("0")) {
                    getViewModel().gold.set("");
                    return;
                }

                getViewModel().gold.set(diamond);
            }
        });
        // The keyboard is hidden before validation. doOnError shows the failure message as a
        // toast, and the empty error consumer absorbs it after that, so an invalid amount only
        // shows a toast.
        mBinding.tvExchangeGold.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(ExchangeGoldActivity.this, mBinding.etDiamondAmount);
            getViewModel().confirmToExchangeGold()
                    .doOnError(throwable -> toast(throwable.getMessage()))
                    .subscribe(diamond -> commit(AccountUtils.parseLong(diamond), ""), throwable -> {});
        });
    }

    /**
     * The button path calls this with an empty password. Whatever is passed goes through the
     * inherited DESAndBase64 before being sent, and both the success and failure outcomes are
     * toasted.
     */
    public void commit(long diamond, String paypwd) {
        getViewModel().exchangeGold(DESAndBase64(paypwd), String.valueOf(diamond))
                .subscribe(walletInfo -> toast("兑换成功"), throwable -> toast(throwable.getMessage()));
    }

}
