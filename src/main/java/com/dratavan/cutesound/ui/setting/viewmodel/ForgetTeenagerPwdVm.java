/*
 * Keeps four observable form fields and starts the phone field from the cached logged-in user when
 * that user has a phone. getToken sends all four fields to the user model and returns only the
 * token field of the answer.
 */
package com.dratavan.cutesound.ui.setting.viewmodel;

import android.databinding.ObservableField;

import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.CertificationInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

/**
 * 忘记青少年模式密码：填写手机号、短信验证码、姓名和身份证号，换取人脸认证的 token。
 */
public class ForgetTeenagerPwdVm extends BaseViewModel {

    /**
     * The fields start as empty strings, so a field the user never touched is sent as empty.
     */
    public ObservableField<String> phone = new ObservableField<>("");
    public ObservableField<String> code = new ObservableField<>("");
    public ObservableField<String> name = new ObservableField<>("");
    public ObservableField<String> idNumber = new ObservableField<>("");

    @Override
    protected void onCreat() {
        super.onCreat();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && userInfo.getPhone() != null) {
            phone.set(userInfo.getPhone());
        }
    }

    public Single<String> getToken() {
        // The arguments go in the order name, id number, phone, code, and the Single is bound to
        // the model's lifecycle.
        return UserModel.get().getcertificationToken(name.get(), idNumber.get(), phone.get(), code.get())
                .map(CertificationInfo::getToken)
                .compose(bindToLifecycle());
    }
}
