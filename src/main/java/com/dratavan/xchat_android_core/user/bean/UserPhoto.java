/*
 * Equality compares only pid and photoUrl and ignores RealmObject's own state.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import io.realm.RealmObject;
import lombok.Data;
import lombok.EqualsAndHashCode;

/** A photo in a user's album. */
@Data
@EqualsAndHashCode(callSuper = false)
public class UserPhoto extends RealmObject implements Serializable {
    private long pid;
    private String photoUrl;
}
