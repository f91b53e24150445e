package com.dratavan.xchat_android_core.contacts;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * describe：联系人
 */

public interface IContactModel extends IModel {
    /**
     * 搜索联系人
     */
    Single<List<UserInfo>> searchContacts(String s);
}
