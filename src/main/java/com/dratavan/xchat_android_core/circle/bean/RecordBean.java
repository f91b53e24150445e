package com.dratavan.xchat_android_core.circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of momentRec/getRecord: a like (type 1 on a moment, 2 on a comment) or a comment / @-mention.
 * status 0 = normal, 1 = the comment was deleted, 2 = the moment was deleted.
 */
public class RecordBean implements Serializable {

    private int type;
    private int status;
    private String content;
    private long createTime;
    private SendUserBean sendUser;
    private MeCircleBean momentEntity;
    private List<SendUserBean> thumbsUsers;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public SendUserBean getSendUser() {
        return sendUser;
    }

    public MeCircleBean getMomentEntity() {
        return momentEntity;
    }

    public List<SendUserBean> getThumbsUsers() {
        return thumbsUsers;
    }

    public static class SendUserBean implements Serializable {
        private long uid;
        private String nick;
        private String avatar;

        public long getUid() {
            return uid;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
