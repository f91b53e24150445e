/*
 * Lets the user send a red packet from the live room through a data-bound SendRedPacketViewModel.
 * The dialog switches the model between type 6 (in-room) and type 7 (server-wide) and sets
 * maxCount and minAmount plus matching hint texts for each. init picks the starting type from the
 * room's red-packet-close flag, and the send button calls send() and closes on success. A text
 * watcher on the count field turns the text red when the count exceeds the current maxCount.
 */
package com.mellador.bibi.redpachet.send;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.feiyan.duoduo.R;
import com.dratavan.cutesound.avroom.goldbox.BaseBindingDialog;
import com.dratavan.cutesound.databinding.DialogSendRedpacketBinding;
import com.dratavan.cutesound.utils.KeyboardUtils;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.mellador.bibi.redpachet.viewmodel.SendRedPacketViewModel;

@LayoutId(R.layout.j0)
public class RedPacketSendDialog extends BaseBindingDialog<DialogSendRedpacketBinding> implements View.OnClickListener {
    /**
     * Kept so the outside-tap handler can hide the soft keyboard.
     */
    private Context context;
    /**
     * Shared with the layout through data binding; type, maxCount and minAmount are written by
     * setRoomRedPacket and setServerRedPacket.
     */
    private SendRedPacketViewModel config;

    public RedPacketSendDialog(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void init() {
        StatisticManager.Instance().onEvent(
                "Page_Room_Red",
                "直播间-发红包页面");
        config = new SendRedPacketViewModel();
        mBinding.setViewModel(config);
        mBinding.setClick(this);

        ((DialogSendRedpacketBinding) mBinding).etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Non-numeric or overflowing input (e.g. "99999999999") throws
                // NumberFormatException, which is caught and logged, leaving the color unchanged.
                // Otherwise, with maxCount 100, "150" turns red and "80" stays white.
                if (!TextUtils.isEmpty(editable)) {
                    try {
                        int money = Integer.valueOf(String.valueOf(editable));
                        ((DialogSendRedpacketBinding) mBinding).etCount.setTextColor(money > config.maxCount
                                ? Color.parseColor("#FF0F3A") : Color.WHITE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // When room packets are allowed, the room option is shown and room type is the default;
        // otherwise the room option is hidden and server type is checked and applied.
        if (!AvRoomDataManager.get().mCurrentRoomInfo.isRoomRedPacketClose()) {
            ((DialogSendRedpacketBinding) mBinding).rbRoom.setVisibility(View.VISIBLE);
            setRoomRedPacket();
        } else {
            ((DialogSendRedpacketBinding) mBinding).rbRoom.setVisibility(View.GONE);
            ((DialogSendRedpacketBinding) mBinding).rbServer.setChecked(true);
            setServerRedPacket();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ajy://全服红包
                StatisticManager.Instance().onEvent(
                        "Btn_Room_RedServer",
                        "直播间-点击全服红包");
                setServerRedPacket();
                break;
            case R.id.akd://房间红包
                StatisticManager.Instance().onEvent(
                        "Btn_Room_RedRoom",
                        "直播间-点击厅内红包");
                setRoomRedPacket();
                break;
            case R.id.b9s://塞进红包
                StatisticManager.Instance().onEvent(
                        "Btn_Room_RedGive",
                        "直播间-点击塞进红包");
                // Only the success path is handled; type is read after sending to choose which
                // statistics event to log.
                config.send().subscribe(redPacketId -> {
                    closeDialog();
                    // Type 6 is the value setRoomRedPacket writes.
                    if (config.type.get() == 6) {
                        StatisticManager.Instance().onEvent(
                                "Page_Room_RedRoomSuc",
                                "直播间-厅内红包发送成功");
                    } else {
                        StatisticManager.Instance().onEvent(
                                "Page_Room_RedServerSuc",
                                "直播间-全服红包发送成功");
                    }
                    ToastUtils.show("发送成功");
                });
                break;
            case R.id.xh://外部
                // The keyboard is hidden before closing so it does not stay open over the room.
                KeyboardUtils.hideSoftInput(context, ((DialogSendRedpacketBinding) mBinding).etCount);
                closeDialog();
                break;
        }
    }

    /**
     * Sets type 6; a license room raises the limits to 200 packets and a 1000 minimum, other rooms
     * get 100 and 500, and the hints state the same numbers.
     */
    private void setRoomRedPacket() {
        //厅内红包
        config.type.set(6);
        if (AvRoomDataManager.get().isLicenseRoom()) {
            ((DialogSendRedpacketBinding) mBinding).tvCountHint.setText("红包个数最多200个");
            ((DialogSendRedpacketBinding) mBinding).tvAmountHint.setText("红包总金额不低于1000金豆，且是100的倍数");
            config.maxCount = 200;
            config.minAmount = 1000;
        } else {
            ((DialogSendRedpacketBinding) mBinding).tvCountHint.setText("红包个数最多100个");
            ((DialogSendRedpacketBinding) mBinding).tvAmountHint.setText("红包总金额不低于500金豆，且是100的倍数");
            config.maxCount = 100;
            config.minAmount = 500;
        }
    }

    /**
     * Sets type 7; both branches apply the same 300-packet and 20000 minimum limits and hints.
     */
    private void setServerRedPacket() {
        //全服红包
        config.type.set(7);
        if (AvRoomDataManager.get().isLicenseRoom()) {
            ((DialogSendRedpacketBinding) mBinding).tvCountHint.setText("红包个数最多300个");
            ((DialogSendRedpacketBinding) mBinding).tvAmountHint.setText("红包总金额不低于20000金豆，且是100的倍数");
            config.maxCount = 300;
            config.minAmount = 20000;
        } else {
            ((DialogSendRedpacketBinding) mBinding).tvCountHint.setText("红包个数最多300个");
            ((DialogSendRedpacketBinding) mBinding).tvAmountHint.setText("红包总金额不低于20000金豆，且是100的倍数");
            config.maxCount = 300;
            config.minAmount = 20000;
        }
    }

}
