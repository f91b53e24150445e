package com.dratavan.cutesound.avroom.presenter;

import com.dratavan.cutesound.avroom.fragment.RoomRankRoomInsideView;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;

/**
 * Presenter of the in-room ranking page; its two pages load their own data.
 */
public class RoomRankRoomInsidePresenter extends BaseMvpPresenter<RoomRankRoomInsideView> {
}
