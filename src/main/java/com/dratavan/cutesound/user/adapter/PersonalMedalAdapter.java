/*
 * Binds UserDetailMedalInfo rows through the data-binding BaseAdapter; convert only calls the base
 * version, so the layout and binding id passed in decide what each row shows.
 */
package com.dratavan.cutesound.user.adapter;

import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.user.bean.UserDetailMedalInfo;

public class PersonalMedalAdapter extends BaseAdapter<UserDetailMedalInfo> {

    @Override
    protected void convert(BindingViewHolder helper, UserDetailMedalInfo item) {
        super.convert(helper, item);
    }

    public PersonalMedalAdapter(int layoutResId, int dataBindingId) {
        super(layoutResId, dataBindingId);
    }

}
