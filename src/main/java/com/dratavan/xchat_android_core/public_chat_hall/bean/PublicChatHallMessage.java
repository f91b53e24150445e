package com.dratavan.xchat_android_core.public_chat_hall.bean;

import lombok.Data;

/**
 * A public hall message as /public/chatroom/getMsg lists it: the client message id, the send time
 * (ms), the sender, and the text ("@" messages carry the text the sender typed).
 */
@Data
public class PublicChatHallMessage {
    private String msgidClient;
    private long msgTimestamp;
    private String fromAccount;
    private String fromNick;
    private String fromAvatar;
    private String body;
}
