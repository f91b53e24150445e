/*
 * Binds a chat bubble announcing a newly granted nameplate, with fixed text and a tap that opens
 * the decoration screen. It uses the same layout and view lookups as the gift package holder.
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
import com.dratavan.xchat_android_core.im.custom.bean.NameplateAttachment;

public class MsgViewHolderNamePlate extends MsgViewHolderBase {

    private ImageView avatar;
    private LinearLayout container;
    private TextView giftName;


    public MsgViewHolderNamePlate(BaseMultiItemFetchLoadAdapter adapter) {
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
        final NameplateAttachment attachment = (NameplateAttachment) message.getAttachment();
        // The text is fixed; nothing from the attachment is shown.
        giftName.setText("恭喜你获得铭牌");
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument 2 is what sets this apart from the gift package bubble, which opens the
                // same screen with 0.
                MyDecorationActivity.start(context,2);

            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_name_plate;
    }

}
