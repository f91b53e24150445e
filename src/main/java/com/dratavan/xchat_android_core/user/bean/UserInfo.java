/*
 * Holds one user's profile as a Realm-persisted, Serializable bean, with nested decoration, level,
 * noble and room objects alongside plain counters and flags. Most accessors pass fields straight
 * through, but a few convert: birth is kept as a string and turned into milliseconds, the emotion
 * code is mapped to a display label, age is derived from the birth time and the current time, and
 * a null nick reads as empty. A copy constructor duplicates every field, and the two toMap methods
 * put a chosen subset into a caller's map under the static keys. Equality and hashing depend on
 * uid alone.
 */
package com.dratavan.xchat_android_core.user.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.utils.CurrentTimeUtils;
import com.dratavan.xchat_android_library.utils.AccountUtils;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息
 */
public class UserInfo extends RealmObject implements Serializable
{

    /**
     * Keys under which the toMap methods store values; IS_OFFICIAL gets a boolean derived from
     * defUser, while IS_DEF_USER gets the raw int.
     */
    public static String IS_OFFICIAL = "official";  //官方账号 true:是官方账号 false:不是官方账号
    public static String IS_DEF_USER = "defUser";   //2官方
    public static String IS_NEW_USER = "newUser";   //是否是新人 true:是新人 false:不是新人
    public static String USER_TAG_LIST = "userTagList";//标签列表
    public static String HAS_PRETTY = "hasPrettyErbanNo";// 是否有好看的ID，true:有 false:无
    public static String GENDER = "gender";//性别


    /**
     * The defUser value that toMap treats as official: defUser 2 yields an IS_OFFICIAL entry of
     * true, and any other value yields false.
     */
    public static final int USER_TYPE_OFFICIAL = 2;//官方用户

    private long uid;  //用户ID
    private long erbanNo;  //用户号


    private String phone;
    private String nick;

    private String avatar;
    private int gender;
    /**
     * Kept as a string; getBirth converts it through AccountUtils.birthToMillis, and setBirth
     * writes the decimal text of a millisecond value, so setBirth(946684800000L) stores
     * "946684800000".
     */
    private String birth; //出生时间
    private String birthStr; //出生时间描述
    private String signture;  //个人签名
    private String userVoice;  //用户声音
    private int voiceDura;  //用户声音时长
    private long followNum; //关注数量
    private long fansNum;  //粉丝数量
    private long fortune;  //财富数量
    private int defUser;  //用户类型
    private String region;  //归属区域
    private String userDesc;  //用户描述
    private int securityMode;
    /**
     * The copy constructor shares this list reference rather than building a new list, so changes
     * to it show in both objects.
     */
    private RealmList<UserPhoto> privatePhoto;
    private boolean hasPrettyErbanNo;// 是否有好看的ID，true:有 false:无
    private boolean hasRegPacket;// 是否可领取注册红包，true:有 false:无
    /**
     * Both constructors start this at -1, so a user whose value was never set reads -1 rather than
     * 0.
     */
    private int remainDay;// 好看号剩余保留天数
    private boolean newUser;//是否为新用户，true:是 false:不是
    private NobleInfo nobleUsers; //贵族信息
    private UserLevelVo userLevelVo; //魅力值 和 财富等级 的对象
    private HeadWearInfo userHeadwear;   //头饰信息
    /**
     * Under Gson the JSON key "carport" maps to this field; serializing or parsing with the name
     * mCarInfo would not match.
     */
    @SerializedName(value = "carport")
    private CarInfo mCarInfo;   //座驾信息

    //绑定状态
    private boolean isBindPhone;
    private boolean isBindPasswd;
    private boolean isBindPaymentPwd;
    private boolean isBindAlipay;
    private boolean isCertified;

    private boolean isBindSecurityPwd;// 是否设置保险箱密码
    private boolean isCashWhite;//是否提现白名单

    private int bindType;// 绑定方式

    private int likedCount;//该用户获得的点亮总数量
    /**
     * Stored as the raw code; only setEmotion takes the int, while getEmotion returns the label,
     * so callers cannot read the number back through a getter.
     */
    private int emotion;//该用户情感状态 0:保密,1:热恋中,2:有基友,3:有闺蜜,4，:单身汪，5:暗恋
    private int isPubBirth;  //是否公开生日
    private UserNamePlateInfo userNamePlate;   //用户名牌


