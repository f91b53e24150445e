/*
 * Turns any throwable from an Rx chain into a user-facing message. When toasts are on, it also
 * posts a "hide" bus event and shows the message as a toast. accept picks the text by exception
 * type and passes it to onFailure, which subclasses can override to handle the text another way.
 */
package com.dratavan.xchat_android_core.utils.net;

import android.text.TextUtils;

import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * <p> 全局异常处理 </p>
 *
 */
public class ErrorConsumer implements Consumer<Throwable> {

    private boolean showtoast;

    public ErrorConsumer(boolean showtoast) {
        this.showtoast = showtoast;
    }

    /**
     * With this constructor showtoast stays false, so no bus event is posted and no toast is
     * shown.
     */
    public ErrorConsumer() {

    }

    @Override
    public void accept(Throwable e) throws Exception {
        String error = "";
        if (showtoast) {
            RxBus.get().post("hide");
        }
        if (e instanceof ServerException) {
            if(e.getMessage()!=null){
                error = e.getMessage();
            }
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // HTTP failures get a fixed text followed by the status code, so a 500 response gives
            // that text ending in 500.
            error = "服务器内部错误"+httpException.code();
        } else if(e instanceof UnknownHostException){
            error = "网络错误,请稍后再试...";
        }else {
            error = "网络错误,请稍后再试...";
        }
        onFailure(error);
    }

    public void onFailure(String error) {
        if(showtoast && !TextUtils.isEmpty(error))
            ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), error);
    }
}
