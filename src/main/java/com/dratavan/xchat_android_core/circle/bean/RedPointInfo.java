/*
 * Plain holder for a user id, two counts and a follow-read flag; unlike most beans in these
 * packages it does not implement Serializable.
 */
package com.dratavan.xchat_android_core.circle.bean;

public class RedPointInfo {

    private int uid;//当前用户uid

    private int thumbsCount;//赞我的数量
    private int commentATCount;//评论@我的数量
    private boolean isReadFollow; //关注的是否已读


    public int getUid() {
        return uid;
    }

    /**
     * Because of this accessor pair, JavaBeans introspection names the property readFollow, while
     * Gson, which works on fields, still uses isReadFollow as the JSON key.
     */
    public boolean isReadFollow() {
        return isReadFollow;
    }

    public void setReadFollow(boolean readFollow) {
        isReadFollow = readFollow;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getThumbsCount() {
        return thumbsCount;
    }

    public void setThumbsCount(int thumbsCount) {
        this.thumbsCount = thumbsCount;
    }

    public int getCommentATCount() {
        return commentATCount;
    }

    public void setCommentATCount(int commentATCount) {
        this.commentATCount = commentATCount;
    }
}
