/*
 * Configures a one-key phone login page from the ShanYan SDK and drives the login through it.
 * openOneKeyLogin applies the page style from getCJSConfig, then opens the page. A successful
 * result gives a token. queryMobile exchanges that token for the phone number, and localVerify
 * runs a second SDK authentication whose token goes to AuthModel.oneKeyLogin along with the
 * number. Any failing step calls gotoNormalLogin, which closes the SDK page. Network calls are
 * bound to the activity's DESTROY event, so their callbacks stop once the activity is destroyed.
 */
package com.dratavan.cutesound.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.login.LoginActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪验SDK 一键登录框设置
 */

@SuppressLint("CheckResult")
public class OKLConfigUtils {

    /**
     * Builds a new config on every call from the chained builder values. The privacy line is
     * assembled from the prefix "登录/注册即表示同意", then the first agreement name, then "及", then the
     * second agreement name.
     */
    public static ShanYanUIConfig getCJSConfig(Context context) {
        ShanYanUIConfig cjsConfig = new ShanYanUIConfig.Builder()
                .setNavColor(Color.WHITE)//导航栏颜色
                .setNavText("")//导航栏标题
                .setAuthNavHidden(false)//导航栏隐藏
                .setNavReturnImgPath(context.getResources().getDrawable(R.drawable.ic_close_black))//自定义关闭按钮图片
                .g(24).e(18)//自定义关闭按钮图片的宽高
                .d(18).f(24)//自定义关闭按钮图片的xy坐标
                .setLogoImgPath(context.getResources().getDrawable(R.drawable.erban_logo))//自定义logo
                .h(80).c(80)//自定义logo图片的宽高
                .setLogoOffsetY(130)//logo图片y偏移量
                .a(0f)
                .setLogoHidden(true)//logo图片是否隐藏
                .a(Color.WHITE)//授权页面背景色
                .setFullScreen(false)//授权页面是否全屏显示(全面屏、刘海屏)
                .setNumberColor(Color.parseColor("#262626"))//本机号码字体颜色
                .setNumFieldOffsetY(230).setNumberSize(20)//本机号码的位置与字体大小
                .w(Color.parseColor("#8C8C8C"))//授权文本字体颜色
                .v(13).u(260)//授权文本的字体大小与位置
                .setLogBtnText("本机号码一键登录")//登录按钮文本内容
                .setLogBtnTextColor(Color.WHITE)//登录按钮文本颜色
                .setLogBtnImgPath(context.getResources().getDrawable(R.drawable.shape_btn_bg_get_code))//登录按钮背景
                .setLogBtnTextSize(16)//登录按钮文本大小
                .q(46).p(323).n(308)//登陆按钮的宽高以及与导航栏顶部距离
                .setAppPrivacyOne("用户协议", UriProvider.getRecommendHelpUrl())//协议1的名称与URL，名称用来拼接文本
                .setAppPrivacyTwo("隐私政策", UriProvider.getPrivacy())//协议2的名称与URL
                .setAppPrivacyColor(Color.parseColor("#8C8C8C"), Color.parseColor("#0093FF"))//协议名称与协议url的颜色
                .setPrivacyText("登录/注册即表示同意", "及", "", "", "")//这里是设置包裹协议，需把协议的名称包括进去
                .s(20)
                .d(true)//是否显示协议栏
                .r(11).t(26)//设置协议栏的位置
                .c(true)
                .setPrivacyState(true)//设置隐私栏checkBox是否默认被勾选
                .build();
        return cjsConfig;
    }

    public static void openOneKeyLogin(BaseActivity activity) {
        OneKeyLoginManager.getInstance().b(true);
        // The config is applied before openLoginAuth so that the page opened next uses this style.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(OKLConfigUtils.getCJSConfig(activity.getApplicationContext()), null);
        OneKeyLoginManager.getInstance().openLoginAuth(false,
                (code, result) -> {
                    // The first callback only acts on failure: any code other than 1000 ends the
                    // one-key flow.
                    if (1000 != (code)) {
                        gotoNormalLogin(activity);
                    }
                }
                ,
                (code, result) -> {
                    // The second callback carries a JSON result; only code 1000 with a non-empty
                    // token moves on to the phone-number lookup.
                    if (1000 == (code)) {
                        String token = getToken(result);
                        // getToken returns null both for malformed JSON and for a missing "token"
                        // key, so this check covers both cases.
                        if (TextUtils.isEmpty(token)) {
                            gotoNormalLogin(activity);
                            return;
                        }
                        queryMobile(activity, token);
                    } else {
                        gotoNormalLogin(activity);
                    }
                }
        );
    }

    private static void queryMobile(BaseActivity activity, String preToken) {
        // The SDK token is exchanged server-side for the phone number, which localVerify needs for
        // the final login call. Either an error from the request or a failed lookup falls back to
        // gotoNormalLogin.
        AuthModel.get().queryMobile(preToken)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        response -> {
                            String mobile = response.get("mobile").getAsString();
                            localVerify(activity, mobile);

                        }, e -> {
                            gotoNormalLogin(activity);
                        });
    }

    private static void localVerify(BaseActivity activity, String mobile) {

        // This flow expects success code 2000 here, unlike the 1000 checked in openOneKeyLogin.
        OneKeyLoginManager.getInstance().startAuthentication((code, result) -> {
            if (code == 2000) {
                String token = getToken(result);
                if (TextUtils.isEmpty(token)) {
                    gotoNormalLogin(activity);
                    return;
                }
                // Sends the number from queryMobile together with this second token. Binding to
                // DESTROY keeps the callback from running after the activity is gone.
                AuthModel.get().oneKeyLogin(mobile, token)
                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(loginResult -> {
                            // On success the SDK page is closed first, then LoginActivity is
                            // finished through its static helper.
                            OneKeyLoginManager.getInstance().b(false);
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                            LoginActivity.finish(activity);

                        }, e -> {
                            gotoNormalLogin(activity);
                        });

            } else {
                gotoNormalLogin(activity);
            }
        });
    }

    /**
     * Shared exit for every failure branch in this class; it shuts down the SDK auth page.
     */
    private static void gotoNormalLogin(Context context) {
        OneKeyLoginManager.getInstance().b(false);
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }


    /**
     * Example: a result of {"token":"abc"} returns "abc". Text that isn't valid JSON, or that
     * lacks a "token" key, throws JSONException, which is caught here, so the method returns null.
     */
    private static String getToken(String result) {
        String token = null;
        try {
            JSONObject jSONObject = new JSONObject(result);
            token = jSONObject.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }
}
