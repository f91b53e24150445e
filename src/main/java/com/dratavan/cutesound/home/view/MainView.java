package com.dratavan.cutesound.home.view;

import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.base.BaseMvpView;

/** The main screen, as its presenter sees it. */
public interface MainView extends BaseMvpView {

    /** The current room was left: the floating room avatar goes away. */
    void onLeaveRoom(RoomInfo roomInfo);
}
