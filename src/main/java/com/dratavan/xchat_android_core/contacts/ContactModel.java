/*
 * Searches the current user's fans by keyword through user/fans/search, sending the user id and
 * login ticket from AuthModel with every request. A single instance is created when the class
 * loads and is returned by get. searchContacts passes the request through
 * RxHelper.singleMainResult, which decides how the server result is unwrapped.
 */
package com.dratavan.xchat_android_core.contacts;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * describe：联系人
 */
public class ContactModel implements IContactModel {
    interface  Api {
        @GET("user/fans/search")
        Single<ServiceResult<List<UserInfo>>> searchContact(@Query("uid") String uid, @Query("searchKey") String searchKey, @Query("ticket") String ticket);
    }

    private Api api;

    private static volatile ContactModel instance = new ContactModel();

    /**
     * instance is set when the class loads and nothing else here writes it, so the null checks do
     * not pass and get just returns that field.
     */
    public static ContactModel get() {
        if (instance == null) {
            synchronized (ContactModel.class) {
                if (instance == null) {
                    instance = new ContactModel();
                }
            }
        }
        return instance;
    }

    private ContactModel() {
        api = ApiServiceFactory.create(Api.class);
    }

    @Override
    public Single<List<UserInfo>> searchContacts(String s) {
        // The uid is converted to a String, and the search key is passed through exactly as given.
        return api.searchContact(String.valueOf(AuthModel.get().getCurrentUid()),s,AuthModel.get().getTicket())
                .compose(RxHelper.singleMainResult());
    }



}
