/*
 * Holds one room's state as a bean: owner and room ids, display text, feature flags, dating and PK
 * settings, a background, ranked users and gift walls, and counters, each reached through getters
 * and setters. Some fields are also public. The object moves between Android components as a
 * Parcelable, where writeToParcel and the Parcel constructor must walk the fields in one fixed
 * order, and it is also marked Serializable. equals and hashCode cover every instance field, but
 * the history count enters them only through its formatted string. The nested BackgroundBean
 * carries a background's pricing and status and parcels itself the same way.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratavan.xchat_android_core.user.bean.UserGuestCardInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Instances start empty and are filled one field at a time. Nothing here checks ranges or nulls,
 * so any getter may return the Java default of 0, false or null.
 */
public class RoomInfo implements Parcelable ,Serializable {

    /**
     * Known values for the type field. setType stores any int unchecked, so type may hold a value
     * that matches none of these constants.
     */
    public static final int ROOMTYPE_AUCTION = 1; // 竞拍房
    public static final int ROOMTYPE_HOME_PARTY = 3; // 家族房
    public static final int ROOMTYPE_CP = 4; // cp房
    public static final int ROOMTYPE_LIGHT_CHAT = 5; // 灯光轻聊房

    /**
     * 房主id
     */
    private long uid;
    /**
     * gender, nick, onlineNum, tagId, tagPict, hasDragonGame, hasKTVPriv, isOpenKTV, roomPwd and
     * title are public. Callers may write them directly, so the setters are not the only way these
     * values change.
     */
    public int gender;
    public String nick;
    public int onlineNum;
    public int tagId;
    public String tagPict;
    private String welcomeContent;
    public boolean hasDragonGame;
    public boolean hasKTVPriv;
    public boolean isOpenKTV;
    public String roomPwd;
    private String meetingName;
    private String singingMusicName;
    /**
     * 运营标识，1：普通用户；2：游戏运营；3：策划人员
     */
    private int officeUser;

    /**
     * Raw history count. It is only read through getTotalHistoryRoomSerial, which returns a
     * formatted string.
     */
    private long totalHistoryRoomSerial;

    /**
     * 房间id
     */
    private long roomId;

    /**
     * A second long identifier beside uid and roomId. All three are compared numerically in equals
     * and folded from 64 to 32 bits in hashCode.
     */
    private long erbanNo;
    /**
     * 音质
     */
    private int audioQuality;
    /**
     * 房间标题
     */
    public String title;

    private String avatar;
    /**
     * 房间类型
     */
    private int type;

    /**
     * 房间描述
     */
    private String roomDesc;

    private String backPic;

    private boolean hasAnimationEffect;

    /**
     * May be null. writeParcelable and readParcelable carry a null through the parcel as null.
     */
    private BackgroundBean background;

    private boolean valid;

    private int operatorStatus;


    private  String roomTag;

    /**
     * Kept as a raw byte and parceled with writeByte/readByte unchanged, unlike the boolean flags,
     * which are mapped to 1 or 0.
     */
    private byte isRecom;

    private String introduction;

    /**
     * Lists only some fields. erbanNo, avatar, background, the welcome settings and the dating
     * settings do not appear, so this output cannot be used to tell two rooms apart.
     */
    @Override
    public String toString() {
        return "RoomInfo{" +
                "uid=" + uid +
                ", showGiftValue=" + showGiftValue +
                ", enableDating=" + enableDating +
                ", leaveMode=" + leaveMode +
                ", officeUser=" + officeUser +
                ", officeUser=" + officeUser +
                ", roomId=" + roomId +
                ", hasAnimationEffect=" + hasAnimationEffect +
                ", audioQuality=" + audioQuality +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", roomDesc='" + roomDesc + '\'' +
                ", backPic='" + backPic + '\'' +
                ", valid=" + valid +
                ", operatorStatus=" + operatorStatus +
                ", meetingName='" + meetingName + '\'' +
                ", roomPwd='" + roomPwd + '\'' +
                ", roomTag='" + roomTag + '\'' +
                ", tagId=" + tagId +
                ", tagPict='" + tagPict + '\'' +
                ", onlineNum=" + onlineNum +
                ", richDetails=" + richDetails +
                ", giftWalls=" + giftWalls +
                ", giftCount=" + giftCount +
                ", favoriteCount=" + favoriteCount +
                ", isFavorite=" + isFavorite +
                '}';
    }

