/*
 * Renders a custom lucky-money chat message and routes taps on it. inflateContentView resolves the
 * message's LuckyMoneyInfo, preferring the copy stored in the message's local extension over the
 * attachment. It normalises the claim status and writes the info back through IMNetEaseManager, so
 * later binds see the same state. The resolved info is kept in a field that onClick and the two
 * background methods read, so they rely on inflateContentView having run first. A tap opens either
 * the detail screen or the claim dialog, but only while the user is still a member of the current
 * team.
 */
package com.dratavan.cutesound.luckymoney.viewholder;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.luckymoney.dialog.LuckyMoneyDialog;
import com.dratavan.cutesound.luckymoney.view.LuckyMoneyDetailActivity;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_library.utils.ClickUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.Objects;

public class LuckyMoneyMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    private static final String TAG = "LuckyMoneyMsgViewHolder";

    private TextView greetingView;
    /**
     * Set in inflateContentView and read by onClick, leftBackground and rightBackground.
     */
    private LuckyMoneyInfo luckyMoneyInfo;
    private View layout;

    public LuckyMoneyMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick(500) reports as too quick are dropped, so a fast double
        // tap cannot open two dialogs or activities.
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        if (TeamModel.get().getCurrentTeamInfo() == null) {
            return;
        }
        // Membership is checked against the locally stored Team for the current team id. A null
        // result or isMyTeam false shows the toast instead.
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(TeamModel.get().getCurrentTeamInfo().getTid());
        if (team != null && team.isMyTeam()) {
            // Claim status 2 opens the detail screen by id. Any other value opens
            // LuckyMoneyDialog, which also receives the message UUID.
            if (luckyMoneyInfo.getClaimStatus() == 2) {
                LuckyMoneyDetailActivity.start(context, luckyMoneyInfo.getId());
            } else {
                new LuckyMoneyDialog(context, luckyMoneyInfo, message.getUuid()).show();
            }
        } else {
            ToastUtils.showToast("你已不在群内");
        }

    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.rl_lucky_money_msg_view_holder);
        greetingView = findViewById(R.id.tv_lucky_money_greeting);

        // A null lookup means this message is not stored locally yet, so it is saved first and its
        // info comes from the attachment.
        IMMessage msg = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        Log.e(TAG, "inflateContentView: lucky money message: " + msg);
        if (msg == null) {
            LuckyMoneyAttachment attachment = (LuckyMoneyAttachment) message.getAttachment();
            IMNetEaseManager.get().saveMessageToLocal(message);
            luckyMoneyInfo = attachment.getLuckyMoneyInfo();
            // A claim status of 0 is replaced by the info's status; for example, claimStatus 0
            // with status 1 becomes 1.
            if (luckyMoneyInfo.getClaimStatus() == 0) {
                luckyMoneyInfo.setClaimStatus(luckyMoneyInfo.getStatus());
            }
            message.setLocalExtension(LuckyMoneyInfo.convertToMap(luckyMoneyInfo));
            IMNetEaseManager.get().updateLuckyMoneyMessage(message.getUuid(), luckyMoneyInfo);
        } else {
            LuckyMoneyAttachment attachment = (LuckyMoneyAttachment) msg.getAttachment();
            if (msg.getLocalExtension() == null) {
                luckyMoneyInfo = attachment.getLuckyMoneyInfo();
            } else {
                // A stored local extension wins over the attachment, so a claim status written
                // back earlier survives a rebind.
                luckyMoneyInfo = LuckyMoneyInfo.convertMapToObject(msg.getLocalExtension());
            }

            if (luckyMoneyInfo.getClaimStatus() == 0) {
                luckyMoneyInfo.setClaimStatus(luckyMoneyInfo.getStatus());
            }

            // Writing the normalised info back keeps the local extension and the stored record in
            // step for the next inflate.
            msg.setLocalExtension(LuckyMoneyInfo.convertToMap(luckyMoneyInfo));
            IMNetEaseManager.get().updateLuckyMoneyMessage(msg.getUuid(), luckyMoneyInfo);
        }

        Log.e(TAG, "inflateContentView: message: " + message.getUuid());
        Log.e(TAG, "inflateContentView: attachment：" + luckyMoneyInfo);
        // A null or empty greeting leaves the TextView's current text untouched.
        if (luckyMoneyInfo.getMessage() != null && !Objects.equals("", luckyMoneyInfo.getMessage())) {
            greetingView.setText(luckyMoneyInfo.getMessage());
        }
        layout.setOnClickListener(this);

    }

    @Override
    protected void bindContentView() {
        Log.e(TAG, "bindContentView: ");
    }

    @Override
    protected int leftBackground() {
        // Claim status 1 picks the undraw drawable and every other value picks the draw one.
        // rightBackground applies the same rule.
        if (luckyMoneyInfo.getClaimStatus() == 1) {
            return R.drawable.lucky_money_msg_undraw;
        } else {
            return R.drawable.lucky_money_msg_draw;
        }

    }


    @Override
    protected int rightBackground() {
        if (luckyMoneyInfo.getClaimStatus() == 1) {
            return R.drawable.lucky_money_msg_undraw;
        } else {
            return R.drawable.lucky_money_msg_draw;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lucky_money;
    }
}
