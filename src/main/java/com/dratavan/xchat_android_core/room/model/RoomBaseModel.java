/*
 * Wraps the chat-room member, mic-seat and room-settings operations of a voice room as RxJava
 * Singles, Observables or callbacks, using two backends: the NetEase chat-room SDK for members,
 * mic queues and room info, and the Retrofit Api interface for server-side room actions. Most
 * member and mic methods first read the shared current room from AvRoomDataManager and fail with
 * ErrorThrowable("50012") when it is null. Mic seat changes follow a fixed order: check the seat
 * state in AvRoomDataManager's mic queue map, leave or swap the caller's current seat if needed,
 * then write the caller's profile into the SDK queue via updateQueueEx. HTTP calls read uid and
 * ticket from AuthModel or UserUtils at call time and apply RxHelper transformers for unwrapping
 * and threading.
 */
package com.dratavan.xchat_android_core.room.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.util.Entry;
import com.dratavan.xchat_android_core.UserUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.ErrorThrowable;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.IsVipInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomBaseModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;
import com.dratavan.xchat_android_library.net.api.callback.CallBack;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 房間 base model, 成員拉取、麥位操作、運營活動等(網絡請求)
 *
 */
public class RoomBaseModel extends BaseModel implements IRoomBaseModel {

    /**
     * Protected constant of 50, shared with subclasses.
     */
    protected static final int ROOM_MEMBER_SIZE = 50;
    /**
     * Retrofit proxy for all HTTP endpoints below. It is created once per instance in the
     * constructor and never reassigned, so every request method and getmRoomService callers share
     * the same proxy.
     */
    protected final Api mRoomService;

    /**
     * 获取所有请求
     */
    public Api getmRoomService() {
        return mRoomService;
    }

    /**
     * Each RoomBaseModel instance asks ApiServiceFactory for its own Api proxy; subclasses inherit
     * this setup through the implicit super() call.
     */
    public RoomBaseModel() {
        mRoomService = ApiServiceFactory.create(Api.class);
    }

    /**
     * queryNormalList:(查询普通成员列表). <br/>
     */
    @Override
    public Single<List<ChatRoomMember>> queryNormalList(int limit) {
        // Always passes time tag 0, so this overload has no way to ask for a later page of normal
        // members.
        return fetchRoomMembers(MemberQueryType.NORMAL, 0, limit);
    }

    /**
     * queryOnlineList:(查询在线普通成员列表). <br/>
     */
    @Override
    public Single<List<ChatRoomMember>> queryOnlineList(int limit) {
        return fetchRoomMembers(MemberQueryType.ONLINE_NORMAL, 0, limit);
    }

    /**
     * Convenience overload that starts guest paging from time tag 0.
     */
    @Override
    public Single<List<ChatRoomMember>> queryGuestList(int limit) {
        return queryGuestList(limit, 0);
    }

    @Override
    public Single<List<ChatRoomMember>> queryGuestList(int limit, long timeTag) {
        // The arguments are reordered here: fetchRoomMembers takes (type, time, limit), so timeTag
        // goes second and limit third.
        return fetchRoomMembers(MemberQueryType.GUEST, timeTag, limit);
    }

