/*
 * Bottom-sheet menu of room actions, laid out as a four-column grid. init asks AvRoomDataManager
 * about the user's role and the room state, and adds each option only when its conditions hold, in
 * a fixed order. Each option's icon and label reflect the current state. Tapping an item runs its
 * action and dismisses the sheet. Most actions forward to an optional RoomMoreListener, while the
 * robot and server red-packet entries act on their own.
 */
package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseBindingBtsDialog;
import com.dratavan.cutesound.databinding.DialogRoomMoreBinding;
import com.dratavan.cutesound.ui.widget.recyclerview.layoutmanager.FullyGridLayoutManager;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.OptAction;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

@LayoutId(R.layout.dialog_room_more)
public class RoomMoreDialog extends BaseBindingBtsDialog<DialogRoomMoreBinding> {

    private OptionAdapter adapter;

    private RoomMoreListener listener;

    /**
     * Disposed and cleared in onStop.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public RoomMoreDialog(@NonNull Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check makes a repeated onStop harmless once the composite has been disposed and
        // cleared.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    protected void init() {
        mBinding.recyclerView.setLayoutManager(new FullyGridLayoutManager(getContext(), 4));
        // Starts empty; each add call appends, so the item order follows the call order below.
        adapter = new OptionAdapter(null);
        //PK
        addPkOption(adapter);
        //房间设置
        addSettingOption(adapter);

        //厅内红包
        addRedPacketOption(adapter);
        //隐私礼物值
        addGiftValueOption(adapter);
        //m密码锁定房间
        addLockOption(adapter);
        //意见反馈
        addOpinionOption(adapter);
        //文字公屏
        addScreenOption(adapter);
        //礼物特效
        addGiftEffectOption(adapter);
        //机器人
        addRobotOption(adapter);
        //全服红包
        addServerRedPacketOption(adapter);
        // The adapter is attached only after every option has been added.
        mBinding.recyclerView.setAdapter(adapter);
    }

    private void addPkOption(OptionAdapter adapter) {

        // && binds tighter than ||, so the option shows for the owner of a non-license room, or
        // for a manager of a license room.
        if (!AvRoomDataManager.get().isLicenseRoom() && AvRoomDataManager.get().isRoomOwner() ||
                AvRoomDataManager.get().isLicenseRoom() && AvRoomDataManager.get().isManager()) {

            adapter.addData(new OptAction(R.drawable.room_ic_pk, "PK模式", () -> {
                if (listener != null) {
                    listener.onPkMode();
                }
            }));
        }
    }

    private void addRedPacketOption(OptionAdapter adapter) {
        //假如不是牌照房,厅内红包不显示
        if (!AvRoomDataManager.get().isLicenseRoom()) {
            return;
        }
        //假如不是管理员,厅内红包不显示
        if (!AvRoomDataManager.get().isManager()) {
            return;
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // When the in-room red packet is closed, the item offers to open it; the label names the
        // action, not the current state.
        boolean enable = roomInfo.isRoomRedPacketClose();
        adapter.addData(new OptAction(enable ? R.drawable.room_ic_more_redpacket_open :
                R.drawable.room_ic_more_redpacket_default, enable ? "开启厅内红包" : "关闭厅内红包",
                () -> {
                    if (listener != null) {
                        listener.onRedPacketToggle();
                    }
                }));
    }

    private void addOpinionOption(OptionAdapter adapter) {
        // Needs only the room info, so every role sees feedback.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        adapter.addData(new OptAction(R.drawable.room_ic_more_opinion, "意见反馈", () -> {
            if (listener != null) {
                listener.onOpinionFeedback();
            }
        }));
    }

    private void addLockOption(OptionAdapter adapter) {
        if (AvRoomDataManager.get().isManager()) {
            // The icon and label show the current lock state; the listener decides what toggling
            // does.
            adapter.addData(new OptAction(AvRoomDataManager.get().isRoomLock() ?
                    R.drawable.room_ic_more_locked : R.drawable.room_ic_more_lock,
                    AvRoomDataManager.get().isRoomLock() ? "已上锁" : "房间上锁",
                    () -> {
                        if (listener != null) {
                            listener.onRoomLockToggle();
                        }
                    }));
        }
    }

    private void addGiftEffectOption(OptionAdapter adapter) {
        // Added for every user, with a label naming the opposite of the current effect setting.
        boolean mIsRecvGiftEffect = AvRoomDataManager.get().mIsNeedGiftEffect;
        String text = mIsRecvGiftEffect ? "关闭礼物特效" : "开启礼物特效";
        int resId = mIsRecvGiftEffect ? R.drawable.icon_open_my_effect :
                R.drawable.icon_close_my_effect;
        adapter.addData(new OptAction(resId, text, () -> {
            if (listener != null) {
                listener.onGiftEffectToggle();
            }
        }));
    }

    private void addScreenOption(OptionAdapter adapter) {
        if (!AvRoomDataManager.get().isManager()) {
            return;
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // A closed screen shows the open string and an open screen the close string; the icon is
        // the same either way.
        boolean enable = roomInfo.isCloseScreen();
        String text = enable ? getContext().getResources().getString(R.string.open_public_screen) :
                getContext().getResources().getString(R.string.close_public_screen);
        adapter.addData(new OptAction(R.drawable.icon_close_public_screen, text, () -> {
            if (listener != null) {
                listener.onShowScreenToggle();
            }
        }));
    }

    private void addGiftValueOption(OptionAdapter adapter) {
        if (!AvRoomDataManager.get().isManager()) {
            return;
        }
        boolean enable = AvRoomDataManager.get().isShowGiftValue();
        // With gift values shown, the item offers to clear them; otherwise it offers to turn them
        // on.
        adapter.addData(new OptAction(enable ? R.drawable.icon_close_gift_value :
                R.drawable.icon_open_gift_value,
                enable ? "心动值清零" : "开启心动值", () -> {
            if (listener != null) {
                listener.onGiftValueToggle();
            }
        }));
    }

    private void addSettingOption(OptionAdapter adapter) {
        if (AvRoomDataManager.get().isManager()) {
            adapter.addData(new OptAction(R.drawable.icon_room_setting,
                    getContext().getResources().getString(R.string.room_setting), () -> {
                if (listener != null) {
                    listener.onRoomSetting();
                }
            }));
        }
    }

    private void addRobotOption(OptionAdapter adapter) {
        if (!AvRoomDataManager.get().isManager()) {
            return;
        }
        if (!AvRoomDataManager.get().isOpenBlind()) {
            return;
        }
        adapter.addData(new OptAction(R.drawable.room_ic_robot, "欢迎机器人", () -> {
            // Opens the robot dialog directly instead of going through the listener. It is offered
            // only to managers when isOpenBlind is true.
            new RobotWelcomeDialog(getContext()).openDialog();
        }));
    }

    private void addServerRedPacketOption(OptionAdapter adapter) {
        if (!AvRoomDataManager.get().isManager()) {
            return;
        }
        // Requires isOpenBlind to be false while the robot entry requires it true, so the two
        // entries are never shown together.
        if (AvRoomDataManager.get().isOpenBlind()) {
            return;
        }
        if (!AvRoomDataManager.get().isLicenseRoom()) {
            return;
        }
        // Captured when the menu is built. The success toast uses this snapshot: it reports
        // opening when the item was built in the closed state.
        boolean isServerRedPacketClosed = AvRoomDataManager.get().isCloseServerRedPacketNotice();
        adapter.addData(new OptAction(isServerRedPacketClosed ? R.drawable.room_ic_more_redpacket_close :
                R.drawable.room_ic_more_redpacket_open, isServerRedPacketClosed ? "接收全服红包" : "屏蔽全服红包",
                () -> AvRoomModel.get().closeOrOpenRedDialog().subscribe(result -> ToastUtils.showToast(isServerRedPacketClosed ? "开启成功" : "关闭成功"))));
    }

    /**
     * Optional. When it is null, listener-backed items still dismiss the sheet but do nothing
     * else.
     */
    public void setListener(RoomMoreListener listener) {
        this.listener = listener;
    }

    public interface RoomMoreListener {
        void onRedPacketToggle();

        void onOpinionFeedback();

        void onRoomLockToggle();

        void onRoomSetting();

        void onPkMode();

        void onGiftEffectToggle();

        void onGiftValueToggle();

        void onShowScreenToggle();
    }

    /**
     * An inner class, so item clicks can dismiss the enclosing dialog.
     */
    private class OptionAdapter extends BaseQuickAdapter<OptAction, BaseViewHolder> {

        OptionAdapter(@Nullable List<OptAction> data) {
            super(R.layout.item_room_opt_dialog, data);
        }

        protected void bindItem(BaseViewHolder helper, OptAction item) {
            helper.setText(R.id.tv_name, item.name).setImageResource(R.id.iv_icon, item.icon);
            helper.itemView.setOnClickListener(view -> {
                // The action runs before dismiss, so anything it opens, such as the robot dialog,
                // starts while the sheet is still showing.
                item.onAction.onAction();
                dismiss();
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, OptAction item) {
            // convert is the adapter's bind hook; it hands each item to bindItem.
            bindItem(helper, item);
        }
    }
}
