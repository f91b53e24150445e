/*
 * Shows the app's about screen: onCreate sets the layout and title, fills the version label and
 * wires every tap target. The version text is the local version name inserted into a
 * string-resource pattern. Tapping the version label starts a Bugly Beta upgrade check. Help and
 * feedback open other screens, and the privacy and rules rows open the shared in-app web view on a
 * bundled page and a server page.
 */
package com.dratavan.cutesound.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.setting.FeedbackActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.Locale;

/**
 * <p> 关于多多语音 </p>
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitleBar("关于多多语音");
        TextView textView = findView(R.id.versions);
        // The resource string is used as a format pattern, so it must hold one placeholder for the
        // version name.
        String version = String.format(Locale.getDefault(),
                getString(R.string.about_version_name), BasicConfig.getLocalVersionName(getApplication()));
        textView.setText(version);

        findViewById(R.id.versions).setOnClickListener((v) -> Beta.checkUpgrade());

        findViewById(R.id.tv_help).setOnClickListener((v) -> UserProfileNavigator.openHelp(this));
        findViewById(R.id.tv_chrge).setOnClickListener((v) -> startActivity(new Intent(this,FeedbackActivity.class)));

        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy policy is read from the APK's assets rather than fetched from a
                // server.
                CommonWebViewActivity.start(AboutActivity.this,"file:///android_asset/privacy-policy.html");
            }
        });

        findViewById(R.id.tv_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules page path is appended to UriProvider.JAVA_WEB_URL, so it follows
                // whichever host that constant holds.
                CommonWebViewActivity.start(AboutActivity.this, UriProvider.JAVA_WEB_URL +"/bibi/modules/rules/userRule_duoduo.html");
            }
        });
    }
}
