/*
 * The screen holds an agreement checkbox, a card-number field and a bind button. bind checks the
 * checkbox first and then the trimmed number's length, and only after both passes calls
 * UnionPayModel.addBankCard. Success toasts and finishes; failure toasts the error message and
 * keeps the input. BankCardListActivity opens this screen and reloads its list when it comes back.
 */
package com.dratavan.erban.bank_card.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.xchat_android_core.pay.model.UnionPayModel;
import com.feiyan.duoduo.R;

/**
 * Binds a bank card for quick pay: the card number, once the user has agreed to the quick-pay
 * agreement shown here.
 */
public class AddBankCardAgreementActivity extends BaseActivity {

    public static void start(Activity context) {
        context.startActivity(new Intent(context, AddBankCardAgreementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card_agreement);
        initTitleBar(getString(R.string.add_bank_card));
        findViewById(R.id.btn_bind_bank_card).setOnClickListener(v -> bind());
    }

    @SuppressLint("CheckResult")
    private void bind() {
        // The agreement is checked first, so an unticked box is reported even when the number is
        // also wrong.
        if (!((CheckBox) findViewById(R.id.cb_bank_card_agreement)).isChecked()) {
            toast(R.string.bank_card_agree_first);
            return;
        }
        String cardNo = ((EditText) findViewById(R.id.et_bank_card_no)).getText().toString().trim();
        // Only the length is checked. Any 12 or more characters after trimming pass, spaces or
        // letters included; "1234 5678 9012" is 14 characters and passes.
        if (cardNo.length() < 12) {
            toast(R.string.bank_card_no_invalid);
            return;
        }
        UnionPayModel.getInstance().addBankCard(cardNo)
                .compose(bindToLifecycle())
                .subscribe(card -> {
                    toast(R.string.bank_card_bound);
                    finish();
                }, throwable -> toast(throwable.getMessage()));
    }
}
