/*
 * Chat-panel action that opens a gift dialog for the conversation's account and sends a one-to-one
 * gift. When a gift is picked, onSendGiftBtnClick asks GiftModel to send it to the server. On
 * success, sendGiftAttachment posts a custom gift message into the P2P session, and then the local
 * gold balance or gift purse is reduced. A balance error from the server goes to onNeedCharge,
 * which shows a top-up prompt guarded by isShowingChargeDialog. The dialog is built lazily and
 * dropped when dismissed.
 */
package com.dratavan.cutesound.ui.im.actions;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.gift.GiftDialog;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.ChargeListener;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.share.bean.SessionType;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;

import java.util.List;

public class GiftAction extends BaseAction implements GiftDialog.GiftSendListener, ChargeListener {

    /**
     * Null whenever no dialog is open; the dismiss listener clears it, so each onClick after a
     * dismiss builds a fresh dialog.
     */
    private transient GiftDialog giftDialog;
    /**
     * Stops a second top-up prompt from stacking while one is shown; it is cleared after either
     * prompt button and again in onClick.
     */
    private boolean isShowingChargeDialog;

    public GiftAction() {
        super(R.drawable.icon_gift_action, R.string.gift_action);
    }

    @Override
    public void onClick() {
        isShowingChargeDialog = false;
        if (giftDialog == null) {
            giftDialog = new GiftDialog(getActivity(), Long.valueOf(getAccount()), false);
            giftDialog.setSendListener(this);
            giftDialog.setHideMic(true);
            // Clearing the field on dismiss makes the next onClick create a new dialog instead of
            // reusing a dismissed one.
            giftDialog.setOnDismissListener(dialog -> giftDialog = null);
        }
        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long uid, int giftNum, String goldPrice, boolean isUseGiftPurse) {
        if (giftInfo == null) return;
        GiftModel
                .get()
                .sendPersonalGift(giftInfo.getGiftId(), uid, giftNum, goldPrice, isUseGiftPurse, giftInfo.getCurrency())
                .doOnError(throwable -> {
                    // Only a balance error opens the top-up prompt; other errors end silently in
                    // the subscribe error handler.
                    if (throwable instanceof BalanceNotEnoughExeption) {
                        onNeedCharge();
                    }
                })
                .subscribe(result -> {
                    long myUid = AuthModel.get().getCurrentUid();
                    UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(myUid);
                    // Without the sender's cached profile no message is posted and no local
                    // balance is changed, even though the server call succeeded.
                    if (userInfo == null) return;
                    // The gift from the first entry of the server result is handed on as the
                    // server-side gift info.
                    GiftInfo gift = sendGiftAttachment(giftInfo, uid, giftNum, result.getData().get(0).getGift(), myUid, userInfo);
                    // Purse gifts reduce the purse count; otherwise gold drops by price times
                    // count, e.g. price 10 and 3 gifts take 30 gold.
                    if (isUseGiftPurse) {
                        PayModel.get().changeGiftKnapMsg(giftNum);
                    } else {
                        // The price comes from the gift that sendGiftAttachment returns, which may
                        // be the local catalog entry rather than the server one.
                        PayModel.get().minusGold(gift.getGoldPrice() * giftNum);
                    }
                }, throwable -> {
                    // Already handled in doOnError.
                });
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> userInfoList, int giftNum, String goldPrice, boolean isUseGiftPurse) {

    }

    /**
     * Builds a gift attachment from the sender's profile, sends it as a push-free custom P2P
     * message to uid, and returns the gift used. A catalog gift found by id that has a URL is
     * preferred; otherwise the server-supplied giftInfoCM is kept.
     */
    public GiftInfo sendGiftAttachment(GiftInfo giftInfo, long uid,
                                       int giftNum, GiftInfo giftInfoCM,
                                       long myUid, UserInfo userInfo) {
        GiftAttachment giftAttachment = new GiftAttachment(3, 31);
        giftAttachment.setUid(myUid + "");

        GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
        giftReceiveInfo.setNick(userInfo.getNick());
        giftReceiveInfo.setTargetUid(uid);
        giftReceiveInfo.setAvatar(userInfo.getAvatar());
        giftReceiveInfo.setGiftId(giftInfo.getGiftId());
        giftReceiveInfo.setUid(myUid);
        giftReceiveInfo.setGiftNum(giftNum);
        giftReceiveInfo.setGift(giftInfoCM);
        giftAttachment.setGiftReceiveInfo(giftReceiveInfo);

        GiftInfo findGiftInfoById = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        if (findGiftInfoById != null && !TextUtils.isEmpty(findGiftInfoById.getGiftUrl())) {
            giftReceiveInfo.setGift(findGiftInfoById);
        } else {
            giftReceiveInfo.setGift(giftReceiveInfo.getGift());
        }

        CustomMessageConfig config = new CustomMessageConfig();
        // The gift message is sent without a push notification.
        config.enablePush = false;
        IMMessage giftMessage = MessageBuilder.createCustomMessage(uid + "", SessionType.get(SessionType.P2P), "", giftAttachment, config);
        sendMessage(giftMessage);

        // Returns the same gift that was attached to the message, so the caller's price matches
        // what was sent.
        if (findGiftInfoById == null
                || TextUtils.isEmpty(findGiftInfoById.getGiftUrl())) {
            return giftReceiveInfo.getGift();
        }

        return findGiftInfoById;
    }


    @Override
    public void onNeedCharge() {
        // A prompt already on screen makes further balance errors do nothing.
        if (isShowingChargeDialog)
            return;
        isShowingChargeDialog = true;
        ChargeDialogFragment.instance("余额不足，是否充值", (view, fragment) -> {
            if (view.getId() == R.id.btn_cancel) {
                fragment.dismiss();
            } else if (view.getId() == R.id.btn_ok) {
                ChargeActivity.start(getActivity());
                fragment.dismiss();
            }
            // Runs after either button, so a later balance error can show the prompt again.
            isShowingChargeDialog = false;
        }).show(getActivity().getFragmentManager(), "charge");

    }
}
