/*
 * Keeps each mic seat's displayed gift value in sync with the server. Seat state lives in the room
 * data manager's shared mMicQueueMemberMap, keyed by position, and each RoomQueueInfo holds a
 * GiftValueData whose value and show holders this class writes. Snapshots come from server fetches
 * (updateRoomGiftValue, handleReconnect) or are passed in by callers. Depending on the entry
 * point, they may first be checked against the model's currentTimeVersion, and are then spread
 * over the seats by uid. The request methods report mic changes to the server, and several entry
 * points do nothing while gift values are hidden.
 */
package com.dratavan.xchat_android_core.room.giftvalue.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.im.custom.bean.RoomGiftValueAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class GiftValueMrg {

    /**
     * Time in ms of the last accepted reconnect; the initial 0 lets the first call through, and
     * handleReconnect ignores calls within 5 seconds of this value.
     */
    private long reConnectTimeFlag = 0;

    private static final class Helper {
        public static final GiftValueMrg INSTANCE = new GiftValueMrg();
    }

    public static GiftValueMrg get() {
        return Helper.INSTANCE;
    }

    /**
     * Detaches each seat's observers and zeroes its value; seats without GiftValueData are
     * skipped, and the show flag is left as it is.
     */
    public void clearObsever() {
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) return;
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo == null || roomQueueInfo.giftValueData == null) continue;
            roomQueueInfo.giftValueData.removeObserver();
            roomQueueInfo.giftValueData.updateValue(0L);
        }
    }

    /**
     * Applies the current show flag to every seat that has GiftValueData and resets its value to 0
     * through setValue; values stay 0 until a snapshot is applied.
     */
    public void openOrCloseGiftValue() {

        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) return;

        int size = mMicQueueMemberMap.size();

        boolean isShowGiftValue = AvRoomDataManager.get().isShowGiftValue();
        for (int i = 0; i < size; i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo == null || roomQueueInfo.giftValueData == null) continue;
            roomQueueInfo.giftValueData.getLdShow().setValue(isShowGiftValue);
            roomQueueInfo.giftValueData.getLdValue().setValue(0L);
        }
    }

    /**
     * With verifyTime, a snapshot whose currentTime is not newer than the stored version is
     * dropped: a stored 100 with an incoming 100 is ignored. Without it, the snapshot is always
     * accepted. The version is stored before the seat update, so an accepted snapshot with an
     * empty list still advances it.
     */
    public void updateRoomGiftValue(RoomGiftValue roomGiftValue, boolean verifyTime) {
        if(roomGiftValue == null) return;
        if(verifyTime){
            if(roomGiftValue.getCurrentTime() <= GiftValueModel.get().getCurrentTimeVersion()) return;
            GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());
        }else{
            GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());
        }
        updateAllMicGiftValueByMsg(roomGiftValue);
    }

    /**
     * Equal times pass here (>=), so a stored 100 with an incoming 100 is applied, unlike the
     * verified path above. The update reaches only seats that already have GiftValueData, and it
     * resets seats with no occupant to 0.
     */
    public void updateMicQueueCharm(GiftValueCommonUpdate giftValueCommonUpdate) {

        if(giftValueCommonUpdate == null) return;

        boolean isShowGiftValue = AvRoomDataManager.get().isShowGiftValue();
        if(!isShowGiftValue) return;

        if(AvRoomDataManager.get().mMicQueueMemberMap == null) return;

        RoomGiftValue roomGiftValue = giftValueCommonUpdate.getRoomGiftValue();

        // A null snapshot or empty list returns before the version check, so the stored version
        // stays unchanged.
        if(roomGiftValue == null || CollectionUtils.isEmpty(roomGiftValue.getGiftValueVos())) return;

        // 合法性
        if(roomGiftValue.getCurrentTime() >= GiftValueModel.get().getCurrentTimeVersion()){
            GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());
            updateAllMicGiftValue(roomGiftValue.getGiftValueVos());
        }
    }

    // 更新全麦位礼物值
    public void updateAllMicGiftValueByMsg(RoomGiftValue roomGiftValue) {

        // Writes every occupied seat from the snapshot, creating GiftValueData on demand; seats
        // with no member are left untouched, except the leave-mode case below.
        if(roomGiftValue == null) return;

        List<IndexGiftValue> giftValueVos = roomGiftValue.getGiftValueVos();

        if(CollectionUtils.isEmpty(giftValueVos)) return;

        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;

        boolean hasEmpty = mMicQueueMemberMap == null;
        if (hasEmpty) return;

        // The version is set with no time comparison, so a caller that wants stale snapshots
        // dropped must check before calling.
        GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());

        // Duplicate uids in the list keep the last value put.
        LongSparseArray<Long> longSparseArray = new LongSparseArray<>();
        for (IndexGiftValue entity : giftValueVos) {
            longSparseArray.put(entity.getUid(), entity.getGiftValue());
        }
        int size = mMicQueueMemberMap.size();
        // -10 is only an initial value; key is reassigned from keyAt before any use.
        int key = -10;
        for (int i = 0; i < size; i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);

            key = mMicQueueMemberMap.keyAt(i);
            if (roomQueueInfo == null) continue;
            if (roomQueueInfo.mChatRoomMember != null) {
                long uid = AccountUtils.toLong(roomQueueInfo.mChatRoomMember.getAccount());
                if (roomQueueInfo.giftValueData == null) {
                    roomQueueInfo.giftValueData = new GiftValueData();
                }
                // A seated user missing from the snapshot gets 0: a seat holding uid 42 with the
                // list [{uid 7, value 500}] shows 0.
                long value = longSparseArray.get(uid, 0L);
                roomQueueInfo.giftValueData.updateValue(value);
            } else if(key == -1 && AvRoomDataManager.get().isLeaveMode()){
                long uid = AvRoomDataManager.get().getRoomUid();
                if (roomQueueInfo.giftValueData == null) {
                    roomQueueInfo.giftValueData = new GiftValueData();
                }
                long value = longSparseArray.get(uid, 0L);
                roomQueueInfo.giftValueData.updateValue(value);
            }
        }
    }

    /**
     * Unlike updateAllMicGiftValueByMsg, seats with no GiftValueData are skipped rather than
     * created. Seats that have neither a member nor the leave-mode -1 case are reset to 0.
     */
    private void updateAllMicGiftValue(List<IndexGiftValue> giftValueVos) {

        if(CollectionUtils.isEmpty(giftValueVos)) return;

        LongSparseArray<Long> longSparseArray = new LongSparseArray<>();
        for (IndexGiftValue indexCharm : giftValueVos) {
            longSparseArray.put(indexCharm.getUid(), indexCharm.getGiftValue());
        }
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if(mMicQueueMemberMap == null) return;

        int size = mMicQueueMemberMap.size();
        int key = -10;
        for (int i = 0; i < size; i++) {
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            key = mMicQueueMemberMap.keyAt(i);
            if (roomQueueInfo == null) continue;
            GiftValueData giftValueData = roomQueueInfo.giftValueData;
            if (giftValueData == null) continue;
            if (roomQueueInfo.mChatRoomMember != null) {
                long uid = AccountUtils.toLong(roomQueueInfo.mChatRoomMember.getAccount());
                Long value = longSparseArray.get(uid, 0L);
                giftValueData.updateValue(value);
            }else if(key == -1 && AvRoomDataManager.get().isLeaveMode()){
                long uid = AvRoomDataManager.get().getRoomUid();
                Long value = longSparseArray.get(uid, 0L);
                giftValueData.updateValue(value);
            }else{
                giftValueData.updateValue(0L);
            }
        }
    }

    /**
     * Only the local display for this position is zeroed; account is unused and no request is
     * sent.
     */
    public void handleDownMic(int pos, String account) {

        boolean isShowGiftValue = AvRoomDataManager.get().isShowGiftValue();
        if(!isShowGiftValue) return;
        updateByPos(pos, 0L);
    }

    /**
     * Takes newPos before oldPos and passes them in that order to the model's jumpMic. The
     * returned result is not observed, and an empty account sends nothing.
     */
    public void requestJumpMic(int newPos, int oldPos, String account) {
        boolean isShowGiftValue = AvRoomDataManager.get().isShowGiftValue();
        if(!isShowGiftValue) return;
        if (!TextUtils.isEmpty(account)) {
            long uid = AccountUtils.toLong(account);
            GiftValueModel.get().jumpMic(uid, newPos, oldPos).subscribe();
        }

    }

    public void requestDownMic(int pos, String account) {
        boolean isShowGiftValue = AvRoomDataManager.get().isShowGiftValue();
        if(!isShowGiftValue) return;
        if (!TextUtils.isEmpty(account)) {
            GiftValueModel.get().downMic(pos, account).subscribe();
        }
    }

    /**
     * Unlike the other request methods, no show-flag check is made. An empty account skips the
     * request entirely, and the callback is then never called.
     */
    public void requestUpMic(int mic, String account, ResultCallback<String> callBack) {
        if (!TextUtils.isEmpty(account)) {
            GiftValueModel.get().upMic(AccountUtils.toLong(account), mic)
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String s) {
                            if(callBack != null){
                                callBack.onSuccess(s);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(callBack != null){
                                // Every error is reported as code -1 with a fixed message; the
                                // throwable itself is not passed on.
                                callBack.onFail(-1, "后台上麦失败");
                            }
                        }
                    });
        }
    }

    /**
     * pos is the map key, not an index; a missing map, seat or GiftValueData makes this a no-op.
     */
    public void updateByPos(int pos, long value) {
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) return;
        RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(pos);
        if (roomQueueInfo == null) return;
        GiftValueData giftValueData = roomQueueInfo.giftValueData;
        if (giftValueData == null) return;
        giftValueData.updateValue(value);
    }

    public void handleDownCrowdedMic(int pos, String account) {
        boolean isShowGiftValue = AvRoomDataManager.get().isShowGiftValue();
        if(!isShowGiftValue) return;
        // A down-mic is sent only when the account equals the current user's uid as a string; a
        // null account never matches.
        if (Objects.equals(account, String.valueOf(AuthModel.get().getCurrentUid()))) {
            GiftValueModel.get().downMic(pos, String.valueOf(AuthModel.get().getCurrentUid())).subscribe();
        }
    }


    /**
     * Fetches the full snapshot. When sendMsg is set, doOnSuccess broadcasts it to the room before
     * the subscriber applies it locally.
     */
    public void updateRoomGiftValue(final boolean sendMsg, ResultCallback<String> callBack) {

        boolean isShowGiftValue = AvRoomDataManager.get().isShowGiftValue();
        if(!isShowGiftValue) return;

        GiftValueModel.get().getAll()
               .doOnSuccess(roomGiftValue -> {
                    if (!sendMsg) return;

                    sendRoomGiftValueMsg(roomGiftValue);
               })
                .subscribe(new DontWarnObserver<RoomGiftValue>(){
                    // callBack.onFail runs when error is set, otherwise callBack.onSuccess.
                    // No currentTime comparison is made, so a non-empty fetched snapshot replaces
                    // the stored version.
                    @Override public void accept(RoomGiftValue roomGiftValue, String error) {
                        super.accept(roomGiftValue, error);
                        updateAllMicGiftValueByMsg(roomGiftValue);
                        if(callBack != null){
                            if(error != null){
                                callBack.onFail(-1, error);
                            }else{
                                callBack.onSuccess("onSuccess");
                            }
                        }
        }});
    }

    /**
     * Wraps the snapshot in a custom chat room message addressed by room id rather than room uid;
     * a send failure is only logged.
     */
    public void sendRoomGiftValueMsg(RoomGiftValue roomGiftValue) {

        boolean isShowGiftValue = AvRoomDataManager.get().isShowGiftValue();
        if(!isShowGiftValue) return;

        RoomGiftValueAttachment attachment = new RoomGiftValueAttachment();
        attachment.setRoomGiftValue(roomGiftValue);
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(AvRoomDataManager.get().getRoomId()), attachment);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new ResultCallback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage param) {
            }

            @Override
            public void onFail(int code, String error) {
                Logger.e("onFail, " + code + ", " +error);
            }
        });
    }

    /**
     * Throttles bursts: with calls at t=0, 3000 and 6000 ms, the one at 3000 is ignored. An
     * accepted call waits 5 seconds on the main thread, then stops if the current room info is
     * gone by then.
     */
    @SuppressLint("CheckResult")
    public void handleReconnect(boolean isNeedNoticeOthers) {
        long now = System.currentTimeMillis();
        long difTime = now - reConnectTimeFlag;
        if(difTime < 5 * 1000) return;
        reConnectTimeFlag = now;
        Single.timer(5L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {

                        if(AvRoomDataManager.get().mCurrentRoomInfo == null) return;

                        GiftValueModel.get().getAll().subscribe(new DontWarnObserver<RoomGiftValue>(){
                            @Override
                            public void accept(RoomGiftValue roomGiftValue, String error) {
                                super.accept(roomGiftValue, error);
                                updateAllMicGiftValueByMsg(roomGiftValue);
                                // Local seats are updated before this check, so the fetched
                                // snapshot is applied even without isNeedNoticeOthers. Unlike
                                // sendRoomGiftValueMsg, no show-flag check is made before
                                // broadcasting, and the send result is ignored.
                                if(!isNeedNoticeOthers || roomGiftValue == null) return;
                                RoomGiftValueAttachment attachment = new RoomGiftValueAttachment();
                                attachment.setRoomGiftValue(roomGiftValue);
                                ChatRoomMessage chatRoomMessage =
                                        ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(AvRoomDataManager.get().getRoomId()), attachment);
                                IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new ResultCallback<ChatRoomMessage>() {
                                    @Override
                                    public void onSuccess(ChatRoomMessage param) {

                                    }

                                    @Override
                                    public void onFail(int code, String error) {

                                    }
                                });

                            }
                        });
                    }
                });
    }

}
