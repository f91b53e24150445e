/*
 * Loads and saves a user's labels of one labelType through form-encoded POSTs, each sending the
 * uid as a string together with the current ticket. Both results pass through
 * RxHelper.singleMainResult, which turns a ServiceResult stream into a stream of its payload type.
 */
package com.dratavan.cutesound.user.profile;

import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.LabelsInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LabelViewModel extends BaseViewModel {

    private LabelApi labelApi = ApiServiceFactory.create(LabelApi.class);

    /**
     * Returns a lazy Single. The ticket is read when this method runs, not when the Single is
     * subscribed.
     */
    public Single<LabelsInfo> loadLabels(long uid, int labelType) {
        String ticket = AuthModel.get().getTicket();
        return labelApi.requestLabels(String.valueOf(uid), ticket, labelType)
                .compose(RxHelper.singleMainResult());
    }

    /**
     * labelIds is sent unchanged as a single form field, and the returned string is the payload of
     * the save response.
     */
    public Single<String> saveLabels(long uid, int labelType, String labelIds) {
        String ticket = AuthModel.get().getTicket();
        return labelApi.saveLabels(String.valueOf(uid), ticket, labelType, labelIds)
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Both paths start with a slash, so under Retrofit's URL rules they resolve from the host root
     * of the base URL rather than from its path.
     */
    interface LabelApi {

        @POST("/user/label/list")
        @FormUrlEncoded
        Single<ServiceResult<LabelsInfo>> requestLabels(@Field("uid") String uid,
                                                        @Field("ticket") String ticket,
                                                        @Field("labelType") int labelType);

        @POST("/user/label/save")
        @FormUrlEncoded
        Single<ServiceResult<String>> saveLabels(@Field("uid") String uid,
                                                 @Field("ticket") String ticket,
                                                 @Field("labelType") int labelType,
                                                 @Field("labelIds") String labelIds);

    }
}
