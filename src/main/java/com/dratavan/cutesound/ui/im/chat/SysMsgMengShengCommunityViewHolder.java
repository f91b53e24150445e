/*
 * Shows a community post system message as a text bubble holding the title field of its
 * attachment, which must be a community attachment for the cast to hold.
 */
package com.dratavan.cutesound.ui.im.chat;

import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengCommunityAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** A system message about a community post (38/381): its title. */
public class SysMsgMengShengCommunityViewHolder extends MsgViewHolderText {

    public SysMsgMengShengCommunityViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getText() {
        return ((SysMsgMengShengCommunityAttachment) message.getAttachment()).title;
    }
}
