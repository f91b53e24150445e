package com.dratavan.cutesound.public_chat_hall.msg.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.public_chat_hall.adapter.ChatRoomMessageAdapter;
import com.dratavan.cutesound.public_chat_hall.msg.BaseChatRoomMessageAdapter;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;

/**
 * One public hall row: the time tip when the adapter shows one, the sender's avatar and nick, and
 * the text (a mention shows the text that was typed). A tap on the avatar asks for the sender's
 * card, a tap on the text mentions the sender, a long press copies it.
 */
public class ChatRoomMsgViewHolderBase extends RecyclerView.ViewHolder {
    protected final ChatRoomMessageAdapter adapter;
    protected IMMessage message;
    private final TextView tvTime;
    private final ImageView ivAvatar;
    private final TextView tvNick;
    private final TextView tvContent;

    public ChatRoomMsgViewHolderBase(BaseChatRoomMessageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = (ChatRoomMessageAdapter) adapter;
        tvTime = itemView.findViewById(R.id.tv_time);
        ivAvatar = itemView.findViewById(R.id.iv_avatar);
        tvNick = itemView.findViewById(R.id.tv_nick);
        tvContent = itemView.findViewById(R.id.tv_content);
        ivAvatar.setOnClickListener(v -> {
            if (this.adapter.getListener() != null) this.adapter.getListener().onViewHolderAction(this, message);
        });
        tvContent.setOnClickListener(v -> {
            if (this.adapter.getListener() != null) this.adapter.getListener().onMessageClick(message);
        });
        tvContent.setOnLongClickListener(v -> this.adapter.getListener() != null
                && this.adapter.getListener().onMessageLongClick(itemView, v, message));
    }

    public void convert(IMMessage message) {
        this.message = message;
        boolean timeShown = adapter.isTimeShown(message);
        tvTime.setVisibility(timeShown ? View.VISIBLE : View.GONE);
        if (timeShown) tvTime.setText(adapter.getTimeText(message));
        PublicChatHallMessage hallMessage = adapter.getChatHallMessages().get(message.getUuid());
        ChatRoomMessageExtension extension = ((ChatRoomMessage) message).getChatRoomMessageExtension();
        tvNick.setText(senderNick(adapter, message));
        ImageLoadUtils.loadAvatar(ivAvatar, hallMessage != null ? hallMessage.getFromAvatar()
                : extension == null ? null : extension.getSenderAvatar());
        tvContent.setText(getText(itemView.getContext(), message));
    }

    /** The sender's nick: from the history entry of a listed message, else from the chat room. */
    public static String senderNick(ChatRoomMessageAdapter adapter, IMMessage message) {
        PublicChatHallMessage hallMessage = adapter.getChatHallMessages().get(message.getUuid());
        if (hallMessage != null) return hallMessage.getFromNick();
        ChatRoomMessageExtension extension = ((ChatRoomMessage) message).getChatRoomMessageExtension();
        return extension != null && extension.getSenderNick() != null ? extension.getSenderNick() : message.getFromNick();
    }

    /** The row's text: a text message's content, a mention's typed text, else the not-supported tip. */
    public static CharSequence getText(Context context, IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) return message.getContent();
        if (message.getAttachment() instanceof AitFriendsAttachment) {
            return ((AitFriendsAttachment) message.getAttachment()).getContent();
        }
        return context.getString(R.string.not_support_message_tip);
    }
}
