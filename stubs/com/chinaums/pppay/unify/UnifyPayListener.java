// Stand-in for chinaums UnifyPay's result listener (a payment service, not served).
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
