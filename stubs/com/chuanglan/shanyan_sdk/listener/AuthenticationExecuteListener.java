// Stand-in for Shanyan one-key login's AuthenticationExecuteListener (a sign-in service, not served).
package com.chuanglan.shanyan_sdk.listener;

public interface AuthenticationExecuteListener {
    void authenticationRespond(int code, String result);
}
