/*
 * Drives a user's home page: loadUserInfo fetches the profile and hands it to the view, and only
 * once a non-null profile arrives does it start queryUserRoom and loadRoomInfo. loadRoomInfo in
 * turn starts listening to the chat-room event stream. The follow state is kept in praised:
 * checkPraised sets it from the server, setAttention sets it after a follow or unfollow succeeds,
 * and isPraised2 reads it back. The profile cached in userInfo is what playVoice reads, so
 * playVoice has no effect until loadUserInfo has succeeded. Each network call and the event stream
 * are composed with bindUntilEvent(PresenterEvent.DESTROY).
 */
package com.dratavan.cutesound.user.presenter;

import android.text.TextUtils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.cutesound.user.view.ProfileEditView;
import com.dratavan.cutesound.utils.error.ErrorConsumer;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscription;

public class PersonalHomepagePresenter extends BaseMvpPresenter<ProfileEditView> {
    /**
     * Last profile delivered by loadUserInfo, which may be null; playVoice reads it.
     */
    private UserInfo userInfo;
    /**
     * Set by queryUserRoom to the room inside a non-null RoomResult, and cleared to null for the
     * current user's own uid or any failed lookup.
     */
    private RoomInfo userRoom;
    /**
     * Holds the first room loaded by loadRoomInfo; a later result replaces it only when it carries
     * the same room id.
     */
    private RoomInfo roomInfo;

    /**
     * Follow state from the last completed checkPraised or setAttention; false before either has
     * finished and after a failed check.
     */
    private boolean praised = false;

