/*
 * A binding adapter lists MicMemberInfo items and passes its layout and binding variable ids
 * straight to BaseAdapter.
 */
package com.dratavan.cutesound.avroom.gift;

import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;

/**
 * 送礼时展示的所有成员
 *
 */
public class GiftMemberAdapter extends BaseAdapter<MicMemberInfo> {

    public GiftMemberAdapter(int layoutResId, int dataBindingVariableId) {
        super(layoutResId, dataBindingVariableId);
    }

}
