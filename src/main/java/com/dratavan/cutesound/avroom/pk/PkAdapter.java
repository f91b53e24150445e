/*
 * Binds one PK team row in the full-size list. Each row shows the raw score, a progress bar
 * against the shared max score, and winner marks once finished. It shows a crown or a rank number
 * by position and highlights the row of the signed-in user. An avatar tap posts a user-info
 * request on RxBus. Only the first team member represents the team.
 */
package com.dratavan.cutesound.avroom.pk;

import android.graphics.Color;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ItemPkUserBinding;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.RoomPkInfo;
import com.dratavan.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.dratavan.xchat_android_core.user.bean.SimpleUserInfo;
import com.dratavan.xchat_android_library.rxbus.RxBus;

public class PkAdapter extends BasePkAdapter {

    public PkAdapter() {
        super(R.layout.item_pk_user, 0);
    }

    @Override
    protected void convert(BindingViewHolder holder, RoomPkInfo.PkTeamsBean item) {
        bindItem(holder, item);
    }

    protected void bindItem(BindingViewHolder holder, RoomPkInfo.PkTeamsBean item) {
        ItemPkUserBinding binding = (ItemPkUserBinding) holder.getBinding();
        if (item == null) {
            return;
        }
        // The raw score is shown here, not formatScore, so 25000 stays 25000.
        binding.scoreText.setText(item.getScore() + "");
        holder.addOnClickListener(R.id.tv_call);
        // When finished, the row at position 0 counts as the winner and winnerId is not consulted,
        // so the caller must order items by score descending.
        if (finished && holder.getAdapterPosition() == 0) {
            binding.winnerMark.setVisibility(View.VISIBLE);
            binding.winnerIcon.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the call button's space, so the row layout does not shift when the
            // PK ends.
            binding.callButton.setVisibility(View.INVISIBLE);

        } else if (finished) {
            binding.callButton.setVisibility(View.INVISIBLE);
            binding.winnerMark.setVisibility(View.GONE);
            binding.winnerIcon.setVisibility(View.GONE);
        } else {
            // Every branch sets all three views because holders are recycled and would otherwise
            // keep a previous item's state.
            binding.winnerMark.setVisibility(View.GONE);
            binding.winnerIcon.setVisibility(View.GONE);
            binding.callButton.setVisibility(View.VISIBLE);
        }

        // The bar's max is the shared maxScore, so the leading team fills it in proportion to its
        // score.
        binding.scoreProgress.setMax(maxScore);
        binding.scoreProgress.setProgress(item.getScore());

        SimpleUserInfo user = item.getTeamMembers().get(0);
        if (user != null) {

            // The signed-in user's row gets a tinted background and a disabled, faded call button.
            // The else branch restores both for recycled holders.
            if (user.getUid() == AuthModel.get().getCurrentUid()) {
                binding.itemLayout.setBackgroundColor(Color.parseColor("#fff3f6"));
                binding.callButton.setClickable(false);
                binding.callButton.setBackgroundResource(R.drawable.shape_ff5c9d_ffaebf_alpha50);
            } else {
                binding.itemLayout.setBackgroundColor(0);
                binding.callButton.setClickable(true);
                binding.callButton.setBackgroundResource(R.drawable.shape_ff5c9d_ffaebf);
            }

            ImageLoadUtils.loadAvatar(mContext, user.getAvatar(), binding.avatar);
            binding.nickText.setText(user.getNick());
            // Positions 0 to 2 get crown images 1 to 3. Later positions show a 1-based rank, so
            // position 4 shows 5.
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


            // The listener captures this row's user and posts their uid as a string, together with
            // the mic position from AvRoomDataManager.
            binding.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.get().post(new ShowUserInfoDialog(user.getUid() + "", AvRoomDataManager.get().getMicPosition(user.getUid())));
                }
            });
        }
    }
}
