/*
 * Declares the queries behind room ranking and contribution lists: a ranking by type, a paged
 * ranking for one room keyed by roomUic, and summary and single-room contribution data. The last
 * two results stay wrapped in ServiceResult.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankingsListInfo;

import io.reactivex.Single;

public interface IRoomContributeListModel extends IModel {

	Single<RoomRankingsListInfo> getRoomRanking(int type);

	Single<RoomRankingsListInfo> getRoomLoveRanking(String roomUic, int type, int page);

	Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary();

	Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int type, String roomUic);
}
