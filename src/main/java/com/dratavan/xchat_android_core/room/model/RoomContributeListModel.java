/*
 * Fetches contribution and ranking lists for the room the user is currently in, through a Retrofit
 * interface created once per instance. Every public method first reads the current room from
 * AvRoomDataManager and, when it is absent, returns a failed Single without sending a request.
 * Otherwise it turns the room uid into a string query parameter. The summary and single-room lists
 * stay wrapped in ServiceResult, while the rankV2 lists pass through RxHelper.singleMainResult and
 * come out as RoomRankingsListInfo. One shared instance comes from get().
 */
package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankingsListInfo;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomContributeListModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RoomContributeListModel extends BaseModel implements IRoomContributeListModel {
    private Api api = ApiServiceFactory.create(Api.class);

    /**
     * Returns the holder's instance, which the JVM creates lazily and only once, when the holder
     * class is first loaded.
     */
    public static RoomContributeListModel get() {
        return RoomContributeListModelHolder.instance;
    }

    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary() {
        // The room is read on each call rather than cached, so a request targets the room that is
        // current when it is made; with no room the subscriber gets an error instead of a null
        // dereference.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为null"));
        }
        long roomUid =AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        return api.getRankingSummary(String.valueOf(roomUid)).compose(new Transformer<>());
    }

    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int page, String type) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为null"));
        }
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        // Page size is fixed at 10 here, while getRoomLoveRanking takes it from the caller; type
        // is passed through unchanged.
        return api.getSingleRoomContributeRanking(String.valueOf(roomUid), page, 10, type).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<RoomRankingsListInfo> getRoomRanking(int mode) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为null"));
        }
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        // Sends the signed-in user's uid alongside the room uid, and the numeric mode as the type
        // query string, e.g. mode 2 is sent as type=2.
        return api.getRoomRanking(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(roomUid), String.valueOf(mode)).compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<RoomRankingsListInfo> getRoomLoveRanking(String mModeUid, int page, int pageSize) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为null"));
        }
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        // mModeUid goes out as the micUid query parameter as given; Retrofit leaves out a query
        // parameter whose value is null.
        return api.getRoomLoveRanking(mModeUid, String.valueOf(roomUid), page, pageSize).compose(RxHelper.singleMainResult());
    }

    /**
     * Paths that begin with a slash resolve from the host root, while those without one resolve
     * relative to the base URL the factory uses.
     */
    interface Api {
        @GET("/room/rankings/summary")
        Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary(@Query("roomUid") String roomUid);

        @GET("/room/rankings")
        Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking(@Query("roomUid") String roomUid, @Query("page") int page, @Query("pageSize") int pageSize, @Query("type") String type);

        @GET("room/rankV2/list")
        Single<ServiceResult<RoomRankingsListInfo>> getRoomRanking(@Query("uid") String myUid, @Query("roomUid") String roomUid, @Query("type") String type);

        @GET("room/rankV2/true_love")
        Single<ServiceResult<RoomRankingsListInfo>> getRoomLoveRanking(@Query("micUid") String micUid, @Query("roomUid") String roomUid, @Query("page") int page, @Query("pageSize") int pageSize);
    }

    private static class RoomContributeListModelHolder {
        public static RoomContributeListModel instance = new RoomContributeListModel();
    }
}
