package com.dratavan.xchat_android_core.kick;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;

/**
 * The room-management notices (taken off the mic, put out, blacklisted): sent to the room and shown
 * on the sender's own public screen, which the IM service doesn't echo to.
 */
public class KickModel {

    private static final KickModel INSTANCE = new KickModel();

    public static KickModel get() {
        return INSTANCE;
    }

    public void sendMessage(ChatRoomMessage message) {
        if (message == null) {
            return;
        }
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .subscribe(this::onSendRoomMessageSuccess, Throwable::printStackTrace);
    }

    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        IMNetEaseManager.get().addMessages(message);
    }
}
