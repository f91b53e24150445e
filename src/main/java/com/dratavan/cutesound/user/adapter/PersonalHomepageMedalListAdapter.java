/*
 * Loads each medal's picture into its row's image view; convert passes the work to convertMedal,
 * and the layout and starting list come from the constructor.
 */
package com.dratavan.cutesound.user.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.user.bean.UserDetailMedalInfo;

import java.util.List;

public class PersonalHomepageMedalListAdapter extends BaseQuickAdapter<UserDetailMedalInfo, BaseViewHolder> {


    protected void convertMedal(BaseViewHolder helper, UserDetailMedalInfo item) {
        // A null item or null URL skips loading, so a recycled row keeps whatever image it last
        // showed.
        if (item != null && item.getPicUrl() != null) {
            ImageLoadUtils.loadImage(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.iv_medal));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDetailMedalInfo item) {
        convertMedal(helper, item);
    }


    public PersonalHomepageMedalListAdapter(int layoutResId, @Nullable List<UserDetailMedalInfo> data) {
        super(layoutResId, data);
    }
}
