// Stand-in for the NIM IM SDK (not served in a usable version): in-process, no network.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.Collections;
import java.util.Map;

/** A change of the room's queue: OFFER/POLL of one key, DROP of all, PARTCLEAR of the keys a leaving member held (contentMap). */
public class ChatRoomQueueChangeAttachment extends ChatRoomNotificationAttachment {
    private final ChatRoomQueueChangeType changeType;
    private final String key;
    private final String content;
    private final Map<String, String> contentMap;

    public ChatRoomQueueChangeAttachment(NotificationType type, String operator, ChatRoomQueueChangeType changeType,
                                         String key, String content, Map<String, String> contentMap) {
        super(type, operator, null, Collections.singletonList(operator), null, null);
        this.changeType = changeType;
        this.key = key;
        this.content = content;
        this.contentMap = contentMap;
    }

    public ChatRoomQueueChangeType getChatRoomQueueChangeType() {
        return changeType;
    }

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getContentMap() {
        return contentMap;
    }
}
