/*
 * Binds a chat bubble announcing a gift package; it always shows the same fixed text and opens the
 * decoration screen when tapped. The layout is the same one MsgViewHolderNamePlate uses; only the
 * text and the screen argument differ.
 */
package com.dratavan.cutesound.ui.im.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.decoration.view.MyDecorationActivity;
import com.dratavan.xchat_android_core.im.custom.bean.GiftPackageAttachment;

/**
 * 描述: 礼物
 */

public class MsgViewHolderGiftPackeg extends MsgViewHolderBase {

    private ImageView avatar;
    private LinearLayout container;
    private TextView giftName;


    public MsgViewHolderGiftPackeg(BaseMultiItemFetchLoadAdapter adapter) {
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
        final GiftPackageAttachment attachment = (GiftPackageAttachment) message.getAttachment();
        // The text is fixed and does not depend on the attachment's contents.
        giftName.setText("恭喜你获得礼包");
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument 0 selects what the decoration screen shows first; the nameplate holder
                // passes 2 to the same call.
                MyDecorationActivity.start(context,0);

            }
        });
    }

    @Override
    protected int getContentResId() {
        // Same layout as the nameplate bubble, which provides the avatar, layout_container and
        // gift_name views found above.
        return R.layout.layout_msg_view_holder_name_plate;
    }

}
