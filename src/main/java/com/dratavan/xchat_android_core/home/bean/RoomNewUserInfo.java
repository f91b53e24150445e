package com.dratavan.xchat_android_core.home.bean;

/**
 * A newly registered user in the new-user list (`user/list/new`): birth is in milliseconds,
 * gender 1 is male, active means online now.
 */
public class RoomNewUserInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private long birth;
    private boolean active;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public long getBirth() {
        return birth;
    }

    public boolean isActive() {
        return active;
    }
}
