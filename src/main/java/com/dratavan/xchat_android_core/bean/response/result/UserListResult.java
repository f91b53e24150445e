package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

/** Answer of /user/list. */
public class UserListResult extends ServiceResult<List<UserInfo>> {
}
