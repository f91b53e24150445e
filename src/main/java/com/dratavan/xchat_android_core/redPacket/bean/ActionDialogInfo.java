package com.dratavan.xchat_android_core.redPacket.bean;

import java.io.Serializable;

/**
 * An activity banner of the room screen: its picture and the H5 page it opens.
 */
public class ActionDialogInfo implements Serializable {

    private String alertWinPic;
    private String skipUrl;

    public String getAlertWinPic() {
        return alertWinPic;
    }

    public String getSkipUrl() {
        return skipUrl;
    }
}
