/*
 * Pages through a user's works list 20 items at a time. Passing showLoading as true resets paging
 * to page 1. The page counter advances only after a page reaches a live view, so a failed request
 * asks for the same page on the next call. likeWork subscribes to a like request without any
 * handlers.
 */
package com.dratavan.cutesound.user.presenter;

import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.cutesound.user.view.WorksView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class PersonalHomepageVoiceListPresenter extends BaseMvpPresenter<WorksView> {
    /**
     * Next page to request, starting at 1.
     */
    private int page = 1;

    /**
     * loadMore is only passed on to FCModel, and only showLoading resets the page. For example,
     * loadWorks(uid, true, false) after two successful loads requests page 3. showLoading is also
     * passed to showWorks and showEmpty.
     */
    public void loadWorks(long uid, boolean loadMore, boolean showLoading) {
        if (showLoading) {
            page = 1;
        }
        FCModel.get().getWorksList(AuthModel.get().getCurrentUid(), uid, page, 20,
                AuthModel.get().getTicket(), loadMore)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<PersonalHomepageWorksListInfo>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(List<PersonalHomepageWorksListInfo> list) {
                        handleWorks(list);
                    }

                    private void handleWorks(List<PersonalHomepageWorksListInfo> list) {
                        if (getMvpView() != null) {
                            getMvpView().showWorks(list, showLoading);
                            page++;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showEmpty(showLoading);
                        }
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    public void likeWork(String workId) {
        FCModel.get().worksLike(workId)
                .subscribe();
    }
}
