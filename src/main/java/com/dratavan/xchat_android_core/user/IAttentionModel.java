/*
 * Contract, implemented by AttentionModel, for reading paged follow and fan lists of a uid and for
 * adding or removing that uid's follow of likeUid, each as a Single.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

import java.util.List;

public interface IAttentionModel extends IModel {
    Single<List<UserInfo>> getAttentionList(long uid, int pageNum, int pageSize);

    Single<List<UserInfo>> getFansList(long uid, int pageNum, int pageSize);

    Single<String> addAttention(long uid, long likeUid);

    Single<String> removeAttention(long uid, long likeUid);
}
