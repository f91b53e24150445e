/*
 * Declares the authentication contract: synchronous accessors for the current uid, ticket and
 * cached third-party profile, plus login, registration, SMS code, phone binding, password and
 * logout operations. Each operation returns an RxJava Single<String>, so callers subscribe to get
 * the result or the error.
 */
package com.dratavan.xchat_android_core.auth;

import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

/** Login, registration and the account's phone and password. */
public interface IAuthModel extends IModel {
    ThirdUserInfo getThirdUserInfo();

    void setThirdUserInfo(ThirdUserInfo thirdUserInfo);

    long getCurrentUid();

    String getTicket();

    Single<String> autoLogin();

    Single<String> login(String username, String password);

    Single<String> wxLogin();

    Single<String> qqLogin();

    void reset();

    Single<String> requestSMSCode(String mobile, int type);

    Single<String> requestResetPsw(String mobile, String code, String nwePwd);

    Single<String> isBindPhone();

    Single<String> bindPhone(String phoneNum, String smsCode);

    Single<String> getSMSCode(String phoneNum);

    Single<String> register(String phoneNum, String smsCode, String password);

    Single<String> logout();

    Single<String> modifyLoginPwd(String oldPwd, String pwd, String smsCode);

    Single<String> setLoginPwd(String pwd, String smsCode);

    boolean isImLogin();
}
