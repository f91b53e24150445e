package com.dratavan.cutesound.room.view;

import com.dratavan.xchat_android_core.home.bean.RoomNewUserInfo;
import com.dratavan.xchat_android_library.base.BaseMvpView;

import java.util.List;

/**
 * The new-user list as RoomNewUserListPresenter fills it.
 */
public interface RoomNewUserListView extends BaseMvpView {

    /** A page of users: the first page (init) replaces the list, later ones are added. */
    void showUsers(List<RoomNewUserInfo> list, boolean init);

    void showLoadError(boolean isInitLoad);
}
