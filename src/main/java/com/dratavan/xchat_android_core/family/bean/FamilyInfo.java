package com.dratavan.xchat_android_core.family.bean;

import java.io.Serializable;

import lombok.Data;

/** A family: its name, icon and notice, its leader, how many members it has and the name of its money. */
@Data
public class FamilyInfo implements Serializable {
    private String familyId;
    private String familyName;
    private String familyIcon;
    private String familyNotice;
    private String moneyName;
    private long leaderUid;
    private int memberCount;
}
