/*
 * Static helpers over the core user, auth and room singletons. They read the cached login user,
 * the current uid and the current room owner's uid, and they gate actions on a bound phone.
 * checkBindPhone shows an OK/cancel prompt whose BindPhoneListener calls back into startBindPhone.
 */
package com.dratavan.cutesound.utils;

import android.text.TextUtils;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.login.BinderPhoneActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class UserHelper {

    /**
     * 获取登陆者用户信息
     *
     * @return UserInfo
     */
    public static UserInfo getLoginUserInfo() {
        return UserModel.get().getCacheLoginUserInfo();
    }

    /**
     * 获取当前登陆的uid
     *
     * @return uid
     */
    public static long getCurrentUid2() {
        return AuthModel.get().getCurrentUid();
    }

    /**
     * 获取当前房间的房主的uid
     *
     * @return Uid
     */
    public static long getCurrentRoomOwnerUid() {
        // With no current room, the owner uid is reported as 0.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return 0;
        }
        return AvRoomDataManager.get().mCurrentRoomInfo.getUid();
    }


    /**
     * 检查是否绑定手机号
     *
     * @param activity activity
     * @return true if has not bind phone
     */
    public static boolean checkBindPhone(BaseActivity activity) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // A cached user counts as bound when it is flagged as bound or has any phone number. A
        // missing cached user falls through to the prompt.
        if (userInfo != null && (userInfo.isBindPhone() || !TextUtils.isEmpty(userInfo.getPhone()))) {
            return false;
        }
        activity.getDialogManager()
                .showOkCancelDialog(activity.getString(R.string.tip_bind_phone), "",
                    activity.getString(R.string.cancel), new BindPhoneListener(activity));
        // true tells the caller that the phone is not bound and that the prompt is now showing.
        return true;
    }

    /**
     * Package-private so that BindPhoneListener in this package can call it from onOk.
     */
    static final void startBindPhone(BaseActivity activity) {
        BinderPhoneActivity.start(activity,1);
    }


}
