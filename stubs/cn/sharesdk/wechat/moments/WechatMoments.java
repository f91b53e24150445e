// Stand-in for ShareSDK's WechatMoments platform (sign-in and sharing through outside apps, not served): not signed in, shares nothing.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
