package com.dratavan.cutesound.luckymoney.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;

/**
 * Team chat tip that someone opened a red packet, worded from the current user's side: the
 * sender reads who took theirs, the receiver reads whose they took, the others read both names.
 */
public class LuckyMoneyTipsViewHolder extends MsgViewHolderBase {

    private TextView tipView;

    public LuckyMoneyTipsViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lucky_money_tips;
    }

    @Override
    protected void inflateContentView() {
        tipView = findViewById(R.id.tv_lucky_money_tips);
    }

    @Override
    protected void bindContentView() {
        LuckyMoneyInfo info = ((LuckyMoneyTipsAttachment) message.getAttachment()).getLuckyMoneyInfo();
        String me = String.valueOf(AuthModel.get().getCurrentUid());
        if (me.equals(String.valueOf(info.getSenderUid()))) {
            tipView.setText(info.getReceiveNick() + "领取了你的红包");
        } else if (me.equals(info.getReceiveUid())) {
            tipView.setText("你领取了" + info.getNick() + "的红包");
        } else {
            tipView.setText(info.getReceiveNick() + "领取了" + info.getNick() + "的红包");
        }
    }
}
