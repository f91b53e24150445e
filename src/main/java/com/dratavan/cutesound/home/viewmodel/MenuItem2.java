/*
 * Bindable menu row with a title, subtitle, avatar text and click callback; the constructor
 * creates each ObservableField empty so layouts can bind to it at once.
 */
package com.dratavan.cutesound.home.viewmodel;

import android.databinding.ObservableField;

public class MenuItem2 {
    public ObservableField<String> title;
    public ObservableField<String> subtitle;
    public ObservableField<ClickListener> clickAction;
    public ObservableField<String> avatar;

    public MenuItem2() {
        title = new ObservableField<>();
        subtitle = new ObservableField<>();
        clickAction = new ObservableField<>();
        avatar = new ObservableField<>();
    }

    public interface ClickListener {
        void onClick();
    }
}
