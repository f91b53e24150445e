// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.nim.uikit.support.glide.GlideApp;

public class HeadImageView extends ImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads the avatar at url, cropped to a circle. */
    public void loadAvatar(String url) {
        GlideApp.with(getContext()).load(url).circleCrop().dontAnimate().into(this);
    }
}
