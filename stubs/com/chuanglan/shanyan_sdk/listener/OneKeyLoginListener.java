// Stand-in for Shanyan one-key login's listener for the sign-in result (a sign-in service, not served).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
