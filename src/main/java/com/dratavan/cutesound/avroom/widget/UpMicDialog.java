/*
 * Dialog for placing a given user on a microphone seat in the current room. init lists seats in a
 * four-column grid through MicSeatAdapter. Picking a seat runs checks against room state, sends an
 * invite through the IM SDK, and in blind mode also signs the user up once the invite succeeds. A
 * subscription to chat room events refreshes the grid while the dialog is shown and is disposed
 * when the dialog leaves the window.
 */
package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.MicSeatAdapter;
import com.dratavan.cutesound.base.BaseBindingBtsDialog;
import com.dratavan.cutesound.databinding.DialogUpMicBinding;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

@LayoutId(R.layout.dialog_up_mic)
public class UpMicDialog extends BaseBindingBtsDialog<DialogUpMicBinding> {

    private MicSeatAdapter memberAdapter;
    private final UserInfo userInfo;
    private Disposable chatRoomEventSubscription;

    public UpMicDialog(Context context, UserInfo userInfo) {
        super(context);
        this.userInfo = userInfo;
    }

    @Override
    protected void init() {
        // Without a user nothing is bound and no event subscription is made, which is why the
        // dispose in onDetachedFromWindow checks for null.
        if (userInfo == null) return;
        mBinding.tvNick.setText(userInfo.getNick());

        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // True when the user is an admin or the owner of the room; the value is passed to the
        // adapter unchanged.
        boolean isApplyUpMic = AvRoomDataManager.get().isRoomAdmin("" + userInfo.getUid()) || AvRoomDataManager.get().isRoomOwner("" + userInfo.getUid());
        memberAdapter = new MicSeatAdapter(isApplyUpMic);
        if (AvRoomDataManager.get().isOpenBlind()) {
            mBinding.blindTip.setVisibility(View.VISIBLE);
        }
        mBinding.recyclerView.setAdapter(memberAdapter);
        memberAdapter.setListener(micPosition -> {
            // When leave mode is on and the user is the room's owner, the invite is refused with a
            // tip and the dialog closes.
            if (AvRoomDataManager.get().isLeaveMode() && userInfo.getUid() == AvRoomDataManager.get().getRoomUid()) {
                ToastUtils.show(context.getString(R.string.tips_close_leave_mode_first));
                dismiss();
                return;
            }

            if (AvRoomDataManager.get().isOpenBlind()) {
                // In blind mode the seat must match the user's gender, except position -1, which
                // always passes. For example, gender 1 picking seat 4 fails isMaleSeat, shows a
                // toast and leaves the dialog open for another choice.
                if (!isSeatAllowed(userInfo.getGender(), micPosition) && micPosition != -1) {
                    ToastUtils.show("请选择对应的位置");
                    return;
                }
            }

            IMNetEaseManager.get()
                    .inviteMicroPhoneBySdk(AccountUtils.parseAccount("" + userInfo.getUid()), micPosition)
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.show("抱人失败" + throwable.getMessage());
                        }
                    })
                    .subscribe(new Consumer<ChatRoomMessage>() {
                        @Override
                        public void accept(ChatRoomMessage chatRoomMessage) throws Exception {
                            //邀请成功且为盲盒模式时，为该用户报名
                            if (AvRoomDataManager.get().isOpenBlind()) {
                                // Blind mode is checked again when the invite succeeds, so a mode
                                // change in between decides whether sign-up happens.
                                AvRoomModel.get().signUp(userInfo.getUid())
                                        .subscribe();
                            }

                        }
                    });
            // Closes right after the invite is sent, without waiting for its result; a failure
            // shows up afterwards only through the error toast.
            dismiss();
        });

        chatRoomEventSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        // 以下事件发生时刷新麦位列表
                        switch (roomEvent.getEvent()) {
                            case 4:
                            case 5:
                            case 6:
                            case 9:
                            case 24:
                            case 25:
                                // Refreshes by rebinding the whole grid rather than single seats;
                                // event codes not listed are ignored.
                                if (memberAdapter != null) memberAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (chatRoomEventSubscription != null) chatRoomEventSubscription.dispose();
    }

    /**
     * 判断该性别的用户能否上该麦位
     */
    private boolean isSeatAllowed(int gender, int seat) {
        // Gender 1 may use seats 2, 3, 6 and 7, and gender 2 seats 0, 1, 4 and 5; any other gender
        // value matches no seat.
        return (gender == 1 && isMaleSeat(seat)) ||
                (gender == 2 && isFemaleSeat(seat));
    }

    private boolean isMaleSeat(int seat) {
        return seat == 2 || seat == 3 || seat == 6 || seat == 7;
    }

    private boolean isFemaleSeat(int seat) {
        return seat == 0 || seat == 1 || seat == 4 || seat == 5;
    }
}
