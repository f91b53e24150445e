package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;


/** Answer of /user/signup. */
public class RegisterResult extends ServiceResult<Object> {
}
