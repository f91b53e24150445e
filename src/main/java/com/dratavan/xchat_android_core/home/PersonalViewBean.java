package com.dratavan.xchat_android_core.home;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

/**
 * The square's header (`/home/personal/view`): the users I follow (with the room each is in) and
 * the banners.
 */
public class PersonalViewBean {
    private List<UserInfo> focus;
    private List<BannerBean> banner;

    public List<UserInfo> getFocus() {
        return focus;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }
}
