package com.dratavan.xchat_android_core.circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A topic ("#text#"), as the topic search, hot-topic and rank lists return it. rankNo 0 marks a new topic;
 * moments holds a few of its moments for the rank strip.
 */
public class TopicSearchBean implements Serializable {

    private String text;
    private int rankNo;
    private List<MomentsBean> moments;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRankNo() {
        return rankNo;
    }

    public List<MomentsBean> getMoments() {
        return moments;
    }

    public static class MomentsBean implements Serializable {
        private String id;
        private String firstPic;

        public String getId() {
            return id;
        }

        public String getFirstPic() {
            return firstPic;
        }
    }
}
