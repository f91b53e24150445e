/*
 * Decides from the cached init config, the logged-in user's level data and the global check flag
 * whether the box entry is hidden.
 */
package com.dratavan.cutesound.avroom.goldbox;

import com.dratavan.cutesound.utils.UserHelper;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public class BoxAvailability {
    /**
     * 缺少配置或用户等级信息、审核中、宝箱开关关闭或财富等级不足时返回 true
     */
    public static boolean shouldHideBox() {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo == null || UserHelper.getLoginUserInfo() == null || UserHelper.getLoginUserInfo().getUserLevelVo() == null || BasicConfig.INSTANCE.isCheck()) {
            return true;
        }
        // Example: with the switch on, wealth level 3 against a required 5 hides the box, while 5
        // against 5 shows it.
        return !initInfo.isOpenBoxSwitch() || UserHelper.getLoginUserInfo().getUserLevelVo().getWealthLevelSeq() < initInfo.getOpenBoxSwitchLevelNo();
    }
}
