/*
 * Provides Rx Single transformers that unwrap ServiceResult envelopes. A successful result becomes
 * its data or a fixed string, and a failed one becomes an error carrying the server message. Most
 * transformers also subscribe on the io scheduler and deliver on the main thread. Some post "show"
 * and "hide" bus events around the request so a loading indicator can follow it. singleResult does
 * the unwrapping and attaches ErrorConsumer, and the singleMain* variants differ only in
 * scheduling and in whether toasts and bus events are on.
 */
package com.dratavan.xchat_android_core.utils.net;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_library.rxbus.RxBus;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    public static final String DEFAULT_MSG = "网络错误";

    public static <T> SingleTransformer<ServiceResult<T>, T> handleBeanData() {
        return singleMainResult();
    }

    /**
     * Unlike handleBeanData, this applies no schedulers and no ErrorConsumer. A null payload on
     * success becomes a fixed text, and an empty server message becomes a fixed fallback.
     */
    public static SingleTransformer<ServiceResult<String>, String> handleStringData() {
        return upstream -> upstream.flatMap((Function<ServiceResult<String>, SingleSource<String>>) result -> {
            if (result.isSuccess()) {
                return Single.just(result.getData() == null ? "成功" : result.getData());
            } else {
                return Single.error(new Throwable(TextUtils.isEmpty(result.getMessage()) ? "未知错误" : result.getMessage()));
            }
        });
    }

    public static <T> SingleTransformer<T, T> handleSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Falls back to DEFAULT_MSG when the result is null or its message is empty, so errors built
     * by createThrowable always carry text.
     */
    public static String getValidMessage(ServiceResult result) {
        if (result != null && !TextUtils.isEmpty(result.getMessage()))
            return result.getMessage();
        else
            return DEFAULT_MSG;
    }

    public static SingleTransformer<ServiceResult<JsonElement>, String> handleIgnoreData() {
        return handleIgnoreData("");
    }

    /**
     * Success discards the payload and emits emptyResult, with null mapped to an empty string.
     * Schedulers are applied before the flatMap.
     */
    public static SingleTransformer<ServiceResult<JsonElement>, String> handleIgnoreData(final String emptyResult) {
        return upstream -> upstream
                .compose(handleSchedulers())
                .flatMap((Function<ServiceResult<JsonElement>, SingleSource<String>>) result -> {
                    if (result.isSuccess()) {
                        return Single.just(emptyResult == null ? "" : emptyResult);
                    } else {
                        return Single.error(createThrowable(result));
                    }
                });
    }

    public static Throwable createThrowable(ServiceResult result) {
        return new Throwable(getValidMessage(result));
    }

    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResult() {
        return upstream ->  upstream.compose(handleSchedulers()).compose(singleResult(false));
    }

    /**
     * The show event is posted when this method is called, not when the returned transformer is
     * subscribed. The matching hide comes from singleResult once a result arrives.
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResult(final boolean showToast) {
        if(showToast) {
            RxBus.get().post("show");
        }
        return upstream ->  upstream.compose(handleSchedulers()).compose(singleResult(showToast));
    }

    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResultToast() {
        return upstream ->  upstream.compose(handleSchedulers()).compose(singleResult(true));
    }

    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResultNoToast() {
        // Posts show immediately and relies on doFinally and doOnError for hide, because
        // singleResult(false) posts no bus events.
        RxBus.get().post("show");
        return upstream ->  upstream.compose(handleSchedulers()).compose(singleResult(false))
                .doFinally(() -> RxBus.get().post("hide"))
                .doOnError(e -> RxBus.get().post("hide"));
    }

    public static <T> SingleTransformer<ServiceResult<T>, T> singleResult(final boolean showToast) {
        return upstream -> upstream
                .flatMap((Function<ServiceResult<T>, SingleSource<T>>) result -> Single.create(
                        (SingleOnSubscribe<T>) emitter -> {
                            if (showToast) {
                                RxBus.get().post("hide");
                            }
                            if (result.isSuccess()) {
                                // missing data is delivered as an empty string
                                if (result.getData() == null) {
                                    emitter.onSuccess((T) "");
                                } else {
                                    emitter.onSuccess(result.getData());
                                }
                            } else {
                                // Failures carry both the server message and the code, so
                                // ErrorConsumer and callers can tell a ServerException apart from
                                // transport errors.
                                emitter.onError(new ServerException(result.getMessage(), result.getCode()));
                            }
                        }
                ))
                .doOnError(new ErrorConsumer(showToast));
    }
}
