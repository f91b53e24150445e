// Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout (shortened name h): what a refresh / load-more listener is handed.
package com.scwang.smartrefresh.layout.a;

public interface h {
    /** finishRefresh() */
    h l();

    /** finishLoadMore() */
    h m();

    /** finishRefresh(int delayed) */
    h d(int delayed);

    /** finishLoadMore(int delayed) */
    h e(int delayed);
}
