// Stand-in for BannerViewPager 2.x's holder.HolderCreator: makes a page holder.
package com.zhpan.bannerview.b;

public interface HolderCreator<VH extends b> {
    VH createViewHolder();
}
