/*
 * Callbacks through which AddBlackListPresenter reports whether a block or unblock was saved.
 */
package com.dratavan.cutesound.ui.im.avtivity;

import com.dratavan.xchat_android_library.base.BaseMvpView;

public interface IAddBlackListView extends BaseMvpView {
    void addToBlackListSuccessOrNot(boolean success);

    void removeFromBlackListSuccessOrNot(boolean success);
}
