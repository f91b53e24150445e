/*
 * Registers an account with phone, SMS code and password, then logs in right away with the same
 * phone and password. Clicks from the data-bound layout reach onClick, which branches on the view
 * id. The three inputs share one TextWatcher, and after each edit it sets whether two views are
 * enabled. Getting a code needs an 11-character phone; on success it starts a CodeDownTimer on
 * agreementText and shows the server's message. Both requests are bound to the DESTROY event, and
 * the progress dialog is dismissed on success, failure and onDestroy.
 */
package com.dratavan.cutesound.ui.login;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.PhoneLoginBinding;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.code.CodeType;
import com.dratavan.xchat_android_library.utils.StringUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class RegisterActivity extends BaseActivity implements TextWatcher, android.view.View.OnClickListener {

    private PhoneLoginBinding registerBinding;
    private TitleBar mTitleBar;
    private String phone;
    private String psw;
    /**
     * Set by isOK and shown right after it returns false.
     */
    private String errorStr;
    /**
     * Null until a code request succeeds.
     */
    private CodeDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBinding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        initTitleBar();
        onFindViews();
        onSetListener();
    }

    @Override
    public void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setCommonBackgroundColor(0);
        mTitleBar.setDividerColor(0);
        mTitleBar.setLeftImageResource(R.drawable.arrow_left);
        mTitleBar.setLeftClickListener(v -> finish());
    }

    public void onFindViews() {
        registerBinding.passwordEdit.addTextChangedListener(this);
        registerBinding.phoneEdit.addTextChangedListener(this);
        registerBinding.codeEdit.addTextChangedListener(this);
    }

    public void onSetListener() {
        // Sends every click the layout wires up to this activity's onClick.
        registerBinding.setClickListener(this);
    }

    /**
     * 注册失败
     */
    public void onRegisterFail(String error) {
        toast(error);
        getDialogManager().dismissDialog();
    }

    /**
     * 注册成功
     */
    public void onRegister() {
        toast("注册成功！");
        getDialogManager().dismissDialog();
        finish();
    }

    /**
     * 获取验证码失败
     */
    public void onSmsFail(String error) {
        toast(error, 1);
    }

    /**
     * 获取验证码
     */
    public void onGetSMSCode(String dat) {
        toast(dat);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        getDialogManager().dismissDialog();
    }

    @Override
    public void onClick(View v) {
        // Read untrimmed on every click, so the length check below counts spaces. afterTextChanged
        // trims instead.
        phone = registerBinding.phoneEdit.getText().toString();
        switch (v.getId()) {
            case R.id.iv_eyes:
                // Only the exact combination of text and password flags counts as hidden. Any
                // other input type switches back to hidden.
                if (registerBinding.passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    registerBinding.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    registerBinding.showPasswordImage.setImageResource(R.drawable.ic_eyes_open);
                } else {
                    registerBinding.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);
                    registerBinding.showPasswordImage.setImageResource(R.drawable.ic_eyes_close);
                }
                // Puts the cursor back at the end after the input type change.
                registerBinding.passwordEdit.setSelection(registerBinding.passwordEdit.getText().length());
                break;
            case R.id.iv_clear_phone:
                registerBinding.phoneEdit.setText("");
                break;
            case R.id.btn_get_code:
                // Only the length is checked, so any 11 characters pass.
                if (phone.length() != 11) {
                    toast("手机号码不正确");
                    return;
                }
                CodeModel.get().sendCode(phone, CodeType.REGISTER).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        timer = new CodeDownTimer(registerBinding.agreementText, 60 * 1000, 1000);
                        timer.start();
                        onGetSMSCode(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onSmsFail(e.getMessage());
                    }
                });
                break;
            case R.id.btn_register:
                psw = registerBinding.passwordEdit.getText().toString();
                String code = registerBinding.codeEdit.getText().toString();

                // An empty code is rejected before the phone and password checks.
                if (StringUtils.isEmpty((CharSequence) code)) {
                    toast("验证码不能为空");
                    return;
                }
                if (isOK(phone, psw)) {
                    getDialogManager().showProgressDialog(this, "正在注册...");
                    // flatMap starts the login only after registration succeeds. A failure of
                    // either call reaches onError, and the register reply is only logged.
                    AuthModel.get().register(phone, code, psw)
                            .flatMap((String s) -> {
                                Logger.d(s);
                                return AuthModel.get().login(phone, psw);
                            })
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new SingleObserver<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(String s) {
                                    Logger.d(s);
                                    onRegister();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    onRegisterFail(e.getMessage());
                                }
                            });
                } else {
                    toast(errorStr);
                }
                break;
            case R.id.tv_agreement:
                // Opens the user-rule page under UriProvider.JAVA_WEB_URL in the in-app web view.
                CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL + "/bibi/modules/rules/userRule_duoduo.html");
                break;
        }
    }

    /**
     * The password is checked first, so when both are empty the password message wins. For
     * example, "12345" fails the minimum of 6 characters. The phone is checked only for emptiness
     * here.
     */
    private boolean isOK(String phone, String psw) {
        boolean isOk = true;
        if (StringUtils.isEmpty((CharSequence) psw) || psw.length() < 6) {
            errorStr = "请核对密码！";
            isOk = false;
        } else if (StringUtils.isEmpty((CharSequence) phone)) {
            errorStr = "请填写手机号码！";
            isOk = false;
        }
        return isOk;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after an edit to any of the three fields and re-reads all of them trimmed.
        String phone = registerBinding.phoneEdit.getText().toString().trim();
        String code = registerBinding.codeEdit.getText().toString().trim();
        String psw = registerBinding.passwordEdit.getText().toString().trim();
        String nowText = registerBinding.agreementText.getText().toString();
        // Enabled only for an 11-character phone, a non-empty code and a password of at least 6
        // characters (length > 5).
        registerBinding.forgetPasswordText.setEnabled(phone.length() == 11 && !TextUtils.isEmpty(code) && psw.length() > 5);
        // The enabled state follows the phone length only while agreementText shows one of these
        // two labels. Any other text leaves it unchanged.
        if ("获取验证码".equals(nowText) || "重新获取".equals(nowText)) {
            registerBinding.agreementText.setEnabled(phone.length() == 11);
        }
    }
}
