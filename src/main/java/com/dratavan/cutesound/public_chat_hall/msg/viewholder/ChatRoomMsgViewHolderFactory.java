package com.dratavan.cutesound.public_chat_hall.msg.viewholder;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Collections;
import java.util.List;

/**
 * The holder class of each public hall message. Texts, mentions and notices share one holder,
 * which tells them apart itself.
 */
public class ChatRoomMsgViewHolderFactory {

    public static Class<? extends ChatRoomMsgViewHolderBase> getViewHolderByType(IMMessage message) {
        return ChatRoomMsgViewHolderBase.class;
    }

    public static List<Class<? extends ChatRoomMsgViewHolderBase>> getAllViewHolders() {
        return Collections.<Class<? extends ChatRoomMsgViewHolderBase>>singletonList(ChatRoomMsgViewHolderBase.class);
    }
}
