/*
 * Draws a private-chat row whose attachment is an AitMeAttachment. The base holder inflates the
 * layout named by getContentResId, inflateContentView finds the two text views, and
 * bindContentView fills them from the attachment's info, so binding relies on inflation having run
 * first.
 */
package com.dratavan.cutesound.public_chat_hall.msg.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;

/**
 * Private-chat bubble telling that someone mentioned the user in the public hall; a tap opens the
 * hall.
 */
public class MsgViewHolderAitMe extends MsgViewHolderBase {
    private TextView tvTitle;
    private TextView tvContent;

    public MsgViewHolderAitMe(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_ait_me;
    }

    @Override
    protected void inflateContentView() {
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    protected void bindContentView() {
        AitMeAttachment.AitMeInfo info = ((AitMeAttachment) message.getAttachment()).getAitMeInfo();
        // A missing nick is formatted as an empty string.
        tvTitle.setText(context.getString(R.string.ait_me_title, info.getNick() == null ? "" : info.getNick()));
        tvContent.setText(info.getContent());
    }

    @Override
    protected void onItemClick() {
        PublicChatHallHomeActivity.start(context);
    }
}
