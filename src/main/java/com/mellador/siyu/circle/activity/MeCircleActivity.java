/*
 * Shows one user's moment list. The target user id arrives as a string extra, is parsed to a long
 * and compared with the logged-in uid. That comparison picks the title and the list mode passed to
 * CircleListFragment: 5 for one's own list and 6 for someone else's.
 */
package com.mellador.siyu.circle.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.feiyan.duoduo.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.databinding.ActivityMeCircleBinding;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.mellador.siyu.circle.detail.CircleListFragment;

/**
 * <p> 某人的动态列表 </p>
 */
@LayoutId(value = R.layout.bz)
public class MeCircleActivity extends BaseVmActivity<ActivityMeCircleBinding, BaseViewModel> {

    public static void start(Context context, String userId,boolean isMine) {
        Intent intent = new Intent(context, MeCircleActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("isMine", isMine);
        context.startActivity(intent);
    }

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {

        long userId = AccountUtils.parseLong(getIntent().getStringExtra("userId"));
        if (userId == AuthModel.get().getCurrentUid()) {
            initTitleBar("我的动态");

        } else {
            initTitleBar("TA的动态");
        }

        // The tag check stops a second fragment from being added when the activity is recreated
        // with the first one restored. Modes 5 and 6 line up with the 我的 and 他的 labels in
        // CircleRepository.getTabName.
        if (getSupportFragmentManager().findFragmentByTag(CircleListFragment.class.getSimpleName()) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.it, CircleListFragment.newInstance(userId == AuthModel.get().getCurrentUid() ? 5 : 6, userId), CircleListFragment.class.getSimpleName()).commitAllowingStateLoss();
        }

    }

}
