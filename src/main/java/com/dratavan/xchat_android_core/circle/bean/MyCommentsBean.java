/*
 * Serializable pair holding a list of moment URL strings and a moment count.
 */
package com.dratavan.xchat_android_core.circle.bean;

import java.io.Serializable;
import java.util.List;

public class MyCommentsBean implements Serializable {

    private List<String> momentUrls;
    /**
     * momentsCount is a String, not a number, so callers must parse it before doing arithmetic,
     * and a null or non-numeric value reaches them unchanged.
     */
    private String momentsCount;

    public List<String> getMomentUrls() {
        return momentUrls;
    }

    public void setMomentUrls(List<String> momentUrls) {
        this.momentUrls = momentUrls;
    }

    public String getMomentsCount() {
        return momentsCount;
    }

    public void setMomentsCount(String momentsCount) {
        this.momentsCount = momentsCount;
    }
}
