/*
 * Fills a profile detail screen from two independent requests. loadUserInfo shows the bio, level
 * and photos, then hands the profile to loadFamily, which either loads the family summary or just
 * ends loading. loadUserDetail shows medals, the gift wall, moments, labels and level from the
 * detail response. Both fall back to empty values when a request fails or returns null, and they
 * skip view updates once getMvpView() returns null.
 */
package com.dratavan.cutesound.user.presenter;

import android.text.TextUtils;

import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.cutesound.user.view.UserDetailView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserDetail;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class PersonalHomepageUserInfoPresenter extends BaseMvpPresenter<UserDetailView> {
    /**
     * On failure or a null profile, the bio is cleared, photos are set to null and
     * loadFamily(null) ends loading, so the screen is not left waiting on a missing profile.
     */
    public void loadUserInfo(long uid) {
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
                        if (getMvpView() != null) {
                            getMvpView().showBio("");
                            getMvpView().showPhotos(null);
                            loadFamily(null);
                        }
                    }

                    private void handleUserInfo(UserInfo userInfo) {
                        if (getMvpView() == null) {
                            return;
                        }
                        if (userInfo != null) {
                            // A missing or empty description is shown as an empty string rather
                            // than null.
                            getMvpView().showBio(TextUtils.isEmpty(userInfo.getUserDesc()) ? "" : userInfo.getUserDesc());
                            getMvpView().showLevel(userInfo.getUserLevelVo());
                            getMvpView().showPhotos(userInfo.getPrivatePhoto());
                            loadFamily(userInfo);
                        } else {
                            getMvpView().showBio("");
                            getMvpView().showPhotos(null);
                            loadFamily(null);
                        }
                    }
                });
    }

    /**
     * Ends loading without a request when there is no profile, when the family id is "0" or empty,
     * or when BasicConfig.INSTANCE.isCheck() is true. For example, family id "0" goes straight to
     * finishLoading. Any other id loads the family summary. The null-profile branch does not check
     * the view for null, so callers check it first.
     */
    private void loadFamily(UserInfo userInfo) {
        if (userInfo == null) {
            getMvpView().finishLoading();
        } else if ("0".equals(userInfo.getFamilyId())
                || TextUtils.isEmpty(userInfo.getFamilyId()) || BasicConfig.INSTANCE.isCheck()) {
            getMvpView().finishLoading();
        } else {
            FamilyModel.Instance().loadFamilySimpleInfo(userInfo.getFamilyId())
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new BeanObserver<FamilyInfo>() {
                        // A failed family request ends loading without showing a family.
                        @Override
                        public void onErrorMsg(String error) {
                            if (getMvpView() != null) {
                                getMvpView().finishLoading();
                            }
                        }

                        @Override
                        public void onSuccess(FamilyInfo info) {
                            handleFamily(info);
                        }

                        // Showing a family does not call finishLoading here; only a null body or
                        // an error does.
                        private void handleFamily(FamilyInfo data) {
                            if (getMvpView() == null) {
                                return;
                            }
                            if (data != null) {
                                getMvpView().showFamily(data);
                            } else {
                                getMvpView().finishLoading();
                            }
                        }
                    });
        }
    }

    /**
     * Sends the current uid and ticket together with targetUid. A failure shows the error message,
     * resets medals to 0 and the gift wall and moment to null, and leaves labels and level as they
     * were.
     */
    public void loadUserDetail(long targetUid) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        UserModel.get().getUserDetail(uid, ticket, targetUid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<UserDetail>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(UserDetail userDetail) {
                        handleDetail(userDetail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().showMedals(0, null);
                        getMvpView().showGiftWall(null);
                        getMvpView().showMoment(null);
                    }

                    private void handleDetail(UserDetail data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        if (data != null) {
                            // Any non-null detail must carry medal and gift-wall parts, because
                            // both are read without a null check.
                            getMvpView().showMedals(data.getUserDetailMedalVo().getMedalCount(),
                                    data.getUserDetailMedalVo().getUserMedalVos());
                            getMvpView().showGiftWall(data.getGiftWallVo().getItemVos());
                            getMvpView().showMoment(data.getUserDetailMomentVo());
                            getMvpView().showLabels(data.getPersonLabelList(), data.getHobbyLabelList());
                            getMvpView().showLevel(data.getUserLevelVo());
                        } else {
                            getMvpView().showMedals(0, null);
                            getMvpView().showGiftWall(null);
                            getMvpView().showMoment(null);
                        }
                    }
                });
    }
}
