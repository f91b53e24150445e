package com.dratavan.cutesound.avroom.fragment;

import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

import java.util.List;

/**
 * The content of the room screen that AVRoomActivity hosts (ChatRoomGameFragment). The activity
 * passes on its new intents, the room's action dialogs and the online count its presenter reads.
 */
public abstract class RoomContentFragment extends BaseFragment {

    public abstract void showActionDialogs(List<ActionDialogInfo> actionDialogInfos);

    /**
     * The presenter's code for this screen: the number of members online in the room's chat room,
     * shown once the content's views are there.
     */
    public void onResultCode(int code) {
        if (mView != null) {
            updateOnlineCount(code);
        }
    }

    /**
     * Keeps the count in the current room's info.
     */
    public void updateOnlineCount(int count) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            roomInfo.setOnlineNum(count);
        }
    }
}
