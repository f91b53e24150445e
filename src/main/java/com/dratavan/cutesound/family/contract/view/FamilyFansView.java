/*
 * Display callbacks for a paged list of fans: replace the list or append a page, with separate
 * errors for a full load and for a load-more.
 */
package com.dratavan.cutesound.family.contract.view;

import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.BaseMvpView;

import java.util.List;

public interface FamilyFansView extends BaseMvpView {
    void showFansList(List<UserInfo> list);

    void appendFansList(List<UserInfo> list);

    void showError(String msg);

    void showLoadMoreError(String msg);
}
