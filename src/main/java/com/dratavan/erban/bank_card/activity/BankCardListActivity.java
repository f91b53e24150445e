/*
 * Lists the bound cards in a vertical RecyclerView through ConfirmPaymentSelectBankAdapter,
 * starting with no rows. Every onResume fetches the cards from UnionPayModel and replaces the
 * adapter's data, including the first resume after onCreate. A card bound in
 * AddBankCardAgreementActivity, opened by the add button, therefore appears on return.
 */
package com.dratavan.erban.bank_card.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.erban.bank_card.adapter.ConfirmPaymentSelectBankAdapter;
import com.dratavan.xchat_android_core.pay.model.UnionPayModel;
import com.feiyan.duoduo.R;

import java.util.ArrayList;

/**
 * The bank cards the user has bound for quick pay, with a way to bind another.
 */
public class BankCardListActivity extends BaseActivity {
    private ConfirmPaymentSelectBankAdapter adapter;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, BankCardListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);
        initTitleBar(getString(R.string.my_bank_cards));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_bank_cards);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The row layout must hold the ids the adapter fills: tv_bank_name, tv_card_type and
        // iv_bank_logo.
        adapter = new ConfirmPaymentSelectBankAdapter(R.layout.n_, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_add_bank_card).setOnClickListener(v -> AddBankCardAgreementActivity.start(this));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        // A failed load only toasts, and the rows from the previous load stay in place.
        super.onResume();
        // Reloaded on each return, so a card bound meanwhile shows.
        UnionPayModel.getInstance().getBankCards()
                .compose(bindToLifecycle())
                .subscribe(cards -> adapter.setNewData(cards), throwable -> toast(throwable.getMessage()));
    }
}
