package com.dratavan.xchat_android_core.msg.sys;

import lombok.Data;

/** The server's answer to agreeing or rejecting a system message: status 2 agreed, 3 rejected, 4 out of date. */
@Data
public class ApproveMsgInfo {
    private int status;
}
