package com.dratavan.cutesound.ui.login;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The wait before a verification code may be asked for again, shown on the button that asked
 * for it: "Ns" while it runs, the button not clickable; "重新获取" and clickable again at the end.
 */
public class CodeDownTimer extends CountDownTimer {
    protected final TextView button;

    public CodeDownTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setClickable(true);
        button.setText(finishText());
    }

    protected String finishText() {
        return "重新获取";
    }
}
