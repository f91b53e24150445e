/*
 * The screen has two fields. onCreate pre-fills them from the serializable "withdrawInfo" extra
 * when it carries an account, and the button runs bind. bind validates both trimmed fields and
 * sends them to WithdrawModel.bindAlipay. On success it toasts, posts a RefreshInfo event on
 * EventBus for any listeners, and finishes; on failure it toasts the error message and stays open
 * for another try.
 */
package com.dratavan.cutesound.ui.withdraw;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.RefreshInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds the Alipay account (and its real name) that withdrawals are paid to. The "withdrawInfo"
 * extra, when given, fills in the account bound now.
 */
public class BinderAlipayActivity extends BaseActivity {
    private EditText etAccount;
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_alipay);
        initTitleBar(getString(R.string.bind_alipay));
        etAccount = (EditText) findViewById(R.id.et_alipay_account);
        etName = (EditText) findViewById(R.id.et_alipay_name);
        WithdrawInfo withdrawInfo = (WithdrawInfo) getIntent().getSerializableExtra("withdrawInfo");
        // The literal string "null" is treated like an empty account, so it never lands in the
        // field. The name is only filled in together with a valid account.
        if (withdrawInfo != null && !TextUtils.isEmpty(withdrawInfo.alipayAccount) && !"null".equals(withdrawInfo.alipayAccount)) {
            etAccount.setText(withdrawInfo.alipayAccount);
            etName.setText(withdrawInfo.alipayAccountName);
        }
        findViewById(R.id.btn_bind_alipay).setOnClickListener(v -> bind());
    }

    @SuppressLint("CheckResult")
    private void bind() {
        String account = etAccount.getText().toString().trim();
        String name = etName.getText().toString().trim();
        // Both values are trimmed first, so input made only of whitespace counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
            toast(R.string.bind_alipay_empty);
            return;
        }
        // The result value is unused: reaching onSuccess alone triggers the toast, the RefreshInfo
        // post and the finish.
        WithdrawModel.get().bindAlipay(account, name)
                .compose(bindToLifecycle())
                .subscribe(info -> {
                    toast(R.string.bind_alipay_success);
                    EventBus.getDefault().post(new RefreshInfo());
                    finish();
                }, throwable -> toast(throwable.getMessage()));
    }
}
