/*
 * Four-digit PIN screen that turns teenager mode on by asking for the same PIN twice, and turns it
 * off by sending one PIN to the server. The text watcher drives a small state machine on state and
 * firstPwd, and init picks the starting state from the cached user's security mode. A forgot-PIN
 * link leads to an appeal screen for certified users. If that screen returns RESULT_OK, this one
 * closes as well.
 */
package com.dratavan.cutesound.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.databinding.PinCodeBinding;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;

@LayoutId(R.layout.activity_teenager_pwd)
public class TeenagerPwdActivity extends BaseVmActivity<PinCodeBinding, BaseViewModel> {
    private int state = 1;//1开启输入，2确认开启输入//3关闭密码
    /**
     * First PIN, kept from state 1 for comparison in state 2.
     */
    private String firstPwd;

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    protected void init() {
        mTitleBar.setTitleColor(getResources().getColor(R.color.color_262626));
        initTitleBar("青少年模式");
        // Mode 1 means teenager mode is already on, so the screen starts in the close-by-password
        // state and shows the forgot link.
        if (UserModel.get().getCacheLoginUserInfo().getSecurityMode() == 1) {
            state = 3;
            mBinding.tipText.setText("输入正确密码后，将关闭青少年模式");
            mBinding.forgetPwdText.setVisibility(View.VISIBLE);
        }
        mBinding.commitText.setOnClickListener(view -> {
        });
        mBinding.forgetPwdText.setOnClickListener(view -> {
            if (UserModel.get().getCacheLoginUserInfo().isCertified()) {
                startActivityForResult(new Intent(this, ForgerTeenagerPwdActivity.class), 100);
            } else {
                getDialogManager().showConfirmDialog("忘记密码申诉，请先进行实名认证", getString(R.string.go_to_certification),
                        new ConfirmDialog.OnOkListener() {
                            @Override
                            public void onOk() {
                                CommonWebViewActivity.start(TeenagerPwdActivity.this, UriProvider.getMengshengRealNamePage());
                            }
                        });
            }
        });
        mBinding.pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Acts only when exactly four characters are present. The setText("") calls below
                // fire this again with length 0, which is ignored.
                if (s.length() == 4) {
                    if (state == 1) {
                        // Example: typing 1234 stores it, clears the field and asks again. Typing
                        // 1243 next fails the match, clears the field, and stays in state 2, still
                        // comparing against 1234.
                        state = 2;
                        firstPwd = s.toString();
                        mBinding.pwdInput.setText("");
                        mBinding.descText.setText("请再次输入密码");
                    } else if (state == 2) {
                        if (s.toString().equals(firstPwd)) {
                            // On success the cached user is marked mode 1, so TeenagerModeActivity
                            // shows the mode as on when resumed.
                            UserModel.get().openTeenagerMode(DESAndBase64(firstPwd))
                                    .subscribe(s1 -> {
                                        toast("开启成功");
                                        UserModel.get().getCacheLoginUserInfo().setSecurityMode(1);
                                        finish();
                                    });
                        } else {
                            toast("两次密码不一致");
                            mBinding.pwdInput.setText("");
                        }
                    } else if (state == 3) {
                        UserModel.get().closeTeenagerMode(DESAndBase64(s.toString()))
                                .doOnError(e -> {
                                    // Only errors whose message contains 错误 clear the field for
                                    // another attempt; other failures leave the digits in place.
                                    if (e.getMessage() != null && e.getMessage().contains("错误")) {
                                        mBinding.pwdInput.setText("");
                                    }
                                }).subscribe(s1 -> {
                            toast("关闭成功");
                            // Closing writes mode 2 into the cache, so the status screen reads it
                            // as off.
                            UserModel.get().getCacheLoginUserInfo().setSecurityMode(2);
                            finish();
                        });
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the appeal screen started from the forgot link.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
