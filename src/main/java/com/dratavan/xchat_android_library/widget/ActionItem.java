package com.dratavan.xchat_android_library.widget;

import com.dratavan.cutesound.R;

/**
 * One button of the user card: its label, icon and action. The card closes after the action
 * unless keepOpen is set.
 */
public class ActionItem {

    public String text;
    public int iconId;
    public int layoutId = R.layout.layout_user_card_item;
    public boolean keepOpen;
    public boolean highlighted;
    public OnActionClickListener listener;

    public ActionItem(String text, int iconId, OnActionClickListener listener) {
        this(text, iconId, false, listener);
    }

    public ActionItem(String text, int iconId, boolean keepOpen, OnActionClickListener listener) {
        this.text = text;
        this.iconId = iconId;
        this.keepOpen = keepOpen;
        this.listener = listener;
    }

    public interface OnActionClickListener {
        void onClick();
    }
}
