package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.auth.entity.AccountInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Answer of /oauth/token. A banned account or device also carries the reason and the time (ms)
 * the ban ends.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LoginResult extends ServiceResult<AccountInfo> {
    private String reason;
    private long date;
}
