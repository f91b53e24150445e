/*
 * Wraps one ranked family for binding: its name and icon are copied into ObservableFields when the
 * item is built, and openFamilyHome opens that family's home screen.
 */
package com.dratavan.cutesound.home.viewmodel;

import android.content.Context;
import android.databinding.ObservableField;

import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;

public class RankingFamilyItem {
    public ObservableField<String> name;
    public ObservableField<String> icon;
    private Context context;
    private RankingFamilyInfo family;

    public RankingFamilyItem(Context context, RankingFamilyInfo family) {
        this.context = context;
        this.family = family;
        // family must not be null, since getName and getIcon are called on it here.
        this.name = new ObservableField<>(family.getName());
        this.icon = new ObservableField<>(family.getIcon());
    }

    public final void openFamilyHome() {
        // Uses the stored context and the id of the family given at construction.
        FamilyHomeActivity.start(context, family.getId());
    }

}
