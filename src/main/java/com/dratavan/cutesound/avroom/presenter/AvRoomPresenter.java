package com.dratavan.cutesound.avroom.presenter;

import com.dratavan.cutesound.avroom.callback.AvRoomView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.net.api.callback.CallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The room screen's way in and out of a room: the room's info from the server, then its chat room
 * (the current room and the enter result kept in AvRoomDataManager, its fixed members fetched),
 * then, once the screen has loaded the room, the voice channel. Leaving goes through AvRoomModel;
 * the screen hears of every room left (event 20) through onRoomInfo.
 */
public class AvRoomPresenter extends BaseMvpPresenter<AvRoomView> {
    /** Chat room failures: the room is closed, or I am on its blacklist. */
    private static final int ROOM_CLOSED = 13002;
    private static final int IN_BLACKLIST = 13003;
    /** Seconds between two reads of the online count. */
    private static final int ONLINE_COUNT_PERIOD = 10;

    private final AvRoomModel avRoomModel = AvRoomModel.get();
    private Disposable onlineCountJob;

    public AvRoomPresenter() {
        IMNetEaseManager.get().getChatRoomEventObservable()
                .filter(event -> event.getEvent() == 20)
                .compose(bindToLifecycle())
                .subscribe(event -> {
                    if (getMvpView() != null) {
                        getMvpView().onRoomInfo(event.getRoomInfo());
                    }
                });
    }

    public void requestRoomInfo(String roomUid) {
        avRoomModel.requestRoomInfoFromService(roomUid, new CallBack<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                if (getMvpView() == null) {
                    return;
                }
                if (roomInfo == null) {
                    getMvpView().onErrorMessage("房间不存在");
                } else {
                    getMvpView().onRoomUpdated(roomInfo);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().onErrorMessage(error);
                }
            }
        });
    }

    /**
     * The room I am in already only takes the new info (event 10). Another room is left first. A
     * closed room is not entered: the screen has closed itself on it.
     */
    public void enterRoom(RoomInfo roomInfo, int fromType) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        if (!roomInfo.isValid()) {
            return;
        }
        if (!manager.isFirstEnterRoomOrChangeOtherRoom(roomInfo.getUid())) {
            manager.mCurrentRoomInfo = roomInfo;
            IMNetEaseManager.postRoomEvent(new RoomEvent().setEvent(10).setRoomInfo(roomInfo));
            return;
        }
        if (manager.isChangeOtherRoom(roomInfo.getUid())) {
            avRoomModel.exitRoom(null);
        }
        avRoomModel.enterRoom(roomInfo.getRoomId(), 1, fromType, null, isRichGroup(roomInfo))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    manager.mCurrentRoomInfo = roomInfo;
                    manager.mEnterChatRoomResultData = result;
                    avRoomModel.getNormalChatMember(String.valueOf(roomInfo.getRoomId()), roomInfo.getUid());
                    if (getMvpView() != null) {
                        getMvpView().showLoading();
                    }
                }, this::onEnterFailed);
    }

    /** The chat room answers a failure with its code as the message. */
    private void onEnterFailed(Throwable e) {
        if (getMvpView() == null) {
            return;
        }
        int code;
        try {
            code = Integer.parseInt(e.getMessage());
        } catch (NumberFormatException notCode) {
            code = -1;
        }
        if (code == IN_BLACKLIST) {
            getMvpView().onFinished();
        } else if (code == ROOM_CLOSED) {
            getMvpView().hideLoading();
        } else {
            getMvpView().onResultMessage(code, "进入房间失败，请稍后重试");
        }
    }

    private static boolean isRichGroup(RoomInfo roomInfo) {
        return roomInfo.isInRichGroup(String.valueOf(AuthModel.get().getCurrentUid()));
    }

    /**
     * The screen shows the room: joins its voice channel as a listener (a high-quality room,
     * audioQuality 2, in the high-quality profile) and keeps the online count read.
     */
    public void onRoomLoaded() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        long uid = AuthModel.get().getCurrentUid();
        if (roomInfo.getAudioQuality() == 2) {
            RtcEngineManager.get().joinHighQualityChannel(roomInfo.getRoomId(), uid, false);
            RtcEngineManager.get().setRole(2);
        } else {
            RtcEngineManager.get().startRtcEngine(uid);
        }
        startOnlineCount();
    }

    /** Keeps the online count of the current room read while the screen lives. */
    public void startOnlineCount() {
        if (onlineCountJob == null) {
            onlineCountJob = Observable.interval(0, ONLINE_COUNT_PERIOD, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .filter(tick -> AvRoomDataManager.get().mCurrentRoomInfo != null)
                    .flatMap(tick -> avRoomModel.startGetOnlineMemberNumberJob(AvRoomDataManager.get().getRoomId())
                            .onErrorResumeNext(Observable.empty()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(info -> {
                        if (getMvpView() != null) {
                            getMvpView().onResultCode(info.getOnlineUserCount());
                        }
                    });
        }
    }

    /** The room's action dialogs (ads) of the given type. */
    public void getActionDialog(int type) {
        avRoomModel.getActionDialog(type, new CallBack<List<ActionDialogInfo>>() {
            @Override
            public void onSuccess(List<ActionDialogInfo> data) {
                if (getMvpView() != null) {
                    getMvpView().onActionDialogs(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().onActionDialogs(null);
                }
            }
        });
    }

    /** Leaves the room: the server, the chat room and the voice channel. */
    public void exitRoom() {
        avRoomModel.exitRoom(null);
    }
}
