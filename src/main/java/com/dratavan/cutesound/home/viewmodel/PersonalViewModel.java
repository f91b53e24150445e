/*
 * Gathers data for the current user's personal page: a summary from the personal view endpoint,
 * the user's own room info through a callback, and a request to open that user's own room. All
 * three read AuthModel's current uid at the moment of the call.
 */
package com.dratavan.cutesound.home.viewmodel;

import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.PersonalViewBean;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class PersonalViewModel extends BaseViewModel {

    private PersonalApi api = ApiServiceFactory.create(PersonalApi.class);

    public Single<PersonalViewBean> fetchPersonalView() {
        // RxHelper.singleMainResult unwraps the ServiceResult into the PersonalViewBean.
        return api.fetchPersonalView(AuthModel.get().getCurrentUid())
                .compose(RxHelper.singleMainResult());
    }

    public void requestRoomInfo(ResultCallback<RoomInfo> callback) {
        // The uid is passed as text, and the result arrives through the callback, not as a Single.
        AvRoomModel.get().requestRoomInfoFromService(String.valueOf(AuthModel.get().getCurrentUid()), callback);
    }

    public Single<RoomResult> openOwnRoom() {
        // Passes the fixed value 3 and four empty strings to openRoom. Unlike the other two
        // methods, this one composes the Single with bindToLifecycle from the base class.
        return AvRoomModel.get().openRoom(AuthModel.get().getCurrentUid(), 3,
                "", "", "", "").compose(bindToLifecycle());
    }

    interface PersonalApi {
        @GET("/home/personal/view")
        Single<ServiceResult<PersonalViewBean>>
        fetchPersonalView(@Query("uid") long uid);
    }

}
