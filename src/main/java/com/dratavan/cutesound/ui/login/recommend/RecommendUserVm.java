/*
 * Provides the network calls for the recommended-user flow through a Retrofit interface that is
 * created once per view model. getSingle returns the recommended list with its ServiceResult
 * wrapper for the base list view model. followAll and getJumpRoom pass their results through
 * RxHelper.singleMainResult. The list and batch-follow calls read the uid and ticket from
 * AuthModel each time they run, so they always use the account that is logged in at that moment.
 */
package com.dratavan.cutesound.ui.login.recommend;

import android.text.TextUtils;

import com.mcxiaoke.packer.helper.PackerNg;
import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.NewUserJumpInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ChannelUtil;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RecommendUserVm extends BaseListViewModel<UserInfo> {
    public static final String JUMP_INFO = "jumpInfo";

    /**
     * Retrofit endpoints. The GET calls send their arguments as query parameters, and the batch
     * follow sends form-encoded fields.
     */
    interface Api {
        @GET("/home/recom/user/list")
        Single<ServiceResult<List<UserInfo>>> getRecommendUserList(
                @Query("uid") long uid,
                @Query("ticket") String ticket);

        @FormUrlEncoded
        @POST("/user/focus/batchAdd")
        Single<ServiceResult<String>> followAll(
                @Field("uid") long uid,
                @Field("ticket") String ticket,
                @Field("targetUids") String targetUids);

        @GET("/guild/promote/skip")
        Single<ServiceResult<NewUserJumpInfo>> getJumpRoom(@Query("channel") String channel, @Query("shareCode") String shareCode);
    }

    /**
     * Built when the view model is constructed and reused for every call it makes.
     */
    private Api api = ApiServiceFactory.create(Api.class);

    /**
     * 获取推荐列表
     */
    @Override
    public Single<ServiceResult<List<UserInfo>>> getSingle() {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Unlike the other two methods, this returns the raw ServiceResult wrapper without
        // composing singleMainResult.
        return api.getRecommendUserList(uid, ticket);
    }

    /**
     * 一键关注
     */
    public Single<String> followAll(String targetUids) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // targetUids goes out as a single form field, so the caller decides how several uids are
        // joined into that string.
        return api.followAll(uid, ticket, targetUids)
                .compose(RxHelper.<String>singleMainResult());
    }

    /**
     * 获取跳转房间信息
     */
    public Single<NewUserJumpInfo> getJumpRoom(String shareCode) {
        // The channel packed into the app comes first. TextUtils.isEmpty is true for both null and
        // "", and either case falls back to ChannelUtil's channel.
        String channel = PackerNg.getChannel(BasicConfig.INSTANCE.getAppContext());
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelUtil.getChannel();
        }
        // The share code is passed through unchanged, and the jump info is unwrapped by
        // singleMainResult.
        return api.getJumpRoom(channel, shareCode)
                .compose(RxHelper.singleMainResult());
    }

}
