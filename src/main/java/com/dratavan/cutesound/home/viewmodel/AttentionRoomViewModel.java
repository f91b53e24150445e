package com.dratavan.cutesound.home.viewmodel;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.AttentionRoomInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.y;

import java.util.List;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * List model for the rooms the current user has marked as favorite. Every request sends the
 * current uid as a decimal string together with the auth ticket.
 */
public class AttentionRoomViewModel extends BaseListViewModel<AttentionRoomInfo> {

    private AttentionRoomApi api = ApiServiceFactory.create(AttentionRoomApi.class);

    @Override
    public y<ServiceResult<List<AttentionRoomInfo>>> getSingle() {
        // Sends page and pageSize as they stand. This method never changes page.
        return  api.fetchFavoriteRooms(String.valueOf(AuthModel.get().getCurrentUid()),
                AuthModel.get().getTicket(),
                page,
                pageSize);
    }

    /**
     * The transformer turns the ServiceResult<String> from the API into a plain String stream. So
     * callers get the payload, not the wrapper.
     */
    public y<String> removeFavorite(String roomUid) {
        return api.removeFavoriteRoom(roomUid,
                String.valueOf(AuthModel.get().getCurrentUid()),
                AuthModel.get().getTicket())
                .a(RxHelper.singleMainResult());
    }


    /**
     * Paths and parameter names have to match what the server expects.
     */
    interface AttentionRoomApi {
        @f(a = "user/favorite/room/list")
        y<ServiceResult<List<AttentionRoomInfo>>> fetchFavoriteRooms(@t(a = "uid") String uid,
                                                                     @t(a = "ticket") String ticket,
                                                                     @t(a = "pageNum") int page,
                                                                     @t(a = "pageSize") int pageSize);

        @e
        @o(a = "user/favorite/room/remove")
        y<ServiceResult<String>> removeFavoriteRoom(@c(a = "roomUid") String roomUid,
                                                    @c(a = "uid") String uid,
                                                    @c(a = "ticket") String ticket);
    }
}
