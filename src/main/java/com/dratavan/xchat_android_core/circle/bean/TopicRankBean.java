/*
 * Holds two lists of TopicSearchBean, newRank and noRank, each behind a plain getter and setter;
 * each list is null until it is set.
 */
package com.dratavan.xchat_android_core.circle.bean;

import java.util.List;

public class TopicRankBean {

    private List<TopicSearchBean> newRank;
    private List<TopicSearchBean> noRank;

    public List<TopicSearchBean> getNewRank() {
        return newRank;
    }

    public void setNewRank(List<TopicSearchBean> newRank) {
        this.newRank = newRank;
    }

    public List<TopicSearchBean> getNoRank() {
        return noRank;
    }

    public void setNoRank(List<TopicSearchBean> noRank) {
        this.noRank = noRank;
    }

}
