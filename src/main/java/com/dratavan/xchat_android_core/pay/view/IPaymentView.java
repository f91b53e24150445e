/*
 * Outcomes a payment page receives: a failure text, the wrapped Alipay result, or whether a WeChat
 * request succeeded.
 */
package com.dratavan.xchat_android_core.pay.view;

import com.dratavan.xchat_android_core.pay.model.alipay.AliPayResult;

/**
 * The payment page's outcomes.
 */
public interface IPaymentView {
    void getChargeOrOrderInfoFail(String content);

    void requestAliPaySuccess(AliPayResult result);

    void requestWeChatPaySuccess(boolean success);
}
