package com.dratavan.cutesound.avroom.fragment;

import com.dratavan.xchat_android_library.base.BaseMvpView;

/**
 * One in-room ranking (contribution or charm) with its day, week and total pages.
 */
public interface RoomRankRoomInsideSubView extends BaseMvpView {
}
