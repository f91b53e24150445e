/*
 * Shows a notice message as a text bubble by casting the attachment to a notice and returning its
 * title to the text base class.
 */
package com.dratavan.cutesound.ui.im.chat;

import com.dratavan.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** A platform notice (custom 10): its title. */
public class MsgViewHolderContent extends MsgViewHolderText {

    public MsgViewHolderContent(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getText() {
        return ((NoticeAttachment) message.getAttachment()).getTitle();
    }
}
