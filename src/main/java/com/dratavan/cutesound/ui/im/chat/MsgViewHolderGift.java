/*
 * Renders a gift message as its own bubble: the three views are found once in the content layout,
 * then each bind reads the gift receive info from the attachment and fills in the count, the name
 * and the picture.
 */
package com.dratavan.cutesound.ui.im.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;

/**
 * Bubble for a gift sent in a private chat: the gift's picture, name and count.
 */
public class MsgViewHolderGift extends MsgViewHolderBase {

    private ImageView giftImage;
    private TextView giftName;
    private TextView giftNumber;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_gift;
    }

    @Override
    protected void inflateContentView() {
        giftImage = findViewById(R.id.gift_image);
        giftName = findViewById(R.id.gift_name);
        giftNumber = findViewById(R.id.gift_number);
    }

    /** The gift the message carries, else the catalogue's of the same id. */
    @Override
    protected void bindContentView() {
        // The cast is unchecked, so this holder must only be given messages whose attachment is a
        // gift attachment.
        GiftReceiveInfo info = ((GiftAttachment) message.getAttachment()).getGiftReceiveInfo();
        if (info == null) {
            return;
        }
        // When the message carries no gift object, the gift is looked up by id in the local
        // catalogue; neither source is sure to yield one.
        GiftInfo gift = info.getGift() != null ? info.getGift() : GiftModel.get().findGiftInfoById(info.getGiftId());
        // Set before the gift check, so the count shows even for an unknown gift; for example, a
        // count of 3 reads x3.
        giftNumber.setText("x" + info.getGiftNum());
        if (gift != null) {
            giftName.setText(gift.getGiftName());
            ImageLoadUtils.loadImage(context, gift.getGiftUrl(), giftImage);
        }
    }
}
