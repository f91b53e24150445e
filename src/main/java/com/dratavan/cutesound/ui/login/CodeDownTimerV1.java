package com.dratavan.cutesound.ui.login;

import android.widget.TextView;

import com.dratavan.xchat_android_core.code.CodeType;

/**
 * The 60 s wait on the code screen's two buttons; at the end each shows its own label again
 * (type 1: a text code, {@link CodeType#VOICE}: a voice code).
 */
public class CodeDownTimerV1 extends CodeDownTimer {
    private final int type;

    public CodeDownTimerV1(TextView button, int type) {
        super(button, 60 * 1000, 1000);
        this.type = type;
    }

    @Override
    protected String finishText() {
        return type == CodeType.VOICE ? "获取语音验证码" : "重新获取验证码";
    }
}
