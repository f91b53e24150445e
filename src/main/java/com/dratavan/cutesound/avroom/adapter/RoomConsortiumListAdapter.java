/*
 * Binds UserInfo rows through the data-binding BaseAdapter and registers each row's delete icon as
 * a child click target.
 */
package com.dratavan.cutesound.avroom.adapter;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class RoomConsortiumListAdapter extends BaseAdapter<UserInfo> {

    public RoomConsortiumListAdapter(int layoutXmlId, int brId) {
        super(layoutXmlId, brId);
    }

    @Override
    protected void convert(BindingViewHolder helper, UserInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BindingViewHolder helper, UserInfo item) {
        // Binding the item through the base convert comes before the click registration.
        super.convert(helper, item);
        helper.addOnClickListener(R.id.iv_delete);
    }

}
