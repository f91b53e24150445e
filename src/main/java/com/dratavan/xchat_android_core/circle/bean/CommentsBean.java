/*
 * Holds one comment or nested reply on a moment, with fields filled from comment/list JSON.
 * Replies use the same class inside childrenVo, so a comment forms a tree of which only part may
 * be loaded. The setters let the screen change like counts and reply lists in place.
 */
package com.dratavan.xchat_android_core.circle.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a moment, or a reply inside a comment (childrenVo). Field names are the JSON keys of comment/list.
 */
public class CommentsBean implements Serializable {

    private String id;
    private String text;
    /**
     * Has no setter, so only deserialization fills it.
     */
    private long createAt;
    private long thumbsup;
    private int isThumbsup;
    private UserInfo me;
    /** The user a reply answers; null on a top-level comment. */
    private UserInfo target;
    /**
     * A total that can be larger than the number of replies childrenVo holds.
     */
    private long childrenCount;
    /** 1 while more replies than childrenVo holds can be loaded. */
    private int childLoadMore;
    /**
     * May be null when the JSON carries no replies; getChildrenVo returns this list itself, not a
     * copy.
     */
    private List<CommentsBean> childrenVo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreateAt() {
        return createAt;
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

    public UserInfo getMe() {
        return me;
    }

    public void setMe(UserInfo me) {
        this.me = me;
    }

    public UserInfo getTarget() {
        return target;
    }

    public void setTarget(UserInfo target) {
        this.target = target;
    }

    public long getChildrenCount() {
        return childrenCount;
    }

    public void setChildrenCount(long childrenCount) {
        this.childrenCount = childrenCount;
    }

    public int getChildLoadMore() {
        return childLoadMore;
    }

    public void setChildLoadMore(int childLoadMore) {
        this.childLoadMore = childLoadMore;
    }

    public List<CommentsBean> getChildrenVo() {
        return childrenVo;
    }

    public void setChildrenVo(List<CommentsBean> childrenVo) {
        // Keeps the caller's list reference, so later edits to that list show up here.
        this.childrenVo = childrenVo;
    }
}
