/*
 * Renders each charge product into list_item_my_wallet with the product name stripped of "金币" and
 * the amount prefixed with "¥". Unlike ChargeAdapter, it has no description line.
 */
package com.dratavan.cutesound.ui.pay;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;

/**
 * <p>我的钱包充值列表的适配器 </p>
 */
public class MyWalletAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {

    public MyWalletAdapter() {
        super(R.layout.list_item_my_wallet);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeBean data) {

        // A null item returns early and leaves the recycled row's previous text in place.
        if (data == null) return;

        // The replace strips every occurrence of "金币", so a name such as "100金币" shows as "100".
        helper
                .setText(R.id.item_charge_gold, data.prodName.replace("金币", ""))
                .setText(R.id.item_charge_money, "¥" + data.money);

    }
}
