/*
 * Renders each charge product into list_item_charge: the product name with "金豆" removed, the
 * amount prefixed with "¥", and a description line. For example, a name of "60金豆" displays as
 * "60".
 */
package com.dratavan.cutesound.ui.pay;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;

import java.util.Objects;

/**
 * <p> 充值列表的适配器 </p>
 */
public class ChargeAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {

    public ChargeAdapter() {
        super(R.layout.list_item_charge);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeBean data) {

        // A null item returns early, so the recycled row keeps whatever text it showed before.
        if (data == null) return;

        // setGone takes a visible flag. The description shows whenever prodDesc is not exactly "",
        // and that includes null.
        helper
                .setText(R.id.item_charge_gold, data.prodName.replace("金豆", ""))
                .setText(R.id.item_charge_money, "¥" + data.money)
                .setText(R.id.item_charge_warning, data.prodDesc)
                .setGone(R.id.item_charge_warning, !Objects.equals(data.prodDesc, ""));

    }
}
