/*
 * Holds static data-binding adapters for room text views: one hides or formats a draw time, one
 * sets a welcome text's visibility, and one writes a gift price with a unit chosen by gift type.
 */
package com.dratavan.cutesound.avroom.binding;

import android.databinding.BindingAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.TimeFormatter;

public class RoomTextBindings {
    /**
     * requireAll=false lets the binding run with the attribute unset. Null, empty or non-numeric
     * text fails to parse, stays 0 and hides the view. A valid time sets the view visible
     * again.
     */
    @BindingAdapter(value = {"drawTime"}, requireAll = false)
    public static void bindDrawTime(TextView view, String drawTime) {
        long lDrawTime = 0L;
        try {
            lDrawTime = Long.parseLong(drawTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if(lDrawTime == 0L) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(TimeFormatter.formatTime(
                    BasicConfig.INSTANCE.getAppContext(), lDrawTime, true, false));
        }
    }

    @BindingAdapter(value = {"welcomeText"}, requireAll = false)
    public static void bindWelcomeText(TextView view, String welcome) {
        // Empty or null text returns early and leaves visibility as it was.
        if(TextUtils.isEmpty(welcome)) {
            return;
        }
        // Text that still holds the "@用户名称" placeholder is made INVISIBLE, keeping its space, not
        // GONE.
        if(welcome.contains("@用户名称")) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }



    @BindingAdapter(value = {"giftPrice", "giftType"}, requireAll = false)
    public static void bindGiftPrice(TextView view, int price, String giftType) {
        // Only gift type "5" uses the 红钻 unit, e.g. price 10 shows "10红钻"; any other or null type
        // shows "10金豆".
        if("5".equals(giftType)) {
            view.setText(price + "红钻");
        } else {
            view.setText(price + "金豆");
        }
    }

}