    /**
     * Shared member query used by the normal, online and guest lists. It turns the SDK's
     * callback-style fetchRoomMembers into a Single that emits the member list once or fails once.
     */
    protected Single<List<ChatRoomMember>> fetchRoomMembers(final MemberQueryType memberType,
                                                      final long time, final int limit) {
        // The current room is read when this method is called, not when the Single is subscribed.
        // A room change in between still queries the room captured here.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room no SDK call is made; the returned Single fails straight away with
        // code "50012".
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        final RoomInfo finalRoomInfo = roomInfo;
        // Single.create bridges the SDK callback. Each subscription issues a new SDK request, so
        // subscribing twice fetches twice.
        return Single.create(new SingleOnSubscribe<List<ChatRoomMember>>() {

            @Override
            public void subscribe(final SingleEmitter<List<ChatRoomMember>> emitter) throws Exception {
                ChatRoomService chatRoomService = NIMChatRoomSDK.getChatRoomService();
                // The SDK takes the room id as a string, so a numeric roomId of 1001 becomes
                // "1001".
                chatRoomService.fetchRoomMembers(String.valueOf(finalRoomInfo.getRoomId()), memberType, time, limit)
                        .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                            @Override
                            public void onSuccess(List<ChatRoomMember> param) {
                                emitter.onSuccess(param);
                            }

                            @Override
                            public void onFailed(int code) {
                                // SDK failure codes become the Throwable message, e.g. code 404
                                // gives message "404", so subscribers must parse the message to
                                // get the number back.
                                emitter.onError(new Throwable(String.valueOf(code)));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                emitter.onError(exception);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * queryManagerList:(查询管理员列表). <br/>
     */
    @Override
    public Single<List<ChatRoomMember>> queryManagerList(int limit) {
        // Managers are found by fetching NORMAL members and keeping those whose type is ADMIN. The
        // limit applies before filtering, so limit 50 with 3 admins among those 50 yields 3
        // entries. Admins outside the fetched page are missed.
        return queryNormalList(limit).map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {
            @Override
            public List<ChatRoomMember> apply(List<ChatRoomMember> chatRoomMemberList) throws Exception {
                List<ChatRoomMember> adminList = new ArrayList<>();
                // A null or empty SDK result maps to a new empty list, so downstream code never
                // receives null.
                if (!CollectionUtils.isEmpty(chatRoomMemberList)) {
                    for (ChatRoomMember chatRoomMember : chatRoomMemberList) {
                        if (chatRoomMember.getMemberType() == MemberType.ADMIN) {
                            adminList.add(chatRoomMember);
                        }
                    }
                }
                return adminList;
            }
        });
    }

    /**
     * queryBlackList:(查询黑名单列表). <br/>
     */
    @Override
    public Single<List<ChatRoomMember>> queryBlackList(int limit) {
        // Blacklisted members are picked from the same NORMAL page by isInBlackList. As with
        // managers, the result size is at most limit and usually smaller.
        return queryNormalList(limit).map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {
            @Override
            public List<ChatRoomMember> apply(List<ChatRoomMember> chatRoomMemberList) throws Exception {
                List<ChatRoomMember> blackList = new ArrayList<>();
                if (!CollectionUtils.isEmpty(chatRoomMemberList)) {
                    for (ChatRoomMember chatRoomMember : chatRoomMemberList) {
                        if (chatRoomMember.isInBlackList()) {
                            blackList.add(chatRoomMember);
                        }
                    }
                }
                return blackList;
            }
        });
    }

    /**
     * 设置管理员
     */
    @Override
    public void markManagerList(long roomId, String account, boolean mark, CallBack<ChatRoomMember> callBack) {
        // Callback-based variant that works on an explicit roomId, unlike the Rx methods that read
        // the current room; the SDK work is delegated to IMNetEaseManager.
        IMNetEaseManager.get().markManagerListBySdk(String.valueOf(roomId), account, mark, callBack);
    }

    /**
     * 加入黑名单
     */
    @Override
    public void markBlackList(long roomId, String account, boolean mark, CallBack<ChatRoomMember> callBack) {
        // Callback-based blacklist toggle for an explicit room; mark true adds the account and
        // false removes it, as passed through to IMNetEaseManager.
        IMNetEaseManager.get().markBlackListBySdk(String.valueOf(roomId), account, mark, callBack);
    }

    /**
     * markMemberBlack:(加入黑名单). <br/>
     */
    @Override
    public Single<ChatRoomMember> markMemberBlack(final String account, final boolean mark) {
        // Rx variant of the blacklist toggle. It targets only the current room and fails with
        // "50012" if none is set.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        final RoomInfo finalRoomInfo = roomInfo;
        return Single.create(new SingleOnSubscribe<ChatRoomMember>() {

            @Override
            public void subscribe(final SingleEmitter<ChatRoomMember> emitter) throws Exception {
                // This method reaches the chat-room service through NIMClient.getService, while
                // the other SDK calls in this class use NIMChatRoomSDK.getChatRoomService.
                NIMClient.getService(ChatRoomService.class)
                        .markChatRoomBlackList(
                                mark, new MemberOption(String.valueOf(finalRoomInfo.getRoomId()), account))
                        .setCallback(new RequestCallback<ChatRoomMember>() {
                            @Override
                            public void onSuccess(ChatRoomMember param) {
                                emitter.onSuccess(param);
                            }

                            @Override
                            public void onFailed(int code) {
                                emitter.onError(new Throwable(String.valueOf(code)));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                emitter.onError(exception);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * Lifts the current room into a Single so callers can start a chain with flatMap. The room is
     * read at call time; a null room yields the same "50012" error as the member queries.
     */
    protected Single<RoomInfo> checkRoomInfoNull() {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.just(mCurrentRoomInfo);
    }

    /**
     * inviteMicroPhone:(邀请上麦). <br/>
     */
    @Override
    public Single<ChatRoomMessage> inviteMicroPhone(final long uid, final int position) {
        // Delegates the invitation entirely to IMNetEaseManager, which returns the sent chat-room
        // message as a Single.
        return IMNetEaseManager.get().inviteMicroPhoneBySdk(uid, position);
    }

    /**
     * upMicroPhone:(自己上麦). <br/>
     */
    @Override
    public void upMicroPhone(final int micPosition, final String myAccount, String roomUid, boolean isCallRemote, CallBack<String> callBack) {
        // Only positions -1 through 8 inclusive are accepted. For example, 9 or -2 returns at
        // once, and callBack is not invoked.
        if (micPosition < -1 || micPosition > 8) {
            return;
        }
        // A position with no entry in the mic queue map also ends the call silently, without a
        // callback.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        if (roomQueueInfo == null) {
            return;
        }
        //麦上的成员
        ChatRoomMember member = roomQueueInfo.mChatRoomMember;
        // In the condition below, && binds tighter than ||. Position 8 therefore always proceeds,
        // whatever its lock or occupant. Any other seat needs non-null mic info, an empty seat
        // (member null), and either an unlocked seat or a caller who is owner, admin, or passes
        // isCallRemote. Example: seat 3 locked and empty with the caller as admin proceeds; seat 3
        // with an occupant does nothing and calls no callback.
        RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
        //麦位没人(锁麦时需要房主、管理员或 isCallRemote)，或者是8号麦位
        if (roomMicInfo != null && (!roomMicInfo.isMicLock() || AvRoomDataManager.get().isRoomOwner(myAccount)
                || AvRoomDataManager.get().isRoomAdmin(myAccount) || isCallRemote) && member == null
                || micPosition == 8) {
            // Uses the cached login user; if that cache is empty the request is dropped without a
            // callback.
            UserInfo myInfo = UserModel.get().getCacheLoginUserInfo();
            if (myInfo != null) {//先下麦 在 上麦
                // A user already seated must leave the old seat first. The new queue entry is
                // written only after downMicroPhone reports success, so the user is never recorded
                // on two seats by this path.
                if (AvRoomDataManager.get().isOnMic(myInfo.getUid())) {
                    int selfMicPosition = AvRoomDataManager.get().getMicPosition(myInfo.getUid());
                    downMicroPhone(selfMicPosition, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // This runs inside the down-mic success callback, so the seat write
                            // happens on whatever thread IMNetEaseManager calls back on.
                            updateQueueEx(micPosition, roomUid, callBack, myInfo);
                        }

                        @Override
                        public void onFail(int code, String error) {
                            if (callBack != null) {
                                // A failed leave aborts the move. The caller gets code -1 and a
                                // fixed message instead of the original error code, and the new
                                // seat is not written.
                                callBack.onFail(-1, "上麦导致下麦失败");
                            }
                        }
                    });
                } else { //用户没上麦 直接 上麦
                    // Not seated anywhere, so the seat entry is written directly with no prior
                    // leave.
                    updateQueueEx(micPosition, roomUid, callBack, myInfo);
                }
            }
        }
    }

    /**
     * downMicroPhone:(下麦). <br/>
     */
    @Override
    public void downMicroPhone(final int position, CallBack<String> callback) {
        // Thin wrapper; the SDK work and the callback handling live in
        // IMNetEaseManager.downMicroPhoneBySdk.
        IMNetEaseManager.get().downMicroPhoneBySdk(position, callback);
    }

    /**
     * jumpMicroPhone:(换麦). <br/>
     */
    @Override
    public void jumpMicroPhone(final int micPosition, final String myAccount, String roomUid, boolean isCallRemote, CallBack<String> callBack) {
        // Unlike upMicroPhone there is no range check here. A position missing from the mic queue
        // map ends the call silently.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        if (roomQueueInfo == null) {
            return;
        }
        //麦上的成员
        ChatRoomMember member = roomQueueInfo.mChatRoomMember;
        // The seat rule below is the same as in upMicroPhone: position 8 always passes, and any
        // other seat must be empty and either unlocked or entered by owner, admin or isCallRemote.
        RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
        //麦位没人(锁麦时需要房主、管理员或 isCallRemote)，或者是8号麦位
        if (roomMicInfo != null && (!roomMicInfo.isMicLock() || AvRoomDataManager.get().isRoomOwner(myAccount)
                || AvRoomDataManager.get().isRoomAdmin(myAccount) || isCallRemote) && member == null
                || micPosition == 8) {
            UserInfo myInfo = UserModel.get().getCacheLoginUserInfo();
            if (myInfo != null) {//先下麦 在 上麦
                if (AvRoomDataManager.get().isOnMic(myInfo.getUid())) {
                    int selfMicPosition = AvRoomDataManager.get().getMicPosition(myInfo.getUid());
                    // For a seated user, the swap is done by jumpMicroPhoneBySdk with the target
                    // seat first and the current seat second, instead of a separate leave. The new
                    // entry is written only after it succeeds.
                    IMNetEaseManager.get().jumpMicroPhoneBySdk(micPosition, selfMicPosition, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            updateQueueEx(micPosition, roomUid, callBack, myInfo);
                        }

                        @Override
                        public void onFail(int code, String error) {
                            if (callBack != null) {
                                callBack.onFail(-1, "上麦导致下麦失败");
                            }
                        }
                    });
                } else { //用户没上麦 直接 上麦
                    // A user who is not seated simply takes the target seat, the same as
                    // upMicroPhone.
                    updateQueueEx(micPosition, roomUid, callBack, myInfo);
                }
            }
        }
    }

    /**
     * 把自己的信息写入聊天室麦位队列
     *
     * @param position 麦位
     * @param roomUid  聊天室id
     * @param callBack 结果回调
     * @param info     自己的用户信息
     */
    protected void updateQueueEx(int position, String roomUid, CallBack<String> callBack, UserInfo info) {
        // Builds the seat value as JSON with uid stored as a string plus nick, avatar and gender,
        // e.g. {"uid":"123","nick":"abc",...} for uid 123.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("uid", String.valueOf(info.getUid()));
        jsonObject.put("nick", info.getNick());
        jsonObject.put("avatar", info.getAvatar());
        jsonObject.put("gender", info.getGender());
        // The queue key is the seat number as text, so seat 3 is stored under "3"; readers of the
        // queue rely on this key form.
        String key = String.valueOf(position);
        String value = jsonObject.toJSONString();
        // roomUid is used directly as the SDK room id and the final flag is passed as true. The
        // SDK callback is turned into a plain success string or a failure.
        NIMChatRoomSDK.getChatRoomService().updateQueueEx(roomUid, key, value, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                if (callBack != null) {
                    callBack.onSuccess("上麦成功");
                }
            }

            @Override
            public void onFailed(int code) {
                if (callBack != null) {
                    // Every SDK failure code is replaced with -1, so callers cannot tell failure
                    // causes apart.
                    callBack.onFail(-1, "上麦失败");
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callBack != null) {
                    // Exceptions also map to -1, with a different fixed message, which is the only
                    // way to tell them from onFailed.
                    callBack.onFail(-1, "上麦异常");
                }
            }
        });
    }

    /**
     * Reads the room's whole SDK queue as key/value entries, i.e. seat keys and the JSON values
     * written by updateQueueEx.
     */
    @Override
    public Observable<List<Entry<String, String>>> queryRoomMicInfo(String roomUid) {
        return Observable.create(new ObservableOnSubscribe<List<Entry<String, String>>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<Entry<String, String>>> emitter) throws Exception {
                ChatRoomService chatRoomService = NIMChatRoomSDK.getChatRoomService();
                chatRoomService.fetchQueue(roomUid)
                        .setCallback(new RequestCallback<List<Entry<String, String>>>() {
                            @Override
                            public void onSuccess(List<Entry<String, String>> param) {
                                // Emits exactly one list and completes, so this Observable behaves
                                // like a Single; error paths emit nothing before onError.
                                emitter.onNext(param);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(int code) {
                                emitter.onError(new Throwable(String.valueOf(code)));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                emitter.onError(exception);
                            }
                        });
            }
        }).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation());
    }

