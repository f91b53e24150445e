package com.dratavan.xchat_android_core.team.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;

import java.io.Serializable;

import lombok.Data;

/** A member of a team: role 1 leader, 2 manager, 3 member; disable when muted. */
@Data
public class TeamMemberInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private int role;
    private boolean disable;
    private UserLevelVo userLevelVo;
}
