/*
 * Account-deletion entry screen. Tapping tv_off checks the cached login user and sends them to
 * phone binding or to the real-name page. When both are done, it opens LogoutCodeActivity and
 * closes itself.
 */
package com.dratavan.cutesound.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class LogoutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);



        initTitleBar("帐号注销");

        findView(R.id.tv_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a cached user the tap does nothing. Phone binding is checked before
                // real-name status, and each redirect returns at once.
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                if (userInfo == null) {
                    return;
                }
                if(!userInfo.isBindPhone()) {
                    startActivity(new Intent(LogoutActivity.this,BinderPhoneActivity.class));
                    return;
                }

                if (!userInfo.isCertified()) { //是否实名认证
                    //用户未实名不能申请注销
                    CommonWebViewActivity.start(LogoutActivity.this, UriProvider.getMengshengRealNamePage());
                    return ;
                }

                // The screen finishes only on this last path, so after the earlier redirects the
                // user comes back to it.
                startActivity(new Intent(LogoutActivity.this,LogoutCodeActivity.class));
                finish();
            }
        });
    }
}
