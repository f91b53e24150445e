/*
 * Paged list view model for a room's visit records: getSingle requests /visit/room/list with the
 * room uid given at construction, the page held by the base class and a fixed page size of 20.
 */
package com.dratavan.cutesound.avroom.viewmodel;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.im.custom.bean.RoomVisitBean;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RoomVisitListModel extends BaseListViewModel<RoomVisitBean> {
    private long roomUid;
    private int pageSize;
    private RoomVisitApi api;

    public RoomVisitListModel(long roomUid) {
        this.roomUid = roomUid;
        // Fixed at 20 records per page; no setter changes it.
        this.pageSize = 20;
        this.api = ApiServiceFactory.create(RoomVisitApi.class);
    }

    @Override
    public Single<ServiceResult<List<RoomVisitBean>>> getSingle() {
        // page is inherited from BaseListViewModel; this class never changes it, so moving between
        // pages depends on the base class.
        return api.getVisitList(roomUid, page, pageSize);
    }

    interface RoomVisitApi {
        @GET("/visit/room/list")
        Single<ServiceResult<List<RoomVisitBean>>> getVisitList(@Query("roomUid") long roomUid, @Query("page") int page, @Query("pageSize") int pageSize);
    }
}
