/*
 * Shows a web page system message as a text bubble with the title of its attachment; any other
 * attachment type fails the cast.
 */
package com.dratavan.cutesound.ui.im.chat;

import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengH5Attachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** A system message about a web page (38/383): its title. */
public class SysMsgMengShengH5ViewHolder extends MsgViewHolderText {

    public SysMsgMengShengH5ViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getText() {
        return ((SysMsgMengShengH5Attachment) message.getAttachment()).title;
    }
}
