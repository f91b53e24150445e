/*
 * Operations on the public chat hall: entering its chat room with a number of earlier messages
 * loaded, paging the aitMe and sent message histories, and adding or removing a mute on a target
 * user.
 */
package com.dratavan.xchat_android_core.public_chat_hall.model;

import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface IPublicChatHallModel extends IModel {
    Observable<EnterChatRoomResultData> enterRoom(long roomId, int backLoadNum);

    Single<ServiceResult<List<PublicChatHallMessage>>> getAitMeHistoryMessage(int page);

    Single<ServiceResult<List<PublicChatHallMessage>>> getSentHistoryMessage(int page);

    Single<ServiceResult<Boolean>> addMute(long roomUId, long uid, long targetUid, long expiryTime, String description);

    Single<ServiceResult<Boolean>> delMute(long roomUId, long uid, long targetUid);
}