    @Override
    public Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(long roomUid) {
        // Each subscription performs a single fetchRoomInfo and completes. Any periodic refresh of
        // the online count must come from the subscriber, e.g. by repeating the Observable.
        return Observable.create(new ObservableOnSubscribe<ChatRoomInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<ChatRoomInfo> emitter) throws Exception {
                ChatRoomService chatRoomService = NIMChatRoomSDK.getChatRoomService();
                chatRoomService.fetchRoomInfo(String.valueOf(roomUid))
                        .setCallback(new RequestCallback<ChatRoomInfo>() {
                            @Override
                            public void onSuccess(ChatRoomInfo param) {
                                emitter.onNext(param);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(int code) {
                                // Unlike the other SDK wrappers, this prefixes the code with a
                                // fixed label, so the message is not just the numeric code.
                                emitter.onError(new Throwable("错误码:" + code));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                emitter.onError(exception);
                            }
                        });
            }
        }).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation());
    }

    /**
     * 开放聊天室
     */
    @Override
    public Single<RoomResult> openRoom(long uid, int type, String title,
                                  String roomDec, String backPic, String rewardId) {
        //房间名称,可以没有，没有的话用用户昵称+的房间
        String roomTitle;
        // The room title falls back in two steps. With an empty or null title and a cached user
        // nick "abc" the title becomes "abc的房间"; with no cached user it is just "房间". A non-empty
        // title is sent as given.
        if (TextUtils.isEmpty(title)) {
            UserInfo roomUserinfo = UserModel.get().getCacheUserInfoByUid(uid);
            if (roomUserinfo != null) {
                roomTitle = roomUserinfo.getNick() + "的房间";
            } else {
                roomTitle = "房间";
            }
        } else {
            roomTitle = title;
        }
        // The room password is always sent as an empty string. The result is delivered on the
        // Android main thread after the request runs on io.
        return mRoomService
                .openRoom(uid, AuthModel.get().getTicket(), "", type, roomTitle, roomDec,
                        backPic, rewardId).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置关闭房间屏幕或者开屏
     */
    @Override
    public Single<RoomInfo> closeScreen(long roomId, boolean isCloseScreen){
        // The endpoint returns Single<ServiceResult<RoomInfo>> while this method returns
        // Single<RoomInfo>, so RxHelper.handleBeanData unwraps the result and handleSchedulers
        // sets the threads.
        return mRoomService.closeScreen(roomId, AuthModel.get().getCurrentUid(), isCloseScreen ,AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 开始倒计时
     *
     * @param micPosition 倒计时的秒数
     */
    @Override
    public Single<String> startCountdown(int micPosition) {
        // The parameter named micPosition is sent as the "seconds" form field, matching its
        // javadoc. The "position" field is looked up from the current user's seat, and both the
        // uid and targetUid fields get the current user's uid. Example: calling with 30 while
        // seated on seat 2 sends position=2, seconds=30.
        long currentRoomUid = UserUtils.getCurrentRoomUid();
        return mRoomService.startCountdown(currentRoomUid, UserUtils.getUserUid(), UserUtils.getUserUid(), AvRoomDataManager.get().getMicPosition(UserUtils.getUserUid()), micPosition, AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 停止倒计时
     */
    @Override
    public Single<String> stopCountdown() {
        long currentRoomUid = UserUtils.getCurrentRoomUid();
        // Mirrors startCountdown without a duration. The seat is again resolved from the current
        // user, so it targets the countdown on the caller's own seat.
        return mRoomService.stopCountdown(currentRoomUid, UserUtils.getUserUid(), UserUtils.getUserUid(), AvRoomDataManager.get().getMicPosition(UserUtils.getUserUid()), AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 收藏聊天室
     *
     * @param roomId 房间uid
     */
    public Single<String> starRoom(long roomId){
        // roomId is sent as the roomUid form field together with the logged-in uid and ticket;
        // singleMainResult turns ServiceResult<String> into String.
        return mRoomService.starRoom(roomId,AuthModel.get().getCurrentUid(),AuthModel.get().getTicket())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * 推送当前房间到主页
     *
     * @param content 推送文字
     */
    public Single<String> shareRoomToHome(String content){
        // Only the current room uid and the text are sent, with no uid or ticket. The toast
        // variant of the transformer is applied to the result.
        return mRoomService.shareRoomToHome(AvRoomDataManager.get().getRoomUid(),content)
                .compose(RxHelper.singleMainResultToast());
    }

    /**
     * 是否是vip
     */
    public Single<IsVipInfo> isVip(){
        // The current room uid fills the "roomUid" query, whose Java parameter is named targetUid
        // in Api.
        return mRoomService.isVip(AuthModel.get().getCurrentUid(),AvRoomDataManager.get().getRoomUid(),AuthModel.get().getTicket())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * 交友房报名接口
     *
     * @param targetUid 目标uid
     */
    public Single<String> signUp(long targetUid){
        // The flag is fixed at 0, so this method only ever sends that one flag value; targetUid is
        // the user being signed up for.
        return mRoomService.signUp(AvRoomDataManager.get().getRoomUid(),AuthModel.get().getCurrentUid(),AuthModel.get().getTicket(),0,targetUid)
                .compose(RxHelper.singleMainResult());
    }

    /**
     * 开启/关闭红包消息
     */
    public Single<String> closeOrOpenRedDialog() {
        // Guarded here because getRoomUid below reads the current room; a null room fails with a
        // plain Throwable rather than ErrorThrowable.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null)
            return Single.error(new Throwable("房间信息为空"));
        // The flag is the inverse of the current state: per the Api comment 0 opens and 1 closes,
        // so a room whose notice is closed sends 0 and an open one sends 1. singleMainResult(true)
        // is the only call here passing that argument.
        return mRoomService.closeOrOpenRedDialog(AvRoomDataManager.get().getRoomUid(),AuthModel.get().getCurrentUid(),AuthModel.get().getTicket(),AvRoomDataManager.get().isCloseServerRedPacketNotice()?0:1)
                .compose(RxHelper.singleMainResult(true));
    }

    /**
     * Retrofit endpoint declarations. Paths starting with "/" resolve against the host root in
     * Retrofit, while the others are appended to the base URL's path, so the two styles can reach
     * different URLs when the base URL has a path.
     */
    public interface Api {

        /**
         * 房间密码检查
         */
        @FormUrlEncoded
        @POST("room/passwd/check")
        Single<ServiceResult<String>> checkRoomPwd(@Field("roomUid") long roomUid,
                                                     @Field("uid") long uid,
                                                     @Field("ticket") String ticket,
                                                     @Field("roomPwd") String roomPwd);


        /**
         * 打开房间
         *
         * @param uid          uid
         * @param ticket       ticket
         * @param roomPwd      roomPwd
         * @param roomType     roomType
         * @param title        title
         * @param roomDesc     roomDesc
         * @param roomBackPic  roomBackPic
         * @param decorationId decorationId
         * @return RoomResult
         */
        @FormUrlEncoded
        @POST("room/open")
        Single<RoomResult> openRoom(@Field("uid") long uid,
                                      @Field("ticket") String ticket,
                                      @Field("roomPwd") String roomPwd,
                                      @Field("type") int roomType,
                                      @Field("title") String title,
                                      @Field("roomDesc") String roomDesc,
                                      @Field("backPic") String roomBackPic,
                                      @Field("rewardId") String decorationId);


        /**
         * 修改房间信息
         *
         * @param title             房间名
         * @param roomDesc          房间描述
         * @param roomPwd           房间密码
         * @param roomTag           房间标签
         * @param uid               uid
         * @param ticket            ticket
         * @param hasAnimationEffect 动画效果
         * @return response
         */
        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomInfo(@Field("title") String title,
                                                         @Field("roomDesc") String roomDesc,
                                                         @Field("roomPwd") String roomPwd,
                                                         @Field("roomTag") String roomTag,
                                                         @Field("tagId") int tagId,
                                                         @Field("uid") long uid,
                                                         @Field("ticket") String ticket, @Field("hasAnimationEffect") boolean hasAnimationEffect, @Field("audioQuality") int audioQuality);

        /**
         * 房间修改管理员
         *
         * @param roomUid      房间uid
         * @param title        房间名
         * @param roomDesc     房间介绍
         * @param roomPwd      房间密码
         * @param roomTag      房间标签
         * @param uid          设置人uid
         * @param ticket       票据
         * @param hasAudioEffect   动画
         * @param audioQuality 音质
         */
        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(@Field("roomUid") long roomUid, @Field("title") String title,
                                                        @Field("roomDesc") String roomDesc,
                                                        @Field("roomPwd") String roomPwd,
                                                        @Field("roomTag") String roomTag,
                                                        @Field("tagId") int tagId,
                                                        @Field("uid") long uid, @Field("ticket") String ticket,
                                                        @Field("hasAnimationEffect") boolean hasAudioEffect,
                                                        @Field("audioQuality") int audioQuality);

        /**
         * Returns an Observable rather than a Single; the activity type is passed as a query
         * string.
         */
        @GET("activity/query")
        Observable<ServiceResult<List<ActionDialogInfo>>> getActionDialog(@Query("type") String type);

        /**
         * 用户进入房间
         *
         * @param uid     用户uid
         * @param ticket  票据
         * @param roomUid 房间id
         * @param source  来源
         * @return 是否成功
         */
        @FormUrlEncoded
        @POST("/userroom/in")
        Single<ServiceResult<RoomInInfo>> userRoomIn(@Field("uid") String uid,
                                                @Field("ticket") String ticket,
                                                @Field("roomUid") String roomUid,
                                                @Field("source") int source);

        /**
         * 统计发送到服务器
         *
         * @param map 统计参数
         */
        @FormUrlEncoded
        @POST("basicusers/record")
        Single<ServiceResult<Object>> sendStatisticToService(@FieldMap Map<String, String> map);

        /**
         * 统计
         *
         * @param userId  uid
         * @param roomId  roomId
         * @param ticket  ticket
         * @return RoomResult
         */
        @POST("/basicusers/record")
        Single<RoomResult> roomStatistics(@Query("uid") String userId, @Query("roomUid") String roomId, @Query("ticket") String ticket);

        /**
         * 查询个人房间
         *
         * @param uid uid
         * @return RoomResult
         */
        @GET("/userroom/get")
        Single<RoomResult> getUserRoom(@Query("uid") String uid);

        /**
         * 个人房间
         */
        @FormUrlEncoded
        @POST("userroom/inV2")
        Single<ServiceResult<RoomInfo>> userRoomInV2(@Field("uid") String uid,
                                                @Field("ticket") String ticket,
                                                @Field("roomUid") String roomUid
                                                );

        /**
         * 退出个人房间
         * @param userId 当前用户id
         * @param token  票据
         */
        @FormUrlEncoded
        @POST("userroom/outV2")
        Observable<ServiceResult<String>> quitUserRoomV2(@Field("uid") String userId,
                                              @Field("roomUid") long roomUid,
                                              @Field("ticket") String token);


        /**
         * 退出房间
         *
         * @param userId 当前用户id
         * @param roomUid 房间id
         */
        @FormUrlEncoded
        @POST("userroom/out")
        Observable<ServiceResult<String>> quitUserRoom(@Field("uid") String userId,
                                              @Field("ticket") String token,
                                              @Field("roomUid") String roomUid);


        /**
         * Closes the room using only the caller's uid and ticket; no room id is sent.
         */
        @FormUrlEncoded
        @POST("room/close")
        Observable<ServiceResult<String>> quiteRoomForOurService(@Field("uid") String userId,
                                                        @Field("ticket") String token);

        /**
         * 房间内搜索房间
         */
        @GET("search/room")
        Single<ServiceResult<List<UserInfo>>> roomSearch(@Query("key") String key, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

        /**
         * 获取房间内用户信息
         */
        @GET("room/user/get")
        Single<ServiceResult<UserInfo>> getRoomUserInfo(@Query("uid") String uid, @Query("targetUid") String targetUid,
                @Query("roomUid") String roomUid);
        /**
         * 设置关闭房间屏幕或者开屏
         *   @param roomId  roomId
         *   @param uid usrid
         */
        @POST("room/setCloseScreen")
        Single<ServiceResult<RoomInfo>> closeScreen(@Query("roomId") long roomId, @Query("uid") long uid,@Query("isCloseScreen") boolean isCloseScreen,@Query("ticket") String ticket);

        /**
         * 判断是否是vip
         * @param userId uid
         * @param targetUid 目标uid
         * @return ServiceResult<IsVipInfo>
         */
        @GET("room/dating/isVip")
        Single<ServiceResult<IsVipInfo>> isVip(@Query("uid") long userId,@Query("roomUid") long targetUid,@Query("ticket") String ticket);

        /**
         * 拿到房间标签的tab
         * @param ticket ticket
         * @return ServiceResult<List<RoomSettingTabInfo>>
         */
        @POST("/room/tag/all")
        Single<ServiceResult<List<RoomSettingTabInfo>>>  getRoomTagList(@Query("ticket") String ticket);

        /**
         * 获取当前的房间信息
         *
         * @param userId uid
         * @param roomId roomId
         * @return RoomResult
         */
        @GET("/room/get")
        Single<RoomResult> getRoomInfo(@Query("uid") String userId, @Query("roomUid") String roomId);

        /**
         * The Java parameter names differ from the form keys: targetUid fills "uid" and owerUid
         * fills "targetUid". The keys decide what the server receives.
         */
        @POST("room/mic/countdown/start")
        @FormUrlEncoded
        Single<ServiceResult<String>> startCountdown(@Field("roomUid") long roomUid,
                                                @Field("uid") long targetUid,
                                                @Field("targetUid") long owerUid,
                                                @Field("position") int position,
                                                @Field("seconds") int seconds,
                                                @Field("ticket") String ticket);

        /**
         * Same key mapping as the start call, without the seconds field.
         */
        @POST("room/mic/countdown/stop")
        @FormUrlEncoded
        Single<ServiceResult<String>> stopCountdown(@Field("roomUid") long roomUid,
                                               @Field("uid") long targetUid,
                                               @Field("targetUid") long owerUid,
                                               @Field("position") int position,
                                               @Field("ticket") String ticket);

        /**
         * Removal counterpart of starRoom, taking the same three form fields.
         */
        @FormUrlEncoded
        @POST("/user/favorite/room/remove")
        Single<ServiceResult<String>> removeStarRoom(@Field("roomUid") long roomUid,
                                                @Field("uid") long uid,
                                                @Field("ticket") String ticket);
        /**
         * flag is a plain int; signUp in this class always sends 0.
         */
        @POST("/room/dating/signup")
        @FormUrlEncoded
        Single<ServiceResult<String>> signUp(@Field("roomUid") long roomUid,
                                               @Field("uid") long uid,
                                               @Field("ticket") String ticket,
                                               @Field("flag") int flag,
                                               @Field("targetUid") long targetUid);
        /**
         * Form-encoded favorite add; the uid and ticket come from AuthModel in starRoom.
         */
        @FormUrlEncoded
        @POST("user/favorite/room/add")
        Single<ServiceResult<String>> starRoom(@Field("roomUid") long roomUid,
                                          @Field("uid") long uid,
                                          @Field("ticket") String ticket);
        /**
         * Sends only the room uid and the text, with no authentication fields in the form.
         */
        @FormUrlEncoded
        @POST("room/personal/push")
        Single<ServiceResult<String>> shareRoomToHome(@Field("roomUid") long roomUid,
                                                 @Field("text") String text);

		/**
         * 关闭/打开红包消息
         *
         * @param roomUid roomUid
         * @param uid     uid
         * @param ticket  ticket
         * @param flag    flag 0:打开 1：关闭
         * @return server response
         */
        @POST("/room/isClose/redPacketNotice")
        @FormUrlEncoded
        Single<ServiceResult<String>> closeOrOpenRedDialog(@Field("roomUid") long roomUid,@Field("uid") long uid,@Field("ticket") String ticket,@Field("flag") int flag);
    }
}