    /**
     * Requests the profile for uid with a true flag and sends a successful result through
     * handleUserInfo. A failure only shows the error message as a toast, and none of the room
     * lookups start.
     */
    public void loadUserInfo(final long uid) {
        UserModel.get().getUserInfo(uid, true)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }


                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        handleUserInfo(userInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());
                    }

                    private void handleUserInfo(UserInfo userInfo) {
                        PersonalHomepagePresenter.this.userInfo = userInfo;
                        // showUserInfo is called before any null check, so the view also receives
                        // a null profile.
                        getMvpView().showUserInfo(userInfo);
                        // The car effect is shown only for a car that is in use, has status 3 and
                        // carries a non-empty effect string; a null profile or car at any step
                        // skips it.
                        if (PersonalHomepagePresenter.this.userInfo != null
                                && PersonalHomepagePresenter.this.userInfo.getCarInfo() != null
                                && PersonalHomepagePresenter.this.userInfo.getCarInfo().isUsing()
                                && PersonalHomepagePresenter.this.userInfo.getCarInfo().getStatus() == 3
                                && !TextUtils.isEmpty(PersonalHomepagePresenter.this.userInfo.getCarInfo().getEffect())) {
                            getMvpView().showMessage(PersonalHomepagePresenter.this.userInfo.getCarInfo().getEffect());
                        }
                        // The room lookups start only after a non-null profile arrives.
                        // queryUserRoom is built with Single.create, so it does nothing until
                        // subscribed here; its failure has already reached the view.
                        if (userInfo != null) {
                            queryUserRoom(uid).subscribe(room -> {
                            }, error -> {
                            });
                            // Started right after subscribing to queryUserRoom, without depending
                            // on that query's result.
                            loadRoomInfo(uid);
                        }
                    }
                });
    }

    /**
     * For the signed-in user's own uid this skips the server query and only calls refreshProfile.
     * Otherwise it asks whether the current uid follows uid and stores the answer in praised.
     */
    public void checkPraised(long uid) {
        if (AuthModel.get().getCurrentUid() == uid) {
            getMvpView().refreshProfile();
        } else {
            PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), uid)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onError(Throwable e) {
                            // A failed check is treated as not following, so praised and the view
                            // both fall back to false.
                            praised = false;
                            if (getMvpView() != null) {
                                getMvpView().showFollowState(false);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            handlePraised(aBoolean);
                        }

                        private void handlePraised(Boolean aBoolean) {
                            // praised is updated before the view, so isPraised2 agrees with what
                            // is shown.
                            praised = aBoolean;
                            getMvpView().showFollowState(aBoolean);
                        }
                    });
        }

    }

    /**
     * Returns a lazy Single: nothing is requested until it is subscribed, and each subscription
     * repeats the lookup. It succeeds with a fixed string for any non-null RoomResult, even one
     * without a room. It fails for the current user's own uid, a null result or a failed request;
     * in every failure case userRoom ends up null and finishAction is called.
     */
    public Single<String> queryUserRoom(long uid) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                // The own-uid case fails at once, without a network call.
                if (AuthModel.get().getCurrentUid() == uid) {
                    userRoom = null;
                    emitter.onError(new Throwable("失败"));
                    getMvpView().finishAction();
                } else {
                    AvRoomModel.get().getUserRoom(uid)
                            .compose(bindUntilEvent(PresenterEvent.DESTROY))
                            .subscribe(new SingleObserver<RoomResult>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {

                                }

                                @Override
                                public void onSuccess(RoomResult roomResult) {
                                    handleRoomResult(roomResult);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    emitter.onError(new Throwable("失败"));
                                    userRoom = null;
                                    if (getMvpView() != null) {
                                        getMvpView().finishAction();
                                    }
                                }

                                private void handleRoomResult(RoomResult data) {
                                    if (data != null) {
                                        userRoom = data.getData();
                                        emitter.onSuccess("成功");
                                        // A room counts as present only when the result reports
                                        // success, has data and the room's uid is above 0. For
                                        // example, a successful result whose room uid is 0 still
                                        // emits success but ends in finishAction.
                                        if (data.isSuccess() && data.getData() != null && data.getData().getUid() > 0) {
                                            getMvpView().onLoginSuccess();
                                        } else {
                                            getMvpView().finishAction();
                                        }
                                    } else {
                                        emitter.onError(new Throwable("失败"));
                                        userRoom = null;
                                        getMvpView().finishAction();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Requests room info using uid as a string and picks the view callback: onShareClick for a
     * valid room, and onFollowClick for an invalid room, a null room or a failed request.
     */
    private void loadRoomInfo(final long uid) {
        AvRoomModel.get().requestRoomInfo(String.valueOf(uid))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<RoomInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The event stream is subscribed as soon as this request is subscribed,
                        // before its result is known, so each loadRoomInfo call opens one more
                        // event subscription.
                        observeRoomEvents();
                    }

                    @Override
                    public void onSuccess(RoomInfo roomInfo) {
                        handleRoomInfo(roomInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().onFollowClick();
                        }
                    }

                    private void handleRoomInfo(RoomInfo data) {
                        if (data == null) {
                            getMvpView().onFollowClick();
                            return;
                        }
                        // Keeps the first room seen. For example, with room id 10 stored, a new
                        // id-10 result replaces it, while an id-11 result leaves room 10 in place.
                        if (roomInfo != null && roomInfo.getRoomId() == data.getRoomId()) {
                            roomInfo = data;
                        } else if (roomInfo == null) {
                            roomInfo = data;
                        }
                        if (data.isValid()) {
                            getMvpView().onShareClick();
                        } else {
                            getMvpView().onFollowClick();
                        }
                    }
                });
    }

    /**
     * Reacts only to events with code 2 whose kick-out reason is CHAT_ROOM_INVALID, and then calls
     * onFollowClick, the same callback a failed room lookup uses.
     */
    private void observeRoomEvents() {
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new FlowableSubscriber<RoomEvent>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                    }

                    @Override
                    public void onNext(RoomEvent roomEvent) {
                        handleRoomEvent(roomEvent);
                    }


                    private void handleRoomEvent(RoomEvent roomEvent) {
                        // Null events are skipped.
                        if (null == roomEvent) {
                            return;
                        }
                        if (roomEvent.getEvent() == 2) {
                            ChatRoomKickOutEvent event = roomEvent.getReason();
                            if (null != event && event.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                                getMvpView().onFollowClick();
                            }
                        }
                    }

                    // A stream error ends listening and tells the view nothing.
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the cached follow state without a network call.
     */
    public boolean isPraised2() {
        return praised;
    }

    /**
     * Adds or removes the follow relation for the current user depending on follow, and both
     * branches handle the result the same way. ErrorConsumer(true) sees an error before onError
     * shows its message. On success, praised takes the requested value and setBusy receives it.
     */
    public void setAttention(final long uid, final boolean follow) {
        if (follow) {
            AttentionModel.get().addAttention(AuthModel.get().getCurrentUid(), uid)
                    .doOnError(new ErrorConsumer(true))
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onSuccess(String s) {
                            handleAttentionResult(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show(e.getMessage());
                        }

                        private void handleAttentionResult(String data) {
                            // The server's reply string is ignored; the requested follow value is
                            // stored as the new state.
                            praised = follow;
                            getMvpView().setBusy(follow);
                        }
                    });
        } else {
            AttentionModel.get().removeAttention(AuthModel.get().getCurrentUid(), uid)
                    .doOnError(new ErrorConsumer(true))
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onSuccess(String s) {
                            handleAttentionResult(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show(e.getMessage());
                        }

                        private void handleAttentionResult(String data) {
                            praised = follow;
                            getMvpView().setBusy(follow);
                        }
                    });
        }
    }

    /**
     * Needs a profile from loadUserInfo with a non-empty voice value, which it passes to
     * showError; otherwise it does nothing.
     */
    public void playVoice() {
        if (userInfo != null && !StringUtils.isEmpty(userInfo.getUserVoice())) {
            getMvpView().showError(userInfo.getUserVoice());
        }
    }


    /**
     * Reports a visit from the current uid to uid. The result and any error are dropped, so a
     * failed report is silent.
     */
    public void recordVisit(long uid) {
        long visitUid = AuthModel.get().getCurrentUid();
        UserModel.get().visitUser(visitUid, uid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(result -> {
                }, error -> {
                });
    }
}
