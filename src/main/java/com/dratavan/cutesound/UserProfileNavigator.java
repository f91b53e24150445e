/*
 * Static entry points that start screens for a user's homepage, the signed-in user's profile
 * editor, the wallet, the settings, the complete-info step and three web help pages. Seven methods
 * pass the uid unchanged to openUserProfile, so they all start the same homepage launcher.
 * openUserInfoPage alone compares the uid with the signed-in uid first.
 */
package com.dratavan.cutesound;

import android.content.Context;
import android.content.Intent;

import com.dratavan.cutesound.ui.login.AddUserInfoActivity;
import com.dratavan.cutesound.ui.setting.SettingActivity;
import com.dratavan.cutesound.ui.wallet.activity.MyWalletActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.user.PersonalHomepageActivity;
import com.dratavan.cutesound.user.UserInfoModifyActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;

/**
 * Where the app goes to show a user, the own profile, wallet and settings, the complete-info
 * step after sign-up, and the help pages. Every form of "open a user" opens the user's homepage;
 * the info page of the signed-in user is the profile editor.
 */
public class UserProfileNavigator {

    /**
     * Every uid-based entry point in this class ends here, except when openUserInfoPage is given
     * the signed-in uid.
     */
    public static void openUserProfile(Context context, long uid) {
        PersonalHomepageActivity.PersonalHomepageLauncher.start(context, uid);
    }

    public static void openUserInfo(Context context, long uid) {
        openUserProfile(context, uid);
    }

    public static void openUserPage(Context context, long uid) {
        openUserProfile(context, uid);
    }

    public static void openUserHomePage(Context context, long uid) {
        openUserProfile(context, uid);
    }

    public static void openUserInfoActivity(Context context, long uid) {
        openUserProfile(context, uid);
    }

    public static void startUserInfo(Context context, long uid) {
        openUserProfile(context, uid);
    }

    public static void toUserProfile(Context context, long uid) {
        openUserProfile(context, uid);
    }

    public static void openProfile(Context context, long uid) {
        openUserProfile(context, uid);
    }

    public static void openUserInfoPage(Context context, long uid) {
        // The uid is compared with AuthModel's current uid at the moment of the call. When the two
        // are equal, for example both 1001, the profile editor opens instead of the homepage, so
        // the signed-in user's own uid never reaches openUserProfile through this method.
        if (uid == AuthModel.get().getCurrentUid()) {
            UserInfoModifyActivity.start(context);
        } else {
            openUserProfile(context, uid);
        }
    }

    public static void openWallet(Context context) {
        MyWalletActivity.start(context);
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    public static void openCompleteInfo(Context context) {
        context.startActivity(new Intent(context, AddUserInfoActivity.class));
    }

    public static void openHelp(Context context) {
        openHelpPage(context);
    }

    public static void openHelpPage(Context context) {
        // All three help pages share the base UriProvider.JAVA_WEB_URL and differ only in the file
        // under /bibi/modules/help/. Each opens in CommonWebViewActivity.
        CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/bibi/modules/help/index.html");
    }

    public static void openContactUsPage(Context context) {
        CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/bibi/modules/help/contact.html");
    }

    public static void openForgetPassword(Context context) {
        CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/bibi/modules/help/forget-password.html");
    }
}
