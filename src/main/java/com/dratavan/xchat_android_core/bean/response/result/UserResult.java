package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/** Answer of /user/get. */
public class UserResult extends ServiceResult<UserInfo> {
}
