package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.auth.entity.TicketInfo;

/** Answer of /oauth/ticket. */
public class TicketResult extends ServiceResult<TicketInfo> {
}
