/*
 * start packs the URL into the intent, onCreate builds a JavaScript-enabled WebView and loads that
 * URL, and the chrome client updates the title bar as pages report titles. The back key and the
 * title bar's left button share one path, so both step through page history first.
 */
package com.dratavan.cutesound.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;

/**
 * Shows a web page (the "url" extra) under a title bar that takes the page's title. Links open
 * in the same view; back goes back in the page's history before it closes the screen.
 */
public class CommonWebViewActivity extends BaseActivity {
    private WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        // A context that is not an Activity has no task to start into, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        // The title starts empty; onReceivedTitle fills it in once the page reports a non-empty
        // one.
        initTitleBar("");
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String scheme = request.getUrl().getScheme();
                // Returning false lets the WebView load http, https and file links itself; any
                // other scheme, including a URL with no scheme (null), returns true, so the
                // WebView does not load it and nothing else handles it.
                return !"http".equals(scheme) && !"https".equals(scheme) && !"file".equals(scheme);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitleBar != null && !TextUtils.isEmpty(title)) {
                    mTitleBar.setTitle(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onLeftClickListener() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView when the screen ends; webView is null only if onCreate never reached
        // findViewById.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
