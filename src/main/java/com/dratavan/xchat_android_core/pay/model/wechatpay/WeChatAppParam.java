package com.dratavan.xchat_android_core.pay.model.wechatpay;

import java.io.Serializable;

/**
 * What the server returns for a WeChat charge: the fields of a WeChat PayReq, or, when
 * appPayRequest is set, the chinaums plugin's payment data instead.
 */
public class WeChatAppParam implements Serializable {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timestamp;
    private String sign;
    private String appPayRequest;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getAppPayRequest() {
        return appPayRequest;
    }
}
