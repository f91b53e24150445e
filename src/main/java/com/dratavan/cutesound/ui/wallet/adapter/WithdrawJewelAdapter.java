package com.dratavan.cutesound.ui.wallet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;

/**
 * The withdrawal products: the cash paid out and the black beans it takes; the chosen one is
 * marked.
 */
public class WithdrawJewelAdapter extends BaseQuickAdapter<WithdrwaListInfo, BaseViewHolder> {

    public WithdrawJewelAdapter() {
        super(R.layout.item_withdraw_jewel);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrwaListInfo item) {
        helper.setText(R.id.tv_withdraw_cash, item.getCashProdName())
                .setText(R.id.tv_withdraw_beans, String.valueOf((long) item.diamondNum));
        helper.itemView.setSelected(item.isSelected);
    }
}
