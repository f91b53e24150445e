package com.dratavan.cutesound.ui.widget;

/**
 * One entry of a button-list dialog: its title and what a tap does.
 */
public class ButtonItem {

    public final String title;
    public final OnClickListener listener;

    public ButtonItem(String title, OnClickListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick();
    }
}
