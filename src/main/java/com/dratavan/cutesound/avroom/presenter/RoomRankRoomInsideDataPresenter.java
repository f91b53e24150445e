package com.dratavan.cutesound.avroom.presenter;

import com.dratavan.cutesound.avroom.fragment.RoomRankInsideDataView;
import com.dratavan.xchat_android_core.room.bean.RoomRankingsInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankingsListInfo;
import com.dratavan.xchat_android_core.room.model.RoomContributeListModel;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * Loads a ranking of the current room: one of the room rankings (0 charm week, 1 wealth total,
 * 2 PK wins) in one request, or a mic user's ranking page by page. A first page is split into the
 * first three and the rest of the list.
 */
public class RoomRankRoomInsideDataPresenter extends BaseMvpPresenter<RoomRankInsideDataView> {

    public void loadRankings(int type) {
        load(RoomContributeListModel.get().getRoomRanking(type), true);
    }

    public void loadMicRanking(String micUid, int page, int pageSize) {
        load(RoomContributeListModel.get().getRoomLoveRanking(micUid, page, pageSize), page == 1);
    }

    private void load(Single<RoomRankingsListInfo> request, boolean firstPage) {
        request.compose(bindToLifecycle()).subscribe(info -> {
            RoomRankInsideDataView view = getMvpView();
            if (view == null) {
                return;
            }
            List<RoomRankingsInfo> list = info.getRankings() == null ? new ArrayList<>() : info.getRankings();
            if (firstPage) {
                int top = Math.min(3, list.size());
                view.showMineInfo(info.getMe());
                view.showTopThree(new ArrayList<>(list.subList(0, top)));
                view.showRankList(new ArrayList<>(list.subList(top, list.size())));
            } else {
                view.showRankList(list);
            }
            view.finishLoading(list);
        }, e -> {
            if (getMvpView() != null) {
                getMvpView().showLoadError();
            }
        });
    }
}
