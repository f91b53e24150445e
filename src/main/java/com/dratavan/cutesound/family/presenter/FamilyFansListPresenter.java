/*
 * Pages the current user's fans, twenty at a time, into a FamilyFansView: the base presenter picks
 * the page and calls back here, and the more flag sends page 1 to a replacing show or error and
 * later pages to an append or a load-more error.
 */
package com.dratavan.cutesound.family.presenter;

import com.dratavan.cutesound.family.contract.view.FamilyFansView;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

import io.reactivex.Single;

/** My fans. */
public class FamilyFansListPresenter extends FamilyUserListPresenter<FamilyFansView> {

    @Override
    protected Single<List<UserInfo>> load(long uid, int page) {
        return AttentionModel.get().getFansList(uid, page, PAGE_SIZE);
    }

    @Override
    protected void show(FamilyFansView view, List<UserInfo> list, boolean more) {
        if (more) {
            view.appendFansList(list);
        } else {
            view.showFansList(list);
        }
    }

    @Override
    protected void fail(FamilyFansView view, String msg, boolean more) {
        if (more) {
            view.showLoadMoreError(msg);
        } else {
            view.showError(msg);
        }
    }
}
