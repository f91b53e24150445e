package com.dratavan.xchat_android_core.pay.model.wechatpay;

import android.app.Activity;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * WeChat charge: asks the server for the PayReq parameters of an order; the payment page sends
 * them to WeChat.
 */
public class WeChatPayModel extends BaseModel {
    private static final WeChatPayModel INSTANCE = new WeChatPayModel();
    private final Api api = ApiServiceFactory.create(Api.class);

    public static WeChatPayModel get() {
        return INSTANCE;
    }

    public Single<ServiceResult<WeChatAppParam>> requestWeChatPay(Activity activity, String chargeProdId, String payChannel) {
        return api.applyCharge(AuthModel.get().getCurrentUid(), chargeProdId, payChannel, AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers());
    }

    private interface Api {
        /** Applies for a charge order; for a WeChat channel the data holds the PayReq fields. */
        @FormUrlEncoded
        @POST("charge/apply")
        Single<ServiceResult<WeChatAppParam>> applyCharge(@Field("uid") long uid,
                                                          @Field("chargeProdId") String chargeProdId,
                                                          @Field("payChannel") String payChannel,
                                                          @Field("ticket") String ticket);
    }
}
