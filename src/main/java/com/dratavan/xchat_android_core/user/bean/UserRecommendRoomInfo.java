package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/** The room recommended to a user. */
@Data
public class UserRecommendRoomInfo implements Serializable {
}
