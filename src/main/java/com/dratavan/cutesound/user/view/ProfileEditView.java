/*
 * Declares the callbacks a profile-edit presenter uses to update its screen: profile display,
 * follow state, messages and errors, busy state, closing the page, and follow and share actions.
 * showFollowState takes a Boolean object, so it can receive null.
 */
package com.dratavan.cutesound.user.view;

import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.BaseMvpView;

public interface ProfileEditView extends BaseMvpView {
    /**
     * 刷新资料
     */
    void refreshProfile();
    /**
     * 显示个人资料
     */
    void showUserInfo(UserInfo userInfo);

    void onLoginSuccess();

    /**
     * 显示关注状态
     */
    void showFollowState(Boolean isFollowed);

    void showMessage(String text);

    /**
     * 显示错误信息
     */
    void showError(String error);

    /**
     * 设置加载状态
     */
    void setBusy(boolean isBusy);

    /**
     * 页面结束
     */
    void finishAction();

    /**
     * 关注
     */
    void onFollowClick();

    /**
     * 分享
     */
    void onShareClick();
}
