// Stand-in for ShareSDK's QQ platform (sign-in and sharing through outside apps, not served): not signed in, shares nothing.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
