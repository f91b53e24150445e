/*
 * Declares room operations shared across room types. These cover taking, leaving and switching mic
 * seats, marking manager and black lists, and listing chat room members by role. They also cover
 * muting, opening a room, inviting to a seat, the room countdown and screen closing. Seat and
 * list-marking calls report through CallBack, and the rest return RxJava Single or Observable
 * streams.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.util.Entry;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_library.net.api.callback.CallBack;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface IRoomBaseModel extends IModel {


    /**
     * upMicroPhone and jumpMicroPhone take the same arguments: seat position, room id, user id, a
     * needNetEase flag and a callback.
     */
    void upMicroPhone(int pos, String roomId, String uid, boolean needNetEase, CallBack<String> callback);

    void downMicroPhone(int pos, CallBack<String> callback);

    void jumpMicroPhone(int pos, String roomId, String uid, boolean needNetEase, CallBack<String> callback);

    /**
     * markManagerList and markBlackList share one signature, and both callbacks receive a
     * ChatRoomMember.
     */
    void markManagerList(long roomUid, String uid, boolean isRemove, CallBack<ChatRoomMember> callback);

    void markBlackList(long roomUid, String uid, boolean isRemove, CallBack<ChatRoomMember> callback);

    Observable<List<Entry<String, String>>> queryRoomMicInfo(String roomId);

    /**
     * Takes a delay in milliseconds and returns an Observable rather than a Single, so it may emit
     * ChatRoomInfo more than once.
     */
    Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(long delayMillis);

    /**
     * Every member list query takes lastLevel; the next overload also takes an explicit roomUid.
     */
    Single<List<ChatRoomMember>> queryGuestList(int lastLevel);

    Single<List<ChatRoomMember>> queryGuestList(int lastLevel, long roomUid);

    Single<List<ChatRoomMember>> queryManagerList(int lastLevel);

    Single<List<ChatRoomMember>> queryBlackList(int lastLevel);

    Single<List<ChatRoomMember>> queryNormalList(int lastLevel);

    Single<List<ChatRoomMember>> queryOnlineList(int lastLevel);

    /**
     * [管理端]禁言/解禁操作
     */
    Single<ChatRoomMember> markMemberBlack(String uid, boolean disable);

    Single<RoomResult> openRoom(long uid, int type, String avatar, String title, String password, String needColor);

    Single<ChatRoomMessage> inviteMicroPhone(long receiverUid, int position);

    /**
     * startCountdown takes a length in seconds, stopCountdown takes none, and both emit a String
     * result.
     */
    Single<String> startCountdown(int seconds);

    Single<String> stopCountdown();

    Single<RoomInfo> closeScreen(long roomUid, boolean openScreen);
}
