// Stand-in for BannerViewPager 2.x's holder.HolderCreator: makes a page holder.
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
