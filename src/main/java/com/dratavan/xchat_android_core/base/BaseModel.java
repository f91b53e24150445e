package com.dratavan.xchat_android_core.base;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.ServerException;
import com.dratavan.xchat_android_library.net.api.callback.CallBack;
import com.dratavan.xchat_android_library.utils.crypto.CryptoHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

/**
 * Base of the app's models: the password encoding they send, the scheduling they share, and the
 * unwrapping of a {@link ServiceResult} into its data or a {@link ServerException}.
 */
public abstract class BaseModel implements IModel {

    /** DES + Base64, as the server expects passwords; "" when it can't be encoded. */
    public static String DESAndBase64(String text) {
        try {
            return CryptoHelper.encrypt(text);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Runs the request on the io scheduler and delivers on the main thread. */
    public static class Transformer<T> implements SingleTransformer<T, T> {
        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /** The data of a successful result (success without data gives ""), else a ServerException. */
    @SuppressWarnings("unchecked")
    private static <T> T unwrap(ServiceResult<T> result) throws ServerException {
        if (result == null) {
            throw new ServerException(errorMessage(null));
        }
        if (!result.isSuccess()) {
            throw new ServerException(result.getMessage(), result.getCode());
        }
        return result.getData() == null ? (T) "" : result.getData();
    }

    private static String errorMessage(Throwable e) {
        if (e instanceof HttpException) {
            return "服务器内部错误" + ((HttpException) e).code();
        }
        return "网络错误,请稍后再试...";
    }

    private static Throwable toFriendly(Throwable e) {
        return e instanceof ServerException ? e : new ServerException(errorMessage(e));
    }

    protected <T> Function<ServiceResult<T>, SingleSource<T>> getSingleFunction() {
        return result -> Single.just(unwrap(result));
    }

    protected <T> Function<Throwable, SingleSource<T>> getSingleCommonExceptionFunction() {
        return e -> Single.error(toFriendly(e));
    }

    protected <T> Function<ServiceResult<T>, ObservableSource<T>> getFunction() {
        return result -> Observable.just(unwrap(result));
    }

    protected <T> Function<Throwable, ObservableSource<T>> getCommonExceptionFunction() {
        return e -> Observable.error(toFriendly(e));
    }

    /** Hands the data of the result to the callback, or the server's code and message. */
    protected <T> void execute(Single<? extends ServiceResult<T>> single, CallBack<T> callBack) {
        single.subscribe(result -> deliver(result, callBack), e -> fail(e, callBack));
    }

    protected <T> void execute(Observable<? extends ServiceResult<T>> observable, CallBack<T> callBack) {
        observable.subscribe(result -> deliver(result, callBack), e -> fail(e, callBack));
    }

    private static <T> void deliver(ServiceResult<T> result, CallBack<T> callBack) {
        if (callBack == null) {
            return;
        }
        if (result != null && result.isSuccess()) {
            callBack.onSuccess(result.getData());
        } else {
            callBack.onFail(result == null ? -1 : result.getCode(),
                    result == null ? errorMessage(null) : result.getMessage());
        }
    }

    private static <T> void fail(Throwable e, CallBack<T> callBack) {
        if (callBack != null) {
            callBack.onFail(e instanceof ServerException ? ((ServerException) e).code : -1,
                    e instanceof ServerException ? e.getMessage() : errorMessage(e));
        }
    }
}
