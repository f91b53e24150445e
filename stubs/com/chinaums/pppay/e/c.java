// Stand-in for chinaums UnifyPayPlugin (a payment service, not served): answers unpaid; every request is reported cancelled.
package com.chinaums.pppay.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c {

    private static final c INSTANCE = new c();
    private UnifyPayListener listener;

    /** getInstance */
    public static c a(Context context) {
        return INSTANCE;
    }

    /** setListener */
    public void a(UnifyPayListener listener) {
        this.listener = listener;
    }

    /** sendPayRequest: nothing is paid. */
    public void a(d request) {
        final UnifyPayListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onResult("1000", "支付取消");
            }
        });
    }
}
