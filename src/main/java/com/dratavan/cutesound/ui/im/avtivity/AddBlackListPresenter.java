/*
 * Each call writes the blacklist synchronously through NimFriendModel on the caller's thread and
 * reports the resulting boolean at once. When no view is attached, the change still happens and
 * only the report is skipped.
 */
package com.dratavan.cutesound.ui.im.avtivity;

import com.dratavan.xchat_android_library.base.BaseMvpPresenter;

/** Blocks or unblocks an account through NimFriendModel and tells the view whether it worked. */
public class AddBlackListPresenter extends BaseMvpPresenter<IAddBlackListView> {

    public void addToBlackList(String account) {
        boolean done = NimFriendModel.get().setInBlackList(account, true);
        if (getMvpView() != null) {
            getMvpView().addToBlackListSuccessOrNot(done);
        }
    }

    public void removeFromBlackList(String account) {
        boolean done = NimFriendModel.get().setInBlackList(account, false);
        if (getMvpView() != null) {
            getMvpView().removeFromBlackListSuccessOrNot(done);
        }
    }
}
