package com.dratavan.xchat_android_core.family.bean;

import java.io.Serializable;

import lombok.Data;

/** A member of a family; select marks it picked in a member picker. */
@Data
public class FamilyMemberInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String name;
    private String icon;
    /** 1 leader, 2 manager, 3 member. */
    private int position;
    private boolean select;
}
