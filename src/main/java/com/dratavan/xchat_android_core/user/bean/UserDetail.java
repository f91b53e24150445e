/*
 * Groups the homepage's sections, each a bean of its own. The three nested classes exist only for
 * this response and, like the outer class, are serializable with Lombok accessors.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/** A user's homepage (/user/detail): levels, medals, gift wall, moments and labels. */
@Data
public class UserDetail implements Serializable {
    private UserLevelVo userLevelVo;
    private UserDetailMedalVo userDetailMedalVo;
    private GiftWallListInfo giftWallVo;
    private UserDetailMomentVoBean userDetailMomentVo;
    /**
     * Person and hobby labels come as two separate lists of nested types that each hold only a
     * name.
     */
    private List<PersonLabelListBean> personLabelList;
    private List<HobbyLabelListBean> hobbyLabelList;

    @Data
    public static class UserDetailMomentVoBean implements Serializable {
        private int momentsCount;
        private List<String> momentUrls;
    }

    @Data
    public static class PersonLabelListBean implements Serializable {
        private String name;
    }

    @Data
    public static class HobbyLabelListBean implements Serializable {
        private String name;
    }
}
