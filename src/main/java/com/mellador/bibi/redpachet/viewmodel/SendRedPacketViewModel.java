/*
 * Holds the send-red-packet form as observable fields for data binding and checks it before
 * posting. send() runs its checks in a fixed order: count is non-zero; count is at most maxCount
 * when type is 7; amount is at least minAmount; amount is a multiple of 100; the text is not
 * empty. The first failing check shows a toast and returns a failed Single without making any
 * request. On success the server returns a string id, and the amount is passed to
 * PayModel.minusGold.
 */
package com.mellador.bibi.redpachet.viewmodel;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.TextUtils;

import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class SendRedPacketViewModel extends BaseViewModel {

    /**
     * Count and amount hold the raw input text; they are parsed only inside send().
     */
    public ObservableField<String> count = new ObservableField<>("");
    public ObservableField<String> amount = new ObservableField<>("");
    public ObservableField<String> text = new ObservableField<>("土豪撒钱啦，快抢快抢");
    /**
     * Starts at 6. The maxCount limit applies only when the type is 7.
     */
    public ObservableInt type = new ObservableInt(6);

    /**
     * Both start at 0 and must be set by the caller; with minAmount left at 0, only the
     * multiple-of-100 rule limits the amount.
     */
    public int maxCount;
    public int minAmount;

    private SendRedPacketApi api;

    public SendRedPacketViewModel() {
        api = ApiServiceFactory.create(SendRedPacketApi.class);
    }

    public Single<String> send() {
        if (AccountUtils.toInteger(count.get()).intValue() == 0) {
            ToastUtils.show("请输入红包个数");
            return Single.error(new Throwable("红包个数不能多于" + maxCount));
        }
        // With maxCount 10 and count "12", type 7 is rejected here, but type 6 passes this check.
        if (AccountUtils.toInteger(count.get()).intValue() > maxCount && type.get() == 7) {
            ToastUtils.show("红包个数不能多于" + maxCount);
            return Single.error(new Throwable("红包个数不能多于" + maxCount));
        }
        Long amountValue = AccountUtils.toLong(amount.get());
        // With minAmount 1000, an amount of 900 stops here. An amount of 1050 passes this check
        // but fails the next one, because 1050 % 100 = 50.
        if (amountValue < minAmount) {
            ToastUtils.show("红包金豆不能少于" + minAmount);
            return Single.error(new Throwable("红包金豆不能少于" + minAmount));
        }
        if(amountValue % 100 != 0) {
            ToastUtils.show("红包金豆必须是100的倍数");
            return Single.error(new Throwable("红包金豆必须是100的倍数"));
        }
        if (TextUtils.isEmpty(text.get())) {
            ToastUtils.show("请输入喊话内容");
            return Single.error(new Throwable("请输入喊话内容"));
        }
        // The raw count and amount strings are sent, not the parsed numbers.
        return api.sendRedPacket(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(),
                AvRoomDataManager.get().getRoomUid(), type.get(), amount.get(),
                count.get(), text.get())
                .compose(RxHelper.singleMainResult(true))
                .doOnSuccess(id -> {
                    // amountValue was captured before the request, and the deduction happens only
                    // after the server reports success.
                    PayModel.get().minusGold(amountValue);
                });
    }

    interface SendRedPacketApi {
        @FormUrlEncoded
        @POST("redpacket/send")
        Single<ServiceResult<String>> sendRedPacket(@Field("uid") long uid,
                                                    @Field("ticket") String ticket,
                                                    @Field("roomUid") long roomUid,
                                                    @Field("type") int type,
                                                    @Field("amount") String amount,
                                                    @Field("count") String count,
                                                    @Field("text") String text);

    }
}
