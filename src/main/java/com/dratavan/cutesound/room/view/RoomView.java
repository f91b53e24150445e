package com.dratavan.cutesound.room.view;

import com.dratavan.xchat_android_library.base.BaseMvpView;

/**
 * The home tab as RoomPresenter drives it while opening my own room. The wait dialog and the
 * entering of a room go by two names (RoomFragment uses the first, EntertainFragment the second):
 * each name stands for the other, so an implementation overrides one of each pair.
 */
public interface RoomView extends BaseMvpView {

    default void showWaitDialog(String message) {
        showLoading(message);
    }

    default void dismissWaitDialog() {
        hideLoading();
    }

    default void enterRoom(long roomUid) {
        openRoom(roomUid);
    }

    default void showLoading(String message) {
        showWaitDialog(message);
    }

    default void hideLoading() {
        dismissWaitDialog();
    }

    default void openRoom(long roomUid) {
        enterRoom(roomUid);
    }
}
