/*
 * Two-step phone screen. It first verifies the already bound number with an SMS code, then either
 * hands off to resetting the pay password or lets the user enter and bind a new number. isVerify
 * marks which step is active, and type chooses which kind of code sendCode requests; it switches
 * to CodeType.BIND_PHONE once the old number is verified. A shared text watcher enables the next
 * button when both fields hold text. The countdown timer on the get-code view is cancelled when
 * the step changes and on destroy.
 */
package com.dratavan.cutesound.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.databinding.PhoneVerifyBinding;
import com.dratavan.cutesound.ui.login.CodeDownTimer;
import com.dratavan.cutesound.utils.error.ErrorConsumer;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.code.CodeType;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.text.NumberFormat;

@LayoutId(R.layout.activity_verify_phone)
public class VerifyPhoneActivity extends BaseBindingActivity<PhoneVerifyBinding> {

    private TextWatcher textWatcher;
    private CodeDownTimer timer;
    private boolean isForgetPwd;
    private int type = 7;//7是绑定手机验证码

    /**
     * Launches the screen; isForgetPwd true sends a verified user to the forgot-pay-password flow
     * instead of rebinding.
     */
    public static void start(Context context, boolean isForgetPwd) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra("isForgetPwd", isForgetPwd);
        context.startActivity(intent);
    }

    //是否已验证之前绑定的手机
    private boolean isVerify;

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        initTitleBar("验证已绑定手机号码");
        isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
        // Prefills and locks the phone field with the cached bound number, so step one can only
        // verify that number.
        if (UserModel.get().getCacheLoginUserInfo() != null && !TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getPhone())) {
            mBinding.phoneEdit.setText(UserModel.get().getCacheLoginUserInfo().getPhone());
            mBinding.phoneEdit.setEnabled(false);
        }
        mBinding.getCodeText.setOnClickListener(view -> {
            // In forgot-password mode each send requests a reset-pay-password code instead.
            if (isForgetPwd) {
                type = CodeType.RESET_PAY_PSW;
            }
            String phone = mBinding.phoneEdit.getText().toString().trim();
            Number number = null;
            try {
                // Parse failures are only logged and leave number null, which the check below
                // rejects.
                number = NumberFormat.getIntegerInstance().parse(phone);
            } catch (Exception e) {
                Log.e("bind phone", e.getMessage(), e);
            }
            // An 11-character string whose integer value is non-zero passes. Empty input or
            // 00000000000, which parses to 0, is rejected with a toast.
            if (number == null || number.intValue() == 0 || phone.length() != 11) {
                Toast.makeText(BasicConfig.INSTANCE.getAppContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            getDialogManager().showProgressDialog(this, "处理中...");
            // The 60-second countdown with one-second ticks starts before the request, and a send
            // failure does not stop it.
            this.timer = new CodeDownTimer(mBinding.getCodeText, 60 * 1000, 1000);
            this.timer.start();
            // Errors are toasted here and swallowed by the empty error consumer; the progress
            // dialog closes after either outcome.
            CodeModel.get().sendCode(mBinding.phoneEdit.getText().toString(), type).doOnError(e -> {
                toast(e.getMessage());
            }).doAfterTerminate(() -> {
                getDialogManager().dismissDialog();
            }).subscribe(s -> {
                toast("已发送验证码");
            }, e -> {});
        });
        mBinding.nextButton.setOnClickListener(view -> {
            if (TextUtils.isEmpty(mBinding.phoneEdit.getText().toString())) {
                toast("手机号不能为空");
                return;
            }
            if (TextUtils.isEmpty(mBinding.codeEdit.getText().toString())) {
                toast("验证码不能为空");
                return;
            }
            // Step two binds the newly entered number using the uid, the code and the ticket.
            if (isVerify) {
                getDialogManager().showProgressDialog(this, "处理中...");
                PayModel.get().bindPhone(String.valueOf(AuthModel.get().getCurrentUid()), mBinding.phoneEdit.getText().toString(), mBinding.codeEdit.getText().toString(), AuthModel.get().getTicket())
                        .compose(bindToLifecycle())
                        .flatMap((Function<ServiceResult, SingleSource<String>>) result -> {
                            if (result.isSuccess()) {
                                return Single.just("绑定手机成功。");
                            } else {
                                return Single.error(new Throwable(result.getMessage()));
                            }
                        })
                        .doOnError(new ErrorConsumer(true))
                        .subscribe((value, e) -> {
                            // The dialog is closed for both outcomes before the error check.
                            getDialogManager().dismissDialog();
                            if (e != null) return;
                            toast("修改成功");
                            finish();
                        });
            } else {
                // Step one checks the code for the bound number. Errors go to ErrorConsumer, and
                // the empty consumer keeps the stream from failing.
                PayModel.get().verifyCode(mBinding.phoneEdit.getText().toString(), mBinding.codeEdit.getText().toString())
                        .compose(bindToLifecycle())
                        .doOnError(new ErrorConsumer(true))
                        .subscribe(s -> {
                            // Later code requests ask for a bind-phone code.
                            type = CodeType.BIND_PHONE;
                            if (isForgetPwd) {
                                ModifyPwdActivity.start(this, ModifyPwdActivity.FORGET_PAY_PWD);
                                finish();
                                return;
                            }
                            // Switching to step two cancels the old countdown and resets both
                            // fields for the new number.
                            isVerify = true;
                            initTitleBar("更改绑定手机号码");
                            if (timer != null) {
                                timer.cancel();
                            }
                            mBinding.phoneEdit.setText("");
                            mBinding.phoneEdit.setHint("请输入手机号码");
                            mBinding.phoneEdit.setEnabled(true);
                            mBinding.phoneEdit.requestFocus();
                            mBinding.codeEdit.setText("");
                            mBinding.codeEdit.setHint("输入短信验证码");
                            mBinding.getCodeText.setText("获取验证码");
                            mBinding.getCodeText.setClickable(true);
                            mBinding.getCodeText.setBackgroundResource(R.drawable.shape_edit_text_bg_round_4);
                            mBinding.nextButton.setText("确认绑定");
                            // Clearing the fields already fired the watcher without enabling
                            // anything, so the button has to be disabled explicitly. The watcher
                            // re-enables it once both fields are filled again.
                            mBinding.nextButton.setEnabled(false);
                        }, e -> {});
            }
        });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only ever enables the button; nothing here disables it when a field is
                // emptied again.
                if (mBinding.phoneEdit.getText() != null && mBinding.phoneEdit.getText().length() > 0 &&
                        mBinding.codeEdit.getText() != null && mBinding.codeEdit.getText().length() > 0) {
                    mBinding.nextButton.setEnabled(true);
                }
            }
        };
        mBinding.phoneEdit.addTextChangedListener(textWatcher);
        mBinding.codeEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not outlive the screen.
        if (timer != null) {
            timer.cancel();
        }
    }

}
