package com.dratavan.cutesound.ui.login;

import android.os.CountDownTimer;
import android.widget.TextView;

/** The splash ad's skip button, counting down the seconds the ad still shows ("跳过 Ns"). */
public class CodeDownTimerV3 extends CountDownTimer {
    private final TextView skipView;

    public CodeDownTimerV3(TextView skipView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.skipView = skipView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        skipView.setText("跳过 " + (millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        skipView.setText("跳过 0s");
    }
}
