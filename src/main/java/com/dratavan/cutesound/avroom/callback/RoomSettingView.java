/*
 * Callback contract for the room settings screen: delivering setting tabs and the loaded room,
 * reporting changes to tag, title, notice and name, and signalling when a save starts and when it
 * finishes.
 */
package com.dratavan.cutesound.avroom.callback;

import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_library.base.BaseMvpView;

import java.util.List;

public interface RoomSettingView extends BaseMvpView {
    void onTabsLoaded(List<RoomSettingTabInfo> tabs);
    void onRoomLoaded(RoomInfo mRoomInfo);
    void onTagChanged(String tag);
    void onTitleChanged(String title);
    void onSettingStart();
    void onSaved();
    void onRoomSaved(RoomInfo mRoomInfo);
    void onNoticeChanged(String content);
    void onNameChanged(String title);
}
