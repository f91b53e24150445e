/*
 * Launch screen that shows an optional splash image, starts background initialisation, then moves
 * on to either the privacy consent screen or MainActivity. Whether an image exists decides the
 * rest. Without one, a one-second animation drives the exit and the countdown stays hidden. With
 * one, a five-second animation drives it and a visible countdown lets the user skip. Each exit
 * path reads "no_agree_privacy_policy", which defaults to true, so the consent screen comes first
 * until PrivacyPolicyActivity stores false.
 */
package com.dratavan.cutesound.other.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.umeng.commonsdk.statistics.common.MLog;
import com.dratavan.cutesound.MainActivity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.login.CodeDownTimerV3;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.home.HomeModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.SplashComponent;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.version.VersionModel;
import com.dratavan.xchat_android_library.utils.VersionUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by the skip handler and by ad taps so the pending animation end action returns without
     * navigating a second time.
     */
    private boolean adClicked = false;
    private ImageView adImageView;
    private TextView countdownView;
    private CodeDownTimerV3 countDownTimer;
    private SplashComponent splashComponent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // When launched on top of an existing task the activity just finishes, so the splash flow
        // does not run again inside a running app.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        countdownView = findViewById(R.id.tv_countdown);
        adImageView = findViewById(R.id.iv_activity);
        adImageView.setOnClickListener(this);

        // On recreation the intent is replaced by an empty one, so extras from the first launch
        // are not handled again.
        if (null != savedInstanceState) {
            setIntent(new Intent());
        }
        initialize();
        checkVersion();
        // With no cached account, the phone-number pre-fetch for one-key login starts early; its
        // result is only logged.
        if (DemoCache.readCurrentAccountInfo() == null) {
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    MLog.i("OneKeyLoginManager", "登录预取号： code==" + code + "   result==" + result);
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    private void checkVersion() {
        // Only the oppo and vivo channels query the version, and a returned status of 2 sets the
        // check flag on BasicConfig.
        if ("oppo".equals(BasicConfig.INSTANCE.getChannel()) || "vivo".equals(BasicConfig.INSTANCE.getChannel())) {
            VersionModel.get().getVersion(VersionUtil.getVersionName(this)).compose(bindToLifecycle()).subscribe(versionInfo -> {
                LogUtil.e(versionInfo.toString());
                if (versionInfo != null) {
                    if (versionInfo.getStatus() == 2) {
                        BasicConfig.INSTANCE.setCheck(true);
                    }
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the launch intent.
        setIntent(intent);
    }

    protected void initialize() {
        // loadSplashImage must run before startEnterAnimation and showCountdown, which both branch
        // on the splashComponent it sets.
        loadSplashImage();
        HomeModel.get().getMainTabData().subscribe();
        requestInit();
        startEnterAnimation();
        showCountdown();
    }

    private void saveBaseUrl() {
        InitialModel.get().getInitUrl().subscribe(url -> SharedPreferenceUtils.put("baseUrl", url));
    }

    @SuppressLint("CheckResult")
    private void requestInit() {
        // Both subscribe callbacks are empty. The only reaction to a failed init is saveBaseUrl,
        // which fetches an init URL and stores it under "baseUrl".
        InitialModel.get().init(true)
                .doOnError(throwable -> saveBaseUrl())
                .subscribe(initInfo -> {
                }, throwable -> {
                });
    }

    private void loadSplashImage() {
        splashComponent = InitialModel.get().getLocalSplashVo();
        // The image is loaded only when a local splash entry with a non-empty picture exists.
        if (splashComponent != null && !TextUtils.isEmpty(splashComponent.getPict())) {
            GlideApp.with(this).load(splashComponent.getPict()).into(adImageView);
        }
    }

    /**
     * Both branches use the view's animator as a timer with no properties changed, so the end
     * action fires after 1000 or 5000 ms plus the 1 ms start delay.
     */
    private void startEnterAnimation() {
        // 是否为广告页
        if (splashComponent == null || TextUtils.isEmpty(splashComponent.getPict())) {
            // 1秒的缓冲动画
            adImageView.animate()
                    .setDuration(1000)
                    .withEndAction(() -> {
                        // If a skip or ad tap already navigated and finished, the end action does
                        // nothing.
                        if (adClicked) return;
                        // The flag defaults to true, so a user who has never agreed is sent to the
                        // consent screen.
                        if ((boolean) SharedPreferenceUtils.get("no_agree_privacy_policy", true)) {
                            startActivity(new Intent(this, PrivacyPolicyActivity.class));
                            finish();
                        } else {
                            // 跳转到主页面
                            MainActivity.start(this);
                            finish();
                        }
                    })
                    .setStartDelay(1)
                    .start();
        } else {
            // 5秒钟的广告时间
            adImageView.animate()
                    .setDuration(5000)
                    .withEndAction(() -> {
                        // Same guard as the short path: an earlier skip or ad tap has already
                        // handled navigation.
                        if (adClicked) return;
                        if ((boolean) SharedPreferenceUtils.get("no_agree_privacy_policy", true)) {
                            startActivity(new Intent(this, PrivacyPolicyActivity.class));
                            finish();
                        } else {
                            // 跳转到主页面
                            MainActivity.start(this);
                            finish();
                        }
                    })
                    .setStartDelay(1)
                    .start();
        }
    }

    private void showCountdown() {
        if (splashComponent == null || TextUtils.isEmpty(splashComponent.getPict())) {
            // 不显示倒计时
            countdownView.setVisibility(View.GONE);
        } else {
            // The skip handler sets adClicked before navigating so the five-second end action
            // returns early.
            countdownView.setVisibility(View.VISIBLE);
            countdownView.setOnClickListener(v -> {
                adClicked = true;
                adImageView.clearAnimation();
                if ((boolean) SharedPreferenceUtils.get("no_agree_privacy_policy", true)) {
                    startActivity(new Intent(this, PrivacyPolicyActivity.class));
                    finish();
                } else {
                    // 跳转到主页面
                    MainActivity.start(this);
                    finish();
                }
            });
            // CodeDownTimerV3 updates countdownView and is given 6000 and 1000 as its arguments.
            countDownTimer = new CodeDownTimerV3(countdownView, 6000, 1000);
            countDownTimer.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_activity) {
            // 点击广告拦截
            openActivity();
        }
    }

    private void openActivity() {
        // Ad taps are ignored unless a splash entry exists, a user id is set, and the entry has a
        // non-empty link and a non-zero type. In those cases the animation keeps running to its
        // normal exit.
        if (splashComponent == null || AuthModel.get().getCurrentUid() == 0) return;
        String url = splashComponent.getLink();
        int type = splashComponent.getType();
        if (TextUtils.isEmpty(url) || type == 0) return;
        adClicked = true;
        adImageView.clearAnimation();
        Intent intent = new Intent();
        // The link and type reach MainActivity as "url" and "type" extras.
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        MainActivity.start(this, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only when the countdown was shown, hence the null check.
        if (countDownTimer != null) countDownTimer.cancel();
    }


}
