package com.dratavan.cutesound.home.presenter;

import com.dratavan.cutesound.home.view.MainView;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;

/**
 * The main screen's presenter. Leaving the current room (from the floating avatar or on logout)
 * goes through AvRoomModel, whose room event tells the screen (onLeaveRoom).
 */
public class MainPresenter extends BaseMvpPresenter<MainView> {

    public void exitRoom() {
        AvRoomModel.get().exitRoom(null);
    }
}
