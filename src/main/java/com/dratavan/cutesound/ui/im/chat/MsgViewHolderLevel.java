/*
 * Binds a system chat bubble for level or medal notices, choosing icon, text and tap action from
 * the attachment's getSecond value. Values 243 and 242 show a bundled icon with the attachment's
 * levelName and open the level web page for the current user. Value 245 loads an image from
 * levelNotice and opens the user's medal screen.
 */
package com.dratavan.cutesound.ui.im.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.user.PersonalMedalActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.LevelUpAttachment;

public class MsgViewHolderLevel extends MsgViewHolderBase {

    private ImageView avatar;
    private LinearLayout container;
    private TextView giftName;


    public MsgViewHolderLevel(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void inflateContentView() {
        avatar = (ImageView) findViewById(R.id.avatar);
        container = (LinearLayout) findViewById(R.id.layout_container);
        giftName = (TextView) findViewById(R.id.gift_name);


    }

    @Override
    protected void bindContentView() {
        final LevelUpAttachment attachment = (LevelUpAttachment) message.getAttachment();
        // Any getSecond value other than 243, 242 or 245 changes none of the views.
        if (attachment.getSecond() == 243) {
            avatar.setImageResource(R.drawable.ic_chat_level);
            giftName.setText("恭喜您的财富等级已到达" + attachment.levelName);
            // The URL is built when the bubble is tapped: the level page URL plus "?uid=" and the
            // current user id, e.g. uid 1001 gives "...?uid=1001".
            container.setOnClickListener(v -> CommonWebViewActivity.start(context, UriProvider.getLevelUrl() + "?uid=" + AuthModel.get().getCurrentUid()));
        } else if (attachment.getSecond() == 242) {
            avatar.setImageResource(R.drawable.ic_chat_charm_level);
            giftName.setText("恭喜您的魅力等级已到达" + attachment.levelName);
            container.setOnClickListener(v -> CommonWebViewActivity.start(context, UriProvider.getLevelUrl() + "?uid=" + AuthModel.get().getCurrentUid()));
        } else if (attachment.getSecond() == 245) {
            // In this branch the image is loaded from levelNotice rather than from a bundled
            // drawable.
            ImageLoadUtils.loadImage(avatar, attachment.levelNotice);
            giftName.setText("恭喜获得勋章");
            // The current user id is passed as both arguments, so the medal screen opens on the
            // viewer's own medals.
            container.setOnClickListener(v -> PersonalMedalActivity.start(context, AuthModel.get().getCurrentUid(), AuthModel.get().getCurrentUid()));
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_level;
    }

}
