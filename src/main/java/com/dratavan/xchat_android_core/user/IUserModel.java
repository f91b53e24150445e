/*
 * The Single methods run a request and answer once. getCacheUserInfoByUid, getCacheLoginUserInfo
 * and getCacheThenServerUserInfoMapByUidList return their result directly instead. The two
 * requestUserInfoMapByUidList overloads return nothing and take the map to fill as an argument.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.NewUserInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

import java.util.LinkedHashMap;
import java.util.List;

/** Profiles: the current user's and other users', cached in memory and in the local store. */
public interface IUserModel extends IModel {
    /**
     * Pages are chosen by page and pageSize. Like requestAddPhoto and requestDeletePhoto, the
     * result stays wrapped in ServiceResult, unlike the methods here that return the bare bean.
     */
    Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int page, int pageSize);

    Single<UserInfo> updateCurrentUserInfo();

    UserInfo getCacheUserInfoByUid(long uid);

    UserInfo getCacheUserInfoByUid(long uid, boolean newUserInfo);

    Single<UserInfo> requestUserInfo(long uid);

    void requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid, String roomUid);

    /**
     * Same call as the overload above, plus a shareCode.
     */
    void requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid, String roomUid, String shareCode);

    Single<UserInfo> requestUpdateUserInfo(UserInfo userInfo);

    Single<ServiceResult<String>> requestAddPhoto(String photoStr);

    Single<ServiceResult<String>> requestDeletePhoto(long pid);

    Single<UserInfo> searchUserInfo(String keyWord, int pageSize, int pageNum);

    Single<List<GiftWallInfo>> requestUserGiftWall(long userID, int orderType);

    /**
     * Returns nothing; the caller passes in userInfoMap, the LinkedHashMap meant to receive the
     * profiles.
     */
    void requestUserInfoMapByUidList(List<Long> uidList, LinkedHashMap<Long, UserInfo> userInfoMap);

    void requestUserInfoMapByUidList(List<Long> uidList, LinkedHashMap<Long, UserInfo> userInfoMap, int type);

    /**
     * Takes the uids as strings, unlike the Long lists of the map lookups.
     */
    Single<List<UserInfo>> loadUserInfoByUids(List<String> uidList);

    LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList);

    LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList, int type);

    UserInfo getCacheLoginUserInfo();

    Single<UserInfo> getUserInfo(long uid, boolean force);

    /**
     * resetPayPwd needs the old password, while setPayPwd takes only the new one.
     */
    Single<String> resetPayPwd(String oldPwd, String newPwd);

    Single<String> setPayPwd(String newPwd);

    Single<String> getShareCode();
}
