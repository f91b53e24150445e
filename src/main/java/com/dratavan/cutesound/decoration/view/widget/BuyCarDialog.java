/*
 * Full-screen dialog that shows one car for buying or renewing. The buy flag picks the button
 * background, the label and whether the purchase price or the renewal price is shown. Confirm
 * passes the car to the listener.
 */
package com.dratavan.cutesound.decoration.view.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.DialogBuyCarBinding;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

/**
 * 购买或续费座驾对话框
 */
public class BuyCarDialog extends AppCompatDialog {

    private boolean buy;
    private DialogBuyCarBinding binding;
    private CarInfo car;
    private OnCarClickListener listener;

    /**
     * car may be null. In that case the price, validity and data binding are left unset and
     * confirm does nothing.
     */
    public BuyCarDialog(Context context, boolean buy, CarInfo car, OnCarClickListener listener) {
        super(context);
        this.car = car;
        this.listener = listener;
        this.buy = buy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_buy_car, null);
        setContentView(contentView.getRootView());
        binding = DataBindingUtil.bind(contentView);

        if (buy) {
            binding.confirmButton.setBackgroundResource(R.color.pink_ff4362);
            binding.confirmButton.setText("确认购买");

            if (car != null) {
                binding.priceText.setText(car.getPrice() + "");
            }
        } else {
            binding.confirmButton.setBackgroundResource(R.drawable.bg_car_dialog_renew);
            binding.confirmButton.setText("确定续费");
            if (car != null) {
                binding.priceText.setText(car.getRenewPrice() + "");
            }
        }

        Window window = getWindow();
        if (window != null) {
            // A ColorDrawable with color 0 is fully transparent, so only the layout draws across
            // the match-parent window.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }

        if (car != null) {
            binding.setCarInfo(car);
            binding.validityText.setText("有效期:" + car.getDays() + "天");

            // A car with status 1 gets no confirm button and can only be closed.
            if (car.getStatus() == 1) {
                binding.confirmButton.setVisibility(View.GONE);
            }
        }

        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog. The listener's owner decides when to close
                // it.
                if (listener != null && car != null) {
                    listener.onClick(car);
                }
            }
        });

        binding.closeButton.setOnClickListener(v -> dismiss());
    }

    /**
     * Receives the car this dialog was built with.
     */
    public interface OnCarClickListener {
        void onClick(CarInfo car);
    }
}
