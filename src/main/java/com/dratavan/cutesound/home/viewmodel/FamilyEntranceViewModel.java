/*
 * Holds the bindable state for a family entry screen (four featured items, a menu list, ranking
 * entries, flags and texts) plus three actions that start activities from the stored context. None
 * of the observable fields or lists is created here, so each is null until it is assigned.
 */
package com.dratavan.cutesound.home.viewmodel;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.widget.Toast;

import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.family.view.activity.FamilyPlazaActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.family.model.FamilyModel;

public class FamilyEntranceViewModel {
    /**
     * The context is used to start activities and show the toast, and is kept for the life of the
     * view model.
     */
    private Context context;

    public ObservableField<FamilyItem> firstItem;
    public ObservableField<FamilyItem> secondItem;
    public ObservableField<FamilyItem> thirdItem;
    public ObservableField<FamilyItem> fourthItem;
    public ObservableArrayList<MenuItem2> menuItems;
    public ObservableField<Boolean> showAll;
    public ObservableField<Boolean> showRanking;
    public ObservableField<String> title;
    public ObservableField<String> subtitle;
    public ObservableArrayList<RankingFamilyItem> rankingItems;
    public ObservableField<String> buttonText;
    public ObservableField<String> emptyText;

    public FamilyEntranceViewModel(Context context) {
        this.context = context;
    }

    public final void openFamilyPlaza() {
        FamilyPlazaActivity.start(context);
    }

    /**
     * Opens the family-creation page in the common web view, at the URL given by UriProvider.
     */
    public final void openCreateFamily() {
        //用Web创建家族
        CommonWebViewActivity.start(context, UriProvider.getCreateFamilyUrl());
    }

    public final void openMyFamily() {
        // If the user has no family, a short toast is shown instead of opening a family home.
        if (FamilyModel.Instance().getMyFamily() != null)
            FamilyHomeActivity.start(context, FamilyModel.Instance().getMyFamily().getFamilyId());
        else
            Toast.makeText(context, "没有家族", Toast.LENGTH_SHORT).show();
    }
}
