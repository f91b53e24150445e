/*
 * Shows the avatars of one ranking as a row of item_top_list_rv items, with a crown on the first
 * entry and its own background for each of the top three.
 */
package com.dratavan.cutesound.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.home.bean.FunRoomRankInfo;

/**
 * 头像item
 */

public class TopListHeadAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindRankItem(helper, (FunRoomRankInfo) item);
    }

    public TopListHeadAdapter() {
        super(R.layout.item_top_list_rv);
    }

    protected void bindRankItem(BaseViewHolder helper, FunRoomRankInfo item) {
        if (item == null) return;
        // Position 0 shows the crown and every other position hides it. This matters because
        // RecyclerView reuses item views.
        helper.setVisible(R.id.iv_crown, helper.getAdapterPosition() == 0);
        String avatar = item.getAvatar();
        // With a null or empty avatar nothing is loaded, so the image view keeps whatever it
        // showed before.
        if (avatar != null && !TextUtils.isEmpty(avatar)) {
            ImageLoadUtils.loadAvatar(mContext, avatar, (ImageView) helper.getView(R.id.iv_avatar));
        }
        View viewBg = helper.getView(R.id.view_bg);
        int adapterPosition = helper.getAdapterPosition();
        // Positions 3 and beyond get no background call, so they keep the background from the
        // layout or an earlier bind.
        if (adapterPosition == 0) {
            viewBg.setBackgroundResource(R.drawable.bg_top_rank_one);
        } else if (adapterPosition == 1) {
            viewBg.setBackgroundResource(R.drawable.bg_top_rank_two);
        } else if (adapterPosition == 2) {
            viewBg.setBackgroundResource(R.drawable.bg_top_rank_three);
        }
    }
}
