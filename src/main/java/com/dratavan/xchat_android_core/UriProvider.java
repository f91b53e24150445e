package com.dratavan.xchat_android_core;

import android.text.TextUtils;

import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

/**
 * The app's addresses. The API address is the setting "baseUrl" (read by ApiServiceFactory on
 * every request); the web pages are served under the same address. The address of the domain
 * probe (InitialModel) is the setting "domainUrl".
 */
public class UriProvider {
    public static final String PREF_BASE_URL = ApiServiceFactory.PREF_BASE_URL;
    public static final String PREF_DOMAIN_URL = "domainUrl";

    /** Base of the app's web pages. */
    public static String JAVA_WEB_URL = "";
    /** Base of the pages the IM screens open. */
    public static String IM_SERVER_URL = "";

    /** Takes the web addresses from the API address setting. */
    public static void init() {
        String base = ApiServiceFactory.getBaseUrl();
        if (TextUtils.isEmpty(base)) {
            return;
        }
        base = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        JAVA_WEB_URL = base;
        IM_SERVER_URL = base;
    }

    /** Points the API, the web pages and the domain probe at the given server. */
    public static void setServer(String baseUrl) {
        SharedPreferenceUtils.put(PREF_BASE_URL, baseUrl);
        SharedPreferenceUtils.put(PREF_DOMAIN_URL, baseUrl);
        init();
    }

    public static String getMengshengRealNamePage() {
        return JAVA_WEB_URL + "/bibi/modules/real-name/index.html";
    }

    public static String getLevelUrl() {
        return JAVA_WEB_URL + "/bibi/modules/level/index.html";
    }

    public static String getCharge() {
        return JAVA_WEB_URL + "/bibi/modules/pay/charge.html";
    }

    public static String getCaptcha() {
        return JAVA_WEB_URL + "/bibi/modules/rules/captcha.html";
    }

    public static String getCreateFamilyUrl() {
        return JAVA_WEB_URL + "/bibi/modules/family/create.html";
    }

    /** Callers add "&rank=..." to it. */
    public static String getFunRank() {
        return JAVA_WEB_URL + "/bibi/modules/rank/index.html?type=fun";
    }

    public static String getGuestDesc() {
        return JAVA_WEB_URL + "/bibi/modules/rules/guest.html";
    }

    public static String getPrivacy() {
        return JAVA_WEB_URL + "/bibi/modules/rules/secret.html";
    }

    /** The user agreement. */
    public static String getRecommendHelpUrl() {
        return JAVA_WEB_URL + "/bibi/modules/rules/userRule_duoduo.html";
    }

    public static String getRules() {
        return JAVA_WEB_URL + "/bibi/modules/rules/bean.html";
    }
}
