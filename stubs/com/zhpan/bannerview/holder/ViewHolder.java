// Stand-in for BannerViewPager 2.x's holder.ViewHolder: builds and fills one banner page.
package com.zhpan.bannerview.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewHolder<T> {
    View createView(ViewGroup container, Context context, int position);

    void onBind(Context context, T data, int position, int size);
}
