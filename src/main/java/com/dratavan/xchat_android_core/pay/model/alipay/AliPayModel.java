/*
 * Charges through Alipay in two steps: charge/apply creates an order for the signed-in uid and
 * ticket, and the signed order string it returns is paid through Alipay's PayTask. The raw result
 * map reaches the subscriber on the main thread. A failed server answer ends the chain with an
 * error, and PayTask never starts.
 */
package com.dratavan.xchat_android_core.pay.model.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Alipay charge: the server makes the order, Alipay's PayTask pays it and answers with its result
 * map.
 */
public class AliPayModel extends BaseModel {
    /**
     * One eager instance, reached through get(); the Retrofit proxy below is built once along with
     * it.
     */
    private static final AliPayModel INSTANCE = new AliPayModel();
    private final Api api = ApiServiceFactory.create(Api.class);

    public static AliPayModel get() {
        return INSTANCE;
    }

    public Single<Map<String, String>> requestAliPay(Activity activity, String chargeProdId, String payChannel) {
        // observeOn(io) ahead of flatMap makes the server answer, and so the PayTask callable
        // created inside it, run on an io thread; only the final map is moved to the main thread.
        return api.applyCharge(AuthModel.get().getCurrentUid(), chargeProdId, payChannel, AuthModel.get().getTicket())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(result -> {
                    if (!result.isSuccess()) {
                        // Code 10108 gets its own exception type carrying the server's message and
                        // code, so callers can tell it apart; other failures become a plain
                        // Throwable with only the message.
                        if (result.getCode() == 10108) {
                            return Single.error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                    // PayTask blocks until Alipay answers, so it runs off the main thread.
                    return Single.fromCallable(() -> new PayTask(activity).payV2(result.getData(), true));
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    private interface Api {
        /** Applies for a charge order; for an Alipay channel the data is the signed order string. */
        @FormUrlEncoded
        @POST("charge/apply")
        Single<ServiceResult<String>> applyCharge(@Field("uid") long uid,
                                                  @Field("chargeProdId") String chargeProdId,
                                                  @Field("payChannel") String payChannel,
                                                  @Field("ticket") String ticket);
    }
}
