/*
 * Fetches pages of new-user entries, 15 at a time, for the current user and the current gender
 * filter, and passes each page to the view. loadData either restarts at page 1 or continues from
 * the stored page. The counter moves forward only after a success, so a failed load-more asks for
 * the same page again. setGenderFilter stores the new filter and reloads from page 1.
 */
package com.dratavan.cutesound.room.presenter;

import com.dratavan.cutesound.room.view.RoomNewUserListView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.home.HomeModel;
import com.dratavan.xchat_android_core.home.bean.RoomNewUserInfo;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RoomNewUserListPresenter extends BaseMvpPresenter<RoomNewUserListView> {

    //默认从第一页开始
    private int page = 1;

    /**
     * 性别过滤
     */
    private int genderFilter = 0;

    /**
     * 获取数据
     *
     * @param refresh 是否刷新
     */
    public void loadData(final boolean refresh) {
        // A refresh restarts paging. For example, a refresh requests page 1, success moves the
        // counter to 2, and the next non-refresh call requests page 2.
        if (refresh) {
            page = 1;
        }

        HomeModel.get()
                .getRoomNewUserInfo(page, 15, AuthModel.get().getCurrentUid(), genderFilter)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<RoomNewUserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<RoomNewUserInfo> list) {
                        // The refresh flag tells the view whether to replace its list or append to
                        // it.
                        if (refresh) {
                            mMvpView.showUsers(list, true);
                        } else {
                            mMvpView.showUsers(list, false);
                        }
                        // 加载成功后移动到下一页
                        page++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the view is told which kind of load failed, so a failed refresh
                        // and a failed load-more can be shown differently.
                        if (mMvpView != null)
                            mMvpView.showLoadError(refresh);
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * Changing the filter always reloads from page 1, so entries filtered differently never mix in
     * one list.
     */
    public void setGenderFilter(int genderFilter) {
        this.genderFilter = genderFilter;
        loadData(true);
    }
}
