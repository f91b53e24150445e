package com.dratavan.xchat_android_core.code;

import io.reactivex.Single;

public interface ICodeModel {
    /** Sends a verification code of the given {@link CodeType} to the phone; answers the text to show. */
    Single<String> sendCode(String mobileNo, int codeType);
}
