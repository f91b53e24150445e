/*
 * Supplies a user's medals to BaseListViewModel. getSingle queries them using the public uid and
 * targetUid fields plus the current ticket, posts the whole UserDetailMedalVo on RxBus inside a
 * MedalVoHolder, and repackages the medal list as a ServiceResult with code 200.
 */
package com.dratavan.cutesound.user.profile;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.user.showcase.MedalVoHolder;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.UserDetailMedalInfo;
import com.dratavan.xchat_android_core.user.bean.UserDetailMedalVo;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class MedalViewModel extends BaseListViewModel<UserDetailMedalInfo> {

    /**
     * uid and targetUid must be set before getSingle runs, since they are read when the request is
     * built; otherwise both default to 0.
     */
    public long uid;
    public long targetUid;

    private MedalApi api = ApiServiceFactory.create(MedalApi.class);

    @Override
    public Single<ServiceResult<List<UserDetailMedalInfo>>> getSingle() {
        // The server's code is replaced by 200. A null data object or medal list throws inside
        // flatMap, which fails the Single.
        return api.queryMedals(uid, targetUid, AuthModel.get().getTicket())
                .flatMap((ServiceResult<UserDetailMedalVo> result) -> {
                    RxBus.get().post(new MedalVoHolder(result.getData()));
                    List<UserDetailMedalInfo> list = new ArrayList<>();
                    list.addAll(result.getData().getUserMedalVos());
                    ServiceResult<List<UserDetailMedalInfo>> result1 = new ServiceResult<>();
                    result1.setCode(200);
                    result1.setData(list);
                    return Single.just(result1);
                });
    }

    interface MedalApi {
        @GET("user/medal/query")
        Single<ServiceResult<UserDetailMedalVo>> queryMedals(@Query("uid") long uid, @Query("targetUid") long targetUid,
                                                             @Query("ticket") String ticket);
    }
}
