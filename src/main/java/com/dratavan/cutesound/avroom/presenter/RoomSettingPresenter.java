package com.dratavan.cutesound.avroom.presenter;

import com.dratavan.cutesound.avroom.callback.RoomSettingView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;

/**
 * The room settings screen's requests. A saved room comes back in onRoomLoaded; a failure, and the
 * outcome of closing leave mode, in onTitleChanged (its message); opening leave mode in onSaved.
 * Saves are not tied to the screen's life: the screen closes as soon as the room is saved.
 */
public class RoomSettingPresenter extends BaseMvpPresenter<RoomSettingView> {

    private final RoomSettingModel model = RoomSettingModel.get();

    public void requestTabList() {
        model.requestTagAll(String.valueOf(AvRoomDataManager.get().getRoomUid()))
                .compose(bindToLifecycle())
                .subscribe(tabs -> {
                    if (getMvpView() != null) {
                        getMvpView().onTabsLoaded(tabs);
                    }
                }, this::fail);
    }

    /** The room as the server has it now, handed to onRoomSaved. */
    public void requestRoomInfo(long roomUid) {
        model.requestRoomInfoFromService(String.valueOf(roomUid), new ResultCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                if (getMvpView() != null && roomInfo != null) {
                    getMvpView().onRoomSaved(roomInfo);
                }
            }

            @Override
            public void onFail(int code, String error) {
                fail(new Throwable(error));
            }
        });
    }

    /** The owner's save of their room; a null value is not sent, so the server keeps it. */
    public void updateRoomInfo(String title, String roomDesc, String introduction, String roomPwd, String roomTag,
                               int tagId, boolean hasAnimationEffect, int audioQuality) {
        model.updateRoomInfo(title, roomDesc, introduction, roomPwd, roomTag, tagId, AuthModel.get().getCurrentUid(),
                AuthModel.get().getTicket(), hasAnimationEffect, audioQuality)
                .subscribe(this::saved, this::fail);
    }

    /** A manager's save of the room of roomUid. */
    public void updateByAdmin(long roomUid, String title, String roomDesc, String introduction, String roomPwd,
                              String roomTag, int tagId, boolean hasAnimationEffect, int audioQuality) {
        model.updateByAdmin(roomUid, title, roomDesc, introduction, roomPwd, roomTag, tagId,
                AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), hasAnimationEffect, audioQuality)
                .subscribe(this::saved, this::fail);
    }

    public void updateRoomAvatar(long roomUid, String avatar) {
        model.updateRoomAvatar(roomUid, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), avatar)
                .subscribe(roomInfo -> {
                    if (getMvpView() != null) {
                        getMvpView().onRoomSaved(roomInfo);
                    }
                }, this::fail);
    }

    public void openLeaveMode(long roomUid) {
        model.leaveModeOpen(roomUid).subscribe(message -> {
            if (getMvpView() != null) {
                getMvpView().onSaved();
            }
        }, this::fail);
    }

    public void closeLeaveMode(long roomUid) {
        model.leaveModeClose(roomUid).subscribe(message -> {
            if (getMvpView() != null) {
                getMvpView().onTitleChanged(message);
            }
        }, this::fail);
    }

    /** Gift values are shown while gift effects are on, and hidden when they are off. */
    public void updateGiftValueMode(RoomInfo roomInfo) {
        GiftValueModel.get().openGiftValue(roomInfo.isHasAnimationEffect())
                .subscribe((message, e) -> {
                    if (e != null) {
                        e.printStackTrace();
                    }
                });
    }

    /** Voice of the room's channel in high quality (a room of audio quality 2). */
    public void enableHighQualityAudio(RoomInfo roomInfo) {
        RtcEngineManager.get().reJoinHighQualityChannel(roomInfo.getRoomId(), AuthModel.get().getCurrentUid(), true);
    }

    private void saved(RoomInfo roomInfo) {
        if (getMvpView() != null) {
            getMvpView().onRoomLoaded(roomInfo);
        }
    }

    private void fail(Throwable e) {
        if (getMvpView() != null) {
            getMvpView().onTitleChanged(e.getMessage());
        }
    }
}
