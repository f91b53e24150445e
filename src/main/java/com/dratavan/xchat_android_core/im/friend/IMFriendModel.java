/*
 * Works out the current user's mutual follows by fetching the followed list and the fan list
 * together and keeping the uids found in both, as strings. The result is held as a volatile
 * snapshot. getMyFriendsAccounts starts a background reload and returns a copy of the snapshot as
 * it stands; isMyFriend only reads it. When a reload produces a different list, it replaces the
 * snapshot and posts relationship event 2, with a copy, through IMNetEaseManager.
 */
package com.dratavan.xchat_android_core.im.friend;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Single;

/**
 * The user's friends: the users one follows who follow back. The list is kept from the last load;
 * each read loads it again, and a change is told as a {@link RelationShipEvent} (event 2).
 */
public class IMFriendModel {

    private static final IMFriendModel INSTANCE = new IMFriendModel();
    private static final int PAGE_SIZE = 500;

    /**
     * Replaced as a whole when a reload finishes and never changed in place, so readers on other
     * threads see either the old list or the new one.
     */
    private volatile List<String> friends = new ArrayList<>();

    public static IMFriendModel get() {
        return INSTANCE;
    }

    public List<String> getMyFriendsAccounts() {
        // The reload is asynchronous, so the copy returned reflects the previous load; before any
        // load has finished, the copy is empty.
        refresh();
        return new ArrayList<>(friends);
    }

    public boolean isMyFriend(String account) {
        return friends.contains(account);
    }

    private void refresh() {
        long uid = AuthModel.get().getCurrentUid();
        // With no logged-in uid, the last snapshot is kept unchanged.
        if (uid <= 0) {
            return;
        }
        // Only the first page of each list is fetched, up to 500 followed users and 500 fans.
        Single.zip(AttentionModel.get().getAttentionList(uid, 1, PAGE_SIZE),
                AttentionModel.get().getFansList(uid, 1, PAGE_SIZE),
                (following, fans) -> {
                    // For example, following uids 1, 2 and 3 with fan uids 2, 3 and 4 gives ["2",
                    // "3"], in the order of the following list.
                    Set<Long> fanUids = new HashSet<>();
                    for (UserInfo fan : fans) {
                        fanUids.add(fan.getUid());
                    }
                    List<String> mutual = new ArrayList<>();
                    for (UserInfo followed : following) {
                        if (fanUids.contains(followed.getUid())) {
                            mutual.add(String.valueOf(followed.getUid()));
                        }
                    }
                    return mutual;
                })
                .subscribe(mutual -> {
                    // List equality compares content and order, so a reload with the same uids in
                    // the same order posts no event.
                    if (!mutual.equals(friends)) {
                        friends = mutual;
                        IMNetEaseManager.get().postRelationShipEvent(new RelationShipEvent(2, new ArrayList<>(mutual)));
                    }
                }, Throwable::printStackTrace);
    }
}
