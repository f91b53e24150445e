/*
 * Fan rows, drawn exactly like the friend rows; no context is passed.
 */
package com.dratavan.cutesound.family.view.adapter;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

public class FamilyFansViewAdapter extends FamilyFriendListAdapter {

    public FamilyFansViewAdapter(List<UserInfo> data) {
        super(null, data);
    }
}
