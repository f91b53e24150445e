/*
 * Pairs an int icon and a name with an OnAction callback. All three are public fields set by the
 * constructor, and callers can still replace them.
 */
package com.dratavan.xchat_android_core.room.bean;

public class OptAction {
    public int icon;
    public String name;
    public OnAction onAction;

    public OptAction(int icon, String name,  OnAction onAction) {
        this.icon = icon;
        this.name = name;
        this.onAction = onAction;
    }

    public interface OnAction {
        void onAction();
    }
}
