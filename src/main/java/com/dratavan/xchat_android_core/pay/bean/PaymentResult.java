package com.dratavan.xchat_android_core.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What PaymentActivity hands back: a code ("9000" Alipay paid, "0" WeChat paid, -100 union-pay
 * order ready, -101 union-pay submitted, 10108 real name needed, 30006 bind a card, else failed)
 * and a message.
 */
public class PaymentResult implements Parcelable {
    private final String code;
    private final String msg;

    public PaymentResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    protected PaymentResult(Parcel in) {
        code = in.readString();
        msg = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentResult> CREATOR = new Creator<PaymentResult>() {
        @Override
        public PaymentResult createFromParcel(Parcel in) {
            return new PaymentResult(in);
        }

        @Override
        public PaymentResult[] newArray(int size) {
            return new PaymentResult[size];
        }
    };
}
