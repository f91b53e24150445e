/*
 * Binds UserInfo rows through the data-binding BaseAdapter and forwards a tap on a row's remove
 * control to a BlackItemClickListener.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.view.View;

import com.dratavan.cutesound.databinding.UserAvatarBinding3;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class RoomBlackAdapter extends BaseAdapter<UserInfo> {

    private BlackItemClickListener listener;

    public RoomBlackAdapter(int layoutXmlId, int brId) {
        super(layoutXmlId, brId);
    }

    @Override
    protected void convert(BindingViewHolder helper, UserInfo item) {
        bindItem(helper, item);
    }

    public void setListener(BlackItemClickListener listener) {
        this.listener = listener;
    }

    protected void bindItem(BindingViewHolder helper, UserInfo item) {
        // The base convert binds the item to the layout variable first. The cast below expects the
        // layout to generate UserAvatarBinding3.
        super.convert(helper, item);
        UserAvatarBinding3 binding = (UserAvatarBinding3) helper.getBinding();
        // A new click listener is set on every bind so it captures that row's item. With no
        // listener set, the tap does nothing.
        binding.removeOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserClicked(item);
                }
            }
        });
    }

    public interface BlackItemClickListener {
        void onUserClicked(UserInfo m);
    }
}
