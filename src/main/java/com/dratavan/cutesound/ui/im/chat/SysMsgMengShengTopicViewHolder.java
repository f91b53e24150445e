/*
 * Shows a topic system message as a text bubble holding its attachment's title, so only topic
 * attachments may reach this holder.
 */
package com.dratavan.cutesound.ui.im.chat;

import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengTopicAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** A system message about a topic (38/382): its title. */
public class SysMsgMengShengTopicViewHolder extends MsgViewHolderText {

    public SysMsgMengShengTopicViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getText() {
        return ((SysMsgMengShengTopicAttachment) message.getAttachment()).title;
    }
}
