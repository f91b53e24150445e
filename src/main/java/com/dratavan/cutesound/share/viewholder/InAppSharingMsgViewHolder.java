/*
 * Gives the chat list a one-line text for an in-app share message through the getText hook of the
 * text view holder it extends, choosing the label from the attachment's second type.
 */
package com.dratavan.cutesound.share.viewholder;

import com.dratavan.cutesound.ui.im.chat.MsgViewHolderText;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** A room, family or group shared in the app (custom 22): what kind of thing was shared. */
public class InAppSharingMsgViewHolder extends MsgViewHolderText {

    public InAppSharingMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getText() {
        // The cast is unchecked, so this holder must only be bound to messages whose attachment is
        // a CustomAttachment. Any second type other than the three listed gets the generic
        // "received a share" label.
        switch (((CustomAttachment) message.getAttachment()).getSecond()) {
            case 221:
                return "[分享房间]";
            case 222:
                return "[分享家族]";
            case 223:
                return "[分享群组]";
            default:
                return "[您收到一条分享消息]";
        }
    }
}
