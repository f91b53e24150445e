/*
 * Singleton model for the public chat hall: it joins the hall's NIM chat room, sends chat room
 * messages, and calls the HTTP backend for personal message history and for adding or removing
 * mutes. Before entering the room or sending a message, both paths fetch the current user's info
 * with a blocking call and pass it through getUserExtension, which packs base, level, car and
 * active headwear data into a map keyed by the current uid. Room entry also records in
 * PublicChatHallDataManager whether the latest attempt failed with code 13003. The SDK-backed and
 * history calls deliver on the Android main thread, and the instance registers itself with
 * EventBus when created.
 */
package com.dratavan.xchat_android_core.public_chat_hall.model;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PublicChatHallModel extends BaseModel implements IPublicChatHallModel {

    /**
     * Values of the getMsg "type" query: 1 asks for messages that @-mention the user and 2 for
     * messages the user sent, as documented on Api.getMyHistoryMessage.
     */
    private static final int QUERY_TYPE_AIT_ME = 1;
    private static final int QUERY_TYPE_SENT_BY_ME = 2;
    /**
     * Retrofit proxy for the Api interface below, built once in the constructor and reused by
     * every HTTP call.
     */
    private Api api;

    private PublicChatHallModel() {
        api = ApiServiceFactory.create(Api.class);
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the one instance; the holder class is initialised, and so the constructor runs, on
     * the first call only.
     */
    public static PublicChatHallModel get() {
        return PublicChatHallModelHolder.instance;
    }

    /**
     * 进入公聊大厅房间
     */
    @Override
    public Observable<EnterChatRoomResultData> enterRoom(long roomId, int backLoadNum) {
        // The body runs on a computation thread because of subscribeOn below, so the blockingGet
        // on user info does not stall the main thread.
        return Observable.create((ObservableEmitter<EnterChatRoomResultData> e) -> {
            EnterChatRoomData data = new EnterChatRoomData(String.valueOf(roomId));

            long uid = AuthModel.get().getCurrentUid();
            UserInfo userInfo = UserModel.get().getUserInfo(uid, false).blockingGet();

            Map<String, Object> map = null;
            if (userInfo == null) {
                e.onError(new Throwable("userInfo is null"));
            } else {
                map = getUserExtension(userInfo, null);
            }
            // When user info is missing the error has already been emitted and map is still null,
            // so this return stops before any SDK call; a non-empty map is attached as the enter
            // extension, an empty one is skipped.
            if (map == null) return;
            if (map.size() > 0) data.setExtension(map);
            // backLoadNum is passed straight to enterChatRoomEx. The callback bridges the SDK's
            // async result into the emitter, and each branch rewrites the blacklist flag so it
            // reflects only the latest attempt.
            NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(data, backLoadNum).setCallback(new RequestCallback<EnterChatRoomResultData>() {
                @Override
                public void onSuccess(EnterChatRoomResultData result) {
                    PublicChatHallDataManager.get().setInBlacklist(false);
                    e.onNext(result);
                    e.onComplete();
                }

                @Override
                public void onFailed(int code) {
                    // Only failure code 13003 sets the flag to true; any other code clears it, and
                    // the code itself becomes the error message.
                    PublicChatHallDataManager.get().setInBlacklist(code == 13003);
                    e.onError(new Throwable(String.valueOf(code)));
                }

                @Override
                public void onException(Throwable exception) {
                    PublicChatHallDataManager.get().setInBlacklist(false);
                    e.onError(exception);
                }
            });
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.computation());
    }

    /**
     * 组装需要存放到云信扩展字段中的用户信息(用户基础信息，用户等级信息，坐驾信息，头饰信息)
     */
    @Nullable
    private Map<String, Object> getUserExtension(UserInfo userInfo, Map<String, Object> map) {
        // Builds on the passed map, or a new one when null, and adds one entry whose key is the
        // current uid as a string and whose value is the user's base map extended in turn by
        // level, car and headwear data; for uid 1001 the result holds {"1001": {...}}. Other keys
        // in the passed map are kept, and an earlier entry for the same uid is replaced.
        HeadWearInfo headWearInfo = userInfo.getUserHeadwear();

        // 用户等级信息
        UserLevelVo userLevelVo = userInfo.getUserLevelVo();

        // 坐驾
        CarInfo carInfo = userInfo.getCarInfo();

        // Capacity 1 fits the single uid entry added below.
        if (map == null) map = new HashMap<>(1);
        Map<String, Object> userExtend = userInfo.toMap(null, userInfo);//用户基础信息
        if (userLevelVo != null) {
            userExtend = userLevelVo.toMapForPublicChatHall(userExtend);//用户等级信息
        }
        if (carInfo != null) {
            userExtend = carInfo.toMap(userExtend, carInfo);//坐骑信息
        }
        // Headwear is added only when its status equals 1; any other status leaves it out of the
        // extension.
        if (headWearInfo != null && headWearInfo.getStatus() == 1) {
            userExtend = headWearInfo.toMap(userExtend);//头饰信息
        }
        // When the built user map is null or empty no entry is added, so callers can get back an
        // empty map.
        if (userExtend != null && userExtend.size() > 0)
            map.put(String.valueOf(AuthModel.get().getCurrentUid()), userExtend);
        return map;
    }

    /**
     * 聊天室发送消息
     */
    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage chatRoomMessage, boolean resend) {
        // This check runs at call time, before subscription, so a null message throws directly
        // instead of failing through the Single.
        if (chatRoomMessage == null)
            throw new IllegalArgumentException("ChatRoomMessage can't be null!");
        return Single.create((SingleEmitter<ChatRoomMessage> e) -> {
            long uid = AuthModel.get().getCurrentUid();
            // The Single runs on an io thread via subscribeOn, so this blocking fetch stays off
            // the main thread.
            UserInfo userInfo = UserModel.get().getUserInfo(uid, false).blockingGet();
            Map<String, Object> remoteExtension = chatRoomMessage.getRemoteExtension();
            if (userInfo == null) {
                e.onError(new Throwable("userInfo is null"));
                return;
            } else {
                // The message's existing remote extension is the base map, so fields the caller
                // set survive and the user entry is added beside them.
                remoteExtension = getUserExtension(userInfo, remoteExtension);
            }
            // Local and remote extension are set to the same map object, so the sender's own copy
            // of the message carries the same user data that receivers get.
            chatRoomMessage.setLocalExtension(remoteExtension);
            chatRoomMessage.setRemoteExtension(remoteExtension);
            // resend is passed straight to the SDK; the Single succeeds with the same message
            // object, or fails with the SDK code as the exception message.
            NIMChatRoomSDK.getChatRoomService().sendMessage(chatRoomMessage, resend)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            e.onSuccess(chatRoomMessage);
                        }

                        @Override
                        public void onFailed(int code) {
                            e.onError(new Exception(String.valueOf(code)));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            e.onError(exception);
                        }
                    });
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取@我历史消息
     */
    @Override
    public Single<ServiceResult<List<PublicChatHallMessage>>> getAitMeHistoryMessage(int page) {
        // Page size is fixed at 15, page is passed as given, and the uid is the current login uid
        // as a string.
        return api.getMyHistoryMessage(String.valueOf(AuthModel.get().getCurrentUid()), QUERY_TYPE_AIT_ME, page, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取发出消息历史记录
     */
    @Override
    public Single<ServiceResult<List<PublicChatHallMessage>>> getSentHistoryMessage(int page) {
        // Same request as getAitMeHistoryMessage, with type 2 instead of 1.
        return api.getMyHistoryMessage(String.valueOf(AuthModel.get().getCurrentUid()), QUERY_TYPE_SENT_BY_ME, page, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 公聊大厅禁言
     *
     * @param roomUId     公聊大厅房间Uid
     * @param uid         用户Uid
     * @param targetUid   被禁言Uid
     * @param expiryTime  禁言时长
     * @param description 禁言描述
     */
    @Override
    public Single<ServiceResult<Boolean>> addMute(long roomUId, long uid, long targetUid, long expiryTime, String description) {
        // Arguments map in order to the form fields roomUid, uid, targetUid, duration and remark;
        // thread handling comes from RxHelper.handleSchedulers.
        return api.addMute(roomUId, uid, targetUid, expiryTime, description).compose(RxHelper.handleSchedulers());
    }

    /**
     * 公聊大厅解除禁言
     *
     * @param roomUId   公聊大厅房间Uid
     * @param uid       用户Uid
     * @param targetUid 被禁言Uid
     */
    @Override
    public Single<ServiceResult<Boolean>> delMute(long roomUId, long uid, long targetUid) {
        // Same form fields as addMute minus duration and remark.
        return api.delMute(roomUId, uid, targetUid).compose(RxHelper.handleSchedulers());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void loadLoginUserInfo(UserInfo event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onUserInfoComplete(CurrentUserInfoCompleteEvent event) {

    }

    /**
     * Retrofit declarations for the hall's HTTP endpoints; the paths start with a slash, so they
     * resolve from the base URL's host root.
     */
    interface Api {
        /**
         * 公聊大厅添加禁言
         */
        @FormUrlEncoded
        @POST("/room/mute/add")
        Single<ServiceResult<Boolean>> addMute(@Field("roomUid") long roomUId,
                                               @Field("uid") long uid,
                                               @Field("targetUid") long targetUid,
                                               @Field("duration") long expiryTime,
                                               @Field("remark") String description);

        /**
         * 公聊大厅解除禁言
         */
        @FormUrlEncoded
        @POST("/room/mute/del")
        Single<ServiceResult<Boolean>> delMute(@Field("roomUid") long roomUId,
                                               @Field("uid") long uid,
                                               @Field("targetUid") long targetUid);

        /**
         * 获取公聊大厅消息
         *
         * @param type 查询类型 1.@我历史记录 2.我发出的历史消息记录
         */
        @GET("/public/chatroom/getMsg")
        Single<ServiceResult<List<PublicChatHallMessage>>> getMyHistoryMessage(@Query("uid") String uid,
                                                                               @Query("type") int type,
                                                                               @Query("page") int page,
                                                                               @Query("pageSize") int pageSize);

    }

    /**
     * Class-holder idiom: the JVM initialises this class, and so builds the instance, once, on
     * first access.
     */
    public static class PublicChatHallModelHolder {
        public final static PublicChatHallModel instance = new PublicChatHallModel();
    }

}
