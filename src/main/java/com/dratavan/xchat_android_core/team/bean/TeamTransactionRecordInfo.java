package com.dratavan.xchat_android_core.team.bean;

import lombok.Data;

/** One entry of a team's weekly bill: who, from what (source), how much, when (ms). */
@Data
public class TeamTransactionRecordInfo {
    private long uid;
    private String nick;
    private String avatar;
    private String source;
    private double amount;
    private long time;
}
