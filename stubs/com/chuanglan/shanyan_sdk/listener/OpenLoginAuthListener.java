// Stand-in for Shanyan one-key login's listener for opening the sign-in page (a sign-in service, not served).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
