/*
 * Display callbacks for a paged list of followed users: one method replaces the list, one appends
 * a page, and there are separate errors for a full load and for a load-more.
 */
package com.dratavan.cutesound.family.contract.view;

import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.BaseMvpView;

import java.util.List;

public interface FamilyAttentionView extends BaseMvpView {
    void showAttentionList(List<UserInfo> list);

    void appendAttentionList(List<UserInfo> list);

    void showError(String msg);

    void showLoadMoreError(String msg);
}
