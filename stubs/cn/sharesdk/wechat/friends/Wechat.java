// Stand-in for ShareSDK's Wechat platform (sign-in and sharing through outside apps, not served): not signed in, shares nothing.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
