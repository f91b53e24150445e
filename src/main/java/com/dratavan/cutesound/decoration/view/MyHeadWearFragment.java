/*
 * Shows the current user's own headwear in a refreshable three-column grid, lets them switch which
 * item is worn, and offers renewal or repurchase. initiate builds a mine-only
 * HeadWearListViewModel with load-more turned off, so the list reloads only through
 * pull-to-refresh and the first loadData call. The visible field remembers the last visibility
 * hint. After every load, successful or not, loadData replays that hint into setUserVisibleHint,
 * so the host previews the worn item from fresh data. Wearing goes through useHeadWear, while
 * buying goes through HeadwearModel in showBuyDialog, whose success path updates the adapter item
 * in place.
 */
package com.dratavan.cutesound.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.StatusRefreshListBinding;
import com.dratavan.cutesound.base.BaseBindingFragment;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.decoration.adapter.MyHeadWearAdapter;
import com.dratavan.cutesound.decoration.store.HeadWearListViewModel;
import com.dratavan.cutesound.ui.widget.marqueeview.Utils;
import com.dratavan.cutesound.utils.error.ErrorConsumer;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.headwear.HeadwearModel;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

/**
 * 我的头饰列表
 */
@LayoutId(value = R.layout.fragment_rexylerview_bind)
public class MyHeadWearFragment extends BaseBindingFragment<StatusRefreshListBinding> {
    private MyHeadWearAdapter adapter;
    private HeadWearListViewModel viewModel;
    /**
     * Host captured in onAttach; the cast requires the fragment to sit in a MyDecorationActivity.
     */
    private MyDecorationActivity activity;
    /**
     * Last value passed to setUserVisibleHint, replayed by loadData once data arrives.
     */
    private boolean visible;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MyDecorationActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;

        if (isVisibleToUser && activity != null) {
            activity.setTab(1);
            // Previews the first item flagged as used; if the list has items but none is used, the
            // host preview is left unchanged.
            if (adapter != null && !CollectionUtils.isEmpty(adapter.getData())) {
                for (HeadWearInfo ci : adapter.getData()) {
                    if (ci.isUsed()) {
                        activity.showHeadWear(ci);
                        break;
                    }
                }
            } else {
                // An empty list clears the host preview by passing null; before initiate the
                // adapter is unset and nothing is shown.
                if (adapter != null && CollectionUtils.isEmpty(adapter.getData())) {
                    activity.showHeadWear(null);
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        viewModel = new HeadWearListViewModel();
        viewModel.setMineOnly(true);
        mBinding.setViewModel(viewModel);
        adapter = new MyHeadWearAdapter(R.layout.item_my_head_wear, 19);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            HeadWearInfo info = this.adapter.getData().get(position);
            // Clicking the item that is already worn does nothing.
            if (info.isUsed()) {
                return;
            }

            // Items with status 2 ignore clicks as well.
            if (info.getStatus() == 2) {
                return;
            } else {
                viewModel.useHeadWear(String.valueOf(info.getHeadwearId())).subscribe((s, throwable) -> {
                    // A failed useHeadWear call is dropped and the grid keeps its current flags.
                    if (throwable != null) {
                        return;
                    }
                    // Every item whose headwearId matches the clicked one is flagged used and all
                    // others are cleared, so the worn flag moves in a single pass.
                    for (int i = 0; i < this.adapter.getData().size(); i++) {
                        if (info.getHeadwearId() == this.adapter.getData().get(i).getHeadwearId()) {
                            this.adapter.getData().get(i).setUsed(true);
                        } else {
                            this.adapter.getData().get(i).setUsed(false);
                        }
                    }
                    this.adapter.notifyDataSetChanged();
                    activity.showHeadWear(info);
                    // Refetches the current user's profile; the result and any error are ignored
                    // here.
                    UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid()).subscribe(userInfo -> {
                    }, e -> {
                    });
                });
            }
        });

        // Load-more is disabled, so the grid holds only what a single load returns.
        adapter.setEnableLoadMore(false);

        mBinding.refreshLayout.setOnRefreshListener(() -> loadData(false));
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int space = Utils.dip2px(mContext, 12);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(space, space, true));
        loadData(false);
    }


    private void loadData(boolean isLoadMore) {
        viewModel.loadData(isLoadMore)
                .compose(bindToLifecycle())
                .doAfterTerminate(() -> {
                    // This runs after both success and error, so a failed first load that leaves
                    // the list empty also shows the empty message.
                    if (CollectionUtils.isEmpty(adapter.getData())) {
                        showNoData("你还没有头饰哦~");
                    }
                    // Replays the remembered hint so the preview reflects the data that just
                    // loaded.
                    setUserVisibleHint(visible);
                })
                .subscribe(o -> {
                }, e -> {
                });

    }

    /**
     * Asks for confirmation before buying an item again; null info and ids of zero or below return
     * at once.
     */
    public void showBuyDialog(HeadWearInfo info) {
        if (info == null || info.getHeadwearId() <= 0) {
            return;
        }

        String content;
        // Status 1 builds a renewal prompt priced with getRenewPrice, and any other status builds
        // a repurchase prompt priced with getPrice.
        if (info.getStatus() == 1) {
            content = "您将续费“" + info.getHeadwearName() + "”\n" + info.getRenewPrice()
                    +"金豆有效期" + info.getDays() + "天";
        } else {
            content = "您将再次购买“" + info.getHeadwearName() + "”\n" + info.getPrice() + "金豆有效期" + info.getDays() + "天";
        }

        // For text like 您将续费“X”\n30金豆有效期7天, the span starts right after the closing quote and ends
        // after the last 豆, so it covers the newline, 30 and 金豆.
        SpannableString spString = new SpannableString(content);
        // highlight the price up to the currency word
        spString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_ff4362)), content.indexOf("”") + 1, content.lastIndexOf("豆") + 1, 17);
        getDialogManager().showOkCancelDialog("购买提示", spString, "确定", "取消", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                getDialogManager().dismissDialog();
            }

            @SuppressLint("CheckResult")
            @Override
            public void onOk() {
                // Buys with type "2"; errors go to ErrorConsumer, and the empty error callback
                // below keeps the subscription from throwing an unhandled error.
                HeadwearModel.get().buyHeadWear(info.getHeadwearId(), "2")
                        .doOnError(new ErrorConsumer(true))
                        .compose(bindToLifecycle())
                        .subscribe(s -> {
                            // On success the adapter updates that item in place, and the message
                            // is picked by the same status check the prompt used.
                            adapter.updateItem(info);
                            if (info.getStatus() == 1) {
                                getDialogManager().showOkDialog("续费成功");
                            } else {
                                getDialogManager().showOkDialog("购买成功");
                            }
                        }, throwable -> {
                        });
            }
        });
    }
}
