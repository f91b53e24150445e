/*
 * Fetches a uid's followed users one page at a time from AttentionModel, using the parent's
 * PAGE_SIZE. The more flag then sends each result or error message to the matching
 * FamilyAttentionView method.
 */
package com.dratavan.cutesound.family.presenter;

import com.dratavan.cutesound.family.contract.view.FamilyAttentionView;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

import io.reactivex.Single;

/** The users I follow. */
public class FamilyAttentionPresenter extends FamilyUserListPresenter<FamilyAttentionView> {

    @Override
    protected Single<List<UserInfo>> load(long uid, int page) {
        // The page number is passed through unchanged; the size is always PAGE_SIZE.
        return AttentionModel.get().getAttentionList(uid, page, PAGE_SIZE);
    }

    @Override
    protected void show(FamilyAttentionView view, List<UserInfo> list, boolean more) {
        // When more is true the page is appended to the shown list; otherwise it replaces the
        // whole list.
        if (more) {
            view.appendAttentionList(list);
        } else {
            view.showAttentionList(list);
        }
    }

    @Override
    protected void fail(FamilyAttentionView view, String msg, boolean more) {
        // When more is true the error is reported as a load-more failure, leaving the shown list
        // as it is; otherwise it is a full error.
        if (more) {
            view.showLoadMoreError(msg);
        } else {
            view.showError(msg);
        }
    }
}
