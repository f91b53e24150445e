/*
 * Runs a two-button phone binding form. Both buttons first require an 11-character phone number.
 * The code button asks the server for an SMS code and starts a 60-second countdown on itself. The
 * bind button sends the phone and code, then refreshes the current user before closing. Every
 * request is disposed when the activity is destroyed, and onDestroy also cancels the countdown so
 * it stops writing to the button.
 */
package com.dratavan.cutesound.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Binds a phone to the signed-in account: a code sent to the phone (`/withDraw/phoneCode`), then
 * the phone and code (`/withDraw/phone`); the profile is fetched again, so the app sees the bound
 * phone.
 */
public class BinderPhoneActivity extends BaseActivity {
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    private CodeDownTimer timer;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, BinderPhoneActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_phone);
        initTitleBar("绑定手机");
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        getCodeButton = (TextView) findViewById(R.id.btn_get_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        // Checks only the length, after trimming; both buttons go through this check, so the bind
        // button also needs an 11-character phone.
        if (phone.length() != 11) {
            toast("请输入正确的手机号码");
            return;
        }
        if (v.getId() == R.id.btn_get_code) {
            AuthModel.get().getSMSCode(phone)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(s -> {
                        // 60 000 ms ticking every 1 000 ms gives about sixty updates to the
                        // button, and the countdown starts only once the code request succeeds.
                        timer = new CodeDownTimer(getCodeButton, 60 * 1000, 1000);
                        timer.start();
                        toast(s);
                    }, e -> toast(e.getMessage()));
        } else if (v.getId() == R.id.btn_bind) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                toast("验证码不能为空");
                return;
            }
            getDialogManager().showProgressDialog(this, "处理中...");
            // The user refresh runs after a successful bind, and its result is swapped back for
            // the bind reply s, which is toasted; a failure in either step lands in the error
            // branch.
            AuthModel.get().bindPhone(phone, code)
                    .flatMap(s -> UserModel.get().updateCurrentUserInfo().map(userInfo -> s))
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(s -> {
                        // Dismissed in both branches, so the progress dialog closes whatever the
                        // reply.
                        getDialogManager().dismissDialog();
                        toast(s);
                        finish();
                    }, e -> {
                        getDialogManager().dismissDialog();
                        toast(e.getMessage());
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
