package com.dratavan.xchat_android_core.family.model;

import android.text.TextUtils;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Families: one's own (kept from the signed-in user's familyId, reloaded when their info comes in),
 * a family's profile and members, the family plaza, and inviting a user to join one's family.
 */
public class FamilyModel {
    public static final int PAGE_SIZE = 20;

    interface Api {
        @GET("family/get")
        Single<ServiceResult<FamilyInfo>> getFamily(@Query("familyId") String familyId);

        @GET("family/list")
        Single<ServiceResult<List<FamilyInfo>>> getFamilyList(@Query("page") int page, @Query("pageSize") int pageSize);

        @GET("family/member/list")
        Single<ServiceResult<List<FamilyMemberInfo>>> getMembers(@Query("familyId") String familyId, @Query("searchKey") String searchKey,
                                                                @Query("page") int page, @Query("pageSize") int pageSize);

        @POST("family/invite")
        Single<ServiceResult<String>> invite(@Query("uid") long uid, @Query("ticket") String ticket, @Query("targetUid") long targetUid);
    }

    private static final FamilyModel INSTANCE = new FamilyModel();
    private final Api api = ApiServiceFactory.create(Api.class);
    private volatile FamilyInfo myFamily;
    private Disposable myFamilyLoad;

    public static FamilyModel Instance() {
        return INSTANCE;
    }

    private FamilyModel() {
        EventBus.getDefault().register(this);
        UserInfo me = UserModel.get().getCacheLoginUserInfo();
        if (me != null) {
            onCurrentUserInfo(me);
        }
    }

    /** My family, or null when I have none (or it is not loaded yet). */
    public FamilyInfo getMyFamily() {
        return myFamily;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfo(UserInfo me) {
        String familyId = me.getFamilyId();
        if (myFamilyLoad != null) myFamilyLoad.dispose();
        if (TextUtils.isEmpty(familyId) || "0".equals(familyId)) {
            myFamily = null;
            return;
        }
        myFamilyLoad = loadFamilySimpleInfo(familyId).subscribe(family -> myFamily = family, Throwable::printStackTrace);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        if (myFamilyLoad != null) myFamilyLoad.dispose();
        myFamily = null;
    }

    public Single<FamilyInfo> loadFamilySimpleInfo(String familyId) {
        return api.getFamily(familyId).compose(RxHelper.singleMainResult());
    }

    /** The family plaza, page by page (from 1). */
    public Single<List<FamilyInfo>> loadFamilyList(int page) {
        return api.getFamilyList(page, PAGE_SIZE).compose(RxHelper.singleMainResult());
    }

    /** A family's members whose nick or id holds searchKey (all with null), page by page (from 1). */
    public Single<List<FamilyMemberInfo>> loadMembers(String familyId, String searchKey, int page) {
        return api.getMembers(familyId, searchKey, page, PAGE_SIZE).compose(RxHelper.singleMainResult());
    }

    /** Invites targetUid into my family; they get a system message to agree or reject. */
    public Single<String> inviteMember(long targetUid) {
        return api.invite(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), targetUid)
                .compose(RxHelper.singleMainResult());
    }
}
