/*
 * Binds one side of a two-team PK in the full-size layout. It shows the raw score, the first
 * member's avatar and nick, and result marks once finished, decided by comparing winnerId with the
 * team id. Side styling comes from position, and the signed-in user's call button is disabled. An
 * avatar tap posts a user-info request on RxBus.
 */
package com.dratavan.cutesound.avroom.pk;

import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ItemPkUserTwoBinding;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.RoomPkInfo;
import com.dratavan.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.dratavan.xchat_android_core.user.bean.SimpleUserInfo;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

public class PkTwoAdapter extends BasePkAdapter {

    public PkTwoAdapter() {
        super(R.layout.item_pk_user_two, 0);
    }

    @Override
    protected void convert(BindingViewHolder holder, RoomPkInfo.PkTeamsBean item) {
        bindItem(holder, item);
    }

    protected void bindItem(BindingViewHolder holder, RoomPkInfo.PkTeamsBean item) {
        ItemPkUserTwoBinding binding = (ItemPkUserTwoBinding) holder.getBinding();
        // A null item or a team with no members returns before any view is touched.
        if (item == null || CollectionUtils.isEmpty(item.getTeamMembers())) {
            return;
        }

        binding.scoreText.setText(item.getScore() + "");

        holder.addOnClickListener(R.id.tv_call);

        SimpleUserInfo user = item.getTeamMembers().get(0);
        // When finished, winnerId must be non-null for this comparison. A matching team gets the
        // win mark and icon. An empty winnerId hides both result views, so neither side shows a
        // result. Any other finished team gets the lose icon. The call button is GONE whenever the
        // PK is finished.
        if (finished && winnerId.equals(item.getTeamId())) {
            binding.winnerMark.setVisibility(View.VISIBLE);
            binding.resultIcon.setVisibility(View.VISIBLE);
            binding.resultIcon.setImageResource(R.drawable.pk_ic_win);
            binding.callButton.setVisibility(View.GONE);
        } else if (finished && "".equals(winnerId)) {
            binding.winnerMark.setVisibility(View.GONE);
            binding.resultIcon.setVisibility(View.GONE);
            binding.resultIcon.setImageResource(R.drawable.pk_ic_lose);
            binding.callButton.setVisibility(View.GONE);
        } else if (finished) {
            binding.winnerMark.setVisibility(View.GONE);
            binding.resultIcon.setVisibility(View.VISIBLE);
            binding.resultIcon.setImageResource(R.drawable.pk_ic_lose);
            binding.callButton.setVisibility(View.GONE);
        } else {
            binding.winnerMark.setVisibility(View.GONE);
            binding.resultIcon.setVisibility(View.GONE);
            binding.callButton.setVisibility(View.VISIBLE);
        }

        if (user != null) {
            ImageLoadUtils.loadAvatar(mContext, user.getAvatar(), binding.avatar);
            binding.nickText.setText(user.getNick());
        }

        // Position 0 uses the 4488FF styled resources and any other position the FF5C9D ones, so
        // each side keeps its colour.
        if (holder.getAdapterPosition() == 0) {
            binding.scoreText.setTextColor(mContext.getResources().getColor(R.color.color_4488FF));
            binding.callButton.setBackgroundResource(R.drawable.shape_4488ff_73dcfb);
            binding.avatarFrame.setBackgroundResource(R.drawable.shape_stroke_72dbfb_468bff);
        } else {
            binding.scoreText.setTextColor(mContext.getResources().getColor(R.color.color_FF5C9D));
            binding.avatarFrame.setBackgroundResource(R.drawable.shape_ffaabd_ff5e9e);
            binding.callButton.setBackgroundResource(R.drawable.shape_ff5c9d_ffaebf);
        }

        // This runs after the position styling so the dimmed background overrides the side colour
        // for the signed-in user.
        if (user != null && user.getUid() == AuthModel.get().getCurrentUid()) {
            binding.callButton.setClickable(false);
            binding.callButton.setBackgroundResource(R.drawable.shape_black_alpha20);
        }


        binding.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user can be null here because the team-member check only rules out an empty
                // list.
                if (user == null) {
                    return;
                }
                RxBus.get().post(new ShowUserInfoDialog(user.getUid() + "", AvRoomDataManager.get().getMicPosition(user.getUid())));
            }
        });
    }
}
