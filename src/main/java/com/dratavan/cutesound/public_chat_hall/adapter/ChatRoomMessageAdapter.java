/*
 * Feeds chat room messages to a RecyclerView and decides which messages get a time tip above them.
 * The constructor registers one view type per view-holder class from ChatRoomMsgViewHolderFactory,
 * and getMsgViewType maps each message back to its type through that registry. addMessages and
 * addChatHallMessages walk a batch in order and record in timeShownIds which message ids show a
 * time. isTimeShown and getTimeText read those marks later. Once chatHallMessages has entries,
 * both lookups translate an IM message uuid into its chat-hall message and use its client id and
 * timestamp instead.
 */
package com.dratavan.cutesound.public_chat_hall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.public_chat_hall.msg.BaseChatRoomMessageAdapter;
import com.dratavan.cutesound.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderBase;
import com.dratavan.cutesound.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderFactory;
import com.dratavan.cutesound.utils.LogUtils;
import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聊天室聊天消息适配器
 */

public class ChatRoomMessageAdapter extends BaseChatRoomMessageAdapter<ChatRoomMessage> {
    /** 界面控制 */
    private Container container;

    /** 会话ID */
    private String sessionId;
    /**
     * The last IM message that showed a time; it is the baseline for the next non-forced
     * addMessages call.
     */
    private IMMessage lastMessage;
    /**
     * The chat-hall counterpart of lastMessage, used by addChatHallMessages.
     */
    private PublicChatHallMessage lastChatHallMessage;
    /** 数据 */
    private Map<String, PublicChatHallMessage> chatHallMessages = new HashMap<>();  //公聊大厅消息
    /**
     * A single set holds both IM uuids and chat-hall msgidClient values.
     */
    private Set<String> timeShownIds = new HashSet<>();          // 显示Time Tips的消息的UUID
    /**
     * Keyed by message uuid; entries are only added or overwritten, never removed here.
     */
    private Map<String, Float> messageProgress = new HashMap<>();// 消息发送中的进度
    /**
     * Maps each registered view-holder class to its integer view type.
     */
    private Map<Class<? extends ChatRoomMsgViewHolderBase>, Integer> viewHolderTypes = new HashMap<>();

    private OnMessageActionListener listener;

    @Override
    protected int getMsgViewType(ChatRoomMessage message) {
        LogUtils.debug(message.toString());
        Class<? extends ChatRoomMsgViewHolderBase> viewHolder = ChatRoomMsgViewHolderFactory.getViewHolderByType(message);
        // The class returned by the factory must be one registered in the constructor; otherwise
        // get yields null and unboxing it throws.
        return viewHolderTypes.get(viewHolder);
    }

    @Override
    protected String getMessageId(ChatRoomMessage message) {
        return message.getUuid();
    }

    public ChatRoomMessageAdapter(RecyclerView recyclerView, final List<ChatRoomMessage> data, Container container) {
        super(recyclerView, data);
        // Types are numbered from 1 in the factory's order; for example, three holders get types
        // 1, 2 and 3, all using the same layout.
        int viewTypeCount = 0;
        for (Class<? extends ChatRoomMsgViewHolderBase> viewHolder : ChatRoomMsgViewHolderFactory.getAllViewHolders()) {
            // 注册消息项
            viewTypeCount++;
            addItemViewType(viewTypeCount, R.layout.item_message_public_chat_hall, viewHolder);

            // 记录ViewHolder对应的类型
            viewHolderTypes.put(viewHolder, viewTypeCount);
        }

        this.container = container;
    }

    // 消息操作监听
    public void setListener(OnMessageActionListener listener) {
        this.listener = listener;
    }

    public OnMessageActionListener getListener() {
        return listener;
    }

    // 消息发送进度
    public float getMessageProgress(IMMessage message) {
        Float progress = messageProgress.get(message.getUuid());
        // Messages with no recorded progress report 0.
        return progress == null ? 0 : progress;
    }

    public void setMessageProgress(IMMessage message, float progress) {
        messageProgress.put(message.getUuid(), progress);
    }

    // 是否显示时间item
    public boolean isTimeShown(IMMessage message) {
        // With no chat-hall mapping, the IM uuid decides. Otherwise a message missing from the map
        // never shows a time.
        if (chatHallMessages.size() <= 0) return timeShownIds.contains(message.getUuid());
        PublicChatHallMessage chatHallMessage = chatHallMessages.get(message.getUuid());
        return chatHallMessage != null && timeShownIds.contains(chatHallMessage.getMsgidClient());
    }

    // 显示时间内容
    public String getTimeText(IMMessage message) {
        String timeText = TimeUtil.getTimeShowString(message.getTime(), false);
        if (chatHallMessages.size() <= 0) return timeText;
        PublicChatHallMessage chatHallMessage = chatHallMessages.get(message.getUuid());
        if (chatHallMessage == null) return timeText;
        // A mapped chat-hall message's own timestamp replaces the IM message time.
        timeText = TimeUtil.getTimeShowString(chatHallMessage.getMsgTimestamp(), false);
        return timeText;
    }

