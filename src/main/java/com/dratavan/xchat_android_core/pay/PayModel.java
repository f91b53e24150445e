package com.dratavan.xchat_android_core.pay;

import android.content.Context;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.ChargeListBean;
import com.dratavan.xchat_android_core.pay.bean.PayListInfo;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.RecieveGiftKnapMsgEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The purse: charge products and channels, the logged-in user's wallet (cached here, and changed
 * locally when a spend succeeds), bean exchange, and the phone binding that withdrawal needs.
 * Every change of the cached wallet is announced with an UpdateWalletInfoEvent.
 */
public class PayModel extends BaseModel {
    private static final PayModel INSTANCE = new PayModel();
    private final Api api = ApiServiceFactory.create(Api.class);
    private WalletInfo walletInfo;

    public static PayModel get() {
        return INSTANCE;
    }

    /** The cached wallet of the logged-in user; null until it was first loaded. */
    public WalletInfo getCurrentWalletInfo() {
        return walletInfo;
    }

    public void setCurrentWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    public Single<WalletInfo> getWalletInfo(long uid) {
        return getWalletInfo(uid, "no-cache");
    }

    /** Loads a wallet; the logged-in user's becomes the cached one. */
    public Single<WalletInfo> getWalletInfo(long uid, String cacheControl) {
        return api.getWalletInfo(uid, AuthModel.get().getTicket(), cacheControl)
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(info -> {
                    if (uid == AuthModel.get().getCurrentUid()) {
                        updateWallet(info);
                    }
                });
    }

    public Single<WalletInfo> getMyRemoteWalletInfo() {
        return getWalletInfo(AuthModel.get().getCurrentUid());
    }

    /** The cached wallet, or the server's when none is cached yet. */
    public Single<WalletInfo> getMyLocalWalletInfo() {
        return walletInfo != null ? Single.just(walletInfo) : getMyRemoteWalletInfo();
    }

    /** Takes spent gold off the cached wallet (the server has already taken it). */
    public void minusGold(double gold) {
        if (walletInfo != null) {
            walletInfo.goldNum -= gold;
            EventBus.getDefault().post(new UpdateWalletInfoEvent());
        }
    }

    public void minusGold(double gold, String remark) {
        minusGold(gold);
    }

    /** Sets the cached gold to the balance the server reported. */
    public void changeGold(float goldNum) {
        if (walletInfo != null) {
            walletInfo.goldNum = goldNum;
            EventBus.getDefault().post(new UpdateWalletInfoEvent());
        }
    }

    /** Tells the gift panel how many backpack gifts were just sent. */
    public void changeGiftKnapMsg(int giftNum) {
        EventBus.getDefault().post(new RecieveGiftKnapMsgEvent(giftNum));
    }

    public Single<ChargeListBean> getChargeList(int channelType) {
        return api.getChargeList(channelType).compose(RxHelper.handleBeanData());
    }

    public Single<List<PayListInfo>> getChargechannelList() {
        return api.getChargeChannelList().compose(RxHelper.handleBeanData());
    }

    /** Applies for a charge of the product through the channel; the data is the order to pay. */
    public Single<String> requestCharge(Context context, String payChannel, String chargeProdId) {
        return api.applyCharge(AuthModel.get().getCurrentUid(), chargeProdId, payChannel, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData());
    }

    /** Exchanges silver (type "4") or black beans for gold, one gold a bean; the new wallet is cached. */
    public Single<WalletInfo> exchangeGold(int beanNum, String payPwd, String type) {
        return api.exchangeGold(AuthModel.get().getCurrentUid(), beanNum, payPwd, type, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .doOnSuccess(this::updateWallet);
    }

    /** Whether the user may withdraw. */
    public Single<Boolean> getCashWhite() {
        return api.getCashWhite(AuthModel.get().getCurrentUid()).compose(RxHelper.handleBeanData());
    }

    /** Checks a code sent to the phone, before the bound phone is changed. */
    public Single<String> verifyCode(String phone, String code) {
        return api.verifyCode(phone, code).compose(RxHelper.singleMainResult());
    }

    public Single<ServiceResult> bindPhone(String uid, String phone, String code, String ticket) {
        return api.bindPhone(uid, phone, code, ticket).compose(RxHelper.handleSchedulers());
    }

    private void updateWallet(WalletInfo info) {
        walletInfo = info;
        EventBus.getDefault().post(new UpdateWalletInfoEvent());
    }

    private interface Api {
        @GET("purse/query")
        Single<ServiceResult<WalletInfo>> getWalletInfo(@Query("uid") long uid,
                                                        @Query("ticket") String ticket,
                                                        @Header("Cache-Control") String cacheControl);

        @GET("chargeprod/list")
        Single<ServiceResult<ChargeListBean>> getChargeList(@Query("channelType") int channelType);

        @GET("charge/channel/list")
        Single<ServiceResult<List<PayListInfo>>> getChargeChannelList();

        @FormUrlEncoded
        @POST("charge/apply")
        Single<ServiceResult<String>> applyCharge(@Field("uid") long uid,
                                                  @Field("chargeProdId") String chargeProdId,
                                                  @Field("payChannel") String payChannel,
                                                  @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("purse/exchange")
        Single<ServiceResult<WalletInfo>> exchangeGold(@Field("uid") long uid,
                                                       @Field("beanNum") int beanNum,
                                                       @Field("payPwd") String payPwd,
                                                       @Field("type") String type,
                                                       @Field("ticket") String ticket);

        @GET("withDraw/isWhite")
        Single<ServiceResult<Boolean>> getCashWhite(@Query("uid") long uid);

        @FormUrlEncoded
        @POST("sms/verify")
        Single<ServiceResult<String>> verifyCode(@Field("phone") String phone,
                                                 @Field("code") String code);

        @FormUrlEncoded
        @POST("/withDraw/phone")
        Single<ServiceResult> bindPhone(@Field("uid") String uid, @Field("phone") String phone,
                                        @Field("code") String code, @Field("ticket") String ticket);
    }
}
