/*
 * Bindable card for one family entry, holding a selection flag, a title, a subtitle and a click
 * callback; the constructor creates each one empty so bindings can read it at once.
 */
package com.dratavan.cutesound.home.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class FamilyItem {
    public ObservableBoolean selected;
    public ObservableField<String> title;
    public ObservableField<String> subtitle;
    public ObservableField<ClickListener> clickAction;

    public FamilyItem() {
        this.selected = new ObservableBoolean();
        this.title = new ObservableField<>();
        this.subtitle = new ObservableField<>();
        this.clickAction = new ObservableField<>();
    }

    public interface ClickListener {
        void onClick();
    }
}
