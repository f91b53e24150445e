// Stand-in for ShareSDK's QZone platform (sign-in and sharing through outside apps, not served): not signed in, shares nothing.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
