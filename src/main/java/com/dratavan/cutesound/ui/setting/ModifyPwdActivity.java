/*
 * Single screen for changing or setting either the login password or the payment password, chosen
 * by the "type" extra. init resolves the real mode from the cached login user, sets the title and
 * which fields show, and attaches one TextWatcher that enables the commit button once the required
 * fields are filled. commit checks the input, sends one of four requests depending on the mode,
 * then refreshes the user info and closes. isNeedFinish is a static flag checked on resume,
 * letting the screen close when it comes back to the foreground.
 */
package com.dratavan.cutesound.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.databinding.ActivityModifyPwdBinding;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

@LayoutId(layout = R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseBindingActivity<ActivityModifyPwdBinding> {

    /**
     * Values of type; callers pass LOGIN_PWD or PAY_PWD, and init may change them to SET_LOGIN_PWD
     * or FORGET_PAY_PWD.
     */
    public final static int LOGIN_PWD = 1;
    public final static int PAY_PWD = 2;
    public final static int FORGET_PAY_PWD = 3;
    public final static int SET_LOGIN_PWD = 4;

    private int type;

    private TextWatcher textWatcher;
    /**
     * Static, so it is shared by every instance; onResume clears it right after acting on it, so
     * it closes at most one resumed screen.
     */
    public static boolean isNeedFinish;

    public static void start(Context context, int loginFrom) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        intent.putExtra("type", loginFrom);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        mTitleBar.setTitleColor(Color.parseColor("#262626"));
        //判断类型
        type = getIntent().getIntExtra("type", LOGIN_PWD);
        // Users without a payment password cannot change one, so PAY_PWD turns into the
        // set-payment-password mode. Likewise LOGIN_PWD without a bound login password turns into
        // SET_LOGIN_PWD below. Both rely on the cached login user being non-null here.
        if (type == PAY_PWD && !UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
            type = FORGET_PAY_PWD;
        }
        if (type == LOGIN_PWD) {
            if (UserModel.get().getCacheLoginUserInfo().isBindPasswd()) {
                initTitleBar("修改登录密码");
                StatisticManager.Instance().onEvent("Page_Mine_Option_ResetPassword","我的-设置-修改登录密码");
            } else {
                type = SET_LOGIN_PWD;
                initTitleBar("设置登录密码");
                // The set modes have no old password, so that field and the forget button are
                // hidden; the watcher and commit also skip the old password in those modes.
                mBinding.etOldPwd.setVisibility(View.GONE);
                mBinding.btnForget.setVisibility(View.GONE);
                StatisticManager.Instance().onEvent("Page_Mine_Option_Password","我的-设置-设置登录密码");
            }
        } else if (type == PAY_PWD) {
            initTitleBar("修改支付密码");
            setEditStyle();
        } else if (type == FORGET_PAY_PWD) {
            initTitleBar("设置支付密码");
            mBinding.etOldPwd.setVisibility(View.GONE);
            mBinding.btnForget.setVisibility(View.GONE);
            setEditStyle();
        }
        mBinding.setClick(this);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Set modes need only the new and confirm fields, while change modes also need the
                // old password. For example, in LOGIN_PWD with just the new and confirm fields
                // filled, the button stays disabled.
                if (type == SET_LOGIN_PWD || type == FORGET_PAY_PWD) {
                    if (mBinding.etNewPwd.getText() != null && mBinding.etNewPwd.getText().length() > 0
                            && mBinding.etConfirmPwd.getText() != null && mBinding.etConfirmPwd.getText().length() > 0) {
                        mBinding.btnCommit.setEnabled(true);
                    } else {
                        mBinding.btnCommit.setEnabled(false);
                    }

                } else {
                    if (mBinding.etOldPwd.getText() != null && mBinding.etOldPwd.getText().length() > 0
                            && mBinding.etNewPwd.getText() != null && mBinding.etNewPwd.getText().length() > 0
                            && mBinding.etConfirmPwd.getText() != null && mBinding.etConfirmPwd.getText().length() > 0) {
                        mBinding.btnCommit.setEnabled(true);
                    } else {
                        mBinding.btnCommit.setEnabled(false);
                    }

                }
            }
        };
        mBinding.etOldPwd.getEditText().addTextChangedListener(textWatcher);
        mBinding.etNewPwd.getEditText().addTextChangedListener(textWatcher);
        mBinding.etConfirmPwd.getEditText().addTextChangedListener(textWatcher);
    }

    /**
     * Payment passwords are numeric and each field takes at most 6 characters.
     */
    private void setEditStyle() {
        mBinding.etNewPwd.setIntegerType();
        mBinding.etConfirmPwd.setIntegerType();
        mBinding.etNewPwd.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mBinding.etConfirmPwd.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_commit) {
            commit();
        } else if (id == R.id.btn_forget) {
            // The forget button is visible only in LOGIN_PWD and PAY_PWD, so these two branches
            // cover every way it can be reached.
            if (type == PAY_PWD) {
                VerifyPhoneActivity.start(this, true);
            } else {
                UserProfileNavigator.openForgetPassword(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedFinish) {
            isNeedFinish = false;
            finish();
        }
    }


    private void commit() {
        // The new password may be empty only in FORGET_PAY_PWD, but the equality check that
        // follows then still requires the confirm field to match it.
        if ((TextUtils.isEmpty(mBinding.etNewPwd.getText()) && type != FORGET_PAY_PWD) ||
                TextUtils.isEmpty(mBinding.etConfirmPwd.getText())) {
            toast("密码不能为空");
            return;
        }

        if (!mBinding.etNewPwd.getText().equals(mBinding.etConfirmPwd.getText())) {
            toast("两次密码不一致");
            return;
        }

        // Payment passwords must be exactly 6 characters, and login passwords at least 6; for
        // example "12345" fails for both, while "1234567" passes only as a login password.
        if (type == PAY_PWD || type == FORGET_PAY_PWD) {
            if (mBinding.etNewPwd.getText().length() != 6) {
                toast("密码长度必须为6位");
                return;
            }
        } else {
            if (mBinding.etNewPwd.getText().length() < 6) {
                toast("密码不能少于6位");
                return;
            }
        }

        // With no cached user the method returns quietly, before any progress dialog is shown.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) return;
        // Chooses one request by type: LOGIN_PWD calls modifyLoginPwd with the phone and old and
        // new passwords, PAY_PWD calls resetPayPwd, FORGET_PAY_PWD calls setPayPwd, and any other
        // type, which is SET_LOGIN_PWD, calls setLoginPwd. Login passwords are passed through
        // DESAndBase64 first, while payment passwords are passed as typed.
        getDialogManager().showProgressDialog(this, "处理中...");
        (type == LOGIN_PWD ?
                AuthModel.get().modifyLoginPwd(userInfo.getPhone(),
                        DESAndBase64(mBinding.etOldPwd.getText()),
                        DESAndBase64(mBinding.etNewPwd.getText())) :
                type == PAY_PWD ?
                        UserModel.get().resetPayPwd(
                                mBinding.etOldPwd.getText(),
                                mBinding.etNewPwd.getText()
                        ) : type == FORGET_PAY_PWD ? UserModel.get().setPayPwd(mBinding.etNewPwd.getText()).compose(bindToLifecycle()) : AuthModel.get().setLoginPwd(userInfo.getPhone(),
                        DESAndBase64(mBinding.etNewPwd.getText())))
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(String s) {
                        getDialogManager().dismissDialog();
                        // The screen closes whether the user-info refresh succeeds or fails; the
                        // toast is shown right away without waiting for that refresh.
                        UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid()).subscribe(r -> {
                            finish();
                        }, throwable -> finish());
                        toast("修改成功");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog closes and the screen stays open, so the user can
                        // edit the fields and try again.
                        getDialogManager().dismissDialog();
                        toast(e.getMessage());
                    }
                });
    }
}
