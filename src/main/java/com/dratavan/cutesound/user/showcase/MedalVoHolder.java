/*
 * Wraps one UserDetailMedalVo in an object whose only accessor is a getter.
 */
package com.dratavan.cutesound.user.showcase;

import com.dratavan.xchat_android_core.user.bean.UserDetailMedalVo;

public class MedalVoHolder {
    private UserDetailMedalVo medalVo;

    public MedalVoHolder(UserDetailMedalVo medalVo) {
        this.medalVo = medalVo;
    }

    public UserDetailMedalVo getMedalVo() {
        return medalVo;
    }
}
