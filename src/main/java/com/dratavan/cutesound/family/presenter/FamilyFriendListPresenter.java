/*
 * Builds the friends tab of the family invite picker from the current user's followed list: each
 * page of twenty followed users is fetched and cut down to those whose focus status is 2, then
 * shown or appended according to the base presenter's more flag.
 */
package com.dratavan.cutesound.family.presenter;

import com.dratavan.cutesound.family.contract.view.FamilyFriendView;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/** My friends: the users I follow who follow me back (focus status 2). */
public class FamilyFriendListPresenter extends FamilyUserListPresenter<FamilyFriendView> {

    @Override
    protected Single<List<UserInfo>> load(long uid, int page) {
        // Filtering happens after paging, so a page can hold fewer than twenty friends or none;
        // for example 20 followed users with 5 following back yield 5 rows.
        return AttentionModel.get().getAttentionList(uid, page, PAGE_SIZE).map(list -> {
            List<UserInfo> friends = new ArrayList<>();
            for (UserInfo user : list) {
                if (user.getFocusStatus() == 2) {
                    friends.add(user);
                }
            }
            return friends;
        });
    }

    @Override
    protected void show(FamilyFriendView view, List<UserInfo> list, boolean more) {
        if (more) {
            view.appendFriendList(list);
        } else {
            view.showFriendList(list);
        }
    }

    @Override
    protected void fail(FamilyFriendView view, String msg, boolean more) {
        if (more) {
            view.showLoadMoreError(msg);
        } else {
            view.showError(msg);
        }
    }
}