    // 更新消息的时间显示标记
    public void addMessages(List<ChatRoomMessage> messages, boolean isForce, boolean isUpdateTargetMessage) {
        // A forced call starts with no baseline, so the first message always shows a time. The
        // baseline moves only to messages that showed a time. For example, with times 0, 3 and 6
        // minutes, 0 shows, 3 is hidden (3 - 0 < 5) and 6 shows (6 - 0 ≥ 5).
        IMMessage lastMsg = isForce ? null : lastMessage;
        for (IMMessage msg : messages) {
            if (updateTimeFlag(msg, lastMsg)) {
                lastMsg = msg;
            }
        }

        // When this is false, the stored baseline is left as it was before the call.
        if (isUpdateTargetMessage) {
            lastMessage = lastMsg;
        }
    }

    /**
     * 根据与上一条显示时间的消息的时间差，标记是否显示时间item。
     */
    private boolean updateTimeFlag(IMMessage message, IMMessage lastMsg) {
        boolean isShowTime = true;
        // Notifications never show a time and never become the baseline.
        if (isNotification(message)) {
            setTimeShown(message, false);
            isShowTime = false;
        } else if (lastMsg == null) {
            setTimeShown(message, true);
        } else if (message.getTime() - lastMsg.getTime() == 0) {
            setTimeShown(message, true);
            lastMessage = message;
        } else if (message.getTime() - lastMsg.getTime() >= 5 * 60 * 1000) {
            setTimeShown(message, true);
        } else {
            setTimeShown(message, false);
            isShowTime = false;
        }

        return isShowTime;
    }

    private void setTimeShown(IMMessage message, boolean isShown) {
        if (isShown) {
            timeShownIds.add(message.getUuid());
        } else {
            timeShownIds.remove(message.getUuid());
        }
    }

    // 更新公聊大厅消息的时间显示标记
    public void addChatHallMessages(List<PublicChatHallMessage> messages, boolean isForce, boolean isUpdateTargetMessage) {
        // This repeats the addMessages walk using getMsgTimestamp and the chat-hall baseline.
        PublicChatHallMessage lastMsg = isForce ? null : lastChatHallMessage;
        for (PublicChatHallMessage msg : messages) {
            if (updateChatHallTimeFlag(msg, lastMsg)) {
                lastMsg = msg;
            }
        }

        if (isUpdateTargetMessage) {
            lastChatHallMessage = lastMsg;
        }
    }

    /**
     * 根据与上一条显示时间的消息的时间差，标记是否显示时间item。
     */
    private boolean updateChatHallTimeFlag(PublicChatHallMessage message, PublicChatHallMessage lastMsg) {
        boolean isShowTime = true;
        if (shouldShowChatHallTime(message)) {
            setChatHallTimeShown(message, false);
            isShowTime = false;
        } else if (lastMsg == null) {
            setChatHallTimeShown(message, true);
        } else if (message.getMsgTimestamp() - lastMsg.getMsgTimestamp() == 0) {
            setChatHallTimeShown(message, true);
            // As in updateTimeFlag, an equal timestamp writes the stored baseline directly.
            lastChatHallMessage = message;
        } else if (message.getMsgTimestamp() - lastMsg.getMsgTimestamp() >= 5 * 60 * 1000) {
            setChatHallTimeShown(message, true);
        } else {
            setChatHallTimeShown(message, false);
            isShowTime = false;
        }

        return isShowTime;
    }

    private void setChatHallTimeShown(PublicChatHallMessage message, boolean isShown) {
        if (isShown) {
            // The client message id is the key, which matches the lookup in isTimeShown.
            timeShownIds.add(message.getMsgidClient());
        } else {
            timeShownIds.remove(message.getMsgidClient());
        }
    }

    private boolean isNotification(IMMessage message) {
        // Only the notification message type counts.
        switch (message.getMsgType()) {
            case notification:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the live map, so callers' changes switch isTimeShown and getTimeText into chat-hall
     * mode.
     */
    public Map<String, PublicChatHallMessage> getChatHallMessages() {
        return chatHallMessages;
    }

    public String getSessionId() {
        return sessionId;
    }

    // 为true时不显示时间，目前恒为false
    private boolean shouldShowChatHallTime(PublicChatHallMessage chatHallMessage) {
        boolean should = false;

        return should;
    }

    /**
     * The adapter only stores this listener and returns it from getListener.
     */
    public interface OnMessageActionListener {
        void onViewHolderAction(ChatRoomMsgViewHolderBase viewHolder, IMMessage message);

        void onMessageClick(IMMessage message);

        boolean onMessageLongClick(View anchorView, View view, IMMessage message);
    }
}
