/*
 * Teenager-mode status screen. Its button always opens TeenagerPwdActivity, and each resume
 * redraws the status from the cached login user's security mode.
 */
package com.dratavan.cutesound.ui.setting;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.databinding.TitleImageTextBinding;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;

@LayoutId(R.layout.activity_teenager_mode)
public class TeenagerModeActivity extends BaseVmActivity<TitleImageTextBinding, BaseViewModel> {
    @Override
    protected void init() {
        mTitleBar.setTitleColor(getResources().getColor(R.color.color_262626));
        initTitleBar("青少年模式");

        mBinding.openText.setOnClickListener(view -> {
            start(TeenagerPwdActivity.class);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no cached user the layout keeps its defaults.
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            return;
        }
        // Mode 1 shows the open icon, the app colour and a close label; any other value shows the
        // closed state. Rereading on resume picks up the mode that TeenagerPwdActivity writes into
        // the cache.
        if (UserModel.get().getCacheLoginUserInfo().getSecurityMode() == 1) {
            mBinding.image.setImageResource(R.drawable.ic_teenage_open);
            mBinding.contentText.setTextColor(getResources().getColor(R.color.appColor));
            mBinding.contentText.setText("青少年模式-已开启");
            mBinding.openText.setText("关闭青少年模式");
        } else {
            mBinding.image.setImageResource(R.drawable.ic_teenage_close);
            mBinding.contentText.setText("青少年模式-未开启");
            mBinding.contentText.setTextColor(getResources().getColor(R.color.color_262626));
            mBinding.openText.setText("开启青少年模式");
        }
    }

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }
}
