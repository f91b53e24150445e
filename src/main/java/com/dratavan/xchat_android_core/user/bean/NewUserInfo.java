package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/** A newly registered user in the list of new users. */
@Data
public class NewUserInfo implements Serializable {
}
