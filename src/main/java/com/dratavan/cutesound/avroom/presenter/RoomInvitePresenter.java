package com.dratavan.cutesound.avroom.presenter;

import com.dratavan.cutesound.avroom.callback.ExtendedOnlineMemberView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The members of the current room who can be held up onto a mic: those online and not on a mic.
 * The first page starts with the online owner and managers; the guests come in pages, each after
 * the enter time of the last one shown.
 */
public class RoomInvitePresenter extends BaseMvpPresenter<ExtendedOnlineMemberView> {
    private static final int PAGE_SIZE = 50;

    private final RoomBaseModel model = new RoomBaseModel();

    public void loadChatMembers(int page, long enterTime) {
        Single<List<ChatRoomMember>> guests = model.queryGuestList(PAGE_SIZE, enterTime);
        Single<List<ChatRoomMember>> members = page != 1 ? guests : model.queryOnlineList(PAGE_SIZE).zipWith(guests,
                (fixed, rest) -> {
                    List<ChatRoomMember> all = new ArrayList<>(fixed);
                    all.addAll(rest);
                    return all;
                });
        members.map(list -> {
            List<ChatRoomMember> offMic = new ArrayList<>();
            for (ChatRoomMember member : list) {
                if (!AvRoomDataManager.get().isOnMic(member.getAccount())) {
                    offMic.add(member);
                }
            }
            return offMic;
        }).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(list -> {
                    if (getMvpView() != null) {
                        getMvpView().onChatMembers(list, page);
                    }
                }, e -> {
                    if (getMvpView() != null) {
                        getMvpView().onMemberAction(e.getMessage(), page);
                    }
                });
    }
}
