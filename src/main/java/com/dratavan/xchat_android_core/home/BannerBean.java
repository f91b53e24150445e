package com.dratavan.xchat_android_core.home;

import java.io.Serializable;

/**
 * A banner of the square (`/home/personal/view`) and the "me" tab (`/user/mine`): its picture and
 * where a tap goes (RouterHandler.bannerSkip with skipType and skipUri).
 */
public class BannerBean implements Serializable {
    private String bannerPic;
    private String skipType;
    private String skipUri;

    public String getBannerPic() {
        return bannerPic;
    }

    public String getSkipType() {
        return skipType;
    }

    public String getSkipUri() {
        return skipUri;
    }
}
