/*
 * Singleton user-data layer that fetches user profiles over Retrofit and stores them in two
 * places: a process-wide uid-keyed memory map and a local database. It announces results on the
 * default EventBus. Lookups go to memory first, then the database model, then the server, and a
 * successful server fetch writes back to both stores. The logged-in user's profile is refreshed on
 * login events and after profile or photo edits, and the last refreshed value is held in
 * currentUserInfo until a logout event clears it. Batch lookups split uid lists into requests of
 * at most 50 that chain one after another. The remaining methods wrap single endpoints with
 * RxHelper transformers.
 */
package com.dratavan.xchat_android_core.user;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import com.google.gson.JsonObject;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.GiftWallListResult;
import com.dratavan.xchat_android_core.bean.response.result.UserListResult;
import com.dratavan.xchat_android_core.bean.response.result.UserResult;
import com.dratavan.xchat_android_core.circle.bean.MyCommentsBean;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.user.bean.CertificationInfo;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.MinePageInfo;
import com.dratavan.xchat_android_core.user.bean.NewUserInfo;
import com.dratavan.xchat_android_core.user.bean.UserDetail;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserRecommendRoomInfo;
import com.dratavan.xchat_android_core.user.event.CurrentUserInfoCompleteFailEvent;
import com.dratavan.xchat_android_core.user.event.NeedCompleteInfoEvent;
import com.dratavan.xchat_android_core.user.event.OtherUserInfoEvent;
import com.dratavan.xchat_android_core.user.event.RequestCurrentUserInfoEvent;
import com.dratavan.xchat_android_core.user.event.RequestUserInfoMapEvent;
import com.dratavan.xchat_android_core.user.event.RequestUserInfoUpdateErrorEvent;
import com.dratavan.xchat_android_core.user.event.RequestUserInfoUpdateEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.dratavan.xchat_android_library.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.crypto.CryptoHelper;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 用户模块
 *
 */

public class UserModel extends BaseModel implements IUserModel {
    private static final String TAG = "UserModel";

    /**
     * Holder class whose static field is built when the JVM first initialises it on the first call
     * to get(). Class initialisation runs once, so concurrent first callers all receive the same
     * instance without explicit locking.
     */
    private static final class Helper {
        public static final UserModel INSTANCE = new UserModel();
    }

    /**
     * Every caller shares this one instance, so mInfoCache, mUserInfoMap and currentUserInfo are
     * global to the process.
     */
    public static UserModel get() {
        return Helper.INSTANCE;
    }

    private UserModel() {
        EventBus.getDefault().register(this);
    }

    /**
     * Main uid-to-profile cache read by every lookup. It allows writes from network callbacks and
     * reads from the main thread at the same time. Only saveCache writes to it. The wrapped
     * HashMap is freshly built and empty, so the map starts empty.
     */
    private Map<Long, UserInfo> mInfoCache = new ConcurrentHashMap<>(new HashMap<Long, UserInfo>());

    /**
     * Retrofit proxy for the private Api interface declared near the end of the class; every
     * network call in this model goes through it.
     */
    private final Api api = ApiServiceFactory.create(Api.class);

    /**
     * Local database store. Profiles fetched from the server are saved here, and lookups fall back
     * to it when mInfoCache has no entry.
     */
    private IUserDbModel userDbCore = UserDbModel.get();

    /**
     * Separate cache read and written only by getUserInfo(long, boolean) through addUserInfo.
     * Entries are never replaced once stored.
     */
    private LongSparseArray<UserInfo> mUserInfoMap = new LongSparseArray<>();

    /**
     * Reads the uid from AuthModel rather than from the event, then starts a background refresh of
     * that user's profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        long uid = AuthModel.get().getCurrentUid();
        onLogin(uid);
    }

    /**
     * Also reached indirectly from updateCurrentUserInfo, which posts a LogoutEvent when the
     * server gives no usable profile and none is held yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        onLogout();
    }

    /**
     * The single write path into mInfoCache. A uid of 0 or less, or a null profile, is ignored, so
     * saveCache(0, info) leaves the map unchanged. An existing entry for the same uid is replaced.
     */
    private void saveCache(long uid, UserInfo userInfo) {
        if (uid > 0 && null != userInfo) {
            mInfoCache.put(uid, userInfo);
        }
    }

