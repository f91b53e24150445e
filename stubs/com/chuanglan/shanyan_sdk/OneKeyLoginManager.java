// Stand-in for Shanyan's OneKeyLoginManager (a one-key sign-in service, not served): no number can be fetched and nobody
// gets signed in; every call answers a failure code at once.
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    private static final int FAILED = 1023;
    private static final String RESULT = "{\"message\":\"not signed in\"}";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(FAILED, RESULT);
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    /** The sign-in page cannot open. */
    public void openLoginAuth(boolean finish, OpenLoginAuthListener open, OneKeyLoginListener login) {
        open.getOpenLoginAuthStatus(FAILED, RESULT);
    }

    public void startAuthentication(AuthenticationExecuteListener listener) {
        listener.authenticationRespond(FAILED, RESULT);
    }

    /** Most likely setLoadingVisibility; the callers do not tell for sure. */
    public void b(boolean visible) {
    }

    public void finishAuthActivity() {
    }
}
