package com.dratavan.xchat_android_core.team.bean;

import lombok.Data;
import lombok.experimental.Accessors;

/** Something happened in the current team (operation 3: a lucky-money message, msgUuid, was opened). */
@Data
@Accessors(chain = true)
public class TeamEvent {
    private int operation;
    private String msgUuid;
}
