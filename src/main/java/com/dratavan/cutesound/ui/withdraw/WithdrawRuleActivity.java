/*
 * Shows the withdrawal rules in a WebView, loading a fixed page under the server base URL.
 */
package com.dratavan.cutesound.ui.withdraw;

import android.os.Bundle;
import android.webkit.WebView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.xchat_android_core.UriProvider;

/**
 * 只是个可以显示网页的普通容器
 *
 */

public class WithdrawRuleActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_rule);
        initTitleBar("提现规则");
        mWebView = (WebView) findViewById(R.id.wv_view);
        // The address is UriProvider.IM_SERVER_URL plus a fixed path, so the page follows
        // whichever server that constant names.
        mWebView.loadUrl(UriProvider.IM_SERVER_URL + "/bibi/modules/rules/withdraw_duoduo.html");
    }
}
