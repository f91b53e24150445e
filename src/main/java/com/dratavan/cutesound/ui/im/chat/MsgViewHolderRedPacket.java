/*
 * Binds a red packet chat bubble in one of three states: already claimed, still claimable, or
 * expired. The state comes from the message's local extension map and its send time. Only the
 * claimable state sets roomuid to the room id and stores the packet info. onClick, the container's
 * listener, opens the red packet dialog only while roomuid is non-zero.
 */
package com.dratavan.cutesound.ui.im.chat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacket3Attachment;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV3;
import com.mellador.bibi.redpachet.activity.AllRedPacketDialog;

import java.util.Map;

/**
 * 描述: 红包信息
 */
public class MsgViewHolderRedPacket extends MsgViewHolderBase implements View.OnClickListener {

    private RelativeLayout container;
    private TextView text;
    private TextView tip;
    /**
     * Zero means the packet cannot be opened. The claimed and expired branches zero it, so a
     * listener left over from an earlier bind does nothing.
     */
    private long roomuid;
    /**
     * Set only in the claimable branch; it is the packet info passed to the dialog.
     */
    private RedPacketInfoV3 redInfo;
    private TextView tvGuoqi;
    private RelativeLayout root;
    private TextView tvGo;

    public MsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void inflateContentView() {
        text = (TextView) findViewById(R.id.tv_nick);
        container = (RelativeLayout) findViewById(R.id.layout_container);
        tvGuoqi = (TextView) findViewById(R.id.tv_guoqi);
        root = (RelativeLayout) findViewById(R.id.root);
        tvGo = (TextView) findViewById(R.id.tv_go);
        tip = (TextView) findViewById(R.id.tip_text);
    }

    @Override
    protected void bindContentView() {
        final RedPacket3Attachment attachment = (RedPacket3Attachment) message.getAttachment();
        Map<String, Object> messageMapExt = message.getLocalExtension();
        // When the local extension map exists it must hold a Boolean under "isGet", and if that is
        // true it must also hold an int under "gold".
        if (messageMapExt != null && (Boolean) messageMapExt.get("isGet")) {
            roomuid = 0;
            root.setBackgroundResource(R.drawable.im_bg_redpachet_over);
            // Each branch clears the base bubble background so that the root's red packet drawable
            // shows instead.
            contentContainer.setBackground(new ColorDrawable(Color.TRANSPARENT));
            tvGuoqi.setVisibility(View.VISIBLE);
            tvGuoqi.setText("红包已领取");
            int gold = (int) messageMapExt.get("gold");
            // A claim with gold 0 or less shows the missed-it text instead of the amount.
            if (gold > 0) {
                tvGo.setText("恭喜您抢到" + gold + "银豆");
            } else {
                tvGo.setText("哎呀手慢了，下次快点哦");
            }
            text.setVisibility(View.INVISIBLE);
            tip.setVisibility(View.INVISIBLE);
        } else if (Math.abs(System.currentTimeMillis() - message.getTime()) < 1000 * 60 * 30) {//过期时间30分钟判断
            tvGuoqi.setVisibility(View.GONE);
            tvGo.setText("点击进房领取红包");
            text.setVisibility(View.VISIBLE);
            tip.setVisibility(View.VISIBLE);
            root.setBackgroundResource(R.drawable.im_bg_redpachet);
            text.setText(attachment.getRedPacketInfo().getSender().getNick());
            // Only this branch attaches the click listener.
            container.setOnClickListener(this);
            roomuid = attachment.getRedPacketInfo().getRoomUid();
            contentContainer.setBackground(new ColorDrawable(Color.TRANSPARENT));
            redInfo = attachment.getRedPacketInfo();
        } else {
            roomuid = 0;
            root.setBackgroundResource(R.drawable.im_bg_redpachet_over);
            contentContainer.setBackground(new ColorDrawable(Color.TRANSPARENT));
            tvGuoqi.setVisibility(View.VISIBLE);
            tvGuoqi.setText("红包已过期");
            tvGo.setText("下次记得早点来哦");
            text.setVisibility(View.INVISIBLE);
            tip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A non-zero roomuid means the last bind took the claimable branch, so redInfo is set.
        if (roomuid != 0) {
            AllRedPacketDialog.start(context, redInfo);
        }

    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_red_packet;
    }

}
