/*
 * Shows a shared voice in chat as one fixed label by overriding the text view holder's getText,
 * whatever the attachment carries.
 */
package com.dratavan.cutesound.share.viewholder;

import com.dratavan.cutesound.ui.im.chat.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/** A voice shared in the app (22/224). */
public class InAppSharingMsgViewHolderVoice extends MsgViewHolderText {

    public InAppSharingMsgViewHolderVoice(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getText() {
        return "[分享声音]";
    }
}
