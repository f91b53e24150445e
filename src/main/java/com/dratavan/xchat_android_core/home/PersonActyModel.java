/*
 * Serializable holder for one post shown on a user page: its author, like count, the viewer's like
 * flag, the text and the post id.
 */
package com.dratavan.xchat_android_core.home;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.io.Serializable;

/**
 * Java serialization of this object succeeds only if the UserInfo in userGeneralVo is itself
 * serializable or null.
 */
public class PersonActyModel implements Serializable{

    /**
     * userGeneralVo : {"erbanNo":1000,"nick":"test","avatar":""}
     * thumbsup : 0
     * isThumbsup : 0
     * text : test
     * momentId : 5
     */

    private UserInfo userGeneralVo;
    /**
     * Like count, kept as a long.
     */
    private long thumbsup;
    /**
     * Like flag stored as an int, as in the sample payload above, so callers compare its value
     * rather than testing a boolean.
     */
    private int isThumbsup;
    private String text;
    /**
     * Kept as a String, although the sample shows a numeric id.
     */
    private String momentId;

    public UserInfo getUserGeneralVo() {
        return userGeneralVo;
    }

    public void setUserGeneralVo(UserInfo userGeneralVo) {
        this.userGeneralVo = userGeneralVo;
    }

    public long getThumbsup() {
        return thumbsup;
    }

    public void setThumbsup(long thumbsup) {
        this.thumbsup = thumbsup;
    }

    public int getIsThumbsup() {
        return isThumbsup;
    }

    public void setIsThumbsup(int isThumbsup) {
        this.isThumbsup = isThumbsup;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }
}
