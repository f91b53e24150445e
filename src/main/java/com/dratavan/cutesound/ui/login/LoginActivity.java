/*
 * Login screen offering phone-code, password, QQ and WeChat login, each gated by an agreement
 * checkbox whose state is saved in SharedPreferenceUtils. loginType decides whether tvGetCode
 * opens InputCodeActivity with an 11-character phone or calls AuthModel.login. The third-party
 * paths report through OtherLogin observers. Any success, or a LoginEvent received between
 * onCreate and onDestroy, dismisses the progress dialog and finishes the screen, and failures go
 * to dealWithLoginError. start() and finish() both launch this activity, the latter with a FINISH
 * extra that makes it close itself.
 */
package com.dratavan.cutesound.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.databinding.ActivityLogin2Binding;
import com.dratavan.cutesound.ui.utils.OKLConfigUtils;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.annotation.LayoutId;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(layoutId = R.layout.activity_login2)
public class LoginActivity extends BaseBindingActivity<ActivityLogin2Binding> implements TextWatcher, View.OnClickListener {
    public static void start(Context context) {
        start(context, false);
    }

    /**
     * With kickOut true, onParseIntent shows the forced-offline dialog.
     */
    public static void start(Context context, boolean kickOut) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KICK_OUT, kickOut);
        context.startActivity(intent);
    }

    /**
     * Closes the screen from elsewhere by starting it with FINISH set. An instance that receives
     * this intent through onNewIntent finishes there, and a newly created one finishes in
     * onParseIntent.
     */
    public static void finish(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        LogUtil.e(FINISH);
        intent.putExtra(FINISH, true);
        context.startActivity(intent);
    }

    private static final String KICK_OUT = "KICK_OUT";
    /**
     * 1 means verification-code login and 2 means password login. tv_switch_login toggles it, and
     * onClick and afterTextChanged read it.
     */
    private int loginType = 1;
    private static final String FINISH = "finish";
    /**
     * The only permission requested; permission() asks for it once from onCreate.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This pairs with the unregister in onDestroy. While registered, any LoginEvent closes
        // this screen.
        EventBus.getDefault().register(this);
        onParseIntent();
        permission();
        setSwipeBackEnable(false);
        StatisticManager.Instance().onEvent("Page_Login", "账户登录");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only FINISH is checked here. onParseIntent reads getIntent() and runs only from
        // onCreate, so a later KICK_OUT intent shows no dialog.
        if (intent != null) {
            boolean isFinish = intent.getBooleanExtra(FINISH, false);
            if (isFinish) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        mBinding.setClick(this);
        mBinding.etPhone.addTextChangedListener(this);
        mBinding.etPassword.addTextChangedListener(this);
        // Unchecked when nothing has been saved yet. Every later change is written back under the
        // same key.
        Boolean checkBox = (Boolean) SharedPreferenceUtils.get("login_check", false);
        mBinding.cbAgreement.setChecked(checkBox);
        mBinding.cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtils.put("login_check", isChecked);
            }
        });

        OKLConfigUtils.openOneKeyLogin(this);
    }


    private void onParseIntent() {
        if (getIntent().getBooleanExtra(KICK_OUT, false)) {
            // Maps the client type that caused the kick to a label for the dialog. 4, 16 and 32
            // have their own labels, and every other value falls back to the mobile label.
            int kickedClientType = NIMClient.getService(AuthService.class).getKickedClientType();
            String clientName;
            switch (kickedClientType) {
                case 4:
                    clientName = "电脑端";
                    break;
                case 16:
                    clientName = "网页端";
                    break;
                case 32:
                    clientName = "服务端";
                    break;
                default:
                    clientName = "移动端";
                    break;
            }
            // An OK-only dialog with an empty callback, so confirming just closes it and the
            // screen stays open for a new login.
            getDialogManager()
                    .showOkDialog("你的帐号在"
                                    + clientName
                                    + "登录，被踢出下线，请确定帐号信息安全",
                            "下线通知", true, true, false, false, () -> {
                            });
        } else if (getIntent().getBooleanExtra(FINISH, false)) {
            // Reached only when KICK_OUT is false, so a fresh instance started by finish(Context)
            // closes immediately.
            finish();
        }
    }

    private void permission() {
        // The granted callback is empty. R.string.ask_again is passed as the message resource.
        checkPermission(() -> {
                    // Do nothing.
                },
                R.string.ask_again,
                BASIC_PERMISSIONS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background and consumes the key, so this screen is
        // never finished this way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                // Code, password and both third-party buttons all require the agreement checkbox
                // first.
                if (!mBinding.cbAgreement.isChecked()) {
                    toast("请先阅读并同意用户协议和隐私政策");
                    return;
                }
                String phone = mBinding.etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast("手机号码不能为空");
                    return;
                }
                if (loginType == 1) {
                    // Code mode checks only the trimmed length: with 10 digits a toast appears and
                    // nothing is opened.
                    if (phone.length() != 11) {
                        toast("请输入11位数的手机号码");
                        return;
                    }
                    InputCodeActivity.start(this, phone);
                    StatisticManager.Instance().onEvent("Btn_Login_GetCode", "账户登录-获取验证码");
                } else {
                    // Password lengths outside 6 to 16 are ignored without a message. The phone
                    // sent below is the untrimmed field text, and its length is not checked in
                    // this mode.
                    if (mBinding.etPassword.getText().toString().length() < 6 || mBinding.etPassword.getText().toString().length() > 16) {
                        return;
                    }
                    AuthModel.get().login(mBinding.etPhone.getText().toString(), mBinding.etPassword.getText().toString())
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .doOnError(throwable -> {
                                // The error is handled here, and the empty consumer below only
                                // keeps RxJava from treating it as unhandled.
                                getDialogManager().dismissDialog();
                                dealWithLoginError(throwable);
                            })
                            .subscribe(userInfo -> {
                                getDialogManager().dismissDialog();
                                finish();
                            }, throwable -> {
                                // Handled in doOnError.
                            });
                    // The dialog is shown after subscribing. Cancelling it leaves the request
                    // running.
                    showDialog("正在登录...", true, dialog -> {
                    });
                    StatisticManager.Instance().onEvent("Btn_Password_Login", "密码登录-登录按钮");
                }
                break;

            case R.id.iv_qq_login:
                if (!mBinding.cbAgreement.isChecked()) {
                    toast("请先阅读并同意用户协议和隐私政策");
                    return;
                }
                // The progress dialog opens before the request, and OtherLogin dismisses it on
                // either outcome.
                getDialogManager().showProgressDialog(this, "请稍后");
                OtherLogin qqLogin = new OtherLogin(this);
                AuthModel.get().qqLogin()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(qqLogin);

                StatisticManager.Instance().onEvent("Btn_Login_QQ", "账户登录-QQ登录");
                break;

            case R.id.iv_we_chat_login:
                if (!mBinding.cbAgreement.isChecked()) {
                    toast("请先阅读并同意用户协议和隐私政策");
                    return;
                }
                getDialogManager().showProgressDialog(this, "请稍后");
                OtherLogin weChatLogin = new OtherLogin(this);
                AuthModel.get().wxLogin()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(weChatLogin);

                StatisticManager.Instance().onEvent("Btn_Login_Wechat", "账户登录-微信登录");
                break;

            // Swaps every mode-dependent view at once. The button's enabled state is recalculated
            // only on the next text change.
            case R.id.tv_switch_login:
                if (loginType == 1) {
                    loginType = 2;
                    mBinding.tvLoginTitle.setText("密码登录");
                    mBinding.passwordLayout.setVisibility(View.VISIBLE);
                    mBinding.codeLoginHint.setVisibility(View.GONE);
                    mBinding.tvGetCode.setText("登录");
                    mBinding.tvSwitchLogin.setText("验证码登录");
                    mBinding.codeLoginLayout.setVisibility(View.GONE);
                    StatisticManager.Instance().onEvent("Btn_Login_Password", "账户登录-密码登录");
                } else {
                    loginType = 1;
                    mBinding.tvLoginTitle.setText("登录/注册");
                    mBinding.passwordLayout.setVisibility(View.GONE);
                    mBinding.codeLoginHint.setVisibility(View.VISIBLE);
                    mBinding.tvGetCode.setText("获取验证码");
                    mBinding.tvSwitchLogin.setText("密码登录");
                    mBinding.codeLoginLayout.setVisibility(View.VISIBLE);
                    StatisticManager.Instance().onEvent("Btn_Password_GetCode", "密码登录-切至验证码按钮");
                }
                break;
            case R.id.iv_clear_phone:
                mBinding.etPhone.setText("");
                break;
            case R.id.iv_eyes:
                // An exact comparison: only the hidden-password type switches to visible, and any
                // other type becomes hidden.
                if (mBinding.etPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mBinding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mBinding.ivEyes.setImageResource(R.drawable.ic_eyes_open);
                } else {
                    mBinding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mBinding.ivEyes.setImageResource(R.drawable.ic_eyes_close);
                }
                // Puts the cursor back at the end after the input type changes.
                mBinding.etPassword.setSelection(mBinding.etPassword.getText().length());
                break;
            case R.id.tv_agreement:
                CommonWebViewActivity.start(this, UriProvider.getRecommendHelpUrl());
                break;
            case R.id.tv_privacy:
                // The privacy policy is a bundled asset page, while the agreement comes from
                // UriProvider.
                CommonWebViewActivity.start(this, "file:///android_asset/privacy-policy.html");
                break;
            default:
                break;
        }
    }

    /**
     * For a ban, the colour span starts at the prefix length (15 for a one-character reason) and
     * runs to the end, so only the unban date is highlighted. Any other error is toasted with its
     * message.
     */
    public void dealWithLoginError(Throwable throwable) {
        if (throwable instanceof BanAccountException) {
            BanAccountException banAccountException = (BanAccountException) throwable;
            String hintText = "您的账号因" + banAccountException.getMessage() + "被封禁\n解封时间：";
            int prefixLength = hintText.length();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            hintText = hintText + dateFormat.format(new Date(banAccountException.getDate()));
            SpannableString spannableString = new SpannableString(hintText);
            spannableString.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(this, R.color.appColor)),
                    prefixLength,
                    hintText.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            getDialogManager().showOkCancelDialog("您被封号了", spannableString, "确定", "取消", null);
        } else {
            toast(throwable.getMessage());
        }
    }

    /**
     * Receives QQ and WeChat results. The WeakReference keeps a pending request from holding the
     * activity strongly, and bindUntilEvent(DESTROY) stops the callbacks after destroy.
     */
    static class OtherLogin implements SingleObserver<String> {

        WeakReference<LoginActivity> activity;

        private OtherLogin(LoginActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onSuccess(String s) {
            // The returned string is not used, and success just closes the screen.
            LoginActivity loginActivity = this.activity.get();
            loginActivity.getDialogManager().dismissDialog();
            loginActivity.finish();
        }

        @Override
        public void onError(Throwable e) {
            LoginActivity loginActivity = this.activity.get();
            loginActivity.getDialogManager().dismissDialog();
            loginActivity.dealWithLoginError(e);
        }
    }

    private void showDialog(String hint,
                            boolean cancelable,
                            DialogInterface.OnDismissListener dismissListener) {
        getDialogManager().showProgressDialog(this, hint, cancelable, cancelable, dismissListener);
    }

    /**
     * MAIN thread mode runs the dismissal and finish on the UI thread, whichever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        getDialogManager().dismissDialog();
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both fields share this watcher, so the clear icon follows the length of whichever field
        // was edited.
        int length = editable.toString().length();
        if (length == 0) {
            mBinding.ivClearPhone.setVisibility(View.GONE);
        } else {
            mBinding.ivClearPhone.setVisibility(View.VISIBLE);
        }
        String phone = mBinding.etPhone.getText().toString().trim();
        // Code mode enables the button at exactly 11 phone characters. Password mode needs a
        // non-empty phone and a trimmed password of 6 or more characters, so 5 keeps it disabled.
        if (loginType == 1) {
            mBinding.tvGetCode.setEnabled(!TextUtils.isEmpty(phone) && phone.length() == 11 ? true : false);
        } else {
            String code = mBinding.etPassword.getText().toString().trim();
            mBinding.tvGetCode.setEnabled(!TextUtils.isEmpty(phone) && code.length() > 5 ? true : false);
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }
}
