package com.dratavan.cutesound.base;

import android.view.View;

/**
 * The status pages a screen can show over its content (loading, no data, reload, network error,
 * page error), and the click listeners those pages call back into.
 */
public interface IDataStatus {

    View.OnClickListener getLoadListener();

    View.OnClickListener getLoadMoreListener();

    View.OnClickListener getNoMobileLiveDataListener();

    void showNoLogin();

    void showLoading();

    void showLoading(View view);

    void showLoading(int resId, int stringId);

    void showLoading(View view, int resId, int stringId);

    void showReload();

    void showReload(int resId, int stringId);

    void showReload(View view, int resId, int stringId);

    void showNoData();

    void showNoData(CharSequence tipe);

    void showNoData(int resId, CharSequence tipe);

    void showNoData(View view, int resId, CharSequence tipe);

    void showNetworkErr();

    void hideStatus();

    void showPageError(int resId);

    void showPageError(View view, int resId);

    void showPageLoading();
}
