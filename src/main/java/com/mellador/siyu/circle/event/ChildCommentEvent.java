package com.mellador.siyu.circle.event;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * A reply was sent: the comment list adds it under the comment at position. type 1 answers that comment,
 * 2 answers one of its replies (user is then the one answered).
 */
public class ChildCommentEvent {

    private UserInfo user;
    private String text;
    private int position;
    private String targetName;
    private int type;

    public UserInfo getUser() {
        return user;
    }

    public ChildCommentEvent setUser(UserInfo user) {
        this.user = user;
        return this;
    }

    public String getText() {
        return text;
    }

    public ChildCommentEvent setText(String text) {
        this.text = text;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public ChildCommentEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    public ChildCommentEvent setTargetName(String targetName) {
        this.targetName = targetName;
        return this;
    }

    public int getType() {
        return type;
    }

    public ChildCommentEvent setType(int type) {
        this.type = type;
        return this;
    }
}
