// Stand-in for Shanyan one-key login's GetPhoneInfoListener (a sign-in service, not served).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
