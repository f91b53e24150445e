/*
 * Holds the me-tab response as one serializable bean. The level, headwear, name plate and wallet
 * types come from their own modules, and Lombok generates the accessors, equals and hashCode over
 * all of these fields.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.home.BannerBean;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/** The "me" tab (/user/mine): the profile, counts, wallet, decorations and banners. */
@Data
public class MinePageInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private long followNum;
    private long fansNum;
    private int momentCount;
    private UserLevelVo userLevelVo;
    private HeadWearInfo userHeadwear;
    private UserNamePlateInfo userNamePlate;
    private WalletInfo userPurse;
    private List<BannerBean> banners;
}
