/*
 * Holds one comment-sort option as a mutable id and display name, filled in through its setters.
 */
package com.dratavan.xchat_android_core.circle.bean;

/**
 * One option of the comment sort popup.
 */
public class CircleFilterBean {

    private int id;
    private String name;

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
}
