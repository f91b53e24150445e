/*
 * Shows recommended users in a three-column grid after sign-up and lets the user follow them all
 * or skip. The "code" extra passed to start is sent to RecommendUserVm.getJumpRoom. The
 * NewUserJumpInfo it returns is kept in a field that both the skip action and the follow-all
 * success handler read. If that info has a nonzero uid, MainActivity is started with it under
 * RecommendUserVm.JUMP_INFO before this screen finishes. If the user acts before it arrives, or
 * the request fails, the screen just finishes. Statistic events are recorded for opening the page,
 * skipping and following all.
 */
package com.dratavan.cutesound.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.dratavan.cutesound.MainActivity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.FollowListBinding;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.login.recommend.RecommendUserListAdapter;
import com.dratavan.cutesound.ui.login.recommend.RecommendUserVm;
import com.dratavan.cutesound.ui.widget.recyclerview.decoration.GridSpacingItemDecoration;
import com.dratavan.xchat_android_core.home.NewUserJumpInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

@LayoutId(
        value = R.layout.activity_recommend_users
)
public class RecommendUsersActivity extends BaseVmActivity<FollowListBinding, RecommendUserVm> {


    /**
     * Replaced in init by the intent extra, which is null when the extra is missing.
     */
    private String code = "";
    private NewUserJumpInfo newUserJumpInfo;

    /**
     * Puts the code under "code", the key init reads back.
     */
    public static void start(Context context, String code) {
        Intent intent = new Intent(context, RecommendUsersActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected RecommendUserVm creatModel() {
        return new RecommendUserVm();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        initTitleBar(getString(R.string.recommend_user_title));
        code = getIntent().getStringExtra("code");
        mTitleBar.setActionTextColor(Color.parseColor("#FF5C9D"));
        mTitleBar.addAction(new TitleBar.TextAction("跳过") {
            @Override
            public void performAction(View view) {
                // A uid of 0 means there is nothing to jump to, so only the screen closes.
                if (newUserJumpInfo != null && newUserJumpInfo.getUid() != 0) {
                    Intent intent = new Intent();
                    intent.putExtra(RecommendUserVm.JUMP_INFO, newUserJumpInfo);
                    MainActivity.start(RecommendUsersActivity.this, intent);
                }
                finish();
                //统计点击-跳过按钮
                StatisticManager.Instance().onEvent("Btn_RecommendSkip", "玩伴推荐-跳过");
            }
        });
        // Errors are ignored and the field stays null, so both buttons will just finish.
        getViewModel().getJumpRoom(code).subscribe(new Consumer<NewUserJumpInfo>() {
            @Override
            public void accept(NewUserJumpInfo newUserJumpInfo) throws Exception {
                RecommendUsersActivity.this.newUserJumpInfo = newUserJumpInfo;
            }
        }, throwable -> {
        });
        mBinding.recommendTipsText.setText(String.format(getString(R.string.recommend_user_tips_text),
                getString(R.string.app_name)));
        // The grid's span count of 3 matches the span passed to the item decoration.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(this, 3,
                8);
        mBinding.recyclerView.addItemDecoration(itemDecoration);
        RecommendUserListAdapter adapter = new RecommendUserListAdapter(R.layout.list_item_recommend_user, 56);
        mBinding.recyclerView.setAdapter(adapter);
        refreshData();
        mBinding.followAllText.setOnClickListener(v -> {
            List<UserInfo> userInfoList = adapter.getData();
            // Nothing is sent when the adapter holds no users.
            if (userInfoList != null && userInfoList.size() > 0) {
                String ids = getIds(userInfoList);
                // bindToLifecycle ties the request to this activity's lifecycle. On success, the
                // user gets the same jump-or-finish handling as skip; on failure, the error
                // message is shown and the screen stays open.
                getViewModel().followAll(ids).compose(bindToLifecycle()).subscribe(s -> {
                    ToastUtils.show("一键关注成功");
                    //统计用户点击-一键关注按钮
                    StatisticManager.Instance().onEvent("Btn_RecommendAutoFollow", "玩伴推荐-一键关注");
                    if (newUserJumpInfo != null && newUserJumpInfo.getUid() != 0) {
                        Intent intent = new Intent();
                        intent.putExtra(RecommendUserVm.JUMP_INFO, newUserJumpInfo);
                        MainActivity.start(RecommendUsersActivity.this, intent);
                    }
                    finish();
                }, e -> {
                    ToastUtils.show(e.getMessage());
                });
            }
        });
        //Page_Recommend: 打开"玩伴推荐"界面
        StatisticManager.Instance().onEvent("Page_Recommend", "玩伴推荐");
    }

    /**
     * Joins the uids with commas and no trailing separator. For example, uids 11, 22 and 33 give
     * "11,22,33", one uid gives "11", and an empty list gives "".
     */
    private String getIds(List<UserInfo> userInfoList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < userInfoList.size(); i++) {
            sb.append(userInfoList.get(i).getUid());
            if (i != userInfoList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * The success value is ignored, and only a failure message is shown. Passes false to loadData.
     */
    private void refreshData() {
        getViewModel().loadData(false).subscribe(s -> {
        }, e -> ToastUtils.show(e.getMessage()));
    }
}
