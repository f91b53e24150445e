package com.dratavan.xchat_android_core.circle.bean;

/**
 * One visibility option of a moment: id is the privacy code (3 public, 2 followers, 1 friends, 0 only me).
 */
public class WhoCanSeeBean {

    private int id;
    private String name;
    private String describe;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
