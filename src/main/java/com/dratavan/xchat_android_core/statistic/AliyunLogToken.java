package com.dratavan.xchat_android_core.statistic;

import lombok.Data;

/** The temporary keys for the remote log upload. */
@Data
class AliyunLogToken {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
}
