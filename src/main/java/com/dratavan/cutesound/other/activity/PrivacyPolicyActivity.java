/*
 * Shows the privacy text with two coloured regions that open web pages when tapped, and records
 * consent. The regions sit at fixed offsets around the last "《" in the string resource, so the
 * resource text and those offsets must change together. Agreeing stores false under
 * "no_agree_privacy_policy", the key SplashActivity reads to decide whether to show this screen,
 * then opens MainActivity. Cancelling just finishes.
 */
package com.dratavan.cutesound.other.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dratavan.cutesound.MainActivity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.databinding.PrivacyAgreementBinding;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.annotation.LayoutId;

@LayoutId(value = R.layout.activity_privacy_policy)
public class PrivacyPolicyActivity extends BaseBindingActivity<PrivacyAgreementBinding> {
    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    protected void init() {
        String str = getResources().getString(R.string.privacy_policy);
        // lastIndexOf returns -1 when the resource has no "《", which would make the span offsets
        // negative and cause setSpan to throw.
        int startIndex = str.lastIndexOf("《");

        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan privacyPolicySpan = new ForegroundColorSpan(getResources().getColor(R.color.appColor));
        // For example, with the last "《" at index 40, this region covers indices 27 to 38 (end 39
        // exclusive) and the second region covers 40 to 51.
        spannableString.setSpan(privacyPolicySpan, startIndex - 13, startIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacySpan = new ClickableSpan() {
            // An empty updateDrawState drops ClickableSpan's default link colour and underline, so
            // only the ForegroundColorSpan colours the text.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Opens a page bundled in the app's assets rather than a server URL.
                CommonWebViewActivity.start(PrivacyPolicyActivity.this, "file:///android_asset/privacy-policy.html");
            }
        };
        spannableString.setSpan(privacySpan, startIndex - 13, startIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan userProtocolSpan = new ForegroundColorSpan(getResources().getColor(R.color.appColor));
        spannableString.setSpan(userProtocolSpan, startIndex, startIndex + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }

            @Override
            public void onClick(@NonNull View widget) {
                CommonWebViewActivity.start(PrivacyPolicyActivity.this, UriProvider.JAVA_WEB_URL + "/bibi/modules/rules/userRule_duoduo.html");
            }
        };
        spannableString.setSpan(userSpan, startIndex, startIndex + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This call is overridden by the next one. LinkMovementMethod extends
        // ScrollingMovementMethod, so scrolling is kept.
        mBinding.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        mBinding.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.contentText.setText(spannableString);

        mBinding.cancelText.setOnClickListener(v -> finish());

        mBinding.agreeText.setOnClickListener(v -> {
            // Disabling the button first keeps a second tap from starting MainActivity twice
            // before finish takes effect.
            mBinding.agreeText.setClickable(false);
            SharedPreferenceUtils.put("no_agree_privacy_policy", false);
            startActivity(new Intent(PrivacyPolicyActivity.this, MainActivity.class));
            finish();

        });
    }
}
