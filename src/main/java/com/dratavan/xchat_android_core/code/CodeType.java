/*
 * Integer codes sent as the type of a verification-code request; CodeModel also checks VOICE to
 * choose voice delivery.
 */
package com.dratavan.xchat_android_core.code;

public interface  CodeType {
    /**
     * 注册验证码
     */
    int REGISTER = 1;
    /**
     * 登陆
     */
    int LOGIN = 2;
    /**
     * 修改密码
     */
    int RESET_PSW = 3;
    /**
     * 绑定手机号
     */
    int BIND_PHONE = 4;
    /**
     * 绑定支付宝账户
     */
    int BIND_ALI = 5;
    /**
     * 重置支付密码
     */
    int RESET_PAY_PSW = 6;

    /**
     * 解除绑定手机号
     */
    int UNBIND_PHONE = 7;

    /**
     * The values jump from 7 to 9 here and from 9 to 21 for VOICE, so they do not form a
     * continuous range.
     */
    int LOG_OUT = 9;

    /**
     * 语音验证码
     */
    int VOICE = 21;
}
