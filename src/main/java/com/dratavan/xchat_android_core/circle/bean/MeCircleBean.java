/*
 * Serializable data holder for one circle post, with its text, timestamps, counters, status flags,
 * attachment URLs and the posting UserInfo. ShareCircleAttachment maps it to and from JSON with
 * Gson, and no field carries a rename annotation, so every field name is also its JSON key.
 * Renaming a field therefore changes the wire format. Many fields are public and also have getters
 * and setters, so callers can skip the accessors, but both paths read and write the same storage.
 */
package com.dratavan.xchat_android_core.circle.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class MeCircleBean implements Serializable {

    /**
     * When Gson parses a post whose JSON lacks a key, the matching field keeps its default: 0 for
     * commentCount, visits and thumbsup, and null for the strings.
     */
    public long commentCount;
    public String id;
    public String text;
    public long createAt;
    public int status;
    public int legality;
    public int privacy;
    public long visits;
    /**
     * me is a nested UserInfo filled by the same Gson call, so it is null when the JSON has no me
     * object.
     */
    public UserInfo me;
    public long thumbsup;
    /**
     * The private fields from here on are only reachable through their accessors in Java code, but
     * Gson still reads and writes them by reflection.
     */
    private String orderTag;
    /**
     * isThumbsup is an int, not a boolean, so getIsThumbsup returns whatever number the JSON
     * carried and callers must compare it against a value themselves.
     */
    public int isThumbsup;
    private String location;
    private String videoCover;
    private String video;
    /**
     * orderEndTime and giftVal are longs and read as 0 when absent, so a zero cannot be told apart
     * from a missing value.
     */
    private long orderEndTime;
    private String receOrder;
    private long giftVal;
    private String cutTime;
    public String legalityResult;
    /**
     * Declared as ArrayList rather than List, so setAttachmentsUrl accepts only that class, and
     * Gson builds an ArrayList when it parses the array.
     */
    public ArrayList<String> attachmentsUrl;

    public String getLegalityResult() {
        return legalityResult;
    }

    public void setLegalityResult(String legalityResult) {
        this.legalityResult = legalityResult;
    }

    public String getCutTime() {
        return cutTime;
    }

    public void setCutTime(String cutTime) {
        this.cutTime = cutTime;
    }

    public long getGiftVal() {
        return giftVal;
    }

    public void setGiftVal(long giftVal) {
        this.giftVal = giftVal;
    }

    public String getReceOrder() {
        return receOrder;
    }

    public void setReceOrder(String receOrder) {
        this.receOrder = receOrder;
    }

    public long getOrderEndTime() {
        return orderEndTime;
    }

    public void setOrderEndTime(long orderEndTime) {
        this.orderEndTime = orderEndTime;
    }

    public int getIsThumbsup() {
        return isThumbsup;
    }

    public void setIsThumbsup(int isThumbsup) {
        this.isThumbsup = isThumbsup;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<String> getAttachmentsUrl() {
        return attachmentsUrl;
    }

    public void setAttachmentsUrl(ArrayList<String> attachmentsUrl) {
        this.attachmentsUrl = attachmentsUrl;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLegality() {
        return legality;
    }

    public void setLegality(int legality) {
        this.legality = legality;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public long getVisits() {
        return visits;
    }

    public void setVisits(long visits) {
        this.visits = visits;
    }

    public UserInfo getMe() {
        return me;
    }

    public void setMe(UserInfo me) {
        this.me = me;
    }

    public long getThumbsup() {
        return thumbsup;
    }

    public void setThumbsup(long thumbsup) {
        this.thumbsup = thumbsup;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public String getOrderTag() {
        return orderTag;
    }

    public void setOrderTag(String orderTag) {
        this.orderTag = orderTag;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
