/*
 * Callback contract for reporting one changed chat room member and a new header image URL at a
 * list position.
 */
package com.dratavan.cutesound.avroom.callback;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.xchat_android_library.base.BaseMvpView;

public interface ChatRoomMemberView extends BaseMvpView {
    void onMemberChanged(ChatRoomMember member);
    void onHeaderUpdate(int position, String url);

}
