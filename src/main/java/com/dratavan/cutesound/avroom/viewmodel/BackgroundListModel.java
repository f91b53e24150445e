/*
 * List view model for room backgrounds. getSingle supplies the usable backgrounds for the room uid
 * given at construction, and cancelBackground asks BackgroundModel to cancel one by refer id for
 * that same room.
 */
package com.dratavan.cutesound.avroom.viewmodel;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;

import io.reactivex.Single;

import java.util.List;

public class BackgroundListModel extends BaseListViewModel<BgInfo> {
    private long roomUid;

    public BackgroundListModel(long roomUid) {
        this.roomUid = roomUid;
    }

    @Override
    public Single<ServiceResult<List<BgInfo>>> getSingle() {
        // The uid is sent as a decimal string, e.g. 10086 becomes "10086".
        return BackgroundModel.get().getBgListCanUse(String.valueOf(roomUid));
    }

    public Single<ServiceResult<String>> cancelBackground(String referId) {
        return BackgroundModel.get().cancelBg(String.valueOf(roomUid), referId);
    }
}
