/*
 * Binds a chat bubble that shares a voice room, showing the room's avatar and title; tapping it
 * enters that room. bindContentView stores the room's uid in roomUid, and onItemClick reads it
 * later.
 */
package com.dratavan.cutesound.ui.im.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;

public class MsgViewHolderShareRoom extends MsgViewHolderBase {

    private ImageView ivAvatar;
    private TextView tvNick;
    /**
     * Zero means there is no room to open, and taps are ignored.
     */
    private long roomUid;

    public MsgViewHolderShareRoom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvNick = (TextView) findViewById(R.id.tv_nick);
    }

    @Override
    protected void bindContentView() {
        RoomInfoAttachment roomInfoAttachment = (RoomInfoAttachment) message.getAttachment();
        // Without room info the bubble is cleared and there is no room to enter.
        if (roomInfoAttachment.roomInfo == null){
            roomUid = 0;
            ivAvatar.setImageDrawable(null);
            tvNick.setText("");
            return;
        }
        // The uid is saved at bind time so that the tap handler does not need to read the
        // attachment again.
        roomUid = roomInfoAttachment.roomInfo.getUid();
        ImageLoadUtils.loadKtvRoundBackground(context, roomInfoAttachment.roomInfo.getAvatar(), ivAvatar);
        tvNick.setText(roomInfoAttachment.roomInfo.title);
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (roomUid != 0){
            AVRoomActivity.start(context, roomUid);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_share_room;
    }
}
