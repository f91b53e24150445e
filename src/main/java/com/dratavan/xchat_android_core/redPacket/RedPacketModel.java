/*
 * Reads invite rewards from two endpoints. The first returns the signed-in user's balance and
 * invite count and is sent the current uid and ticket. The second returns a withdrawal list and
 * takes no parameters. Both answers pass through RxHelper.handleBeanData, whose output type is the
 * bare bean, not the ServiceResult wrapper.
 */
package com.dratavan.xchat_android_core.redPacket;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.redPacket.bean.RedDrawListInfo;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The invite rewards of the logged-in user: the red-packet balance earned by inviting, and the
 * recent withdrawals that the invite screen scrolls through.
 */
public class RedPacketModel extends BaseModel {
    private static final RedPacketModel INSTANCE = new RedPacketModel();
    private final Api api = ApiServiceFactory.create(Api.class);

    public static RedPacketModel get() {
        return INSTANCE;
    }

    public Single<RedPacketInfo> getRedPacketInfo() {
        return api.getRedPacketInfo(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData());
    }

    public Single<List<RedDrawListInfo>> getRedDrawList() {
        return api.getRedDrawList().compose(RxHelper.handleBeanData());
    }

    interface Api {
        /**
         * These paths start with "/", so Retrofit resolves them from the host root, dropping any
         * path part of the base URL, unlike relative paths such as charge/apply.
         */
        @GET("/redpacket/invite/get")
        Single<ServiceResult<RedPacketInfo>> getRedPacketInfo(@Query("uid") long uid, @Query("ticket") String ticket);

        @GET("/redpacket/invite/drawlist")
        Single<ServiceResult<List<RedDrawListInfo>>> getRedDrawList();
    }
}
