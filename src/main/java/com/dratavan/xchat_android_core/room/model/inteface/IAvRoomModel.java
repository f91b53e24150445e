/*
 * Declares the voice room model contract: joining a room through the IM chat room service, leaving
 * it through several exit and quit calls, and loading room, room-search and per-room user data.
 * Results come back either through CallBack instances or as RxJava Observable and Single streams,
 * so callers must handle each method in its own style.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.user.bean.GuestCardInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.net.api.callback.CallBack;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * 语音房管理
 */

public interface IAvRoomModel extends IModel {

    Observable<EnterChatRoomResultData> enterRoom(long defAccount, int type, int offset, GuestCardInfo guestCardInfo, boolean isGuest);

    void getNormalChatMember(String roomId, long account);

    /**
     * exitRoom and exitRoom2 both take a callback, but they deliver a String and a RoomInfo
     * respectively.
     */
    void exitRoom(CallBack<String> callback);

    void exitRoom2(CallBack<RoomInfo> callback);

    void quitRoomForOurService(CallBack<String> callback);

    Single<RoomResult> getUserRoom(long uid);

    void getActionDialog(int action, CallBack<List<ActionDialogInfo>> callback);

    /**
     * quitUserRoom emits the server's ServiceResult wrapper, while quitUserRoomV2 emits a plain
     * String.
     */
    Observable<ServiceResult<String>> quitUserRoom();

    Observable<String> quitUserRoomV2();

    /**
     * 进入房间
     * @param roomType 房间类型 RoomInfo中 type字段
     */
    Single<RoomInInfo> userRoomIn(int roomType);

    /**
     * 从我们自己的服务器获取房间的信息
     */
    void requestRoomInfoFromService(String roomId, CallBack<RoomInfo> callback);

    void quitRoom(String roomUid);

    /**
     * Returns the room as a Single instead of through a callback, unlike
     * requestRoomInfoFromService.
     */
    Single<RoomInfo> requestRoomInfo(String roomId);

    Single<List<UserInfo>> roomSearch(String nickName);

    /**
     * 查询房间中用户信息
     * @param roomUid 房间uid
     * @param queryUid 被查询用户uid
     */
    Single<UserInfo> getRoomUserInfo(long roomUid, long queryUid);

}