    /**
     * Has no getter or setter; within this class only the copy constructor reads it, taking the
     * same list reference.
     */
    private RealmList<UserRankInfo> userRankList; //排行榜标志
    private long roomUid; //房主 ID
    private int online;  //在线状态
    private String  familyId; //家族ID
    private int isLike;  //是否喜欢
    private int focusStatus;
    private UserGuestCardInfo userGuestCard;//贵宾会员信息

    /**
     * Exposed by the two-argument toMap under USER_TAG_LIST as the same list reference, not a
     * copy.
     */
    private RealmList<String> userTagList;  //标签列表

    private long userInRoomUid;
    private UserInRoomInfo userInRoom;

    /**
     * A no-argument constructor is needed to build a Realm object; the -1 default for remainDay is
     * set here.
     */
    public UserInfo() {
        remainDay = -1;
    }

    /**
     * Copies every field of u, but nested objects and RealmLists are shared by reference, so this
     * is a shallow copy; a null u throws NullPointerException on the first getter.
     */
    public UserInfo(UserInfo u) {
        remainDay = -1;
        this.uid = u.getUid();
        this.erbanNo = u.getErbanNo();
        this.phone = u.getPhone();
        // birth, nick, emotion and userRankList are read from the fields, not through getters:
        // getBirth returns millis, getNick turns null into "", getEmotion returns a label, and
        // userRankList has no getter, so reading the fields keeps the copy exact, including a null
        // nick.
        this.birth = u.birth;
        this.nick = u.nick;
        this.defUser = u.getDefUser();
        this.gender = u.getGender();
        this.avatar = u.getAvatar();
        this.userDesc = u.getUserDesc();
        this.followNum = u.getFollowNum();
        this.fansNum = u.getFansNum();
        this.securityMode = u.getSecurityMode();
        this.hasPrettyErbanNo = u.isHasPrettyErbanNo();
        this.hasRegPacket = u.isHasRegPacket();
        this.mCarInfo = u.getCarInfo();
        this.userLevelVo = u.getUserLevelVo();
        this.userGuestCard = u.getUserGuestCard();
        this.userHeadwear = u.getUserHeadwear();
        this.userNamePlate = u.getUserNamePlate();
        this.isBindPhone = u.isBindPhone();
        this.isBindPasswd = u.isBindPasswd();
        this.isBindPaymentPwd = u.isBindPaymentPwd();
        this.isBindAlipay = u.isBindAlipay();
        this.isCertified = u.isCertified();
        this.isBindSecurityPwd = u.isBindSecurityPwd();
        this.isPubBirth = u.getIsPubBirth();
        this.isCashWhite = u.isCashWhite();
        this.bindType = u.getBindType();
        this.newUser = u.isNewUser();
        this.likedCount = u.getLikedCount();
        this.emotion = u.emotion;
        this.userRankList = u.userRankList;
        this.privatePhoto = u.getPrivatePhoto();
        this.online = u.getOnline();
        this.roomUid = u.getRoomUid();
        this.birthStr = u.getBirthStr();
        this.signture = u.getSignture();
        this.userVoice = u.getUserVoice();
        this.voiceDura = u.getVoiceDura();
        this.fortune = u.getFortune();
        this.region = u.getRegion();
        this.userInRoomUid = u.getUserInRoomUid();
        // This overwrites the -1 set at the top with u's value, so the copy ends with u's
        // remainDay.
        this.remainDay = u.getRemainDay();
        this.nobleUsers = u.getNobleUsers();
        this.familyId = u.getFamilyId();
        this.userTagList = u.getUserTagList();
        this.userInRoom = u.getUserInRoom();
        this.isLike = u.getIsLike();
        this.focusStatus = u.getFocusStatus();
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns milliseconds computed from the stored string, not the string itself; getAge uses the
     * same conversion.
     */
    public long getBirth() {
        return AccountUtils.birthToMillis(birth);
    }

    /**
     * Stores the value as text, so a later getBirth gets milliseconds only if birthToMillis parses
     * this form.
     */
    public void setBirth(long birth) {
        this.birth = "" + birth;
    }

    /**
     * Never returns null: both a null and an empty nick read as "", but the field keeps the null,
     * which toString shows as null.
     */
    public String getNick() {
        return TextUtils.isEmpty(nick) ? "" : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getDefUser() {
        return defUser;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public long getFollowNum() {
        return followNum;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    public long getFansNum() {
        return fansNum;
    }

    public void setFansNum(long fansNum) {
        this.fansNum = fansNum;
    }

    public int getSecurityMode() {
        return securityMode;
    }

    public void setSecurityMode(int securityMode) {
        this.securityMode = securityMode;
    }

    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    public boolean isHasRegPacket() {
        return hasRegPacket;
    }

    public void setHasRegPacket(boolean hasRegPacket) {
        this.hasRegPacket = hasRegPacket;
    }

    public CarInfo getCarInfo() {
        return mCarInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        mCarInfo = carInfo;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    public UserGuestCardInfo getUserGuestCard() {
        return userGuestCard;
    }

    public void setUserGuestCard(UserGuestCardInfo userGuestCard) {
        this.userGuestCard = userGuestCard;
    }

    public HeadWearInfo getUserHeadwear() {
        return userHeadwear;
    }

    public void setUserHeadwear(HeadWearInfo userHeadwear) {
        this.userHeadwear = userHeadwear;
    }

    public UserNamePlateInfo getUserNamePlate() {
        return userNamePlate;
    }

    public void setUserNamePlate(UserNamePlateInfo userNamePlate) {
        this.userNamePlate = userNamePlate;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        isBindPhone = bindPhone;
    }

    public boolean isBindPasswd() {
        return isBindPasswd;
    }

    public void setBindPasswd(boolean bindPasswd) {
        isBindPasswd = bindPasswd;
    }

    public boolean isBindPaymentPwd() {
        return isBindPaymentPwd;
    }

    public void setBindPaymentPwd(boolean bindPaymentPwd) {
        isBindPaymentPwd = bindPaymentPwd;
    }

    public boolean isBindAlipay() {
        return isBindAlipay;
    }

    public void setBindAlipay(boolean bindAlipay) {
        isBindAlipay = bindAlipay;
    }

    public boolean isCertified() {
        return isCertified;
    }

    public void setCertified(boolean certified) {
        try {
            isCertified = certified;
        } catch (Exception e) {

        }
    }

    public boolean isBindSecurityPwd() {
        return isBindSecurityPwd;
    }

    public void setBindSecurityPwd(boolean bindSecurityPwd) {
        isBindSecurityPwd = bindSecurityPwd;
    }

    public int getIsPubBirth() {
        return isPubBirth;
    }

    public void setIsPubBirth(int isPubBirth) {
        this.isPubBirth = isPubBirth;
    }

    public boolean isCashWhite() {
        return isCashWhite;
    }

    public void setCashWhite(boolean cashWhite) {
        isCashWhite = cashWhite;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    /**
     * Maps codes 0 to 5 to their labels; any other code, such as 7 or -1, falls through to the
     * same label as 0.
     */
    public String getEmotion() {
        if (emotion == 0) return "保密";
        if (emotion == 1) return "热恋中";
        if (emotion == 2) return "有基友";
        if (emotion == 3) return "有闺蜜";
        if (emotion == 4) return "单身汪";
        if (emotion == 5) return "暗恋";
        return "保密";
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    public RealmList<UserPhoto> getPrivatePhoto() {
        return privatePhoto;
    }

    public void setPrivatePhoto(RealmList<UserPhoto> privatePhoto) {
        this.privatePhoto = privatePhoto;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public String getBirthStr() {
        return birthStr;
    }

    public void setBirthStr(String birthStr) {
        this.birthStr = birthStr;
    }

    public String getSignture() {
        return signture;
    }

    public void setSignture(String signture) {
        this.signture = signture;
    }

    public String getUserVoice() {
        return userVoice;
    }

    public void setUserVoice(String userVoice) {
        this.userVoice = userVoice;
    }

    public int getVoiceDura() {
        return voiceDura;
    }

    public void setVoiceDura(int voiceDura) {
        this.voiceDura = voiceDura;
    }

    public long getFortune() {
        return fortune;
    }

    public void setFortune(long fortune) {
        this.fortune = fortune;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getUserInRoomUid() {
        return userInRoomUid;
    }

    public void setUserInRoomUid(long userInRoomUid) {
        this.userInRoomUid = userInRoomUid;
    }

    public int getRemainDay() {
        return remainDay;
    }

    public void setRemainDay(int remainDay) {
        this.remainDay = remainDay;
    }

    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }

    public void setNobleUsers(NobleInfo nobleUsers) {
        this.nobleUsers = nobleUsers;
    }

    /**
     * The getNobleInfo/setNobleInfo pair reads and writes the same nobleUsers field as
     * getNobleUsers/setNobleUsers, so both names see the same value.
     */
    public NobleInfo getNobleInfo() {
        return nobleUsers;
    }

    public void setNobleInfo(NobleInfo nobleInfo) {
        this.nobleUsers = nobleInfo;
    }

    public RealmList<String> getUserTagList() {
        return userTagList;
    }

    public void setUserTagList(RealmList<String> userTagList) {
        this.userTagList = userTagList;
    }

    public UserInRoomInfo getUserInRoom() {
        return userInRoom;
    }

    public void setUserInRoom(UserInRoomInfo userInRoom) {
        this.userInRoom = userInRoom;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getFocusStatus() {
        return focusStatus;
    }

    public void setFocusStatus(int focusStatus) {
        this.focusStatus = focusStatus;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * Computes whole years as elapsed milliseconds divided down through seconds, minutes, hours
     * and days to 365-day years, with integer truncation at each step, and ignores leap days.
     */
    public int getAge() {
        // Example: a birth 800 days before now gives 800 / 365 = 2, and a birth 364 days before
        // now gives 0; a birth time in the future makes the difference negative.
        long age = (CurrentTimeUtils.getCurrentTime() - AccountUtils.birthToMillis(birth)) / 1000 / 60 / 60 / 24 / 365;
        // A negative result, from a future birth time, is clamped to 0, so the age is never
        // negative.
        return age >= 0 ? (int) age : 0;
    }

    /**
     * Adds only the new-user flag, taken from this object; a null map is replaced by a new
     * HashMap, and the map is returned so callers can pick up that new one.
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        map.put(IS_NEW_USER, isNewUser());
        return map;
    }

    /**
     * Reads every value from info, not from this object, and writes six entries; existing entries
     * with the same keys are overwritten, and a null map is replaced by a new HashMap, which is
     * returned.
     */
    public Map<String, Object> toMap(Map<String, Object> map, UserInfo info) {
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        // The official flag is derived, not stored: true only when info's defUser equals
        // USER_TYPE_OFFICIAL.
        map.put(IS_OFFICIAL, info.getDefUser() == USER_TYPE_OFFICIAL);
        map.put(IS_NEW_USER, info.isNewUser());
        map.put(IS_DEF_USER, info.getDefUser());
        map.put(USER_TAG_LIST, info.getUserTagList());
        map.put(HAS_PRETTY, info.isHasPrettyErbanNo());
        map.put(GENDER, info.getGender());
        return map;
    }

    @Override
    public String toString() {
        // Prints only a subset of fields; phone, the binding flags, the room fields and the tag
        // list are left out, and birth appears as its raw stored string, not as millis.
        return "UserInfo{" +
                "uid=" + uid +
                ", erbanNo=" + erbanNo +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", birth=" + birth +
                ", birthStr='" + birthStr + '\'' +
                ", signture='" + signture + '\'' +
                ", userVoice='" + userVoice + '\'' +
                ", voiceDura=" + voiceDura +
                ", followNum=" + followNum +
                ", fansNum=" + fansNum +
                ", fortune=" + fortune +
                ", defUser=" + defUser +
                ", region='" + region + '\'' +
                ", userDesc='" + userDesc + '\'' +
                ", privatePhoto=" + privatePhoto +
                ", hasPrettyErbanNo=" + hasPrettyErbanNo +
                ", remainDay=" + remainDay +
                ", nobleUsers=" + nobleUsers +
                ", userLevelVo=" + userLevelVo +
                ", userHeadwear=" + userHeadwear +
                ", mCarInfo=" + mCarInfo +
                ", newUser=" + newUser +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Two objects are equal when their uids match, whatever their other fields hold, so a
        // stale and a fresh copy of one user compare equal.
        if (obj == null) return false;
        if (this == obj) return true;
        if (obj instanceof UserInfo) {
            UserInfo u = (UserInfo) obj;
            return this.getUid() == u.getUid();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Depends only on uid, so it agrees with equals: 17 * 31 is 527, and uid 1000 gives 1527;
        // the cast keeps the low 32 bits, so uids that differ by a multiple of 2^32 share a hash.
        return (int) (17 * 31 + this.getUid());
    }
}
