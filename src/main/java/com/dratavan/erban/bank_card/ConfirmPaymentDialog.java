/*
 * Bottom payment sheet that shows an amount, picks a bank card from the current UnionPay order,
 * and reports the chosen card to a PaymentSelectListener when pay is pressed. The amount travels
 * through fragment arguments and is read on attach; the cards are read when the view is created.
 * Tapping the pay-way row opens SelectBankDialog over the same card list, and its callback
 * replaces the selection and refreshes the row. The pay button stays disabled until the amount is
 * positive and a card is selected.
 */
package com.dratavan.erban.bank_card;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.feiyan.duoduo.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.pay.bean.BankCardBean;
import com.dratavan.xchat_android_core.pay.model.UnionPayModel;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfirmPaymentDialog extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.xh)
    ImageView ivClose;

    @BindView(R.id.aym)
    TextView tvAmount;

    @BindView(R.id.a1b)
    ImageView ivSelectedBankImg;

    @BindView(R.id.b9p)
    TextView tvSelectedBankName;

    @BindView(R.id.a16)
    ImageView ivSelect;

    @BindView(R.id.a5a)
    LinearLayout layoutSelectWay;

    @BindView(R.id.fe)
    Button btnPay;

    private Unbinder unbinder;//Butter Knife

    private Context context;
    private List<BankCardBean> bankCards;
    private double amount;

    /**
     * Stays null when the order has no cards or the first card is null, which keeps the pay button
     * disabled.
     */
    private BankCardBean selectedCard = null;
    private PaymentSelectListener selectListener;

    public static ConfirmPaymentDialog newInstance(double amount, PaymentSelectListener selectListener) {
        Bundle params = new Bundle();
        params.putDouble("confirm_payment_amount", amount);
        ConfirmPaymentDialog dialog = new ConfirmPaymentDialog();
        dialog.setArguments(params);
        // The listener is kept only as a field; unlike the amount, it is not put into the
        // arguments.
        if (selectListener != null) dialog.setSelectListener(selectListener);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (getArguments() != null) {
            // With no arguments the amount stays 0, which keeps the pay button disabled.
            amount = getArguments().getDouble("confirm_payment_amount");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ea);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.wn)));
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            DisplayMetrics d = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getRealMetrics(d); // 获取屏幕宽、高用 支持虚拟按钮
            // When the hosting activity's window manager is available, its metrics overwrite the
            // real metrics read just above, so the width comes from that call.
            if (getActivity() != null && getActivity().getWindowManager() != null) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用 不支持虚拟按钮
            }
            params.width = d.widthPixels;//宽度撑满屏幕
            // The sheet spans the full screen width, has a fixed 400dp height and is anchored to
            // the bottom edge.
            params.height = ScreenUtil.dip2px(400);//固定高度
            params.gravity = Gravity.BOTTOM;//显示在底部
            window.setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gu, container);
        // Binding must come first, because the listener setup and text updates below dereference
        // the bound views.
        unbinder = ButterKnife.bind(this, view);
        setClickListeners();
        // Runs before the cards are loaded, so the button starts disabled and is checked again
        // once refreshSelectedCard has a card.
        updateAmountText();
        loadPaymentCards();
        return view;
    }

    private void setClickListeners() {
        ivClose.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        layoutSelectWay.setOnClickListener(this);
    }

    private void updateAmountText() {
        tvAmount.setText(String.format("", amount));
        updatePayButton();
    }

    private void loadPaymentCards() {
        // With no order or no cards this returns early, leaving bankCards and selectedCard null.
        if (UnionPayModel.getInstance().getUnionPayOrder() == null ||
                CollectionUtils.isEmpty(UnionPayModel.getInstance().getUnionPayOrder().getCardInfos()))
            return;
        bankCards = UnionPayModel.getInstance().getUnionPayOrder().getCardInfos();
        // The loop does not stop at a match, so when several cards are flagged as default, the
        // last flagged one is chosen.
        for (BankCardBean bankCard : bankCards) {
            if (bankCard != null && bankCard.isDefaultPaymentCard()) {
                selectedCard = bankCard;
            }
        }
        // Falls back to the first card. If that entry is null, nothing is selected.
        if (selectedCard == null) {
            BankCardBean firstCard = bankCards.get(0);
            if (firstCard != null) {
                selectedCard = firstCard;
            }
        }
        refreshSelectedCard();
    }

    private void refreshSelectedCard() {
        if (selectedCard == null) return;
        String cardNum = selectedCard.getBankCardNo();
        // Keeps only the last four digits: "12345678" gives "5678". An empty number, or one
        // shorter than four digits, shows no digits.
        cardNum = TextUtils.isEmpty(cardNum) || cardNum.length() < 4 ? "" : cardNum.substring(cardNum.length() - 4);
        String bankName = TextUtils.isEmpty(selectedCard.getBankName()) ? "" : selectedCard.getBankName();
        tvSelectedBankName.setText(String.format("", bankName, cardNum));
        ImageLoadUtils.loadImage(context, selectedCard.getBankLogo(), ivSelectedBankImg);
        updatePayButton();
    }

    private void updatePayButton() {
        if (amount > 0 && selectedCard != null) {
            btnPay.setEnabled(true);
        } else {
            btnPay.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.xh) {
            dismiss();
        } else if (id == R.id.fe) {
            // Pay always closes the sheet, but the card is reported only when both a listener and
            // a selected card are present.
            if (selectListener != null && selectedCard != null) {
                selectListener.onSelectFinish(selectedCard);
            }
            dismiss();
        } else if (id == R.id.a5a) {
            showSelectBankDialog();
        }
    }

    private void showSelectBankDialog() {
        // When no cards were loaded, bankCards is null, so the picker receives a null list and
        // shows no rows.
        SelectBankDialog.newInstance((ArrayList<BankCardBean>) bankCards, bankCard -> {
            selectedCard = bankCard;
            refreshSelectedCard();
        }).show(getChildFragmentManager(), SelectBankDialog.class.getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views after the view is gone; a second unbind throws from the binding
        // class.
        unbinder.unbind();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adding only when no fragment holds this tag prevents duplicate sheets on repeated taps.
        // commitAllowingStateLoss lets the add go through even after the host's state has been
        // saved.
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    public void setSelectListener(PaymentSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Callback that receives the selected card when pay is pressed.
     */
    public interface PaymentSelectListener {

        void onSelectFinish(BankCardBean bankCard);
    }
}
