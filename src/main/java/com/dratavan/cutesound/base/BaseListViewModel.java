package com.dratavan.cutesound.base;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v4.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.utils.net.ServerException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A paged list. getSingle() fetches the page in {@link #page} ({@link #pageSize} items);
 * loadData(false) starts again from page 1 and replaces the list, loadData(true) fetches the next
 * page and appends it. The list bindings read the fields: data (the whole list), loadData (the page
 * that arrived last), isLode (whether it was appended), throwable (the last error, null after a
 * success), loading (a first-page load is running), and hand them to RvAdapter.bindRvData, which
 * ends the adapter's load-more when a page comes back shorter than pageSize.
 */
public abstract class BaseListViewModel<T> extends BaseViewModel {

    /** The next page to fetch, from 1. */
    public int page = 1;

    public int pageSize = 20;

    /** Advanced by every first-page load; a request started before the latest one is stale. */
    private int generation;

    public final ObservableArrayList<T> data = new ObservableArrayList<>();

    public final ObservableArrayList<T> loadData = new ObservableArrayList<>();

    public final ObservableBoolean isLode = new ObservableBoolean(false);

    public final ObservableBoolean loading = new ObservableBoolean(false);

    public final ObservableField<Throwable> throwable = new ObservableField<>();

    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> loadData(false).subscribe(ignoreResult(), ignoreError());

    public BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = () -> loadData(true).subscribe(ignoreResult(), ignoreError());

    /** The request for the page in {@link #page}. */
    public abstract Single<ServiceResult<List<T>>> getSingle();

    /**
     * Fetches the first page (isLoadMore false) or the next one. A failed page stays the next page
     * to fetch; a result whose code is not a success fails with a ServerException.
     */
    public Single<List<T>> loadData(final boolean isLoadMore) {
        final int requestPage = isLoadMore ? page : 1;
        final int requestGeneration = isLoadMore ? generation : ++generation;
        page = requestPage;
        if (!isLoadMore) {
            loading.set(true);
        }
        return getSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    if (!result.isSuccess()) {
                        throw new ServerException(RxHelper.getValidMessage(result), result.getCode());
                    }
                    List<T> list = result.getData();
                    return list == null ? new ArrayList<T>() : list;
                })
                .doOnSuccess(list -> {
                    if (requestGeneration != generation) {
                        return;
                    }
                    page = requestPage + 1;
                    throwable.set(null);
                    isLode.set(isLoadMore);
                    if (!isLoadMore) {
                        data.clear();
                    }
                    loadData.clear();
                    loadData.addAll(list);
                    data.addAll(list);
                })
                .doOnError(e -> {
                    if (requestGeneration != generation) {
                        return;
                    }
                    page = requestPage;
                    isLode.set(isLoadMore);
                    throwable.set(e);
                })
                .doFinally(() -> {
                    if (requestGeneration == generation) {
                        loading.set(false);
                    }
                });
    }

    private static <R> Consumer<R> ignoreResult() {
        return r -> {
        };
    }

    /** The error is kept in {@link #throwable}, which the bound list shows. */
    private static Consumer<Throwable> ignoreError() {
        return e -> {
        };
    }
}
