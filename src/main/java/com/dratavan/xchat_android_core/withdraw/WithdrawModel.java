/*
 * Exposes the withdrawal endpoints as Singles through one shared instance: the user's withdrawal
 * info, the product list, cashing out a product, and binding an Alipay account. Every call except
 * the list sends the login ticket, read from AuthModel at call time. Three calls unwrap the
 * ServiceResult with RxHelper.handleBeanData. requestExchange maps the result itself, so a refused
 * real-name check arrives as its own exception type.
 */
package com.dratavan.xchat_android_core.withdraw;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Withdrawal of black beans to the user's Alipay account.
 */
public class WithdrawModel extends BaseModel {
    private static final WithdrawModel INSTANCE = new WithdrawModel();
    private final Api api = ApiServiceFactory.create(Api.class);
    /** The withdrawal fee notice from the client init. */
    private String taxInfo;

    public static WithdrawModel get() {
        return INSTANCE;
    }

    public void setTaxInfo(String taxInfo) {
        this.taxInfo = taxInfo;
    }

    /**
     * The uid is a parameter here, while bindAlipay always uses AuthModel's current uid.
     */
    public Single<WithdrawInfo> getWithdrawUserInfo(long uid) {
        return api.getWithdrawUserInfo(uid, AuthModel.get().getTicket()).compose(RxHelper.handleBeanData());
    }

    /**
     * Sends neither uid nor ticket.
     */
    public Single<List<WithdrwaListInfo>> getWithdrawList() {
        return api.getWithdrawList().compose(RxHelper.handleBeanData());
    }

    /** Withdraws the product with the (encoded) pay password; 10108 is a NotRealNameYetException. */
    public Single<ExchangerInfo> requestExchange(long uid, int cashProdId, String payPwd) {
        // Composes handleSchedulers instead of handleBeanData so the raw ServiceResult, with its
        // code, reaches flatMap.
        return api.withdraw(uid, cashProdId, payPwd, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        // Single.just rejects null, so a success without data becomes an error in
                        // the stream.
                        return Single.just(result.getData());
                    }
                    // The code is kept on NotRealNameYetException, so callers can tell this case
                    // apart from other failures.
                    if (result.getCode() == 10108) {
                        return Single.error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                    }
                    // Every other failure becomes a plain Throwable carrying the message chosen by
                    // RxHelper.getValidMessage.
                    return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                });
    }

    /** Binds (or replaces) the Alipay account withdrawals go to. */
    public Single<WithdrawInfo> bindAlipay(String account, String accountName) {
        // Returns the updated WithdrawInfo.
        return api.bindAlipay(AuthModel.get().getCurrentUid(), account, accountName, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData());
    }

    private interface Api {
        /**
         * The relative paths are resolved under the configured API address and base path by
         * ApiServiceFactory.
         */
        @GET("withDraw/info")
        Single<ServiceResult<WithdrawInfo>> getWithdrawUserInfo(@Query("uid") long uid,
                                                                @Query("ticket") String ticket);

        @GET("withDraw/findList")
        Single<ServiceResult<List<WithdrwaListInfo>>> getWithdrawList();

        /**
         * The pay password goes as a form field in the POST body, not in the query.
         */
        @FormUrlEncoded
        @POST("withDraw/withDrawCash")
        Single<ServiceResult<ExchangerInfo>> withdraw(@Field("uid") long uid,
                                                      @Field("cashProdId") int cashProdId,
                                                      @Field("payPwd") String payPwd,
                                                      @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("withDraw/bound")
        Single<ServiceResult<WithdrawInfo>> bindAlipay(@Field("uid") long uid,
                                                       @Field("alipayAccount") String account,
                                                       @Field("alipayAccountName") String accountName,
                                                       @Field("ticket") String ticket);
    }
}
