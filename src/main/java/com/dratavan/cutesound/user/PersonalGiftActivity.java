/*
 * Shows the logged-in user's received gifts in a four-column grid, with a kind total and a count
 * total above it. init binds the cached login user info and subscribes to GiftWallInfoHolder
 * events on RxBus, which fill the totals. It then starts GiftWallViewModel.loadData. Here the
 * load's result is used only to attach the empty view when it holds no gifts.
 */
package com.dratavan.cutesound.user;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.databinding.UserListBinding;
import com.dratavan.cutesound.user.adapter.PersonalGiftAdapter;
import com.dratavan.cutesound.user.profile.GiftWallViewModel;
import com.dratavan.cutesound.user.showcase.GiftWallInfoHolder;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.GiftWallListInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

/*
 *   个人礼物展示页
 * */
@LayoutId(R.layout.activity_personal_gift)
public class PersonalGiftActivity extends BaseVmActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalGiftActivity.class);
        context.startActivity(intent);
    }

    private PersonalGiftAdapter giftAdapter;
    /**
     * Built once by initEmptyView and attached to the adapter only after a load comes back empty.
     */
    private View emptyView;

    @Override
    protected GiftWallViewModel creatModel() {
        return new GiftWallViewModel();
    }

    @Override
    protected void init() {
        // initEmptyView runs before the load starts, so emptyView already exists when doOnSuccess
        // may need it.
        initTitleBar("我的礼物");
        initEmptyView();
        ((UserListBinding) mBinding).setUserInfo(UserModel.get().getCacheLoginUserInfo());

        giftAdapter = new PersonalGiftAdapter(R.layout.item_personal_gift, 16);

        ((UserListBinding) mBinding).recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        ((UserListBinding) mBinding).recyclerView.setAdapter(giftAdapter);
        // The gift-type and gift-count totals come from this RxBus event, not from loadData.
        // Delivery is moved to the main thread because the handler writes to views, and
        // bindToLifecycle ties the subscription to this activity. It subscribes before the load
        // starts: the load posts the holder from its own thread, and the bus keeps no past events.
        RxBus.get().register(GiftWallInfoHolder.class)
                .compose(this.<GiftWallInfoHolder>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GiftWallInfoHolder>() {
                    @Override
                    public void accept(GiftWallInfoHolder giftWallInfoHolder) throws Exception {
                        showGiftSummary(giftWallInfoHolder.getGiftWallInfo());
                    }
                });

        ((GiftWallViewModel) getViewModel()).loadData(false).doOnSuccess(new Consumer<List<GiftWallInfo>>() {
            @Override
            public void accept(List<GiftWallInfo> giftWallInfos) throws Exception {
                // A null list counts as empty too. A non-empty result leaves the adapter without
                // an empty view.
                if (giftWallInfos == null || giftWallInfos.isEmpty()) {
                    giftAdapter.setEmptyView(emptyView);
                }
            }
        }).subscribe();

        // The page view is logged as soon as the load is started, without waiting for its result.
        StatisticManager.Instance().onEvent("Page_Mine_Gift", "我的-我的礼物");
    }

    private void initEmptyView() {
        // No parent is given because the adapter places the view later, so layout params on the
        // layout file's root element are not applied.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_circle_empty, null, false);
        TextView emptyText = emptyView.findViewById(R.id.tv_circle_empty);
        emptyText.setText("还没收到过礼物哦~");
    }

    /**
     * A null summary leaves both total texts as they were.
     */
    private void showGiftSummary(GiftWallListInfo summaryInfo) {
        if (summaryInfo != null) {
            ((UserListBinding) mBinding).totalTypeText.setText(summaryInfo.getGiftKind());
            ((UserListBinding) mBinding).totalCountText.setText(summaryInfo.getGiftNum());
        }
    }

}
