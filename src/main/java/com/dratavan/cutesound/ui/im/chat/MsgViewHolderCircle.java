/*
 * Binds a chat bubble that shares a circle post, showing a preview image, the post text and a tap
 * target that opens the post's detail screen. The base holder calls inflateContentView once to
 * look up the three views, then bindContentView for each message, which reads a
 * ShareCircleAttachment from the message.
 */
package com.dratavan.cutesound.ui.im.chat;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.circle.bean.ShareCircleAttachment;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.mellador.siyu.circle.activity.CircleDetailActivity;

public class MsgViewHolderCircle extends MsgViewHolderBase {

    private ImageView avatar;
    private TextView content;
    private View container;

    public MsgViewHolderCircle(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        avatar = findViewById(R.id.iv_avatar);
        content = findViewById(R.id.text);
        container = findViewById(R.id.container);
    }

    @Override
    protected void bindContentView() {
        // Any exception while binding is swallowed, so a malformed attachment leaves the bubble
        // empty.
        avatar.setImageDrawable(null);
        content.setText(null);
        container.setOnClickListener(null);
        try {
            ShareCircleAttachment attachment = (ShareCircleAttachment) message.getAttachment();
            if (attachment.circleInfo == null) {
                return;
            }
            // The preview image comes from the first attachment URL if the list has entries,
            // otherwise from the video cover, otherwise from the avatar of me; for example, an
            // empty list and a cover "c.jpg" pick "c.jpg".
            String url;
            if (attachment.circleInfo.getAttachmentsUrl() != null && !CollectionUtils.isEmpty(attachment.circleInfo.getAttachmentsUrl())) {
                url = attachment.circleInfo.getAttachmentsUrl().get(0);
            } else if (!TextUtils.isEmpty(attachment.circleInfo.getVideoCover())) {
                url = attachment.circleInfo.getVideoCover();
            } else {
                url = attachment.circleInfo.me.getAvatar();
            }
            ImageLoadUtils.loadKtvRoundBackground(context, url, avatar);
            // Received bubbles get dark grey text and sent bubbles white text, to match their
            // different bubble backgrounds.
            if (isReceivedMessage()) {
                content.setTextColor(Color.parseColor("#333333"));
            } else {
                content.setTextColor(Color.WHITE);
            }
            content.setText(attachment.circleInfo.text);
            // The post id is read from the attachment captured at bind time, so a tap opens the
            // post this holder last bound.
            container.setOnClickListener(v -> CircleDetailActivity.start(context, attachment.circleInfo.id));
        } catch (Exception ignored) {

        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_im_share_circle;
    }
}
