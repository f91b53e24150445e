/*
 * Gives chat messages a plain text bubble: the text view is found once, and each bind sets it from
 * getText, which subclasses override to supply their own line.
 */
package com.dratavan.cutesound.ui.im.chat;

import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A bubble of plain text: a car notice shows its msg, a monster award its title. The other text
 * bubbles extend it with their own text.
 */
public class MsgViewHolderText extends MsgViewHolderBase {
    /**
     * Found in inflateContentView and reused on every bind of a recycled holder.
     */
    private TextView textView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_text;
    }

    @Override
    protected void inflateContentView() {
        textView = findViewById(R.id.tv_content);
    }

    @Override
    protected void bindContentView() {
        textView.setText(getText());
    }

    /**
     * Checks the attachment type in order: a car attachment gives its msg, a monster award gives
     * its title, and anything else gives the message's own content, as for a plain text message.
     */
    protected String getText() {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof CarAttachment) {
            return ((CarAttachment) attachment).msg;
        }
        if (attachment instanceof MonsterAwardAttachment) {
            return ((MonsterAwardAttachment) attachment).title;
        }
        return message.getContent();
    }
}
