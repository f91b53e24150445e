/*
 * Shared paging engine for the invite picker's user lists: subclasses supply the fetch and the two
 * view callbacks, and request() runs both refresh and load-more through one path.
 */
package com.dratavan.cutesound.family.presenter;

import android.annotation.SuppressLint;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.BaseMvpView;

import java.util.List;

import io.reactivex.Single;

/**
 * Pages one of my user lists (friends, following, fans) for the family invite picker: refresh
 * loads page 1, load-more the page after the last one loaded.
 */
public abstract class FamilyUserListPresenter<V extends BaseMvpView> extends BaseMvpPresenter<V> {
    protected static final int PAGE_SIZE = 20;
    /**
     * Last page that loaded successfully; it moves only on success, so a failed load-more asks for
     * the same page next time.
     */
    private int page = 1;

    protected abstract Single<List<UserInfo>> load(long uid, int page);

    protected abstract void show(V view, List<UserInfo> list, boolean more);

    protected abstract void fail(V view, String msg, boolean more);

    public void refreshData() {
        request(1);
    }

    public void loadMoreData() {
        request(page + 1);
    }

    @SuppressLint("CheckResult")
    private void request(int requested) {
        load(AuthModel.get().getCurrentUid(), requested).compose(bindToLifecycle()).subscribe(list -> {
            page = requested;
            if (getMvpView() != null) {
                // A requested page above 1 counts as load-more, so page 1 replaces the list and
                // page 3 appends; the view may be detached by reply time, hence the null checks.
                show(getMvpView(), list, requested > 1);
            }
        }, e -> {
            if (getMvpView() != null) {
                fail(getMvpView(), e.getMessage(), requested > 1);
            }
        });
    }
}
