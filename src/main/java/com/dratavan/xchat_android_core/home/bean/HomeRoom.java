/*
 * Home-list room record that extends RoomInfo with banner, badge, level, noble and ranking fields.
 * Through MultiItemEntity it reports itself as a BANNER row when it holds banner entries and as a
 * NORMAL row otherwise. It parcels the parent's data first and then a subset of its own fields in
 * a fixed order.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * gender and nick are inherited fields that this class reads and writes directly in its parcel
 * code and accessors.
 */
public class HomeRoom extends RoomInfo implements Parcelable, MultiItemEntity {
    //新版首页Banner信息
    private int bannerId;

    private String bannerName;

    private String bannerPic;

    private int skipType;

    private String skipUri;

    private int seqNo;

    private int bannerType;

    private int displayType;

    private boolean flowTop;

    //房间标签 如: 声音酒吧
    public String badge;

    /**
     * Not written to the parcel, like the banner fields, score, level, noble and flowTop values,
     * so a rebuilt object has them at null, zero or false.
     */
    private List<RoomRecommendInfoPanelListBean> panelList;

    private List<BannerInfo> topBannerList;

    // 默认用户
    private int defUser;

    /**
     * Declared here and used by the overridden getErbanNo and setErbanNo instead of the parent's
     * accessors.
     */
    private long erbanNo;
    public boolean hasPrettyErbanNo;
    public UserLevelVo userLevelVo;
    public NobleInfo nobleUsers;

    /**
     * BANNER and NORMAL are what getItemType returns. The grid and linear values are used only
     * through itemStarType.
     */
    public static final int BANNER = 0x000001;
    public static final int NORMAL = 0x000002;
    public static final int TYPE_GIRD = 0x000004;
    public static final int TYPE_GIRD_EMPTY = 0x000005;
    public static final int TYPE_LINEAR = 0x000006;

    /**
     * Defaults to TYPE_LINEAR (6), and the field initializer also runs in the parcel constructor,
     * so a rebuilt object is linear again. getItemType does not consult it.
     */
    private int itemStarType = TYPE_LINEAR;

    private double score;

    /**
     * Decides the row type: a room with, say, two BannerInfo entries reports BANNER (1), and one
     * with none reports NORMAL (2).
     */
    private ArrayList<BannerInfo> bannerInfos;

    public boolean newUser;

    public HomeRoom() {
    }

    /**
     * The parent's data must be read first, because super.writeToParcel wrote it first. The rest
     * follows writeToParcel exactly, and the booleans come back as bytes where any non-zero value
     * means true.
     */
    protected HomeRoom(Parcel in) {
        super(in);
        gender = in.readInt();
        nick = in.readString();
        defUser = in.readInt();
        erbanNo = in.readLong();
        badge = in.readString();
        hasPrettyErbanNo = in.readByte() != 0;
        bannerInfos = in.createTypedArrayList(BannerInfo.CREATOR);
        newUser = in.readByte() != 0;
    }

    /**
     * Order here defines the parcel layout: parent data, gender, nick, defUser, erbanNo, badge,
     * hasPrettyErbanNo, bannerInfos, newUser. Adding a field means adding it at the same position
     * in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(gender);
        dest.writeString(nick);
        dest.writeInt(defUser);
        dest.writeLong(erbanNo);
        dest.writeString(badge);
        // Booleans are written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (hasPrettyErbanNo ? 1 : 0));
        dest.writeTypedList(bannerInfos);
        dest.writeByte((byte) (newUser ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeRoom> CREATOR = new Creator<HomeRoom>() {
        @Override
        public HomeRoom createFromParcel(Parcel in) {
            return new HomeRoom(in);
        }

        @Override
        public HomeRoom[] newArray(int size) {
            return new HomeRoom[size];
        }
    };

    @Override
    public int getGender() {
        return gender;
    }

    @Override
    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getItemStarType() {
        return itemStarType;
    }

    public void setItemStarType(int itemStarType) {
        this.itemStarType = itemStarType;
    }

    @Override
    public String getNick() {
        return nick;
    }

    @Override
    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getDefUser() {
        return defUser;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    @Override
    public long getErbanNo() {
        return erbanNo;
    }

    @Override
    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }


    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }

    public void setNobleUsers(NobleInfo nobleUsers) {
        this.nobleUsers = nobleUsers;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    public ArrayList<BannerInfo> getBannerInfos() {
        return bannerInfos;
    }

    public void setBannerInfos(ArrayList<BannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    /**
     * Computed from bannerInfos on every call rather than stored, so setBannerInfos changes the
     * row type at once.
     */
    @Override
    public int getItemType() {
        return CollectionUtils.isEmpty(bannerInfos) ? NORMAL : BANNER;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public List<BannerInfo> getTopBannerList() {
        return topBannerList;
    }

    public void setTopBannerList(List<BannerInfo> topBannerList) {
        this.topBannerList = topBannerList;
    }

    public List<RoomRecommendInfoPanelListBean> getPanelList() {
        return panelList;
    }

    public void setPanelList(List<RoomRecommendInfoPanelListBean> panelList) {
        this.panelList = panelList;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipUri() {
        return skipUri;
    }

    public void setSkipUri(String skipUri) {
        this.skipUri = skipUri;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public boolean isFlowTop() {
        return flowTop;
    }

    public void setFlowTop(boolean flowTop) {
        this.flowTop = flowTop;
    }
}
