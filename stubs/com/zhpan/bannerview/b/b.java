// Stand-in for BannerViewPager 2.x's holder.ViewHolder (shortened name b.b): builds and fills one banner page.
package com.zhpan.bannerview.b;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface b<T> {
    /** createView */
    View a(ViewGroup container, Context context, int position);

    /** onBind */
    void a(Context context, T data, int position, int size);
}
