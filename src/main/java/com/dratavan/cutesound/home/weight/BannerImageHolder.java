/*
 * Supplies the banner pager's page view and fills it with a picture. createView builds a full-size
 * ImageView that stretches its image to the view bounds and stores it in a field. onBind later
 * loads the banner's picture into that stored view through Glide, so it needs createView to have
 * run first on the same holder.
 */
package com.dratavan.cutesound.home.weight;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dratavan.xchat_android_core.home.BannerBean;
import com.dratavan.xchat_android_library.utils.DensityUtils;

public class BannerImageHolder implements com.zhpan.bannerview.holder.ViewHolder<BannerBean> {
    private ImageView imageView;

    @Override
    public View createView(ViewGroup viewGroup, Context context, int position) {
        imageView = new ImageView(context);
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewPager.LayoutParams.MATCH_PARENT;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBind(Context context, BannerBean bannerBean, int position, int pageSize) {
        // The 8 dp corner radius is converted to pixels for the current screen density before
        // Glide clips the loaded bitmap to rounded corners.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(context, 8.0F)));
        Glide.with(context).load(bannerBean.getBannerPic()).apply(options).into(imageView);
    }
}
