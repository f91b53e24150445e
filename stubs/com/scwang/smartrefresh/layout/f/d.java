// Stand-in for SmartRefreshLayout 1.x's listener.OnRefreshLoadMoreListener (shortened name d).
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.a.h;

public interface d {
    /** onRefresh */
    void a_(h refreshLayout);

    /** onLoadMore */
    void a(h refreshLayout);
}
