/*
 * Forgotten-teenager-password appeal screen that first sends an SMS code and then runs a real-name
 * check through RPSDK. The get-code button sends a code to the phone held in the view model and,
 * once that succeeds, starts a 60-second countdown on the button. The next button fetches a token
 * from the view model and passes it to RPSDK.start. The verification callback turns the audit
 * result into a status code, posts it on EventBus, and on a pass also notifies the server and
 * closes with RESULT_OK.
 */
package com.dratavan.cutesound.ui.setting;

import android.annotation.SuppressLint;

import com.alibaba.security.rp.RPSDK;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ActivityForgerTeenagerPwdBinding;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.ui.login.CodeDownTimer;
import com.dratavan.cutesound.ui.setting.viewmodel.ForgetTeenagerPwdVm;
import com.dratavan.xchat_android_core.certification.event.CertificationResultEvent;
import com.dratavan.xchat_android_core.code.CodeModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;

import org.greenrobot.eventbus.EventBus;

@LayoutId(layout = R.layout.activity_forger_teenager_pwd)
public class ForgerTeenagerPwdActivity extends BaseVmActivity<ActivityForgerTeenagerPwdBinding, ForgetTeenagerPwdVm> {

    /**
     * Created only after a code has been sent, so it can still be null when onStop runs.
     */
    private CodeDownTimer timer;

    @Override
    protected ForgetTeenagerPwdVm creatModel() {
        return new ForgetTeenagerPwdVm();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        mTitleBar.setTitleColor(getResources().getColor(R.color.color_262626));
        initTitleBar("忘记密码申诉");

        mBinding.btnGetCode.setOnClickListener(view -> {
            // The second argument 1 is passed to sendCode as given; the countdown starts only in
            // the success branch, so a failed send leaves the button as it was and shows the error
            // message.
            CodeModel.get().sendCode(getViewModel().phone.get(), 1).subscribe(token ->{
                //倒计时60s
                timer = new CodeDownTimer(mBinding.btnGetCode, 60000, 1000);
                timer.start();
            }, e -> toast(e.getMessage()));
        });

        mBinding.btnNext.setOnClickListener(view -> {
            getViewModel().getToken().subscribe(token -> {
                RPSDK.start(token, this, (audit, s) -> {
                    // -3 is the default, so any audit value not matched below is reported as the
                    // exception status.
                    int status = -3;
                    if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                        status = 2; //实名成功

                        UserInfo info = UserModel.get().getCacheLoginUserInfo();
                        if (null != info) {
                            // Updates only the cached login user; the server learns of the result
                            // through certificationNotify with the same token and status 2.
                            info.setSecurityMode(2);
                        }
                        UserModel.get().certificationNotify(token, 2).subscribe(result -> {
                            toast("认证成功");
                            setResult(RESULT_OK);
                            finish();
                        }, e -> {});
                    } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                        status = 1; //认证失败

                    } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                        status = -1; //未认证
                    } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                        status = -3;  //认证异常
                    }
                    // Posted for every audit outcome, pass or not, so listeners get the status
                    // even when this screen stays open.
                    EventBus.getDefault().post(new CertificationResultEvent().setStatus(status));
                });
            }, e -> {});
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != timer) {
            timer.cancel();
        }
    }
}
