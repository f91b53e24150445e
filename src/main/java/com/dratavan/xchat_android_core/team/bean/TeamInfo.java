package com.dratavan.xchat_android_core.team.bean;

import java.io.Serializable;

import lombok.Data;

/** A team (战队, an IM group): tid is its IM team id; role is mine in it (1 leader, 2 manager, 3 member). */
@Data
public class TeamInfo implements Serializable {
    private String tid;
    private String name;
    private String icon;
    private int memberCount;
    private int role;
}
