package com.dratavan.cutesound.avroom.fragment;

import com.dratavan.xchat_android_core.room.bean.RoomMeInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankingsInfo;
import com.dratavan.xchat_android_library.base.BaseMvpView;

import java.util.List;

/**
 * A ranking page: the user's own entry, the first three, the rest of the list, and the end of a
 * load (finishLoading gets the whole page that arrived) or its failure.
 */
public interface RoomRankInsideDataView extends BaseMvpView {
    void showMineInfo(RoomMeInfo roomMeInfo);

    void showTopThree(List<RoomRankingsInfo> list);

    void showRankList(List<RoomRankingsInfo> list);

    void finishLoading(List<RoomRankingsInfo> list);

    void showLoadError();
}
