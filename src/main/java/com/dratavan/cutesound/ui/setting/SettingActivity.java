/*
 * Settings screen that shows the current account's bindings and sends each settings row to its own
 * screen. onCreate inflates the data-binding layout and makes this activity the click listener.
 * Each onResume first fills the view from the cached login user and the local version name, then
 * refreshes it from two network calls. Those calls overwrite the user info, the phone and
 * certification texts, and the withdraw-account text. The loaded withdraw info is kept so the
 * withdraw-account row can pass it on, and several rows check the cached user's phone binding
 * before opening their target.
 */
package com.dratavan.cutesound.ui.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.bugly.beta.Beta;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.databinding.SettingsBinding;
import com.dratavan.cutesound.ui.im.avtivity.BlackListManageActivity;
import com.dratavan.cutesound.ui.login.BinderPhoneActivity;
import com.dratavan.cutesound.ui.login.LogoutActivity;
import com.dratavan.cutesound.ui.user.AboutActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.withdraw.BinderAlipayActivity;
import com.dratavan.cutesound.utils.UserHelper;
import com.dratavan.erban.bank_card.activity.BankCardListActivity;
import com.dratavan.xchat_android_core.PreferencesUtils;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public class SettingActivity extends BaseActivity {

    /**
     * Latest user info. initView falls back to the cached login user while this is null, and the
     * user-info callback in onResume replaces it.
     */
    private UserInfo userInfo;
    /**
     * Withdraw info from the last successful load, or null until then; it is forwarded to
     * BinderAlipayActivity only when set.
     */
    private WithdrawInfo withdrawInfoS;
    private TitleBar mTitleBar;
    private SettingsBinding settingBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding replaces a plain setContentView, and passing this as the click listener is
        // what routes the layout's clicks to onClick below.
        settingBinding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        settingBinding.setClickListener(this);
        initTitleBar();
        StatisticManager.Instance().onEvent("Page_Mine_Option", "我的-设置");

    }

    @Override
    public void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setCommonBackgroundColor(Color.TRANSPARENT);
        mTitleBar.setDividerColor(Color.TRANSPARENT);
        mTitleBar.setTitle("设置");
        mTitleBar.setTitleColor(Color.parseColor("#262626"));
        mTitleBar.setLeftImageResource(R.drawable.arrow_left);
        mTitleBar.setLeftClickListener(view -> finish());
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        super.onResume();
        // Renders from cached data first so the rows are filled before the network answers; the
        // subscriptions below then overwrite them.
        initView();
        initData();
        // Reloads the current user by uid. bindToLifecycle, called here in onResume, ends the
        // stream at onPause, so a late answer cannot touch the views.
        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true)
                .compose(bindToLifecycle())
                .subscribe(userInfo -> {
                    this.userInfo = userInfo;
                    // initView runs again with the fresh object so the third-party row reflects
                    // it. The phone and certified texts are set only when their flags are true;
                    // otherwise the layout's default text stays.
                    initView();
                    if (userInfo.isBindPhone()) {
                        settingBinding.phoneText.setText(String.valueOf(userInfo.getPhone()));
                    }
                    if (userInfo.isCertified()) {
                        settingBinding.authedText.setText("已认证");
                    }

                });
        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe(withdrawInfoS -> {
                    this.withdrawInfoS = withdrawInfoS;
                    // The account text is shown only when it is present and not the literal string
                    // null. For example, account acct with name Name shows as acct(Name).
                    if (withdrawInfoS != null && !TextUtils.isEmpty(withdrawInfoS.alipayAccount) && !withdrawInfoS.alipayAccount.equals("null")) {
                        settingBinding.alipayText.setText(withdrawInfoS.alipayAccount + "(" + withdrawInfoS.alipayAccountName + ")");
                    }
                });
    }


    private void initData() {
        // Prefixes V to the app's local version name.
        settingBinding.versionsText.setText("V" + BasicConfig.getLocalVersionName(getApplicationContext()));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_auth:
                // When checkBindPhone returns true the click ends here and the real-name page is
                // not opened.
                if (UserHelper.checkBindPhone(this)) {
                    return;
                }
                CommonWebViewActivity.start(this, UriProvider.getMengshengRealNamePage());
                break;
            case R.id.rly_binder:
                // The progress dialog is dismissed in both outcomes. A successful phone-bound
                // check opens VerifyPhoneActivity, and an error opens BinderPhoneActivity. This
                // stream is tied to DESTROY rather than onPause, so a result that arrives while
                // paused still navigates.
                getDialogManager().showProgressDialog(this, "正在查询请稍后...");
                AuthModel.get().isBindPhone()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnError(e -> {
                            getDialogManager().dismissDialog();
                            startActivity(new Intent(this, BinderPhoneActivity.class));
                        })
                        .subscribe(s -> {
                            getDialogManager().dismissDialog();
                            startActivity(new Intent(this, VerifyPhoneActivity.class));
                        });
                StatisticManager.Instance().onEvent("Page_Mine_Option_Bind", "我的-设置-手机绑定");
                break;
            case R.id.rly_alipay_binder:
                // The withdraw-account, pay-password and login-password rows share one gate: a
                // cached user without a bound phone is sent to BinderPhoneActivity instead.
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    Intent intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                    // Without loaded withdraw info the intent carries no withdrawInfo extra.
                    if (withdrawInfoS != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("withdrawInfo", withdrawInfoS);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_unio_binder:
                BankCardListActivity.start(this);
                break;
            case R.id.rly_pay_pwd:
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.start(this, ModifyPwdActivity.PAY_PWD);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_login_pwd:
                if (UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    ModifyPwdActivity.start(this, ModifyPwdActivity.LOGIN_PWD);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.rly_help:
                UserProfileNavigator.openHelpPage(this);
                break;
            case R.id.rly_content:
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
            case R.id.rly_contact_us:
                UserProfileNavigator.openContactUsPage(this);
                break;
            case R.id.rly_community_norms:
                CommonWebViewActivity.start(this, UriProvider.JAVA_WEB_URL + "/bibi/modules/rules/community-norms.html");
                break;
            case R.id.rly_lab:
                startActivity(new Intent(getApplicationContext(), LabActivity.class));
                break;
            case R.id.rly_check:
                Beta.checkUpgrade();
                break;
            case R.id.rly_logout:
                startActivity(new Intent(getApplicationContext(), LogoutActivity.class));
                break;
            case R.id.rly_update:
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                break;
            case R.id.btn_login_out:
                // Logout is subscribed without waiting for its result; the preference flag is set
                // and the screen closes right away.
                AuthModel.get().logout().subscribe();
                PreferencesUtils.setFristQQ(true);
                finish();
                break;
            //青少年模式
            case R.id.tv_teenager_model:
                startActivity(new Intent(this, TeenagerModeActivity.class));
                break;

            //黑名单管理
            case R.id.tv_black_manager:
                BlackListManageActivity.start(this);
                break;
            default:
                break;
        }
    }

    private void initView() {
        // Row 18 is hidden on every call, whatever the user data.
        settingBinding.settingRow18.setVisibility(View.GONE);
        // The cached login user is the fallback before the network result arrives; with neither,
        // the rows keep their layout defaults.
        if (userInfo == null) {
            userInfo = UserModel.get().getCacheLoginUserInfo();
        }
        if (userInfo == null) {
            return;
        }
        // A third-party login with a user name wins, and its platform and user name are shown.
        // Otherwise bind type 1 shows 微信 and type 2 shows QQ, both with 已绑定, and any other type
        // hides row 1.
        if (AuthModel.get().getThirdUserInfo() != null && !TextUtils.isEmpty(AuthModel.get().getThirdUserInfo().getUserName())) {
            settingBinding.thirdText.setText(AuthModel.get().getThirdUserInfo().getPlatform());
            settingBinding.wxText.setText(AuthModel.get().getThirdUserInfo().getUserName());
        } else if (userInfo.getBindType() == 1) {
            settingBinding.thirdText.setText("微信");
            settingBinding.wxText.setText("已绑定");
        } else if (userInfo.getBindType() == 2) {
            settingBinding.thirdText.setText("QQ");
            settingBinding.wxText.setText("已绑定");
        } else {
            settingBinding.settingRow1.setVisibility(View.GONE);
        }
    }

}
