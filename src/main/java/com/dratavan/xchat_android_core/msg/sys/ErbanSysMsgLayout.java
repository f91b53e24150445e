package com.dratavan.xchat_android_core.msg.sys;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/** How a system message looks: its title, its time line and its content pieces, in order. */
@Data
public class ErbanSysMsgLayout implements Serializable {
    private ErbanSysMsgComponent title;
    private ErbanSysMsgComponent time;
    private List<ErbanSysMsgComponent> contents;
}
