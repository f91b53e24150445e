/*
 * Runs a bank-card quick charge against the charge/unionpay and bankcard endpoints through the one
 * instance from getInstance. requestUnionPay fetches an order and drops any earlier card choice;
 * the caller then keeps the order with setUnionPayOrder and the card with setSelectedBankInfo.
 * unionPay then submits the order number, the card's record id and the password, and
 * unionPayResult is polled with the same order number. Every request sends the current uid and
 * ticket from AuthModel.
 */
package com.dratavan.xchat_android_core.pay.model;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.FailReasonException;
import com.dratavan.xchat_android_core.pay.bean.BankCardBean;
import com.dratavan.xchat_android_core.pay.bean.UnionPayOrder;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * UnionPay quick pay with a bound bank card, in three steps: get an order (with the user's cards),
 * pay it from the selected card with the pay password, then poll its result. Holds the order and
 * card in between.
 */
public class UnionPayModel extends BaseModel {
    /**
     * A single shared instance, so the order and card stored by one screen can be read by the next
     * screen in the flow.
     */
    private static final UnionPayModel INSTANCE = new UnionPayModel();
    private final Api api = ApiServiceFactory.create(Api.class);
    /**
     * requestUnionPay never fills this; it holds whatever setUnionPayOrder last stored.
     */
    private UnionPayOrder unionPayOrder;
    /**
     * Null until setSelectedBankInfo is called after the latest requestUnionPay.
     */
    private BankCardBean selectedBankInfo;

    public static UnionPayModel getInstance() {
        return INSTANCE;
    }

    /** The order for the product; a refusal (e.g. 30006, no card bound) is a FailReasonException. */
    public Single<UnionPayOrder> requestUnionPay(String chargeProdId) {
        // A new order starts a new card choice.
        selectedBankInfo = null;
        // The result is unwrapped by hand so that the server's code is kept: a result with code
        // 30006 reaches onError as a FailReasonException whose getCode() is 30006, and a
        // successful one emits its data.
        return api.applyOrder(AuthModel.get().getCurrentUid(), chargeProdId, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> result.isSuccess()
                        ? Single.just(result.getData())
                        : Single.<UnionPayOrder>error(new FailReasonException(result.getMessage(), result.getCode())));
    }

    /**
     * recordId names the bound card to pay from; orderNo is the number of the order that
     * requestUnionPay returned.
     */
    public Single<String> unionPay(String orderNo, String recordId, String password) {
        // The password goes out only after DESAndBase64, and the reply passes through
        // RxHelper.handleStringData before it is moved to the schedulers.
        return api.pay(AuthModel.get().getCurrentUid(), orderNo, recordId, DESAndBase64(password), AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /** The order's state: 200 paid, 30014 failed, anything else still in progress. */
    public Single<ServiceResult> unionPayResult(String orderNo) {
        // No compose is applied, so the caller gets the raw ServiceResult, chooses the threads,
        // and reads getCode() on each poll.
        return api.result(AuthModel.get().getCurrentUid(), orderNo, AuthModel.get().getTicket());
    }

    /** The user's bound bank cards. */
    public Single<List<BankCardBean>> getBankCards() {
        // A GET, so uid and ticket travel as query parameters rather than in a form body.
        return api.bankCards(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData());
    }

    /** Binds a bank card to pay from. */
    public Single<BankCardBean> addBankCard(String bankCardNo) {
        return api.addBankCard(AuthModel.get().getCurrentUid(), bankCardNo, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * requestUnionPay neither reads nor writes this value.
     */
    public UnionPayOrder getUnionPayOrder() {
        return unionPayOrder;
    }

    public void setUnionPayOrder(UnionPayOrder unionPayOrder) {
        this.unionPayOrder = unionPayOrder;
    }

    public BankCardBean getSelectedBankInfo() {
        return selectedBankInfo;
    }

    /**
     * requestUnionPay clears this on every new order, so it has to be set again after each order.
     */
    public void setSelectedBankInfo(BankCardBean selectedBankInfo) {
        this.selectedBankInfo = selectedBankInfo;
    }

    private interface Api {
        @FormUrlEncoded
        @POST("charge/unionpay/apply")
        Single<ServiceResult<UnionPayOrder>> applyOrder(@Field("uid") long uid,
                                                        @Field("chargeProdId") String chargeProdId,
                                                        @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("charge/unionpay/pay")
        Single<ServiceResult<String>> pay(@Field("uid") long uid,
                                          @Field("orderNo") String orderNo,
                                          @Field("recordId") String recordId,
                                          @Field("payPwd") String payPwd,
                                          @Field("ticket") String ticket);

        /**
         * Declared with a raw ServiceResult and no data type, which matches the unprocessed value
         * that unionPayResult returns.
         */
        @GET("charge/unionpay/result")
        Single<ServiceResult> result(@Query("uid") long uid,
                                     @Query("orderNo") String orderNo,
                                     @Query("ticket") String ticket);

        @FormUrlEncoded
        @POST("bankcard/add")
        Single<ServiceResult<BankCardBean>> addBankCard(@Field("uid") long uid,
                                                        @Field("bankCardNo") String bankCardNo,
                                                        @Field("ticket") String ticket);

        @GET("bankcard/list")
        Single<ServiceResult<List<BankCardBean>>> bankCards(@Query("uid") long uid,
                                                            @Query("ticket") String ticket);
    }
}
