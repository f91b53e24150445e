/*
 * Wraps a medal count and the list of medal entries for a user's detail view, mapped by Gson
 * through the @SerializedName keys.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserDetailMedalVo implements Serializable {
    /**
     * Stored as received and not computed from userMedalVos, so it can differ from the list's
     * size.
     */
    @SerializedName(value = "medalCount")
    private int medalCount;
    @SerializedName(value = "userMedalVos")
    private List<UserDetailMedalInfo> userMedalVos;

    /**
     * Stores both values as given; the list is kept by reference, not copied.
     */
    public UserDetailMedalVo(int medalCount, List<UserDetailMedalInfo> userMedalVos) {
        this.medalCount = medalCount;
        this.userMedalVos = userMedalVos;
    }

    public UserDetailMedalVo() {
    }

    @Override
    public String toString() {
        return "UserDetailMedalVo{" +
                "medalCount=" + medalCount +
                ", userMedalVos=" + userMedalVos +
                '}';
    }

    public int getMedalCount() {
        return medalCount;
    }

    public void setMedalCount(int medalCount) {
        this.medalCount = medalCount;
    }

    public List<UserDetailMedalInfo> getUserMedalVos() {
        return userMedalVos;
    }

    public void setUserMedalVos(List<UserDetailMedalInfo> userMedalVos) {
        this.userMedalVos = userMedalVos;
    }
}
