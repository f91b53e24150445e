/*
 * Rows for BankCardBean items. convert builds a label from the bank name and the card's last four
 * characters, sets the card type text, and loads the bank logo through ImageLoadUtils.
 */
package com.dratavan.erban.bank_card.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.pay.bean.BankCardBean;
import com.feiyan.duoduo.R;

import java.util.List;

/**
 * Bank cards to pay from: logo, bank name with the card's last four digits, and card type.
 */
public class ConfirmPaymentSelectBankAdapter extends BaseQuickAdapter<BankCardBean, BaseViewHolder> {

    public ConfirmPaymentSelectBankAdapter(int layoutResId, List<BankCardBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {
        String cardNo = item.getBankCardNo();
        // A null, empty or shorter-than-four number gives an empty tail. For example,
        // "6222021234567890" shows "Bank(7890)", while "123" shows "Bank()".
        String tail = TextUtils.isEmpty(cardNo) || cardNo.length() < 4 ? "" : cardNo.substring(cardNo.length() - 4);
        helper.setText(R.id.tv_bank_name, item.getBankName() + "(" + tail + ")")
                .setText(R.id.tv_card_type, item.getCardType());
        // mContext is the context BaseQuickAdapter holds.
        ImageLoadUtils.loadImage(mContext, item.getBankLogo(), (ImageView) helper.getView(R.id.iv_bank_logo));
    }
}
