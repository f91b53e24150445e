/*
 * Serializable bean for a charge list: a banner URL, a skip URL and the list of ChargeBean
 * products, each with a plain getter and setter.
 */
package com.dratavan.xchat_android_core.pay.bean;

import java.io.Serializable;
import java.util.List;

public class ChargeListBean implements Serializable {

    private String bannerUrl;

    private String skipUrl;

    /**
     * It may be null because nothing initialises it, and the getter returns the stored list itself
     * rather than a copy.
     */
    private List<ChargeBean> chargeProdVos;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public List<ChargeBean> getChargeProdVos() {
        return chargeProdVos;
    }

    public void setChargeProdVos(List<ChargeBean> chargeProdVos) {
        this.chargeProdVos = chargeProdVos;
    }
}
