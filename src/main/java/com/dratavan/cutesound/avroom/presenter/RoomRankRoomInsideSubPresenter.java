package com.dratavan.cutesound.avroom.presenter;

import com.dratavan.cutesound.avroom.fragment.RoomRankRoomInsideSubView;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;

/**
 * Presenter of one in-room ranking; its day, week and total pages load their own data.
 */
public class RoomRankRoomInsideSubPresenter extends BaseMvpPresenter<RoomRankRoomInsideSubView> {
}
