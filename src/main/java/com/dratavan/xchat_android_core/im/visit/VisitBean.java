/*
 * Holds one visit record as plain data, read from JSON by Gson through the @SerializedName keys
 * and marked Serializable so it can be passed as a whole object. Each of the eleven fields has a
 * matching getter and setter that read or write it with no checks or conversion. The nested level,
 * headwear and in-room objects are stored by reference.
 */
package com.dratavan.xchat_android_core.im.visit;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInRoomInfo;

import java.io.Serializable;

/**
 * The JSON key given on each field must match the payload; renaming a Java field is safe, but
 * changing a key string stops that value from being filled.
 */
public class VisitBean implements Serializable {
    @SerializedName("uid")
	private long uid;
    @SerializedName("erbanNo")
	private long erbanNo;
    @SerializedName("userDesc")
	private String userDesc;
    @SerializedName("avatar")
	private String avatar;
    @SerializedName("gender")
	private int gender;
    @SerializedName("nick")
	private String nick;
    @SerializedName("userLevelVo")
	private UserLevelVo userLevelVo;
    @SerializedName("userHeadwear")
	private HeadWearInfo userHeadwear;
    @SerializedName("userInRoom")
	private UserInRoomInfo userInRoom;
    @SerializedName("visitedTime")
	private long visitedTime;
    @SerializedName("focusStatus")
	private int focusStatus;

	/**
	 * The no-argument constructor leaves numbers at zero and references at null until setters or
	 * Gson fill them.
	 */
	public VisitBean() {
	}

	/**
	 * Assigns all eleven fields directly, in declaration order, with no null checks.
	 */
	public VisitBean(long uid, long erbanNo, String userDesc, String avatar, int gender, String nick, UserLevelVo userLevelVo, HeadWearInfo userHeadwear, UserInRoomInfo userInRoom, long visitedTime, int focusStatus) {
		this.uid = uid;
		this.erbanNo = erbanNo;
		this.userDesc = userDesc;
		this.avatar = avatar;
		this.gender = gender;
		this.nick = nick;
		this.userLevelVo = userLevelVo;
		this.userHeadwear = userHeadwear;
		this.userInRoom = userInRoom;
		this.visitedTime = visitedTime;
		this.focusStatus = focusStatus;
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

	public String getUserDesc() {
		return userDesc;
	}

	public void setUserDesc(String userDesc) {
		this.userDesc = userDesc;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * Marked nullable because a payload without "userLevelVo" leaves the field null, so callers
	 * must check before reading level data.
	 */
	@Nullable
	public UserLevelVo getUserLevelVo() {
		return userLevelVo;
	}

	public void setUserLevelVo(UserLevelVo userLevelVo) {
		this.userLevelVo = userLevelVo;
	}

	public HeadWearInfo getUserHeadwear() {
		return userHeadwear;
	}

	public void setUserHeadwear(HeadWearInfo userHeadwear) {
		this.userHeadwear = userHeadwear;
	}

	public UserInRoomInfo getUserInRoom() {
		return userInRoom;
	}

	public void setUserInRoom(UserInRoomInfo userInRoom) {
		this.userInRoom = userInRoom;
	}

	public long getVisitedTime() {
		return visitedTime;
	}

	public void setVisitedTime(long visitedTime) {
		this.visitedTime = visitedTime;
	}

	public int getFocusStatus() {
		return focusStatus;
	}

	public void setFocusStatus(int focusStatus) {
		this.focusStatus = focusStatus;
	}
}
