/*
 * Binds a compact PK team row with the first member's avatar and a shortened score. A crown marks
 * the top three positions and a 1-based rank number marks the rest. It ignores the finished,
 * winner and max-score state inherited from the base adapter.
 */
package com.dratavan.cutesound.avroom.pk;

import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ItemPkUserSmallBinding;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.room.RoomPkInfo;
import com.dratavan.xchat_android_core.user.bean.SimpleUserInfo;

public class PkSmallAdapter extends BasePkAdapter {

    public PkSmallAdapter() {
        super(R.layout.item_pk_user_small, 0);
    }

    @Override
    protected void convert(BindingViewHolder holder, RoomPkInfo.PkTeamsBean item) {
        bindItem(holder, item);
    }

    protected void bindItem(BindingViewHolder holder, RoomPkInfo.PkTeamsBean item) {
        ItemPkUserSmallBinding binding = (ItemPkUserSmallBinding) holder.getBinding();
        if (item == null) {
            return;
        }
        // formatScore keeps the narrow layout short: 15300 renders as 1.5w.
        binding.scoreText.setText(formatScore(item.getScore()));

        SimpleUserInfo user = item.getTeamMembers().get(0);
        if (user != null) {
            ImageLoadUtils.loadAvatar(mContext, user.getAvatar(), binding.avatar);

            // The rank follows adapter position, so it matches score order only because
            // PkSmallView sorts lists of more than two teams before setting them. Position 5 shows
            // rank 6.
            if (holder.getAdapterPosition() < 3) {
                binding.crown.setVisibility(View.VISIBLE);
                binding.rankText.setVisibility(View.GONE);
                if (holder.getAdapterPosition() == 0) {
                    binding.crown.setImageResource(R.drawable.pk_ic_crown_1);
                } else if (holder.getAdapterPosition() == 1) {
                    binding.crown.setImageResource(R.drawable.pk_ic_crown_2);
                } else if (holder.getAdapterPosition() == 2) {
                    binding.crown.setImageResource(R.drawable.pk_ic_crown_3);
                }
            } else {
                binding.crown.setVisibility(View.GONE);
                binding.rankText.setVisibility(View.VISIBLE);
                binding.rankText.setText((holder.getAdapterPosition() + 1) + "");
            }
        }
    }
}
