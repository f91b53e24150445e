/*
 * Second step of phone login: it takes the phone number from start(), asks CodeModel for a text
 * code as soon as the screen opens, and calls AuthModel.codeLogin once the grid holds five
 * characters. Both requests are bound to the DESTROY event. Each successful code request starts a
 * countdown on the button that was used, and the countdown is kept in timer or voiceTimer so
 * onDestroy can cancel it. A failed login shows a ban dialog with the unban date, or a toast for
 * any other error.
 */
package com.dratavan.cutesound.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.jungly.gridpasswordview.GridPasswordView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.databinding.ActivityInputCodeBinding;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.exception.BanAccountException;
import com.dratavan.xchat_android_core.code.CodeType;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@LayoutId(layoutId = R.layout.activity_input_code)
public class InputCodeActivity extends BaseVmActivity<ActivityInputCodeBinding, BaseViewModel> {

    public static final String PHONE = "phone";
    private String mPhone;
    /**
     * Countdown for tvGetCode. It stays null until a type 1 request succeeds, so onDestroy checks
     * it before cancelling.
     */
    private CodeDownTimerV1 timer;
    /**
     * Countdown for tvGetVoiceCode. It is set by any successful request whose type is not 1.
     */
    private CodeDownTimerV1 voiceTimer;

    /**
     * The phone may be null or empty. In that case initCode sends nothing and no countdown starts.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, InputCodeActivity.class);
        intent.putExtra(PHONE, phone);
        context.startActivity(intent);
    }

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    protected void init() {
        mPhone = getIntent().getStringExtra(PHONE);
        mBinding.setPhone(mPhone);
        initTitleBar();
        initListener();
        // Opening the screen already requests a text code, and its countdown starts on success.
        initCode(1);
        StatisticManager.Instance().onEvent("Page_GetCode", "验证码页面");
    }

    // type 1 sends a normal text code, type 21 a voice code
    private void initCode(int type) {
        if (TextUtils.isEmpty(mPhone)) {
            return;
        }
        final int finalType = type;
        // bindUntilEvent(DESTROY) stops the callbacks once the activity is destroyed, so onSuccess
        // never touches the views of a dead screen.
        CodeModel.get()
                .sendCode(mPhone, type)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        // The countdown runs on the button that was used: tvGetCode for type 1,
                        // tvGetVoiceCode for any other type. Each button keeps its own field,
                        // so onDestroy cancels both timers.
                        CodeDownTimerV1 newTimer = new CodeDownTimerV1(
                                finalType == 1 ?
                                        mBinding.tvGetCode : mBinding.tvGetVoiceCode,
                                finalType);
                        if (finalType == 1) {
                            timer = newTimer;
                        } else {
                            voiceTimer = newTimer;
                        }
                        newTimer.start();
                        // Only the text-code reply is shown as a toast. A voice request starts its
                        // countdown silently.
                        if (finalType == 1) {
                            toast(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only produces a toast. No countdown starts, so the button can
                        // be pressed again at once.
                        if (null != e) {
                            toast(e.getMessage());
                        }
                    }
                });
    }

    private void initListener() {
        mBinding.passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Login fires every time the grid holds exactly five characters. Deleting one and
                // typing it again sends a new request.
                if (mBinding.passwordView.getPassWord().length() == 5) {
                    AuthModel.get()
                            .codeLogin(mPhone,
                                    mBinding.passwordView.getPassWord())
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .doOnError(throwable -> {
                                // doOnError does the dialog dismissal and the error UI. The empty
                                // consumer in subscribe only keeps RxJava from reporting the error
                                // as unhandled.
                                getDialogManager().dismissDialog();
                                dealWithLoginError(throwable);
                            })
                            .subscribe(userInfo -> {
                                getDialogManager().dismissDialog();
                                finish();
                            }, throwable -> {
                            });
                    // The dialog is shown after subscribing and is cancelable. Cancelling it does
                    // not dispose the login, whose callbacks still dismiss it and finish the
                    // screen.
                    showDialog("正在登录...", true, dialog -> {
                    });
                }
            }

            @Override
            public void onInputFinish(String psw) {
            }
        });
        mBinding.passwordView.forceInputViewGetFocus();
    }

    @Override
    public void initTitleBar() {
        /**查找TitlebarView**/
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        // The background and divider are transparent. The left arrow only finishes this activity.
        mTitleBar.setCommonBackgroundColor(Color.TRANSPARENT);
        mTitleBar.setDividerColor(Color.TRANSPARENT);
        mTitleBar.setLeftImageResource(R.drawable.arrow_left);
        mTitleBar.setLeftClickListener(view -> finish());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
        if (voiceTimer != null)
            voiceTimer.cancel();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // A resend goes through the same path, so on success a new countdown replaces
                // timer.
                initCode(1);
                StatisticManager.Instance().onEvent("Btn_ReGetCode", "验证码页面-重获验证码按钮");
                break;
            case R.id.tv_get_voice_code:
                // onSuccess treats every type except 1 as voice, so this countdown lands on
                // tvGetVoiceCode and no toast appears.
                initCode(CodeType.VOICE);
                StatisticManager.Instance().onEvent("Btn_ReGetCode", "验证码页面-获取语音验证码按钮");
                break;
            case R.id.tv_not_get_code:
                // Execution then falls into default, which only breaks.
                CommonWebViewActivity.start(this, UriProvider.getCaptcha());
                StatisticManager.Instance().onEvent("Btn_GetNoCode", "验证码页面-收不到验证码按钮");

            default:
                break;
        }
    }

    private void showDialog(String hint,
                            boolean cancelable,
                            DialogInterface.OnDismissListener dismissListener) {
        // The same cancelable flag is passed for both boolean arguments of showProgressDialog.
        getDialogManager().showProgressDialog(this, hint, cancelable, cancelable, dismissListener);
    }

    /**
     * For a ban, only the date is coloured. With a one-character reason the prefix is 15
     * characters and the formatted date adds 11, so the span covers indices 15 to 26. getDate() is
     * read as epoch milliseconds.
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

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }
}
