/*
 * Requests a verification code from sms/getCode and turns the server reply into either a success
 * message or an error. get always returns the one instance held by the Helper class. sendCode
 * picks the delivery kind from the code type and adds the current user id. It runs the request on
 * the io scheduler and delivers the result on the Android main thread, so subscribers can update
 * the UI directly.
 */
package com.dratavan.xchat_android_core.code;

import android.text.TextUtils;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class CodeModel extends BaseModel implements ICodeModel {

    public static ICodeModel get() {
        return Helper.INSTANCE;
    }
    /**
     * Built once per CodeModel; since get always returns the Helper instance, all callers of get
     * share this proxy.
     */
    private final Api api = ApiServiceFactory.create(Api.class);

    /**
     * Holder idiom: the JVM initializes Helper, and so builds the instance, only on the first call
     * to get, and class initialization makes that step thread-safe.
     */
    private static final class Helper {
        public static final ICodeModel INSTANCE = new CodeModel();
    }

    private interface Api {
        @POST("sms/getCode")
        Single<ServiceResult<String>> code(@Query("mobile") String mobile, @Query("uid") long uid, @Query("type") int type, @Query("kind") int kind);
    }

    @Override
    public Single<String> sendCode(String mobileNo, int codeType) {
        // Only VOICE (21) maps to kind 2, and every other type maps to kind 1; codeType is still
        // sent as type, so a voice request sends type 21 with kind 2.
        int kind = codeType == CodeType.VOICE ? 2 : 1; // 1: 短信   2：语音
        return api.code(mobileNo, AuthModel.get().getCurrentUid(), codeType, kind).flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                if (result != null && result.isSuccess()) {
                    return Single.just("验证码已发送到您的手机，请注意查收");
                }

                // A null result or an empty message falls back to the generic network-error text,
                // and the failure arrives as a plain Throwable carrying that message.
                String msg = result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : "网络错误";
                return Single.error(new Throwable(msg));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
