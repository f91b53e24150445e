/*
 * A BaseQuickAdapter over UserRankInfo whose row layout id comes from the caller. convert loads
 * each item's avatar into the view with id iv_rank_avatar, so any layout passed in must contain
 * that id. No other field of the item is shown.
 */
package com.dratavan.cutesound.user.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.user.bean.UserRankInfo;

import java.util.List;

/**
 * The user's ranking badges on the homepage: each one's avatar.
 */
public class PersonalHomepageRankListAdapter extends BaseQuickAdapter<UserRankInfo, BaseViewHolder> {

    public PersonalHomepageRankListAdapter(int layoutResId, @Nullable List<UserRankInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserRankInfo item) {
        // mContext is the context held by BaseQuickAdapter; the image load is asynchronous inside
        // ImageLoadUtils.
        ImageLoadUtils.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_rank_avatar), true);
    }
}
