/*
 * Lists medals in a three-column grid and shows a total count, using the two user ids uid and
 * targetUid that arrive as intent extras. init copies both ids into MedalViewModel and requests
 * the user info for targetUid for the binding. It then subscribes to MedalVoHolder events on RxBus
 * for the count, and only after that starts the view model's load. The empty view is attached only
 * when the load succeeds with a null or empty list.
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
import com.dratavan.cutesound.databinding.UserListPlainBinding;
import com.dratavan.cutesound.user.adapter.PersonalMedalAdapter;
import com.dratavan.cutesound.user.profile.MedalViewModel;
import com.dratavan.cutesound.user.showcase.MedalVoHolder;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserDetailMedalInfo;
import com.dratavan.xchat_android_core.user.bean.UserDetailMedalVo;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 我的勋章
 */
@LayoutId(R.layout.activity_personal_medal)
public class PersonalMedalActivity extends BaseVmActivity<UserListPlainBinding,
        MedalViewModel> {

    private PersonalMedalAdapter medalAdapter;
    private View emptyView;
    private long uid;
    private long targetUid;

    /**
     * Callers must supply both ids, and the activity reads them back under the same keys.
     */
    public static void start(Context context, long uid, long targetUid) {
        Intent intent = new Intent(context, PersonalMedalActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("targetUid", targetUid);
        context.startActivity(intent);
    }

    @Override
    protected MedalViewModel creatModel() {
        return new MedalViewModel();
    }

    @Override
    protected void init() {
        initTitleBar("我的勋章");
        initEmptyView();

        // Missing extras default to 0.
        uid = getIntent().getLongExtra("uid", 0);
        targetUid = getIntent().getLongExtra("targetUid", 0);
        getViewModel().uid = uid;
        getViewModel().targetUid = targetUid;

        // The user shown through the binding comes from targetUid, not uid, and only a non-null
        // result is set.
        UserModel.get().requestUserInfo(targetUid)
        .subscribe(userInfo -> {
            if (userInfo != null) {
                mBinding.setUserInfo(userInfo);
            }
        });

        medalAdapter = new PersonalMedalAdapter(R.layout.item_personal_medal, 57);
        // Three medals per row.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mBinding.recyclerView.setAdapter(medalAdapter);

        // The total count does not come from loadData. It is updated every time a MedalVoHolder is
        // posted on RxBus. It subscribes before the load starts: the load posts the holder from
        // its own thread, and the bus keeps no past events.
        RxBus.get().toObservable(MedalVoHolder.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MedalVoHolder>() {
                    @Override
                    public void accept(MedalVoHolder medalVoHolder) throws Exception {
                        showMedalCount(medalVoHolder.getMedalVo());
                    }
                });

        // loadData is called with false. Only the success path is handled here, and it only
        // decides whether to show the empty view, because the count arrives through RxBus.
        getViewModel().loadData(false)
                .doOnSuccess(new Consumer<List<UserDetailMedalInfo>>() {
                    @Override
                    public void accept(List<UserDetailMedalInfo> medalList) throws Exception {
                        if (medalList == null || medalList.isEmpty()) {
                            medalAdapter.setEmptyView(emptyView);
                        }
                    }
                }).subscribe();

        // Logs a page-view event with the statistics manager each time init runs.
        StatisticManager.Instance().onEvent("Page_Mine_Medal", "我的-我的勋章");
    }

    /**
     * Inflated once with no parent and kept in a field, so that the load callback can hand it to
     * the adapter later.
     */
    private void initEmptyView() {
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_circle_empty, null, false);
        TextView tvCircleEmpty = emptyView.findViewById(R.id.tv_circle_empty);
        tvCircleEmpty.setText("还没获得过勋章哦~");
    }

    /**
     * A null medal vo leaves the previous count text unchanged.
     */
    private void showMedalCount(UserDetailMedalVo medalVo) {
        if (medalVo != null) {
            mBinding.totalCountText.setText(String.valueOf(medalVo.getMedalCount()));
        }
    }

}
