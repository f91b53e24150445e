package com.dratavan.cutesound.avroom.fragment;

import com.dratavan.xchat_android_library.base.BaseMvpView;

/**
 * The in-room ranking page (contribution and charm pages).
 */
public interface RoomRankRoomInsideView extends BaseMvpView {
}
