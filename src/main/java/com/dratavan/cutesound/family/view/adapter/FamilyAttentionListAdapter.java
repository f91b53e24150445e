/*
 * Followed-user rows, drawn exactly like the friend rows; the context argument is unused.
 */
package com.dratavan.cutesound.family.view.adapter;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

public class FamilyAttentionListAdapter extends FamilyFriendListAdapter {

    public FamilyAttentionListAdapter(List<UserInfo> data) {
        super(null, data);
    }
}
