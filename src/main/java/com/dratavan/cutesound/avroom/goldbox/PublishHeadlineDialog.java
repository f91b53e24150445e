/*
 * Publishes a headline by buying keys of the gold box type. The user types text under a live n/20
 * counter and picks normal (10 keys) or exalted (100 keys), priced at baseAmount times that count.
 * Publishing sends the count and text to BoxModel.buyKey. On success the gold balance is updated
 * and the KeyInfo is posted on RxBus; on failure KeyBuyErrorHandler may prompt for a real-name
 * check or a recharge.
 */
package com.dratavan.cutesound.avroom.goldbox;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.common.widget.dialog.DialogHelper;
import com.dratavan.cutesound.databinding.PublishHeadlineBinding;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.room.bean.KeyInfo;
import com.dratavan.xchat_android_core.room.box.BoxModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.ServerException;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

@LayoutId(R.layout.dialog_pub_head_line)
public class PublishHeadlineDialog extends BaseBindingDialog<PublishHeadlineBinding> implements View.OnClickListener {


    /**
     * The error handler casts this to BaseActivity to show its prompts, so the dialog needs a
     * BaseActivity context.
     */
    private final Context context;
    /**
     * Price per key; the shown price is this times 10 or 100.
     */
    private final int baseAmount;

    public PublishHeadlineDialog(Context context, int baseAmount) {
        super(context);
        this.context = context;
        this.baseAmount = baseAmount;
    }

    @Override
    protected void init() {
        mBinding.setClickListener(this);
        mBinding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts the full current length, e.g. 7 characters show 7/20.
                mBinding.tvCount.setText(charSequence.length() + "/20");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Starts at the normal x10 price, e.g. baseAmount 20 shows 200.
        mBinding.tvPrice.setText("" + baseAmount * 10);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                closeDialog();
                break;
            case R.id.rb_nomarl:
                mBinding.tvPrice.setText("" + baseAmount * 10);
                mBinding.tvTips.setText("");
                break;
            case R.id.rb_exalted:
                // Exalted buys 100 keys, e.g. baseAmount 20 shows 2000.
                mBinding.tvPrice.setText("" + baseAmount * 100);
                mBinding.tvTips.setText("");
                break;
            case R.id.tv_charge:
                StatisticManager.Instance().onEvent("Btn_Ball_Charge", "");
                ChargeActivity.start(getContext());
                break;
            case R.id.tv_publish:
                // The checked option picks the statistic event here and the key count sent below.
                if (mBinding.rbNomarl.isChecked()) {
                    StatisticManager.Instance().onEvent("Btn_Ball_NormalNews", "打气球-发布普通头条");
                } else {
                    StatisticManager.Instance().onEvent("Btn_Ball_VipNews", "打气球-发布尊贵头条");
                }
                // The count is 10 or 100, the same multipliers as the shown price, and the text is
                // sent as typed. The empty error callback after doOnError keeps failures away from
                // RxJava's global handler.
                BoxModel.get().buyKey(BoxModel.BOX_TYPE_GOLD, mBinding.rbNomarl.isChecked() ? 10 : 100, mBinding.etContent.getText().toString())
                        .doOnError(new KeyBuyErrorHandler())
                        .subscribe(new Consumer<KeyInfo>() {
                            @Override
                            public void accept(KeyInfo keyInfo) throws Exception {
                                ToastUtils.show("");
                                // Updates the local gold balance from goldNum in the reply,
                                // narrowed to float.
                                PayModel.get().changeGold((float) keyInfo.getGoldNum());
                                // Posting the KeyInfo lets RxBus listeners for that type react to
                                // the purchase.
                                RxBus.get().post(keyInfo);
                            }
                        }, throwable -> {});
                break;
            default:
                break;
        }
    }

    /**
     * An inner class so it can use the dialog's context; ChargeConfirmCallback calls back into it
     * to open the charge page.
     */
    final class KeyBuyErrorHandler implements Consumer<Throwable> {


        @Override
        public void accept(Throwable throwable) throws Exception {
            Throwable e = throwable;
            // Any ServerException is shown as a missing real-name check, with an OK that opens the
            // real-name web page. A balance shortfall offers a recharge instead.
            if (e instanceof ServerException) {
                ((BaseActivity) context).getDialogManager()
                        .showConfirmDialog("你还没实名认证哦", "", "", new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onOk() {
                                CommonWebViewActivity.start(context, UriProvider.getMengshengRealNamePage());
                            }

                            @Override
                            public void onCancel() {
                                DialogHelper.onCancel(this);
                            }
                        });
            } else if (e instanceof BalanceNotEnoughExeption) {  // 余额不足
                ((BaseActivity) context).getDialogManager().showOkCancelDialog("余额不足，请充值", true,
                        new ChargeConfirmCallback(this));
            }
            // The toast shows for every error, in addition to any prompt.
            ToastUtils.show(e.getMessage());
        }


        void openChargePage() {
            ChargeActivity.start(getContext());
        }
    }
}
