/*
 * Callback contract for online member lists: a batch of members with a count, an action message
 * with a count, and a refresh request.
 */
package com.dratavan.cutesound.avroom.callback;

import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_library.base.BaseMvpView;

import java.util.List;

public interface OnlineMemberView extends BaseMvpView {
    void onOnlineMembers(List<OnlineChatMember> memberList, int count);
    void onMemberAction(String message, int count);
    void onRefresh();

}
