/*
 * Declares the calls a user-detail presenter makes to fill each section of the page (medals,
 * family, level, moment, photos, bio, gift wall and labels), along with finishLoading to end the
 * loading state.
 */
package com.dratavan.cutesound.user.view;

import android.support.annotation.Nullable;

import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.UserDetail;
import com.dratavan.xchat_android_core.user.bean.UserDetailMedalInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_library.base.BaseMvpView;

import io.realm.RealmList;

import java.util.List;

public interface UserDetailView extends BaseMvpView {

    /**
     * The list may be null, and the view has to handle that.
     */
    void showMedals(int type, @Nullable List<UserDetailMedalInfo> info);

    void showFamily(FamilyInfo info);

    void showLevel(UserLevelVo levelInfo);

    void showMoment(UserDetail.UserDetailMomentVoBean momentVo);

    /**
     * Photos come as a RealmList, the Realm-backed list type.
     */
    void showPhotos(RealmList<UserPhoto> userPhotos);

    void showBio(String bio);

    /**
     * May receive null when there is no gift wall data.
     */
    void showGiftWall(@Nullable List<GiftWallInfo> giftWallInfos);

    void showLabels(List<UserDetail.PersonLabelListBean> personLabelList, List<UserDetail.HobbyLabelListBean> hobbyLabelList);

    void finishLoading();
}
