/*
 * Gets the current user into a room. It asks the service which room the user is in, enters that
 * room when it is valid, and otherwise opens a new one through openRoom2. If openRoom2 gets result
 * code 1500, quitRoomAndRetry leaves the room on the service and then calls openRoom2 again. Each
 * outcome reports back through the view: enterRoom on success, a toast on failure, and
 * dismissWaitDialog on every result. The caller must therefore show the wait dialog before calling
 * loadRoomInfo.
 */
package com.dratavan.cutesound.room.presenter;

import com.dratavan.cutesound.room.view.RoomView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * <p> 首页 房间tab presenter。<p>
 */

public class RoomPresenter extends BaseMvpPresenter<RoomView> {

    // 请求获取当前用户所在的房间信息
    public void loadRoomInfo() {
        // Looks up the room the current user is in. A valid room is entered; a null or invalid one
        // leads to opening a new room. The caller's wait dialog is dismissed in handleRoomInfo
        // and in onFail.
        AvRoomModel.get().requestRoomInfoFromService(String.valueOf(AuthModel.get().getCurrentUid()), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleRoomInfo((RoomInfo) response);
            }

            @Override
            public void onFail(int code, String error) {
                // A failed lookup ends the flow here, and no attempt is made to open a room.
                mMvpView.dismissWaitDialog();
                ToastUtil.show(error);
            }

            private void handleRoomInfo(RoomInfo info) {
                mMvpView.dismissWaitDialog();
                if(info != null) {
                    if (info.isValid()) {
                        mMvpView.enterRoom(info.getUid()); // 跳转到当前房间
                    } else {
                        openRoom2();
                    }
                } else {
                    openRoom2();
                }
            }
        });
    }

    private void openRoom2() {
        // Passes 3 and four empty strings for the current user's uid. The request is bound to the
        // view's lifecycle, so its callbacks no longer arrive once the view is gone.
        AvRoomModel.get().openRoom(AuthModel.get().getCurrentUid(),
                3, "", "", "", "")
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<RoomResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(RoomResult result) {
                        handleOpenResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error only closes the dialog and shows the exception message,
                        // with no retry.
                        mMvpView.dismissWaitDialog();
                        ToastUtil.show(e.getMessage());
                    }

                    private void handleOpenResult(RoomResult result) {
                        mMvpView.dismissWaitDialog();
                        // Only a successful result that carries data enters the room. A failure
                        // with code 1500 quits and retries, and any other failure shows its own
                        // error text. A null result, or a success without data, falls through to
                        // the generic message.
                        if(result != null && result.isSuccess() && result.getData() != null) {
                            mMvpView.enterRoom(result.getData().getUid());
                        } else if(result != null && !result.isSuccess()) {
                            if (result.getCode() == 1500) {
                                quitRoomAndRetry();
                            } else {
                                ToastUtil.show(result.getError());
                            }
                        } else {
                            ToastUtil.show("未知错误");
                        }
                    }
                });
    }

    private void quitRoomAndRetry() {
        // handleOpenResult has already closed the wait dialog, so it is shown again here. It stays
        // up until the second openRoom2 reports back and closes it.
        mMvpView.showWaitDialog("请稍后...");
        AvRoomModel.get().quitRoomForOurService(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleQuitResult((String) response);
            }

            @Override
            public void onFail(int code, String error) {
                mMvpView.dismissWaitDialog();
                ToastUtil.show(error);
            }

            private void handleQuitResult(String response) {
                // The quit response is not read, so any successful quit leads straight to another
                // open attempt.
                openRoom2();
            }
        });
    }
}
