package com.dratavan.cutesound.ui.im.chat;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** "Someone you follow opened their room" (custom 6), sent by that user: a tap enters their room. */
public class MsgViewHolderOnline extends MsgViewHolderText {

    public MsgViewHolderOnline(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getText() {
        return "您关注的TA上线啦，快去围观吧~~~";
    }

    @Override
    protected void onItemClick() {
        AVRoomActivity.start(context, AccountUtils.parseLong(message.getFromAccount()));
    }
}
