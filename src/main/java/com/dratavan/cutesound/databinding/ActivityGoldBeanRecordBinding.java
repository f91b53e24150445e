package com.dratavan.cutesound.databinding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * The gold-bean records screen: the same title bar, sliding tabs and pager as TabPagerBinding.
 */
public class ActivityGoldBeanRecordBinding extends TabPagerBinding {

    public ActivityGoldBeanRecordBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
