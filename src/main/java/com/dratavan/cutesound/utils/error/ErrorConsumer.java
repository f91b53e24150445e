/*
 * RxJava error consumer. Every error prints its stack trace, and its message is toasted through
 * the application context only when the toast flag was set and the message is non-empty.
 */
package com.dratavan.cutesound.utils.error;

import android.text.TextUtils;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {

    private boolean showToast;

    public ErrorConsumer(boolean showToast) {
        this.showToast = showToast;
    }

    /**
     * The no-argument form leaves showToast false, so errors are only printed.
     */
    public ErrorConsumer() {
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    public void handleError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        // A null message becomes empty, and showErrorToast then skips it.
        showErrorToast(throwable.getMessage() != null ? throwable.getMessage() : "");
    }

    public void showErrorToast(String message) {
        if (showToast) {
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), message);
            }
        }
    }
}