    /**
     * 获取新人
     */
    @Override
    public Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int page, int pageSize) {
        // Passes page and pageSize straight through. Only the scheduler transformer is applied, so
        // callers receive the raw ServiceResult and must check it themselves.
        return api.getNerUserList(page, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * ################## 缓存个人信息 ###################
     **/

    private UserInfo currentUserInfo;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestCurrentUserInfo(RequestCurrentUserInfoEvent event) {
        // Subscribed with no error consumer, so a failed refresh is routed by RxJava to its global
        // error handler instead of to a callback here.
        updateCurrentUserInfo().subscribe();
    }

    /**
     * 登录时调用
     */
    public void onLogin(long uid) {
        // The empty success consumer is enough because updateCurrentUserInfo does its work in
        // doOnSuccess. The error consumer only logs, so a missing nick or a failed request does
        // not reach the login flow as an exception.
        updateCurrentUserInfo(uid).subscribe(userInfo -> {
        }, throwable -> Log.e(TAG, "updateCurrentUserInfo failed", throwable));
    }

    /**
     * 注销时调用
     */
    public void onLogout() {
        // Clears only currentUserInfo. The entries in mInfoCache, mUserInfoMap and the database
        // are left in place.
        currentUserInfo = null;
    }

    /**
     * 更新当前登录个人信息
     */
    @Override
    public Single<UserInfo> updateCurrentUserInfo() {
        // Reads the uid when this method is called, not when the returned Single is subscribed.
        long uid = AuthModel.get().getCurrentUid();
        return updateCurrentUserInfo(uid);
    }

    /**
     * Fetches a profile and treats it as the logged-in user's. If the reply has data but an empty
     * nick, the profile is cached and NeedCompleteInfoEvent is posted. The Single then fails, so
     * doOnSuccess is skipped and neither currentUserInfo nor the database is updated. If the reply
     * is failed or has no data, the Single errors with "invalid userInfo".
     */
    private Single<UserInfo> updateCurrentUserInfo(final long uid) {
        return api.requestUserInfo(String.valueOf(uid))
                .flatMap((Function<UserResult, SingleSource<UserInfo>>) result -> {
                    if (null != result && result.isSuccess() && result.getData() != null) {
                        UserInfo userInfo = result.getData();
                        // Cached before the nick check, so even an incomplete profile becomes
                        // visible to getCacheUserInfoByUid and getUserInfo.
                        saveCache(uid, userInfo);
                        if (TextUtils.isEmpty(userInfo.getNick())) {
                            EventBus.getDefault().post(new NeedCompleteInfoEvent());
                            return Single.error(new Throwable("need nick"));
                        } else {
                            return Single.just(result.getData());
                        }
                    } else {
                        // Logs out only when no profile has been loaded before. A refresh that
                        // fails after an earlier success keeps the old currentUserInfo.
                        if (currentUserInfo == null) {
                            EventBus.getDefault().post(new LogoutEvent());
                        }
                        return Single.error(new Throwable("invalid userInfo"));
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(currentUserInfo -> {
                    // On success the profile goes to memory and the database and becomes
                    // currentUserInfo. The UserInfo object itself is then posted as the event, so
                    // subscribers listen for the UserInfo type.
                    saveCache(uid, currentUserInfo);
                    // 保存到本地
                    userDbCore.saveDetailUserInfo(currentUserInfo);
                    // The lambda parameter shadows the field of the same name, so the qualifier is
                    // needed to assign the field and not the parameter.
                    UserModel.this.currentUserInfo = currentUserInfo;
                    EventBus.getDefault().post(currentUserInfo);
                });
    }

    /**
     * ################## End ###################
     **/

    /**
     * 查询用户（先从缓存查询，如果没有再从服务器获取，此方法在会主线程查询本地数据库，
     * 调用此方法的地方，请自行调用此方法，或自行扩展方法，使用异步方式查询缓存以提高效率）
     */
    @Override
    @Nullable
    public UserInfo getCacheUserInfoByUid(long uid) {
        // Same as the two-argument form with newUserInfo false: a stored profile is returned with
        // no server refresh.
        return getCacheUserInfoByUid(uid, false);
    }


    /**
     * Returns what is held locally at this moment and, at most, starts a background fetch. If both
     * stores miss, or newUserInfo is true, requestUserInfo runs. Its result arrives later through
     * the caches and an OtherUserInfoEvent; the value returned here is the old profile or null.
     * The database read runs on the calling thread.
     */
    @Override
    public UserInfo getCacheUserInfoByUid(long uid, boolean newUserInfo) {

        // 1.从本地缓存查询
        // 2.如果没有查到或需要刷新，则请求服务器获取
        UserInfo userInfo = null;

        if (userDbCore == null) {
            userDbCore = UserDbModel.get();
        }

        // A uid of 0 returns null before any lookup. Negative uids are not filtered here; on a
        // miss they go on to the database and the server.
        if (uid == 0) {
            return null;
        }

        userInfo = mInfoCache.get(uid);
        if (userInfo == null) {
            if (userDbCore == null) {
                userDbCore = UserDbModel.get();
            }

            if (userDbCore != null) {
                userInfo = userDbCore.queryDetailUserInfo(uid);
            } else {
                return null;
            }
        }

        // Example: with a stored profile and newUserInfo false, the method returns at once and
        // sends no request. The same call with true returns the stored profile and also refreshes
        // it in the background.
        if (userInfo == null || newUserInfo) {
            // Fire-and-forget: the Disposable is not kept, and errors are only logged.
            requestUserInfo(uid).subscribe(info -> {
            }, throwable -> Log.e(TAG, "requestUserInfo failed", throwable));
        }

        return userInfo;

    }


    /**
     * Returns the getErbanNo() value from the current room owner's profile. It returns 0 when
     * AvRoomDataManager has no current room or the owner's profile is not held locally. In the
     * second case, getCacheUserInfoByUid also starts a fetch, so a later call can succeed.
     */
    public long gerCurrentRoomId() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return 0;
        }
        UserInfo roomOwner = getCacheUserInfoByUid(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        return roomOwner == null ? 0 : roomOwner.getErbanNo();
    }

    /**
     * 其它人的信息
     */
    @Override
    public Single<UserInfo> requestUserInfo(long uid) {
        // Unlike updateCurrentUserInfo, this does not touch currentUserInfo or check the nick.
        // handleBeanData turns the UserResult stream into a UserInfo stream, and each success is
        // cached, saved to the database and posted as OtherUserInfoEvent.
        return api.requestUserInfo(String.valueOf(uid))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // Keyed by the requested uid, not by userInfo.getUid(), so later cache
                        // reads match what callers asked for.
                        saveCache(uid, userInfo);
                        userDbCore.saveDetailUserInfo(userInfo);
                        EventBus.getDefault().post(new OtherUserInfoEvent(userInfo));
                    }
                });
    }

    public Single<String> verifyPaymentPassword(String passwd) {
        // Sends the current uid with passwd. singleMainResult turns the ServiceResult into a
        // Single of its String data.
        return api.verifyPaymentPassword(AuthModel.get().getCurrentUid(), passwd)
                .compose(RxHelper.singleMainResult());
    }

    /**
     * 更新用户信息
     */
    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid, String roomUid) {
        // Same as the five-argument form with a null shareCode; Retrofit omits fields whose value
        // is null from the form.
        requestCompleteUserInfo(userInfo, shareChannel, shareUid, roomUid, null);
    }

    /**
     * 更新用户信息
     */
    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String shareChannel, String shareUid, String roomUid, String shareCode) {

        // Sends the first profile-completion form and reports only through EventBus. A success
        // replaces currentUserInfo and posts the new UserInfo; a failure posts
        // CurrentUserInfoCompleteFailEvent with the error message. Empty strings, and a gender of
        // 0 or less, become null so Retrofit leaves those fields out.
        if (StringUtils.isEmpty(String.valueOf(userInfo.getUid()))) {
            return;
        }

        String ticket = AuthModel.get().getTicket();
        String uid = String.valueOf(userInfo.getUid());
        String birth = !StringUtils.isEmpty(userInfo.getBirthStr()) ? String.valueOf(userInfo.getBirthStr()) : null;
        String nick = !StringUtils.isEmpty(userInfo.getNick()) ? String.valueOf(userInfo.getNick()) : null;
        String avatar = !StringUtils.isEmpty(userInfo.getAvatar()) ? String.valueOf(userInfo.getAvatar()) : null;
        String gender = userInfo.getGender() > 0 ? String.valueOf(userInfo.getGender()) : null;
        String shareChannelStr = StringUtils.isEmpty(shareChannel) ? null : shareChannel;
        String shareUidStr = StringUtils.isEmpty(shareUid) ? null : shareUid;
        String roomUidStr = StringUtils.isEmpty(roomUid) ? null : roomUid;
        // roomUid is sent only if it consists entirely of digits. For example, "12345" is kept,
        // while "12a" becomes null and is dropped from the form.
        if (!StringUtils.isEmpty(roomUidStr)) {
            //判断是否是数字
            if (!isNumeric(roomUidStr)) {
                roomUidStr = null;
            }
        }
        // Maps the emotion label to a number. Each of the five fixed labels below gives 1 to 5 in
        // order, and any other text gives 0. getEmotion() must return a non-null string, because
        // equals is called on it.
        int emotionType = 0;
        String emotion = userInfo.getEmotion();
        if (emotion.equals("热恋中")){
            emotionType=1;
        }else if (emotion.equals("有基友")){
            emotionType=2;
        }else if (emotion.equals("有闺蜜")){
            emotionType=3;
        }else if (emotion.equals("单身汪")){
            emotionType=4;
        }else if (emotion.equals("暗恋")){
            emotionType=5;
        }
        // The trailing nulls fill the signature, voice, duration, region and description
        // parameters, so this call leaves those fields out. Only the completion fields and share
        // data are sent.
        api.updateUserInfo(ticket,
                uid, birth, nick, avatar, gender,
                shareChannelStr, shareUidStr, roomUidStr, shareCode, null, null, null, null, null, emotionType)
                .compose(RxHelper.handleBeanData()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<UserInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(UserInfo result) {
                        // Keyed by the uid the server returned rather than the one sent.
                        saveCache(result.getUid(), result);
                        userDbCore.saveDetailUserInfo(result);
                        UserModel.this.currentUserInfo = result;
                        EventBus.getDefault().post(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new CurrentUserInfoCompleteFailEvent(e.getMessage()));
                    }
                });
    }

    /**
     * 更新用户信息
     */
    @Override
    public Single<UserInfo> requestUpdateUserInfo(UserInfo userInfo) {

        // Returns the re-fetched profile rather than the update reply. After the form is accepted,
        // the chain requests the profile for the returned uid, and only that result is cached,
        // saved and made currentUserInfo. It is posted together with RequestUserInfoUpdateEvent. A
        // failure in either request posts RequestUserInfoUpdateErrorEvent and is still passed on
        // to the subscriber.
        if (StringUtils.isEmpty(String.valueOf(userInfo.getUid()))) {
            return Single.error(new Throwable("empty uid"));
        }

        String ticket = AuthModel.get().getTicket();
        String uid = String.valueOf(userInfo.getUid());
        String birth = !StringUtils.isEmpty(userInfo.getBirthStr()) ? String.valueOf(userInfo.getBirthStr()) : null;
        String nick = !StringUtils.isEmpty(userInfo.getNick()) ? String.valueOf(userInfo.getNick()) : null;
        String signture = !StringUtils.isEmpty(userInfo.getSignture()) ? userInfo.getSignture() : null;
        String userVoice = !StringUtils.isEmpty(userInfo.getUserVoice()) ? userInfo.getUserVoice() : null;
        // A duration of 0 or less is omitted from the form, the same way empty strings are.
        String voiceDura = userInfo.getVoiceDura() > 0 ? String.valueOf(userInfo.getVoiceDura()) : null;
        String avatar = !StringUtils.isEmpty(userInfo.getAvatar()) ? String.valueOf(userInfo.getAvatar()) : null;
        String region = !StringUtils.isEmpty(userInfo.getRegion()) ? userInfo.getRegion() : null;
        int emotionType = 0;
        String emotion = userInfo.getEmotion();
        if (emotion.equals("热恋中")){
            emotionType=1;
        }else if (emotion.equals("有基友")){
            emotionType=2;
        }else if (emotion.equals("有闺蜜")){
            emotionType=3;
        }else if (emotion.equals("单身汪")){
            emotionType=4;
        }else if (emotion.equals("暗恋")){
            emotionType=5;
        }
        // Not run through the emptiness check, so an empty description is sent as an empty field
        // rather than omitted.
        String userDesc=userInfo.getUserDesc();
        String gender = userInfo.getGender() > 0 ? String.valueOf(userInfo.getGender()) : null;

        // The four share-related parameters are null here, so a profile edit sends no referral
        // data.
        return api.updateUserInfo(ticket,
                uid, birth, nick, avatar, gender,
                null, null, null, null, signture, userVoice, voiceDura, region,userDesc,emotionType)
                .compose(RxHelper.handleBeanData()).flatMap(new Function<UserInfo, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(UserInfo userInfo) throws Exception {
                        // Uses the uid from the update reply. The follow-up fetch is part of the
                        // chain, so the caller's Single succeeds only if both requests succeed.
                        return api.requestUserInfo(String.valueOf(userInfo.getUid()))
                                .compose(RxHelper.handleBeanData());
                    }
                }).compose(RxHelper.handleSchedulers())
                .doOnSuccess(currentUserInfo -> {
                    saveCache(currentUserInfo.getUid(), currentUserInfo);
                    userDbCore.saveDetailUserInfo(currentUserInfo);
                    UserModel.this.currentUserInfo = currentUserInfo;
                    EventBus.getDefault().post(currentUserInfo);
                    // Posted after the UserInfo event, so by the time RequestUserInfoUpdateEvent
                    // listeners run, currentUserInfo and the caches already hold the new profile.
                    EventBus.getDefault().post(new RequestUserInfoUpdateEvent());
                })
                .doOnError(throwable -> {
                    EventBus.getDefault().post(new RequestUserInfoUpdateErrorEvent(throwable.getMessage()));
                });
    }

    /**
     * Matches only strings made up entirely of ASCII digits: "007" returns true and "-1" returns
     * false. The Pattern is compiled on every call.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }


    /**
     * 添加照片
     */
    @Override
    public Single<ServiceResult<String>> requestAddPhoto(String photoStr) {
        // Uploads for the current uid. A non-success ServiceResult becomes an error carrying its
        // message, or an empty message if the reply is null. On success, the current profile is
        // refreshed in the background so currentUserInfo and the caches pick up the change. The
        // caller's Single completes without waiting for that refresh.
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api.addPhoto(ticket, photoStr, String.valueOf(uid))
                .flatMap((Function<ServiceResult<String>, SingleSource<ServiceResult<String>>>) result -> {
                    if (result != null && result.isSuccess()) {
                        return Single.just(result);
                    } else {
                        String message = result == null ? "" : result.getMessage();
                        return Single.error(new Throwable(message));
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(result -> {
                    // Subscribed with no error consumer, so a failed refresh goes to RxJava's
                    // global error handler.
                    updateCurrentUserInfo(uid).subscribe();
                });
    }

    /**
     * 删除照片
     */
    @Override
    public Single<ServiceResult<String>> requestDeletePhoto(long pid) {
        // Mirrors requestAddPhoto, with pid naming the photo to remove. The uid is read once here
        // and reused for both the request and the refresh.
        String ticket = AuthModel.get().getTicket();
        long uid = AuthModel.get().getCurrentUid();
        return api.deletePhoto(ticket, String.valueOf(uid), String.valueOf(pid))
                .flatMap((Function<ServiceResult<String>, SingleSource<ServiceResult<String>>>) result -> {
                    if (result != null && result.isSuccess()) {
                        return Single.just(result);
                    } else {
                        String message = result == null ? "" : result.getMessage();
                        return Single.error(new Throwable(message));
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(result -> {
                    updateCurrentUserInfo(uid).subscribe();
                });
    }


    /**
     * 搜索人（搜索号码、昵称）
     */
    @Override
    public Single<UserInfo> searchUserInfo(String keyWord, int pageSize, int pageNum) {
        // 搜索人
        return api.searchUserInfo(keyWord, String.valueOf(pageSize), String.valueOf(pageNum))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 查询礼物墙
     *
     * @param userID    用户ID
     * @param orderType 排序类型
     */
    @Override
    public Single<List<GiftWallInfo>> requestUserGiftWall(long userID, int orderType) {
        // Both numbers are sent as strings; orderType is passed on without a range check.
        return api.giftWall(String.valueOf(userID), String.valueOf(orderType))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Fetches profiles for uidList in batches of at most 50 and fills userInfoMap, or a new map
     * when it is null, caching every result. Each batch starts the next one from its callback, so
     * batches run strictly in sequence. Example: 120 uids go out as 50, 50 and 20, and only the
     * third sees leftCountToDeal at 0. An empty or null list instead posts RequestUserInfoMapEvent
     * wrapping the given map, which may itself be null.
     */
    @Override
    public void requestUserInfoMapByUidList(@NonNull List<Long> uidList, LinkedHashMap<Long, UserInfo> userInfoMap) {

        if (null == uidList || uidList.size() < 1) {
            EventBus.getDefault().post(new RequestUserInfoMapEvent(userInfoMap));
            return;
        }

        LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap = (userInfoMap == null) ? new LinkedHashMap<Long, UserInfo>(uidList.size()) : userInfoMap;

        final int count = uidList.size();

        // 每次最多请求50个
        int currentDealNum = (count > 50) ? 50 : count;
        // subList returns a view of uidList, and later batches take further views of it, so the
        // caller must not modify the list while the chain is running.
        List<Long> dealList = uidList.subList(0, currentDealNum);
        final int leftCountToDeal = count - currentDealNum;
        final int dealNum = currentDealNum;

        String uids = StringUtils.join(dealList, ",");
        // The request runs on an io thread and the callbacks on the main thread, so the cache,
        // database and map writes all happen on the main thread.
        api.getUserInfoListUrl(uids)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BeanObserver<List<UserInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfo> userInfos) {
                        // A null result is treated as an empty list, so the chain still moves on
                        // to the next batch.
                        if (userInfos == null) {
                            userInfos = new ArrayList<>();
                        }
                        for (UserInfo info : userInfos) {
                            saveCache(info.getUid(), info);
                            userDbCore.saveDetailUserInfo(info);
                            userInfoLinkedHashMap.put(info.getUid(), info);
                        }
                        // The filled map itself is posted as the event only after the last batch.
                        // It is keyed by each returned uid, in response order. An empty reply or
                        // an error adds nothing, and the chain still moves on to the next batch.
                        if (leftCountToDeal <= 0) {
                            EventBus.getDefault().post(userInfoLinkedHashMap);
                        } else {
                            List<Long> dealList = uidList.subList(dealNum, count);
                            requestUserInfoMapByUidList(dealList, userInfoLinkedHashMap);
                        }
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        if (leftCountToDeal <= 0) {
                            EventBus.getDefault().post(userInfoLinkedHashMap);
                        } else {
                            requestUserInfoMapByUidList(uidList.subList(dealNum, count), userInfoLinkedHashMap);
                        }
                    }
                });
    }

    /**
     * 处理并生成ｕｉｄListStr
     */
    @Override
    public void requestUserInfoMapByUidList(@NonNull List<Long> uidList, LinkedHashMap<Long, UserInfo> userInfoMap, final int type) {

        // Uses the same batching as the two-argument form but posts nothing. An empty list simply
        // returns, and the last batch ends without any event. Results reach callers only through
        // the map they passed in, which is filled on the main thread after this method has
        // returned, and through the caches. type is carried along each recursive call but not
        // read.
        if (null == uidList || uidList.size() < 1) {
            return;
        }

        // When userInfoMap is null, the new map is reachable only inside this chain, so the
        // fetched profiles end up only in mInfoCache and the database.
        LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap = (userInfoMap == null) ? new LinkedHashMap<Long, UserInfo>(uidList.size()) : userInfoMap;

        final int count = uidList.size();

        // 每次最多请求50个
        int currentDealNum = (count > 50) ? 50 : count;
        List<Long> dealList = uidList.subList(0, currentDealNum);
        final int leftCountToDeal = count - currentDealNum;
        final int dealNum = currentDealNum;

        String uids = StringUtils.join(dealList, ",");
        api.getUserInfoListUrl(uids)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BeanObserver<List<UserInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfo> userInfos) {
                        if (userInfos == null) {
                            userInfos = new ArrayList<>();
                        }
                        for (UserInfo info : userInfos) {
                            saveCache(info.getUid(), info);
                            userDbCore.saveDetailUserInfo(info);
                            userInfoLinkedHashMap.put(info.getUid(), info);
                        }
                        // Unlike the two-argument form, the final batch stops here without posting
                        // the map.
                        if (leftCountToDeal > 0) {
                            List<Long> dealList = uidList.subList(dealNum, count);
                            requestUserInfoMapByUidList(dealList, userInfoLinkedHashMap, type);
                        }
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        if (leftCountToDeal > 0) {
                            requestUserInfoMapByUidList(uidList.subList(dealNum, count), userInfoLinkedHashMap, type);
                        }
                    }
                });
    }

    @Override
    public Single<List<UserInfo>> loadUserInfoByUids(List<String> uidList) {
        // Joins the string uids with commas into a single request with no batch limit. The results
        // are not written to mInfoCache or the database here.
        String uids = StringUtils.join(uidList, ",");
        return api.getUserInfoListUrl(uids)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 通过缓存查询用户信息
     */
    @Override
    public LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList) {
        // Returns at once with what memory and the database hold, in uidList order. The misses go
        // to the batched server fetch, which appends them to this same map later and then posts
        // it. Example: for uids [1, 2, 3] with only 2 stored, the returned map holds 2, and 1 and
        // 3 are appended when their batch arrives. A uid listed twice appears once in the map.
        LinkedHashMap<Long, UserInfo> userInfoMap;
        // Null or empty input returns an empty map and starts no request and no event.
        if (uidList == null || uidList.size() < 1) {
            userInfoMap = new LinkedHashMap<>();
            return userInfoMap;
        }

        userInfoMap = new LinkedHashMap<>();
        Log.d(TAG, "uidListsize===" + uidList.size());

        List<Long> needQueryFromServerList = new ArrayList<>();
        final int count = uidList.size();
        for (int i = 0; i < count; i++) {
            Long uid = uidList.get(i);
            UserInfo cacheUserInfo = mInfoCache.get(uid);

            if (cacheUserInfo == null) {
                // One database read on the calling thread for each memory miss.
                cacheUserInfo = userDbCore.queryDetailUserInfo(uid);
            }

            if (cacheUserInfo != null) {
                userInfoMap.put(uid, cacheUserInfo);
            }

            if (cacheUserInfo == null) {
                needQueryFromServerList.add(uid);
            }

        }

        if (needQueryFromServerList.size() > 0) {
            Log.d(TAG, "getCacheThenServerUserInfoMapByUidList: 111111111111");
        }

        // Runs even when nothing is missing; the empty list then makes the batch method post
        // RequestUserInfoMapEvent straight away.
        requestUserInfoMapByUidList(needQueryFromServerList, userInfoMap);

        return userInfoMap;
    }

    /**
     * 通过缓存查询用户信息
     */
    @Override
    public  @NonNull LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList, int type) {
        // Same lookup as the one-argument form, but the misses go to the three-argument batch
        // fetch, so no event marks completion. Callers see fetched profiles only by reading the
        // returned map again later or by querying the caches. If every uid is found, no request is
        // made.
        LinkedHashMap<Long, UserInfo> userInfoMap;
        if (uidList == null || uidList.size() < 1) {
            userInfoMap = new LinkedHashMap<>();
            return userInfoMap;
        }

        userInfoMap = new LinkedHashMap<>();
        Log.d(TAG, "uidListsize===" + uidList.size());

        List<Long> needQueryFromServerList = new ArrayList<>();
        final int count = uidList.size();
        for (int i = 0; i < count; i++) {
            Long uid = uidList.get(i);
            UserInfo cacheUserInfo = mInfoCache.get(uid);

            if (cacheUserInfo == null) {
                cacheUserInfo = userDbCore.queryDetailUserInfo(uid);
            }

            if (cacheUserInfo != null) {
                userInfoMap.put(uid, cacheUserInfo);
            }

            if (cacheUserInfo == null) {
                needQueryFromServerList.add(uid);
            }

        }

        if (needQueryFromServerList.size() > 0) {
            Log.d(TAG, "getCacheThenServerUserInfoMapByUidList: 111111111111");
        }

        requestUserInfoMapByUidList(needQueryFromServerList, userInfoMap, type);

        return userInfoMap;
    }

    @Override
    public @Nullable UserInfo getCacheLoginUserInfo() {
        // Goes through getCacheUserInfoByUid, so a miss returns null and starts a background
        // fetch. currentUserInfo is not consulted.
        return getCacheUserInfoByUid(AuthModel.get().getCurrentUid());
    }

    public @Nullable void saveCacheLoginUserInfo(UserInfo userInfo) {
        // Writes only to the database. mInfoCache and currentUserInfo keep their previous values
        // until the next server fetch.
        userDbCore.saveDetailUserInfo(userInfo);
    }

    public final static int TYPE_HOME = 1;

    public final static int TYPE_ATTENTION = 2;


    /**
     * ****************************** API ****************************
     */
    private interface Api {

        /**
         * Shared by every single-profile lookup: updateCurrentUserInfo, requestUserInfo,
         * getUserInfo and the re-fetch in requestUpdateUserInfo.
         */
        @GET("/user/get")
        Single<UserResult> requestUserInfo(@Query("uid") String uid);

        @GET("/user/recommend/room")
        Single<ServiceResult<UserRecommendRoomInfo>> loadRecommendRoom(@Query("uid") String uid);

        @POST("purse/payment/passwd/check")
        @FormUrlEncoded
        Single<ServiceResult<String>> verifyPaymentPassword(@Field("uid") long uid,
                                                            @Field("passwd") String passwd);

        @GET("/search/user")
        Single<UserResult> searchUserInfo(@Query("key") String keyword,
                                          @Query("pageSize") String pageSize,
                                          @Query("pageNo") String pageNo);

        /**
         * uids is a comma-joined list. requestUserInfoMapByUidList keeps it to at most 50 ids,
         * while loadUserInfoByUids sends whatever it is given.
         */
        @GET("/user/list")
        Single<UserListResult> getUserInfoListUrl(@Query("uids")String uids);

        //更新用户信息
        @POST("user/v2/update")
        @FormUrlEncoded
        Single<UserResult> updateUserInfo(@Field("ticket") String ticket,
                                          @Field("uid") String uid,
                                          @Field("birth") String birth,
                                          @Field("nick") String nick,
                                          @Field("avatar") String avatar,
                                          @Field("gender") String gender,
                                          @Field("shareChannel") String shareChannel,
                                          @Field("shareUid") String shareUid,
                                          @Field("roomUid") String roomUid,
                                          @Field("shareCode") String shareCode,
                                          @Field("signture") String signture,
                                          @Field("userVoice") String userVoice,
                                          @Field("voiceDura") String voiceDura,
                                          @Field("region") String region,
                                          @Field("userDesc") String userDesc,
                                          @Field("emotion") int emotionType);

        //上传照片
        @POST("/photo/v2/upload")
        Single<ServiceResult<String>> addPhoto(@Query("ticket") String ticket,
                                               @Query("photoStr") String photoStr,
                                               @Query("uid") String uid);

        //删除照片
        @POST("/photo/delPhoto")
        Single<ServiceResult<String>> deletePhoto(@Query("ticket") String ticket,
                                                  @Query("uid") String uid,
                                                  @Query("pid") String pid);

        @GET("/giftwall/get")
        Single<GiftWallListResult> giftWall(@Query("uid") String uid,
                                            @Query("orderType") String orderType);

        @GET("user/list/new")
        Single<ServiceResult<List<NewUserInfo>>> getNerUserList(@Query("page") int page,
                                                                @Query("pageSize") int pageSize);

        /**
         * Receives the passwords already encrypted by resetPayPwd, sent as query parameters
         * together with the uid and the getTicket() value.
         */
        @POST("purse/payment/passwd/modify")
        Single<ServiceResult<String>> resetPayPwd(@Query("uid") String uid,
                                                  @Query("oldPasswd") String oldPwd,
                                                  @Query("newPasswd") String newPwd,
                                                  @Query("ticket") String ticket);

        @POST("purse/payment/passwd/reset")
        Single<ServiceResult<String>> setPayPwd(@Query("uid") String uid,
                                                @Query("newPasswd") String newPwd,
                                                @Query("ticket") String ticket);


        @POST("user/shareCode")
        @FormUrlEncoded
        Single<ServiceResult<String>> getShareCode(@Field("uid") long uid);

        /**
         * 青少年模式-获取实名认证信息
         */
        @POST("certification/get")
        @FormUrlEncoded
        Single<ServiceResult<CertificationInfo>> getcertification(@Field("uid") long uid,
                                                                  @Field("ticket") String ticket);

        /**
         * 青少年模式-实名认证的token获取
         */
        @POST("certification/token")
        @FormUrlEncoded
        Single<ServiceResult<CertificationInfo>> getcertificationToken(@Field("uid") long uid,
                                                                       @Field("username") String username,
                                                                       @Field("identityNumber") String IdentityNumber,
                                                                       @Field("phone") String phone,
                                                                       @Field("code") String code,
                                                                       @Field("bussType") int bussType);

        /**
         * 青少年模式-实名认证的结果通知
         * 传statusCode获取認證結果
         */
        @POST("certification/notify")
        @FormUrlEncoded
        Single<ServiceResult<String>> certificationNotify(@Field("uid") long uid,
                                                          @Field("token") String token,
                                                          @Field("statusCode") int statusCode,
                                                          @Field("ticket") String ticket,
                                                          @Field("bussType") String busstype);


        @GET("/moments/myMoments")
        Single<ServiceResult<MyCommentsBean>> requestMyMoments(@Query("uid") String uid,
                                                               @Query("targetUid") String targetUid,
                                                               @Query("ticket") String ticket);

        /**
         * 青少年模式：设置安全密码
         */
        @POST("user/security/reset")
        @FormUrlEncoded
        Single<ServiceResult<String>> setTeenagerPwd(@Field("uid") long uid,
                                                     @Field("ticket") String ticket,
                                                     @Field("securityPwd") String pwd);

        /**
         * 开启青少年模式
         */
        @POST("user/adolescent/open")
        @FormUrlEncoded
        Single<ServiceResult<String>> openTeenagerMode(@Field("uid") long uid,
                                                       @Field("ticket") String ticket,
                                                       @Field("securityPwd") String pwd);

        /**
         * 关闭青少年模式
         */
        @POST("user/adolescent/close")
        @FormUrlEncoded
        Single<ServiceResult<String>> closeTeenagerMode(@Field("uid") long uid,
                                                        @Field("ticket") String ticket,
                                                        @Field("securityPwd") String pwd);

        /**
         * 访问用户
         *
         * @param uid       uid
         * @param targetUid 被访问的uid
         */
        @POST("visit/user/doVisit")
        @FormUrlEncoded
        Single<ServiceResult<Object>> visitUser(@Field("uid") long uid,
                                                @Field("targetUid") long targetUid);

        /**
         * 获取用户详情
         *
         * @param uid       uid
         * @param ticket    ticket
         * @param targetUid 被查询的uid
         */
        @GET("/user/detail")
        Single<ServiceResult<UserDetail>> getUserDetail(@Query("uid") long uid,
                                                        @Query("ticket") String ticket,
                                                        @Query("targetUid") long targetUid);




        @GET("/user/mine")
        Single<ServiceResult<MinePageInfo>> getMinePage(@Query("uid") long uid, @Query("ticket") String ticket);


        /**
         * 账号注销
         */
        @POST("user/cancel")
        @FormUrlEncoded
        Single<ServiceResult<String>> logout(@Field("uid") long uid, @Field("ticket") String ticket, @Field("code") String code);

        /**
         * 随机昵称
         */
        @GET("user/get/random/nick")
        Single<ServiceResult<JsonObject>> randomNick(@Query("gender") int gender);

    }

    /**
     * Cache-first lookup returned as a Single: memory first, then the database, then
     * requestUserInfo, which also caches the result and posts OtherUserInfoEvent. A uid of 0 fails
     * at once, while negative uids are looked up. The memory and database reads happen when this
     * method is called, not on subscription. A stored profile is returned without a refresh.
     */
    public Single<UserInfo> getUserInfo(long uid) {
        UserInfo userInfo;

        if (userDbCore == null) {
            userDbCore = UserDbModel.get();
        }

        if (uid == 0) {
            return Single.error(new Throwable("invalid uid"));
        }

        userInfo = mInfoCache.get(uid);
        if (userInfo == null) {
            if (userDbCore == null) {
                userDbCore = UserDbModel.get();
            }

            if (userDbCore != null) {
                userInfo = userDbCore.queryDetailUserInfo(uid);
            } else {
                return null;
            }
        }

        if (userInfo == null) {
            return requestUserInfo(uid);
        }

        return Single.just(userInfo);
    }

    /**
     * Uses mUserInfoMap rather than mInfoCache. Without force, a profile already stored there is
     * returned with no request; otherwise the server is called. A uid of 0 or less fails
     * immediately. A reply with data is cached in every store and posted as OtherUserInfoEvent; a
     * reply without data fails. The flatMap comes after observeOn, so these writes run on the main
     * thread.
     */
    @Override
    public Single<UserInfo> getUserInfo(final long uid, boolean force) {
        if (uid <= 0) {
            return Single.error(new Exception("uid不合法"));
        }
        // indexOfKey tells a stored entry apart from an absent one, which LongSparseArray.get
        // alone would report the same way, as null.
        if (!force && mUserInfoMap.indexOfKey(uid) >= 0) {
            return Single.just(mUserInfoMap.get(uid));
        }

        return api.requestUserInfo(String.valueOf(uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<UserResult, SingleSource<? extends UserInfo>>) userResult -> {
                    UserInfo userInfo = userResult.getData();
                    if (userInfo != null) {
                        saveCache(uid, userInfo);
                        userDbCore.saveDetailUserInfo(userInfo);
                        EventBus.getDefault().post(new OtherUserInfoEvent(userInfo));
                        addUserInfo(userInfo);
                        return Single.just(userInfo);
                    } else {
                        return Single.error(new Exception("服务器返回的userInfo字段为空"));
                    }
                });
    }

    /**
     * Keeps the first profile stored for each uid; later calls with the same uid do nothing. For
     * example, a forced refresh hands the new profile to its caller, but a later unforced call
     * still gets the old one from this map.
     */
    private void addUserInfo(UserInfo userInfo) {
        if (userInfo == null) return;
        if (mUserInfoMap.indexOfKey(userInfo.getUid()) < 0) {
            mUserInfoMap.put(userInfo.getUid(), userInfo);
        }
    }

    /**
     * Unwraps the ServiceResult by hand: a success yields its data, anything else an error
     * carrying the server message. The flatMap runs on the main thread because it follows
     * observeOn.
     */
    private Single<UserRecommendRoomInfo> loadRecommendRoom(String uid) {
        return api.loadRecommendRoom(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<ServiceResult<UserRecommendRoomInfo>, SingleSource<? extends UserRecommendRoomInfo>>() {
                    @Override
                    public SingleSource<? extends UserRecommendRoomInfo> apply(ServiceResult<UserRecommendRoomInfo> httpResponse) throws Exception {
                        if (httpResponse.isSuccess()) {
                            return Single.just(httpResponse.getData());
                        } else {
                            return Single.error(new Throwable(httpResponse.getMessage()));
                        }
                    }
                });
    }

    /**
     * Both passwords go through CryptoHelper.encrypt before the request is built, and the uid and
     * getTicket() value are read at call time. On success the server's data is replaced by a fixed
     * confirmation string; on failure the error carries the server message.
     */
    @Override
    public Single<String> resetPayPwd(String oldPwd, String newPwd) {
        // 本地先加密
        String userId = String.valueOf(AuthModel.get().getCurrentUid());
        String oldPwdE = CryptoHelper.encrypt(oldPwd);
        String newPwdE = CryptoHelper.encrypt(newPwd);
        String ticket = AuthModel.get().getTicket();

        return api.resetPayPwd(userId, oldPwdE, newPwdE, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> httpResponse) throws Exception {
                        if (httpResponse.isSuccess()) {
                            return Single.just("重置成功");
                        } else {
                            return Single.error(new Throwable(httpResponse.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Same pattern as resetPayPwd, but with only the new password encrypted and sent; no old
     * password is part of this request.
     */
    @Override
    public Single<String> setPayPwd(String newPwd) {
        // 本地先加密
        String userId = String.valueOf(AuthModel.get().getCurrentUid());
        String newPwdE = CryptoHelper.encrypt(newPwd);
        String ticket = AuthModel.get().getTicket();
        return api.setPayPwd(userId, newPwdE, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> httpResponse) throws Exception {
                        if (httpResponse.isSuccess()) {
                            return Single.just("设置成功");
                        } else {
                            return Single.error(new Throwable(httpResponse.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> getShareCode() {
        // Applies the transformers in the opposite order to most methods here: the scheduler
        // transformer first, then handleBeanData, which unwraps the String data.
        return api.getShareCode(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * 青少年模式-获取实名认证信息
     */
    public Single<CertificationInfo> getcertification() {
        // Reads the current uid and getTicket() value at call time; singleMainResult unwraps the
        // CertificationInfo data.
        return api.getcertification(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * 青少年模式-实名认证的token获取
     */
    public Single<CertificationInfo> getcertificationToken(String username, String identityNumber, String phone, String code) {
        // The business type is fixed at the int 2, the same value certificationNotify sends as the
        // string "2". The other four values are passed on from the caller unchanged.
        return api.getcertificationToken(AuthModel.get().getCurrentUid(), username, identityNumber, phone, code, 2)
                .compose(RxHelper.singleMainResult(true));
    }

    /**
     * 青少年模式-开启
     */
    public Single<String> openTeenagerMode(String pwd) {
        // Sends the current uid, the getTicket() value and pwd unchanged, with no local
        // encryption.
        return api.openTeenagerMode(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), pwd)
                .compose(RxHelper.singleMainResult(true));
    }

    /**
     * 青少年模式-关闭
     */
    public Single<String> closeTeenagerMode(String pwd) {
        // Same fields as openTeenagerMode sent to a different endpoint, so the caller supplies the
        // same pwd.
        return api.closeTeenagerMode(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), pwd)
                .compose(RxHelper.singleMainResult(true));
    }

    /**
     * 青少年模式-实名认证的结果通知
     */
    public Single<String> certificationNotify(String token, int statusCode) {
        // token and statusCode come from the caller; the business type goes as the string "2",
        // matching the int used when requesting the token.
        return api.certificationNotify(AuthModel.get().getCurrentUid(), token, statusCode, AuthModel.get().getTicket(), "2")
                .compose(RxHelper.singleMainResult(true));
    }

    public Single<MyCommentsBean> requestMyMoments(String uid, String targetUid) {
        // uid and targetUid are taken from the caller rather than from AuthModel, so the caller
        // chooses whose moments to load; only the getTicket() value is read here.
        return api.requestMyMoments(uid, targetUid, AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    /**
     * 访问用户
     */
    public Single<Object> visitUser(long uid, long targetUid) {
        // Both uids come from the caller, and no getTicket() value is sent;
        // singleMainResult(false) unwraps the Object data.
        return api.visitUser(uid, targetUid).compose(RxHelper.singleMainResult(false));
    }

    /**
     * 获取用户详情
     */
    public Single<UserDetail> getUserDetail(long uid, String ticket, long targetUid) {
        // The caller supplies uid and the getTicket() value, instead of this method reading them
        // from AuthModel.
        return api.getUserDetail(uid, ticket, targetUid).compose(RxHelper.singleMainResult());
    }

    /**
     * 获取个人信息页面
     */
    public Single<MinePageInfo> getMinePage(long uid, String ticket) {
        // Like getUserDetail, takes uid and the getTicket() value from the caller.
        return api.getMinePage(uid, ticket).compose(RxHelper.singleMainResult());
    }

    /**
     * 注销账号
     */
    public Single<String> logout(String code) {
        // Sends the account-cancellation request with the caller's code. It neither posts
        // LogoutEvent nor clears any cache, so callers must handle local sign-out themselves.
        return api.logout(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), code).compose(RxHelper.singleMainResult(true));
    }

    /**
     * 随机昵称
     */
    public Single<JsonObject> randomNick(int gender) {
        // gender is sent as an int query parameter, and the reply's JsonObject is returned without
        // parsing.
        return api.randomNick(gender).compose(RxHelper.singleMainResult(true));
    }
}
