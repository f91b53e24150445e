/*
 * Lets the logged-in user close their account with an SMS code sent to the phone number in the
 * cached login info. The get-code button requests a code of type LOG_OUT and, on success, starts a
 * CodeDownTimer on that same button. The logout button sends the typed code to UserModel.logout,
 * then runs an auth logout and closes the screen. onDestroy cancels the timer so it stops touching
 * the button once the screen is gone.
 */
package com.dratavan.cutesound.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ActivityLogoutCodeBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.code.CodeType;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;

import io.reactivex.functions.Consumer;

@LayoutId(
        value = R.layout.activity_logout_code
)
public class LogoutCodeActivity extends BaseVmActivity<ActivityLogoutCodeBinding,BaseViewModel> {

    /**
     * Stays null until a code has been sent successfully, which is why onDestroy checks it before
     * cancelling.
     */
    private CodeDownTimer timer;
    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void init() {
        initTitleBar("帐号注销");
        mBinding.phoneText.setText(UserModel.get().getCacheLoginUserInfo().getPhone());
        mBinding.getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doOnError shows the failure message, and the empty error consumer below then
                // absorbs the error, so RxJava does not pass it on as an unhandled error.
                CodeModel.get().sendCode(UserModel.get().getCacheLoginUserInfo().getPhone(), CodeType.LOG_OUT)
                        .doOnError(throwable -> toast(throwable.getMessage()))
                        .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Built with 60 * 1000 = 60000 and 1000; each successful send replaces the
                        // field with a new timer.
                        timer = new CodeDownTimer(mBinding.getCodeButton, 60 * 1000, 1000);
                        timer.start();
                        toast(s);
                    }
                }, throwable -> {});
            }
        });

        mBinding.logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is rejected locally, so no request is sent.
                if (TextUtils.isEmpty(mBinding.codeEdit.getText())) {
                    toast("请输入验证码");
                    return;
                }
                // A failed closure call goes to the empty error consumer, so the user stays on
                // this screen without a message.
                UserModel.get().logout(mBinding.codeEdit.getText().toString()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The auth logout result is not observed, and the screen finishes right
                        // away.
                        AuthModel.get().logout().subscribe();
                        finish();
                    }
                }, throwable -> {});
            }
        });
    }
}
