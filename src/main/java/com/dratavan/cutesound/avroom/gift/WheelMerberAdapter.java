/*
 * Draws a fixed row of recipient cells for a gift picker, where cell p stands for mic position p -
 * 1 and the last cell is an "all" option. Cell contents come from AvRoomDataManager at bind time
 * rather than from the adapter's item list. In leave mode, cell 0 also loads the room owner's
 * avatar through UserModel. selectedPosition decides the highlighting: the selected cell gets a
 * ring and a gradient label. When the all cell is selected, every shown user other than the
 * current one is highlighted as well.
 */
package com.dratavan.cutesound.avroom.gift;

import android.databinding.DataBindingUtil;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.RankPositionBinding;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.AccountUtils;

public class WheelMerberAdapter extends BaseQuickAdapter {

    /**
     * -1 selects no cell, and getItemCount() - 1 means the all cell. Setting the value does not
     * notify the adapter, so the change shows after a rebind.
     */
    private int selectedPosition = -1;

    public WheelMerberAdapter(int layoutResId) {
        super(layoutResId);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // The count ignores the adapter's data. With blind mode off, cells 0–8 are seats and cell
        // 9 is all. With blind mode on, cell 9 is relabelled vip and cell 10 is all.
        if (AvRoomDataManager.get().isOpenBlind()){
            return 11;
        }else {
            return 10;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The item is cast to MicMemberInfo, so data of any other type throws ClassCastException.
        bindItem(helper, (MicMemberInfo) item);
    }

    protected void bindItem(BaseViewHolder helper, MicMemberInfo item) {
        RankPositionBinding rankPositionBinding = DataBindingUtil.bind(helper.getView(R.id.root));
        // Cell p reads mic position p - 1, so cell 0 asks for position -1 and cell 1 asks for
        // position 0.
        RoomQueueInfo roomQueueMemberInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(helper.getAdapterPosition() - 1);
        // Each cell is labelled with its own adapter position. Cell 9 is relabelled only in blind
        // mode.
        rankPositionBinding.positionTextView.setText("" + helper.getAdapterPosition());
        if (AvRoomDataManager.get().isOpenBlind() && helper.getAdapterPosition() == 9 ){
            rankPositionBinding.positionTextView.setText("vip");
        }
        // The all cell hides the label, avatar and ring. It shows the ring and gradient again only
        // when it is the selected cell.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            rankPositionBinding.allTextView.setVisibility(View.VISIBLE);
            rankPositionBinding.positionTextView.setVisibility(View.GONE);
            rankPositionBinding.avatarView.setVisibility(View.GONE);
            rankPositionBinding.ringView.setVisibility(View.GONE);
            if (selectedPosition == getItemCount() - 1) {
                rankPositionBinding.ringView.setVisibility(View.VISIBLE);
                rankPositionBinding.positionTextView.setBackgroundResource(R.drawable.shape_app_color_gradient);
                rankPositionBinding.allTextView.setBackgroundResource(R.drawable.shape_app_color_gradient);
            } else {
                rankPositionBinding.allTextView.setBackgroundResource(R.drawable.shape_white_alpha20);
            }
        } else {
            rankPositionBinding.allTextView.setVisibility(View.GONE);
            rankPositionBinding.positionTextView.setVisibility(View.VISIBLE);
            rankPositionBinding.avatarView.setVisibility(View.VISIBLE);
        }

        // The profile arrives asynchronously, so the callback rechecks the holder's position,
        // because the holder may have been recycled for another cell by then. An error leaves the
        // cell as already drawn.
        if (AvRoomDataManager.get().isLeaveMode() && helper.getAdapterPosition() == 0) {
            UserModel.get().getUserInfo(AvRoomDataManager.get().getRoomUid())
                    .compose(RxHelper.handleSchedulers())
                    .subscribe(userInfo -> {
                                if (helper.getAdapterPosition() != 0) return;
                                rankPositionBinding.avatarView.setVisibility(View.VISIBLE);
                                ImageLoadUtils.loadAvatar(rankPositionBinding.avatarView, userInfo.getAvatar());
                                // Same rule as the seated branch below. With the all cell
                                // selected, any user but the current one gets the ring. Otherwise
                                // only the selected cell does, and every other cell gets the dark
                                // label background.
                                if (selectedPosition == getItemCount() - 1 && userInfo.getUid() != AuthModel.get().getCurrentUid()) {
                                    rankPositionBinding.ringView.setVisibility(View.VISIBLE);
                                    rankPositionBinding.positionTextView.setBackgroundResource(R.drawable.shape_app_color_gradient);
                                } else if (selectedPosition == helper.getAdapterPosition()) {
                                    rankPositionBinding.ringView.setVisibility(View.VISIBLE);
                                    rankPositionBinding.positionTextView.setBackgroundResource(R.drawable.shape_app_color_gradient);
                                } else {
                                    rankPositionBinding.positionTextView.setBackgroundResource(R.drawable.shape_black_alpha65);
                                    rankPositionBinding.ringView.setVisibility(View.GONE);
                                }
                            }, throwable -> {
                            }
                    );
        }
        // With no queue entry for this mic position, the cell keeps what was set above.
        if (roomQueueMemberInfo == null) return;
        if (roomQueueMemberInfo.mChatRoomMember != null) {
            ImageLoadUtils.loadAvatar(rankPositionBinding.avatarView, roomQueueMemberInfo.mChatRoomMember.getAvatar());
            // AccountUtils.toLong turns the account string into a number for comparison with the
            // current uid.
            if (selectedPosition == getItemCount() - 1 && AccountUtils.toLong(roomQueueMemberInfo.mChatRoomMember.getAccount())
                    != AuthModel.get().getCurrentUid()) {
                rankPositionBinding.ringView.setVisibility(View.VISIBLE);
                rankPositionBinding.positionTextView.setBackgroundResource(R.drawable.shape_app_color_gradient);
            } else if (selectedPosition == helper.getAdapterPosition()) {
                rankPositionBinding.ringView.setVisibility(View.VISIBLE);
                rankPositionBinding.positionTextView.setBackgroundResource(R.drawable.shape_app_color_gradient);
            } else {
                rankPositionBinding.positionTextView.setBackgroundResource(R.drawable.shape_black_alpha65);
                rankPositionBinding.ringView.setVisibility(View.GONE);
            }

        } else {
            // Empty seat: dark label background, no ring, and the placeholder seat image instead
            // of an avatar.
            rankPositionBinding.positionTextView.setBackgroundResource(R.drawable.shape_black_alpha65);
            rankPositionBinding.ringView.setVisibility(View.GONE);
            rankPositionBinding.avatarView.setImageResource(R.drawable.room_ic_gift_seat);
        }

    }

}
