/*
 * Binds week-star ranking rows: the total, the rank, the nickname and the avatar. The total and
 * the rank use a font that is loaded from assets once per adapter.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.fragment.CountFormatter;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.room.bean.RoomRankWeekStarRankInfo;

public class RoomRankWeekStarListAdapter extends BaseQuickAdapter<RoomRankWeekStarRankInfo, BaseViewHolder> {

    /**
     * Built once in the constructor and reused for every row.
     */
    private final Typeface typeface;

    @Override
    protected void convert(BaseViewHolder helper, RoomRankWeekStarRankInfo item) {
        bindItem(helper, item);
    }

    public RoomRankWeekStarListAdapter(Context context, int layoutResId) {
        super(layoutResId);
        // The font must exist at assets/fonts/DINAlternateBold.ttf. The Context is used only here
        // and is not kept.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINAlternateBold.ttf");
    }

    protected void bindItem(BaseViewHolder holder, RoomRankWeekStarRankInfo item) {
        // A null entry returns before any view is touched.
        if (item == null) {
            return;
        }

        //设置金额数量
        TextView tvRoomRankValue = holder.getView(R.id.tv_room_rank_value);
        tvRoomRankValue.setTypeface(typeface);
        // CountFormatter turns the raw total into display text.
        tvRoomRankValue.setText(CountFormatter.formatCount(item.getTotalNum()));

        //设置排名
        TextView tvRoomRankNum = holder.getView(R.id.tv_room_rank_num);
        tvRoomRankNum.setTypeface(typeface);
        // The rank comes from the entry's seqNo, not its position in the list.
        tvRoomRankNum.setText(String.valueOf(item.getSeqNo()));

        //设置名字
        TagsView tagsViewName = holder.getView(R.id.tags_view_name);
        // The user's nickname fills the name slot, in white.
        tagsViewName.setUserName(item.getNick(),mContext.getResources().getColor(R.color.white));

        //设置头像
        AvatarView avatarView = holder.getView(R.id.avatar_view);
        avatarView.setAvatar(item.getAvatar());
    }
}
