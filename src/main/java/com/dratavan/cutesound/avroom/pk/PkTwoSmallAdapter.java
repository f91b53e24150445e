/*
 * Binds a compact two-team PK cell: a formatted score and the first member's avatar, with the
 * score colour fixed by position.
 */
package com.dratavan.cutesound.avroom.pk;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ItemPkUserTwoSmallBinding;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.room.RoomPkInfo;
import com.dratavan.xchat_android_core.user.bean.SimpleUserInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

public class PkTwoSmallAdapter extends BasePkAdapter {

    public PkTwoSmallAdapter() {
        super(R.layout.item_pk_user_two_small, 0);
    }

    @Override
    protected void convert(BindingViewHolder holder, RoomPkInfo.PkTeamsBean item) {
        bindItem(holder, item);
    }

    protected void bindItem(BindingViewHolder holder, RoomPkInfo.PkTeamsBean item) {
        ItemPkUserTwoSmallBinding binding = (ItemPkUserTwoSmallBinding) holder.getBinding();
        // A null item or a team with no members skips binding, so get(0) below has an element.
        if (item == null || CollectionUtils.isEmpty(item.getTeamMembers())) {
            return;
        }

        binding.scoreText.setText(formatScore(item.getScore()));
        SimpleUserInfo user = item.getTeamMembers().get(0);
        if (user != null) {
            ImageLoadUtils.loadAvatar(mContext, user.getAvatar(), binding.avatar);
        }
        // Position 0 uses the 4488FF colour and position 1 the FF5C9D one, matching PkTwoAdapter.
        // PkSmallView leaves two-team lists unsorted, so each team keeps its colour as scores
        // change.
        if (holder.getAdapterPosition() == 0) {
            binding.scoreText.setTextColor(mContext.getResources().getColor(R.color.color_4488FF));
        } else {
            binding.scoreText.setTextColor(mContext.getResources().getColor(R.color.color_FF5C9D));
        }
    }
}
