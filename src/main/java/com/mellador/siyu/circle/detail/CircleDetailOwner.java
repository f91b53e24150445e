package com.mellador.siyu.circle.detail;

import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;

/**
 * What a confirmed dialog about a moment hands the moment on to.
 */
interface CircleDetailOwner {
    void deleteCircle(MeCircleBean circleBean);
}
