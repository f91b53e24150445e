// Stand-in for chinaums UnifyPay's UnifyPayRequest (a payment service, not served).
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payData;
    public String payChannel;
}
