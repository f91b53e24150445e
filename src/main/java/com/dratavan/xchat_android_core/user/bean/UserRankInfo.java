package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import io.realm.RealmObject;
import lombok.Data;
import lombok.EqualsAndHashCode;

/** A ranking a user holds, shown as a badge. */
@Data
@EqualsAndHashCode(callSuper = false)
public class UserRankInfo extends RealmObject implements Serializable {
    private String avatar;
    private String rankingType;
}
