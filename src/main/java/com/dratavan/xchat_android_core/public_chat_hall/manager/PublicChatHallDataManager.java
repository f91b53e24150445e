package com.dratavan.xchat_android_core.public_chat_hall.manager;

/**
 * What the app knows of the public chat hall: its chat room id and owner uid (from /client/init)
 * and whether the last try to enter it was refused for the blacklist.
 */
public class PublicChatHallDataManager {
    private static final PublicChatHallDataManager INSTANCE = new PublicChatHallDataManager();

    private String publicChatHallId;
    private String publicChatHallUid;
    private boolean inBlacklist;

    public static PublicChatHallDataManager get() {
        return INSTANCE;
    }

    public String getPublicChatHallId() {
        return publicChatHallId;
    }

    public void setPublicChatHallId(String publicChatHallId) {
        this.publicChatHallId = publicChatHallId;
    }

    public String getPublicChatHallUid() {
        return publicChatHallUid;
    }

    public void setPublicChatHallUid(String publicChatHallUid) {
        this.publicChatHallUid = publicChatHallUid;
    }

    public boolean isInBlacklist() {
        return inBlacklist;
    }

    public void setInBlacklist(boolean inBlacklist) {
        this.inBlacklist = inBlacklist;
    }
}