    private boolean leaveMode;
    /**
     * Its setter is setCloseScreen and its getter is isCloseScreen, so neither name repeats the
     * field's is prefix.
     */
    private boolean isCloseScreen;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setOfficeUser(int officeUser) {
        this.officeUser = officeUser;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setOperatorStatus(int operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    public void setHasAnimationEffect(boolean hasAnimationEffect) {
        this.hasAnimationEffect = hasAnimationEffect;
    }

    public void setAudioQuality(int audioQuality) {
        this.audioQuality = audioQuality;
    }
    /**
     * Sets isCloseScreen. The parameter name drops the prefix, so no this. is needed.
     */
    public void setCloseScreen(boolean closeScreen) {
        isCloseScreen = closeScreen;
    }
    public void setHasDragonGame(boolean hasDragonGame) {
        this.hasDragonGame = hasDragonGame;
    }

    public void setHasKTVPriv(boolean hasKTVPriv) {
        this.hasKTVPriv = hasKTVPriv;
    }

    public void setOpenKTV(boolean openKTV) {
        isOpenKTV = openKTV;
    }

    public void setSingingMusicName(String singingMusicName) {
        this.singingMusicName = singingMusicName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagPict(String tagPict) {
        this.tagPict = tagPict;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    /**
     * Stores any byte as given. getIsRecom returns it unchanged and the parcel writes it raw.
     */
    public void setIsRecom(byte isRecom) {
        this.isRecom = isRecom;
    }

    /**
     * Stores the caller's reference, so later changes to that bean show through this room and
     * change its equals and hashCode results.
     */
    public void setBackground(BackgroundBean background) {
        this.background = background;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLeaveMode(boolean leaveMode) {
        this.leaveMode = leaveMode;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Returns the raw code. The field comment lists 1, 2 and 3, but any int set earlier comes
     * back.
     */
    public int getOfficeUser() {
        return officeUser;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public String getBackPic() {
        return backPic;
    }

    public boolean isValid() {
        return valid;
    }

    public int getOperatorStatus() {
        return operatorStatus;
    }

    public boolean isHasAnimationEffect() {
        return hasAnimationEffect;
    }

    public int getAudioQuality() {
        return audioQuality;
    }


    public boolean isCloseScreen() {
        return isCloseScreen;
    }

    public boolean isHasDragonGame() {
        return hasDragonGame;
    }

    public boolean isHasKTVPriv() {
        return hasKTVPriv;
    }

    public boolean isOpenKTV() {
        return isOpenKTV;
    }

    public String getSingingMusicName() {
        return singingMusicName;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagPict() {
        return tagPict;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public byte getIsRecom() {
        return isRecom;
    }

    public BackgroundBean getBackground() {
        return background;
    }

    public String getIntroduction() {
        return introduction;
    }

    public boolean isLeaveMode() {
        return leaveMode;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    private boolean showGiftValue;

    /**
     * Set only through setShowGiftValue near the end of the class or by unparceling. The no-arg
     * constructor leaves it false.
     */
    public boolean isShowGiftValue() {
        return showGiftValue;
    }

    /**
     * 是否为印象房
     */
    private int isPermitRoom;

    public int getIsPermitRoom() {
        return isPermitRoom;
    }

    public void setIsPermitRoom(int isPermitRoom) {
        this.isPermitRoom = isPermitRoom;
    }



    public String getWelcomeContent() {
        return welcomeContent;
    }

    /**
     * 是否开启欢迎机器人消息；
     * 0是默认值，1打开，2关闭
     */
    private int hasWelcomeRobot;

    public int getHasWelcomeRobot() {
        return hasWelcomeRobot;
    }

    /**
     * 欢迎机器人名字
     */
    private String welcomeRobotName;

    public String getWelcomeRobotName() {
        return welcomeRobotName;
    }

    /**
     * 是否开启交友房；0否，1是
     */
    private int enableDating;

    /**
     * 交友房当前状态；0准备中，1约会中，2约会结束
     */
    private int datingState;
    /**
     * 交友房报名人数
     */
    private int signupCount;

    /**
     * 房主是否开启房间模式
     */
    private int enableRoomModel;

    /**
     * Returns the raw int. Per the field comment, 1 means enabled, but no other value is rejected.
     */
    public int getEnableDating() {
        return enableDating;
    }

    public int getDatingState() {
        return datingState;
    }

    public int getEnableRoomModel() {
        return enableRoomModel;
    }

    /**
     * 房间PK状态 0不允许PK，1允许PK
     */
    private int roomPKStatus;

    /**
     * 房间PK权限: 0表示没有单独设置（房间属于默认状态，按总开关走）
     *             1表示关闭
     *             2表示开启
     */
    private int roomMasterPKPermit;

    /**
     * Returns whatever int was set. Nothing here maps it to the two values named in the field
     * comment.
     */
    public int getRoomPKStatus() {
        return roomPKStatus;
    }

    public void setRoomPKStatus(int roomPKStatus) {
        this.roomPKStatus = roomPKStatus;
    }

    public int getRoomMasterPKPermit() {
        return roomMasterPKPermit;
    }

    public void setRoomMasterPKPermit(int roomMasterPKPermit) {
        this.roomMasterPKPermit = roomMasterPKPermit;
    }

    /**
     * 是否关闭用户服务器红包提醒 1：关闭，0开启
     */
    private boolean isCloseServerRedPacketNotice;

    /**
     * 房间是否关闭红包动画 1：关闭，0开启
     */
    private boolean roomRedPacketClose;

    /**
     * 是否关闭公屏小喇叭  1：屏蔽，0：不屏蔽
     */
    private boolean boxMsgClose;

    public boolean isCloseServerRedPacketNotice() {
        return isCloseServerRedPacketNotice;
    }

    public boolean isRoomRedPacketClose() {
        return roomRedPacketClose;
    }

    public boolean isBoxMsgClose() {
        return boxMsgClose;
    }

    /**
     * 用户身份以及守护骑士信息
     */
    private UserGuestCardInfo userGuestCard;

    /**
     * Returns the stored reference. This object is parceled through Java serialization, not as a
     * Parcelable.
     */
    public UserGuestCardInfo getUserGuestCard() {
        return userGuestCard;
    }

    public void setUserGuestCard(UserGuestCardInfo userGuestCard) {
        this.userGuestCard = userGuestCard;
    }

    /**
     * 贵族
     */
    private String richGroup;

    /**
     * Returns the raw id string that isInRichGroup splits. No format is enforced when it is set.
     */
    public String getRichGroup() {
        return richGroup;
    }

    public void setRichGroup(String richGroup) {
        this.richGroup = richGroup;
    }

    /** Whether uid is one of the whole ids listed in richGroup. */
    public boolean isInRichGroup(String uid) {
        // Splits on every run of non-digit characters and looks for an exact element match. With
        // richGroup "101,2002;33" the parts are 101, 2002 and 33, so "2002" matches but "200" and
        // "2002 " do not. A null richGroup returns false before any split. A null uid never
        // matches, because split yields only non-null strings. The list is rebuilt on each call.
        return richGroup != null && Arrays.asList(richGroup.split("\\D+")).contains(uid);
    }


    /**
     * Turns the raw count into display text: below 10000 the plain number, and from 10000 up the
     * count in units of ten thousand with one decimal and a w suffix.
     */
    public String getTotalHistoryRoomSerial() {
        try {
            // Counts below the threshold, negatives included, take the plain branch. For example,
            // -5 gives "-5" and 9999 gives "9999", while exactly 10000 gives "1.0w".
            if (totalHistoryRoomSerial >= 10000) {
                // Four fixed decimals let the substring below keep exactly one. A DecimalFormat
                // built from a pattern uses the default locale's symbols, so the decimal separator
                // may be a comma.
                DecimalFormat df = new DecimalFormat("#0.0000");
                // Dividing by 10000.0 keeps the fraction. For example, 15999 becomes 1.5999 and is
                // formatted as "1.5999".
                String ds = df.format(totalHistoryRoomSerial / 10000.0);
                // Dropping the last three characters truncates instead of rounding. "1.5999"
                // becomes "1.5w", 123456 gives "12.3w", and 123456789 keeps every integer digit as
                // "12345.6w".
                return ds.substring(0, ds.length() - 3) + "w";
            } else {
                // Concatenating with an empty string gives the long's plain decimal text with no
                // grouping.
                return totalHistoryRoomSerial + "";
            }
        } catch (Exception e) {

        }

        // Reached only when the try block throws. The caught exception is discarded without
        // logging.
        return String.format(Locale.getDefault(), "%.0f", totalHistoryRoomSerial);
    }

    /**
     * Leaves every field at its Java default. In particular, richDetails and giftWalls stay null
     * here, unlike after unparceling, where richDetails is always a list.
     */
    public RoomInfo() {
    }

    /**
     * Returns 0 because nothing written by writeToParcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * A parcel carries no field names, only values in sequence. Inserting, removing or reordering
     * a write without the matching read in the Parcel constructor shifts every later value into
     * the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeInt(this.officeUser);
        dest.writeLong(this.roomId);
        dest.writeLong(this.erbanNo);
        dest.writeString(this.title);
        dest.writeString(this.avatar);
        dest.writeInt(this.type);
        dest.writeString(this.roomDesc);
        dest.writeString(this.backPic);
        // Booleans go out as one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.valid ? (byte) 1 : (byte) 0);
        dest.writeInt(this.operatorStatus);
        dest.writeByte(this.hasAnimationEffect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.audioQuality);
        dest.writeByte(this.isCloseScreen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasDragonGame ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasKTVPriv ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpenKTV ? (byte) 1 : (byte) 0);
        dest.writeString(this.singingMusicName);
        dest.writeString(this.meetingName);
        dest.writeString(this.roomPwd);
        dest.writeString(this.roomTag);
        dest.writeInt(this.tagId);
        dest.writeString(this.tagPict);
        dest.writeInt(this.onlineNum);
        // isRecom is written as its raw byte with no mapping, so any value survives the round
        // trip.
        dest.writeByte(this.isRecom);
        // The nested bean writes its own fields through BackgroundBean.writeToParcel. flags is
        // passed on unchanged.
        dest.writeParcelable(this.background, flags);
        dest.writeString(this.introduction);
        dest.writeByte(this.leaveMode ? (byte) 1 : (byte) 0);
        dest.writeString(this.nick);
        dest.writeInt(this.gender);
        dest.writeByte(this.showGiftValue ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isPermitRoom);
        dest.writeString(this.welcomeContent);
        dest.writeInt(this.hasWelcomeRobot);
        dest.writeString(this.welcomeRobotName);
        dest.writeInt(this.enableDating);
        dest.writeInt(this.datingState);
        dest.writeInt(this.signupCount);
        dest.writeInt(this.enableRoomModel);
        dest.writeInt(this.roomPKStatus);
        dest.writeInt(this.roomMasterPKPermit);
        // richDetails goes through the generic writeList, which tags each element with its type.
        // giftWalls uses writeTypedList, which writes only element contents and needs the reader
        // to name RoomManagerGiftInfo.CREATOR.
        dest.writeList(this.richDetails);
        dest.writeTypedList(this.giftWalls);
        dest.writeInt(this.giftCount);
        dest.writeInt(this.favoriteCount);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.roomRedPacketClose ? (byte) 1 : (byte) 0);
        dest.writeByte(this.boxMsgClose ? (byte) 1 : (byte) 0);
        // The raw long count is parceled, not the formatted string from getTotalHistoryRoomSerial,
        // so no precision is lost in transit.
        dest.writeLong(this.totalHistoryRoomSerial);
        dest.writeString(this.richGroup);
        // userGuestCard goes through Java serialization inside the parcel. Its class and
        // everything it references must be Serializable, or writing fails at runtime.
        dest.writeSerializable(this.userGuestCard);
        // Last value written. A new field is easiest to keep aligned by appending its write here
        // and its read at the end of the Parcel constructor.
        dest.writeByte(this.isCloseServerRedPacketNotice ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an instance in exactly the order writeToParcel used.
     */
    protected RoomInfo(Parcel in) {
        // Each read must match the type of the write at the same position. Reading an int where a
        // long was written consumes the wrong number of bytes and garbles every later field.
        this.uid = in.readLong();
        this.officeUser = in.readInt();
        this.roomId = in.readLong();
        this.erbanNo = in.readLong();
        this.title = in.readString();
        this.avatar = in.readString();
        this.type = in.readInt();
        this.roomDesc = in.readString();
        this.backPic = in.readString();
        this.valid = in.readByte() != 0;
        this.operatorStatus = in.readInt();
        this.hasAnimationEffect = in.readByte() != 0;
        this.audioQuality = in.readInt();
        this.isCloseScreen = in.readByte() != 0;
        this.hasDragonGame = in.readByte() != 0;
        this.hasKTVPriv = in.readByte() != 0;
        this.isOpenKTV = in.readByte() != 0;
        this.singingMusicName = in.readString();
        this.meetingName = in.readString();
        this.roomPwd = in.readString();
        this.roomTag = in.readString();
        this.tagId = in.readInt();
        this.tagPict = in.readString();
        this.onlineNum = in.readInt();
        this.isRecom = in.readByte();
        // BackgroundBean's class loader lets readParcelable resolve the nested CREATOR. A null
        // written earlier comes back as null.
        this.background = in.readParcelable(BackgroundBean.class.getClassLoader());
        this.introduction = in.readString();
        this.leaveMode = in.readByte() != 0;
        this.nick = in.readString();
        this.gender = in.readInt();
        this.showGiftValue = in.readByte() != 0;
        this.isPermitRoom = in.readInt();
        this.welcomeContent = in.readString();
        this.hasWelcomeRobot = in.readInt();
        this.welcomeRobotName = in.readString();
        this.enableDating = in.readInt();
        this.datingState = in.readInt();
        this.signupCount = in.readInt();
        this.enableRoomModel = in.readInt();
        this.roomPKStatus = in.readInt();
        this.roomMasterPKPermit = in.readInt();
        // The list is created before readList fills it, and readList cannot replace the reference.
        // So richDetails is never null after unparceling, even if it was null when written.
        this.richDetails = new ArrayList<>();
        // UserInfo's class loader resolves the element type tags that writeList wrote.
        in.readList(this.richDetails, UserInfo.class.getClassLoader());
        // Builds each RoomManagerGiftInfo through its CREATOR, mirroring the writeTypedList call
        // in writeToParcel.
        this.giftWalls = in.createTypedArrayList(RoomManagerGiftInfo.CREATOR);
        this.giftCount = in.readInt();
        this.favoriteCount = in.readInt();
        this.isFavorite = in.readByte() != 0;
        this.roomRedPacketClose = in.readByte() != 0;
        this.boxMsgClose = in.readByte() != 0;
        // Restores the raw count. Formatting happens only when getTotalHistoryRoomSerial is
        // called.
        this.totalHistoryRoomSerial = in.readLong();
        this.richGroup = in.readString();
        // readSerializable returns a Serializable, so the cast relies on writeToParcel having
        // written a UserGuestCardInfo at this position.
        this.userGuestCard = (UserGuestCardInfo) in.readSerializable();
        this.isCloseServerRedPacketNotice = in.readByte() != 0;
    }

    /**
     * Android reads this public static field to rebuild RoomInfo objects and arrays from a Parcel.
     * It delegates to the protected Parcel constructor.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel source) {
            return new RoomInfo(source);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for the parcel machinery to fill.
            return new RoomInfo[size];
        }
    };

    /**
     * Describes one room background with pricing, duration and status fields. It declares only the
     * Parcel constructor, so it has no no-arg constructor.
     */
    public static class BackgroundBean implements Parcelable, Serializable{

        private int id;
        private String name;
        private String icon;
        private String pic;
        private int originalPrice;
        private int price;
        private int renewPrice;
        private String effect;
        private int labelType;
        private String limitDesc;
        private int days;
        private boolean isFree;
        private boolean used;
        private int enable;
        private int status;
        /**
         * Unlike RoomInfo.uid, this is an int and is parceled with writeInt, so a value above the
         * int range cannot be held here.
         */
        private int uid;

        /**
         * Reads in the same order and types as writeToParcel below. The two must always change
         * together.
         */
        protected BackgroundBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.icon = in.readString();
            this.pic = in.readString();
            this.originalPrice = in.readInt();
            this.price = in.readInt();
            this.renewPrice = in.readInt();
            this.effect = in.readString();
            this.labelType = in.readInt();
            this.limitDesc = in.readString();
            this.days = in.readInt();
            // isFree and used come back true for any non-zero byte.
            this.isFree = in.readByte() != 0;
            this.used = in.readByte() != 0;
            this.enable = in.readInt();
            this.status = in.readInt();
            this.uid = in.readInt();
        }

        /**
         * Writes the sixteen fields in the order the Parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.icon);
            dest.writeString(this.pic);
            dest.writeInt(this.originalPrice);
            dest.writeInt(this.price);
            dest.writeInt(this.renewPrice);
            dest.writeString(this.effect);
            dest.writeInt(this.labelType);
            dest.writeString(this.limitDesc);
            dest.writeInt(this.days);
            // Booleans are narrowed to a byte, 1 for true and 0 for false.
            dest.writeByte((byte) (this.isFree ? 1 : 0));
            dest.writeByte((byte) (this.used ? 1 : 0));
            dest.writeInt(this.enable);
            dest.writeInt(this.status);
            dest.writeInt(this.uid);
        }

        /**
         * Used by readParcelable in RoomInfo's Parcel constructor to rebuild the nested
         * background.
         */
        public static final Creator<BackgroundBean> CREATOR = new Creator<BackgroundBean>() {
            @Override
            public BackgroundBean createFromParcel(Parcel in) {
                return new BackgroundBean(in);
            }

            @Override
            public BackgroundBean[] newArray(int size) {
                return new BackgroundBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getRenewPrice() {
            return renewPrice;
        }

        public void setRenewPrice(int renewPrice) {
            this.renewPrice = renewPrice;
        }

        public String getEffect() {
            return effect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public int getLabelType() {
            return labelType;
        }

        public void setLabelType(int labelType) {
            this.labelType = labelType;
        }

        public String getLimitDesc() {
            return limitDesc;
        }

        public void setLimitDesc(String limitDesc) {
            this.limitDesc = limitDesc;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        /**
         * The getter repeats the is prefix because the field itself is named isFree.
         */
        public boolean isIsFree() {
            return isFree;
        }

        public void setIsFree(boolean isFree) {
            this.isFree = isFree;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        /**
         * Lists every BackgroundBean field, in the same order as the parcel layout.
         */
        @Override
        public String toString() {
            return "BackgroundBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", pic='" + pic + '\'' +
                    ", originalPrice=" + originalPrice +
                    ", price=" + price +
                    ", renewPrice=" + renewPrice +
                    ", effect='" + effect + '\'' +
                    ", labelType=" + labelType +
                    ", limitDesc='" + limitDesc + '\'' +
                    ", days=" + days +
                    ", isFree=" + isFree +
                    ", used=" + used +
                    ", enable=" + enable +
                    ", status=" + status +
                    ", uid=" + uid +
                    '}';
        }

        /**
         * No file descriptors are written, so the content flags are 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * 房间前五用户信息
     * giftCount – 周榜/总和
     */
    private List<UserInfo> richDetails;
    /**
     * Starts null with the no-arg constructor. It may also be null after unparceling, because
     * createTypedArrayList reads back a null list as null.
     */
    private List<RoomManagerGiftInfo> giftWalls;
    private int giftCount;
    private int favoriteCount;
    private boolean isFavorite;

    /**
     * Returns the stored list itself. Callers that modify it change this room's state and its
     * equals and hashCode results.
     */
    public List<UserInfo> getRichDetails() {
        return richDetails;
    }

    /**
     * Stores the caller's list reference as is, with no copy and no null check.
     */
    public void setRichDetails(List<UserInfo> richDetails) {
        this.richDetails = richDetails;
    }

    public List<RoomManagerGiftInfo> getGiftWalls() {
        return giftWalls;
    }

    public void setGiftWalls(List<RoomManagerGiftInfo> giftWalls) {
        this.giftWalls = giftWalls;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * Writes isFavorite. The parameter name drops the prefix, so no this. is needed.
     */
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }


    /**
     * Returns the raw count, which is parceled, compared in equals and hashed like the other int
     * fields.
     */
    public int getSignupCount() {
        return signupCount;
    }

    public void setSignupCount(int signupCount) {
        this.signupCount = signupCount;
    }



    /**
     * Compares every instance field: primitives with != and objects with a null-safe equals, where
     * two nulls count as equal. The first mismatch returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RoomInfo)) return false;
        final RoomInfo other = (RoomInfo) o;
        // canEqual lets a subclass that overrides it refuse to equal a plain RoomInfo, which keeps
        // a.equals(b) and b.equals(a) in agreement.
        if (!other.canEqual(this)) return false;
        if (this.getUid() != other.getUid()) return false;
        if (this.getOfficeUser() != other.getOfficeUser()) return false;
        if (this.getRoomId() != other.getRoomId()) return false;
        if (this.getErbanNo() != other.getErbanNo()) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$avatar = this.getAvatar();
        final Object other$avatar = other.getAvatar();
        if (this$avatar == null ? other$avatar != null : !this$avatar.equals(other$avatar)) return false;
        if (this.getType() != other.getType()) return false;
        final Object this$roomDesc = this.getRoomDesc();
        final Object other$roomDesc = other.getRoomDesc();
        if (this$roomDesc == null ? other$roomDesc != null : !this$roomDesc.equals(other$roomDesc)) return false;
        final Object this$backPic = this.getBackPic();
        final Object other$backPic = other.getBackPic();
        if (this$backPic == null ? other$backPic != null : !this$backPic.equals(other$backPic)) return false;
        if (this.isValid() != other.isValid()) return false;
        if (this.getOperatorStatus() != other.getOperatorStatus()) return false;
        if (this.isHasAnimationEffect() != other.isHasAnimationEffect()) return false;
        if (this.getAudioQuality() != other.getAudioQuality()) return false;
        if (this.isCloseScreen() != other.isCloseScreen()) return false;
        if (this.isHasDragonGame() != other.isHasDragonGame()) return false;
        if (this.isHasKTVPriv() != other.isHasKTVPriv()) return false;
        if (this.isOpenKTV() != other.isOpenKTV()) return false;
        final Object this$singingMusicName = this.getSingingMusicName();
        final Object other$singingMusicName = other.getSingingMusicName();
        if (this$singingMusicName == null ? other$singingMusicName != null : !this$singingMusicName.equals(other$singingMusicName))
            return false;
        final Object this$meetingName = this.getMeetingName();
        final Object other$meetingName = other.getMeetingName();
        if (this$meetingName == null ? other$meetingName != null : !this$meetingName.equals(other$meetingName))
            return false;
        final Object this$roomPwd = this.getRoomPwd();
        final Object other$roomPwd = other.getRoomPwd();
        if (this$roomPwd == null ? other$roomPwd != null : !this$roomPwd.equals(other$roomPwd)) return false;
        final Object this$roomTag = this.getRoomTag();
        final Object other$roomTag = other.getRoomTag();
        if (this$roomTag == null ? other$roomTag != null : !this$roomTag.equals(other$roomTag)) return false;
        if (this.getTagId() != other.getTagId()) return false;
        final Object this$tagPict = this.getTagPict();
        final Object other$tagPict = other.getTagPict();
        if (this$tagPict == null ? other$tagPict != null : !this$tagPict.equals(other$tagPict)) return false;
        if (this.getOnlineNum() != other.getOnlineNum()) return false;
        if (this.getIsRecom() != other.getIsRecom()) return false;
        final Object this$background = this.getBackground();
        final Object other$background = other.getBackground();
        if (this$background == null ? other$background != null : !this$background.equals(other$background))
            return false;
        final Object this$introduction = this.getIntroduction();
        final Object other$introduction = other.getIntroduction();
        if (this$introduction == null ? other$introduction != null : !this$introduction.equals(other$introduction))
            return false;
        if (this.isLeaveMode() != other.isLeaveMode()) return false;
        final Object this$nick = this.getNick();
        final Object other$nick = other.getNick();
        if (this$nick == null ? other$nick != null : !this$nick.equals(other$nick)) return false;
        if (this.getGender() != other.getGender()) return false;
        // The history count is compared by its formatted text, so counts that format alike are
        // equal on this field. For example, 15000 and 15099 both give "1.5w", while 9999 and 10000
        // differ.
        final Object this$totalHistoryRoomSerial = this.getTotalHistoryRoomSerial();
        final Object other$totalHistoryRoomSerial = other.getTotalHistoryRoomSerial();
        if (this$totalHistoryRoomSerial == null ? other$totalHistoryRoomSerial != null : !this$totalHistoryRoomSerial.equals(other$totalHistoryRoomSerial))
            return false;
        if (this.isShowGiftValue() != other.isShowGiftValue()) return false;
        if (this.getIsPermitRoom() != other.getIsPermitRoom()) return false;
        final Object this$welcomeContent = this.getWelcomeContent();
        final Object other$welcomeContent = other.getWelcomeContent();
        if (this$welcomeContent == null ? other$welcomeContent != null : !this$welcomeContent.equals(other$welcomeContent))
            return false;
        if (this.getHasWelcomeRobot() != other.getHasWelcomeRobot()) return false;
        final Object this$welcomeRobotName = this.getWelcomeRobotName();
        final Object other$welcomeRobotName = other.getWelcomeRobotName();
        if (this$welcomeRobotName == null ? other$welcomeRobotName != null : !this$welcomeRobotName.equals(other$welcomeRobotName))
            return false;
        if (this.getEnableDating() != other.getEnableDating()) return false;
        if (this.getDatingState() != other.getDatingState()) return false;
        if (this.getSignupCount() != other.getSignupCount()) return false;
        if (this.getEnableRoomModel() != other.getEnableRoomModel()) return false;
        if (this.getRoomPKStatus() != other.getRoomPKStatus()) return false;
        if (this.getRoomMasterPKPermit() != other.getRoomMasterPKPermit()) return false;
        // List equality is element by element in order, using UserInfo.equals for each entry. A
        // null list and an empty list are not equal.
        final Object this$richDetails = this.getRichDetails();
        final Object other$richDetails = other.getRichDetails();
        if (this$richDetails == null ? other$richDetails != null : !this$richDetails.equals(other$richDetails))
            return false;
        final Object this$richGroup = this.getRichGroup();
        final Object other$richGroup = other.getRichGroup();
        if (this$richGroup == null ? other$richGroup != null : !this$richGroup.equals(other$richGroup)) return false;
        final Object this$giftWalls = this.getGiftWalls();
        final Object other$giftWalls = other.getGiftWalls();
        if (this$giftWalls == null ? other$giftWalls != null : !this$giftWalls.equals(other$giftWalls)) return false;
        if (this.getGiftCount() != other.getGiftCount()) return false;
        if (this.getFavoriteCount() != other.getFavoriteCount()) return false;
        if (this.isFavorite() != other.isFavorite()) return false;
        if (this.isCloseServerRedPacketNotice() != other.isCloseServerRedPacketNotice())
            return false;
        final Object this$userGuestCard = this.getUserGuestCard();
        final Object other$userGuestCard = other.getUserGuestCard();
        if (this$userGuestCard == null ? other$userGuestCard != null : !this$userGuestCard.equals(other$userGuestCard))
            return false;
        if (this.isRoomRedPacketClose() != other.isRoomRedPacketClose()) return false;
        if (this.isBoxMsgClose() != other.isBoxMsgClose()) return false;
        return true;
    }

    /**
     * Subclasses override this to limit which objects their equals accepts.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RoomInfo;
    }

    /**
     * Mixes the same fields as equals so that equal objects hash alike. Each step multiplies the
     * running result by 59 and adds the next field's contribution.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $uid = this.getUid();
        // A long is folded into an int by XORing its high and low halves. For example, uid
        // 4294967301, which is 2^32 + 5, gives 1 XOR (2^32 + 5), whose low 32 bits are 4, so
        // result becomes 1 * 59 + 4 = 63.
        result = result * PRIME + (int) ($uid >>> 32 ^ $uid);
        result = result * PRIME + this.getOfficeUser();
        final long $roomId = this.getRoomId();
        result = result * PRIME + (int) ($roomId >>> 32 ^ $roomId);
        final long $erbanNo = this.getErbanNo();
        result = result * PRIME + (int) ($erbanNo >>> 32 ^ $erbanNo);
        final Object $title = this.getTitle();
        // A null object field adds 43 in place of a hash code.
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $avatar = this.getAvatar();
        result = result * PRIME + ($avatar == null ? 43 : $avatar.hashCode());
        result = result * PRIME + this.getType();
        final Object $roomDesc = this.getRoomDesc();
        result = result * PRIME + ($roomDesc == null ? 43 : $roomDesc.hashCode());
        final Object $backPic = this.getBackPic();
        result = result * PRIME + ($backPic == null ? 43 : $backPic.hashCode());
        // Booleans add 79 for true and 97 for false, so a flag still moves the hash when it is
        // false.
        result = result * PRIME + (this.isValid() ? 79 : 97);
        result = result * PRIME + this.getOperatorStatus();
        result = result * PRIME + (this.isHasAnimationEffect() ? 79 : 97);
        result = result * PRIME + this.getAudioQuality();
        result = result * PRIME + (this.isCloseScreen() ? 79 : 97);
        result = result * PRIME + (this.isHasDragonGame() ? 79 : 97);
        result = result * PRIME + (this.isHasKTVPriv() ? 79 : 97);
        result = result * PRIME + (this.isOpenKTV() ? 79 : 97);
        final Object $singingMusicName = this.getSingingMusicName();
        result = result * PRIME + ($singingMusicName == null ? 43 : $singingMusicName.hashCode());
        final Object $meetingName = this.getMeetingName();
        result = result * PRIME + ($meetingName == null ? 43 : $meetingName.hashCode());
        final Object $roomPwd = this.getRoomPwd();
        result = result * PRIME + ($roomPwd == null ? 43 : $roomPwd.hashCode());
        final Object $roomTag = this.getRoomTag();
        result = result * PRIME + ($roomTag == null ? 43 : $roomTag.hashCode());
        result = result * PRIME + this.getTagId();
        final Object $tagPict = this.getTagPict();
        result = result * PRIME + ($tagPict == null ? 43 : $tagPict.hashCode());
        result = result * PRIME + this.getOnlineNum();
        result = result * PRIME + this.getIsRecom();
        final Object $background = this.getBackground();
        result = result * PRIME + ($background == null ? 43 : $background.hashCode());
        final Object $introduction = this.getIntroduction();
        result = result * PRIME + ($introduction == null ? 43 : $introduction.hashCode());
        result = result * PRIME + (this.isLeaveMode() ? 79 : 97);
        final Object $nick = this.getNick();
        result = result * PRIME + ($nick == null ? 43 : $nick.hashCode());
        result = result * PRIME + this.getGender();
        // Uses the formatted history string, matching equals. Counts that equals treats as the
        // same therefore also hash the same.
        final Object $totalHistoryRoomSerial = this.getTotalHistoryRoomSerial();
        result = result * PRIME + ($totalHistoryRoomSerial == null ? 43 : $totalHistoryRoomSerial.hashCode());
        result = result * PRIME + (this.isShowGiftValue() ? 79 : 97);
        result = result * PRIME + this.getIsPermitRoom();
        final Object $welcomeContent = this.getWelcomeContent();
        result = result * PRIME + ($welcomeContent == null ? 43 : $welcomeContent.hashCode());
        result = result * PRIME + this.getHasWelcomeRobot();
        final Object $welcomeRobotName = this.getWelcomeRobotName();
        result = result * PRIME + ($welcomeRobotName == null ? 43 : $welcomeRobotName.hashCode());
        result = result * PRIME + this.getEnableDating();
        result = result * PRIME + this.getDatingState();
        result = result * PRIME + this.getSignupCount();
        result = result * PRIME + this.getEnableRoomModel();
        result = result * PRIME + this.getRoomPKStatus();
        result = result * PRIME + this.getRoomMasterPKPermit();
        final Object $richDetails = this.getRichDetails();
        result = result * PRIME + ($richDetails == null ? 43 : $richDetails.hashCode());
        final Object $richGroup = this.getRichGroup();
        result = result * PRIME + ($richGroup == null ? 43 : $richGroup.hashCode());
        final Object $giftWalls = this.getGiftWalls();
        result = result * PRIME + ($giftWalls == null ? 43 : $giftWalls.hashCode());
        result = result * PRIME + this.getGiftCount();
        result = result * PRIME + this.getFavoriteCount();
        result = result * PRIME + (this.isFavorite() ? 79 : 97);
        result = result * PRIME + (this.isCloseServerRedPacketNotice() ? 79 : 97);
        final Object $userGuestCard = this.getUserGuestCard();
        result = result * PRIME + ($userGuestCard == null ? 43 : $userGuestCard.hashCode());
        result = result * PRIME + (this.isRoomRedPacketClose() ? 79 : 97);
        result = result * PRIME + (this.isBoxMsgClose() ? 79 : 97);
        // Intermediate products overflow and wrap silently, as int arithmetic does. Only
        // consistency with equals matters here.
        return result;
    }

      /**
       * The setters from here on store values unchecked, like those above. A change to any of them
       * changes equals and hashCode.
       */
      public void setCloseServerRedPacketNotice(boolean closeServerRedPacketNotice) {
          isCloseServerRedPacketNotice = closeServerRedPacketNotice;
        }

      public void setRoomRedPacketClose(boolean roomRedPacketClose) {
          this.roomRedPacketClose = roomRedPacketClose;
        }

      public void setBoxMsgClose(boolean boxMsgClose) {
          this.boxMsgClose = boxMsgClose;
        }

      /**
       * Stores the raw count. The display text is recomputed on each getTotalHistoryRoomSerial
       * call, and equals and hashCode see a change only when that text changes.
       */
      public void setTotalHistoryRoomSerial(long totalHistoryRoomSerial) {
          this.totalHistoryRoomSerial = totalHistoryRoomSerial;
        }

      public void setShowGiftValue(boolean showGiftValue) {
          this.showGiftValue = showGiftValue;
        }

      public void setWelcomeContent(String welcomeContent) {
          this.welcomeContent = welcomeContent;
        }

      /**
       * Accepts any int. The field comment gives 0, 1 and 2 as the meaningful values.
       */
      public void setHasWelcomeRobot(int hasWelcomeRobot) {
          this.hasWelcomeRobot = hasWelcomeRobot;
        }

      public void setWelcomeRobotName(String welcomeRobotName) {
          this.welcomeRobotName = welcomeRobotName;
        }

      /**
       * Stores the flag as given. Per the field comment, 1 enables dating, but other values are
       * kept unchanged.
       */
      public void setEnableDating(int enableDating) {
          this.enableDating = enableDating;
        }

      /**
       * Accepts any int. The field comment lists 0, 1 and 2 as the dating states.
       */
      public void setDatingState(int datingState) {
          this.datingState = datingState;
        }

      /**
       * Stores the flag unchecked. It is parceled, compared and hashed like the other int
       * settings.
       */
      public void setEnableRoomModel(int enableRoomModel) {
          this.enableRoomModel = enableRoomModel;
        }
}
