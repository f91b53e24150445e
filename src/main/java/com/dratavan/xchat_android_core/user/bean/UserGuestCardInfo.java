/*
 * Links a user id, used as the Realm primary key, to an amount and to the user's current and next
 * guest-card levels.
 */
package com.dratavan.xchat_android_core.user.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
public class UserGuestCardInfo extends RealmObject implements Serializable {
    @PrimaryKey
    private long uid;
    private long amount;
    private GuestCardInfo guestCard;//用户当前的贵宾卡信息
    private GuestCardInfo nextGuestCard;//下一张贵宾卡信息
}
