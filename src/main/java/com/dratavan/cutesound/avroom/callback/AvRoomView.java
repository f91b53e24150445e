/*
 * Callback contract a room presenter uses to report back to its screen: result codes and messages,
 * room info as loaded or updated, text results, action dialogs, loading on and off, error text,
 * and a finish signal.
 */
package com.dratavan.cutesound.avroom.callback;

import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.base.BaseMvpView;

import java.util.List;

public interface AvRoomView extends BaseMvpView {
    void onResultMessage(int code, String message);
    void onResultCode(int code);
    void onRoomInfo(RoomInfo roomInfo);
    void onTextResult(String result);
    void onActionDialogs(List<ActionDialogInfo> dialogInfoList);
    void onRoomUpdated(RoomInfo roomInfo);
    void onErrorMessage(String message);
    void showLoading();
    void hideLoading();
    void onFinished();
}
