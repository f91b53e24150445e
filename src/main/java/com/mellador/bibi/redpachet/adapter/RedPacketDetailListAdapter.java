/*
 * Binds each red packet detail row to the shared user-info layout: the receiver as the user, the
 * received amount plus the 银豆 unit in the nickname slot, and the record's creation time as the
 * subtitle.
 */
package com.mellador.bibi.redpachet.adapter;

import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.databinding.UserInfoBinding;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketDetail;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RedPacketDetailListAdapter extends BaseAdapter {
    public RedPacketDetailListAdapter(int layoutResId, int variableId) {
        super(layoutResId, variableId);
    }

    @Override
    protected void convert(BindingViewHolder holder, Object item) {
        // Items must be RedPacketRecordItem; any other type fails here with a ClassCastException.
        convertItem(holder, (RedPacketDetail.RedPacketRecordItem) item);
    }

    protected void convertItem(BindingViewHolder holder, RedPacketDetail.RedPacketRecordItem item) {
        UserInfo uesrInfo = item.getReceiver();
        UserInfoBinding binding = (UserInfoBinding) holder.getBinding();
        binding.setUserInfo(uesrInfo);
        // The amount is joined with the unit suffix, so for an amount of 50 the nickname slot
        // shows "50银豆".
        binding.setNickName(item.getReceiveAmount()+"银豆");
        // A new formatter is built on every bind, using the device's default locale and time zone.
        SimpleDateFormat sdf =
                new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        // The creation time is treated as epoch milliseconds and formatted as month-day and
        // hour:minute.
        long l = Long.valueOf(item.getCreateTime());
        String d = sdf.format(new Date(l));
        binding.setSubtitle(d);
    }
}
