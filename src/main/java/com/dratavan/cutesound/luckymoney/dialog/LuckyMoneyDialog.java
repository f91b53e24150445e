/*
 * Shows one red-envelope chat message as a dialog whose layout depends on its claim status, and
 * lets the user open it. showForStatus picks one of four layouts and wires their buttons to
 * onClick. Opening calls the API, and the result either re-renders through updateClaimStatus,
 * jumps to the detail activity, or shows a toast. A successful claim also updates the chat message
 * keyed by msgUuid and posts a team event for other listeners. The pending request is kept in a
 * field and disposed in onStop.
 */
package com.dratavan.cutesound.luckymoney.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.luckymoney.view.LuckyMoneyDetailActivity;
import com.dratavan.cutesound.team.viewmodel.LuckyMoneyApi;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

public class LuckyMoneyDialog extends AppCompatDialog implements View.OnClickListener {
    private LuckyMoneyInfo luckyMoneyInfo;
    private String msgUuid;
    private LuckyMoneyApi luckyMoneyApi;
    private FamilyInfo familyInfo;
    private Disposable disposable;

    public LuckyMoneyDialog(@NonNull Context context, LuckyMoneyInfo luckyMoneyInfo, String msgUuid) {
        super(context);
        this.luckyMoneyInfo = luckyMoneyInfo;
        this.msgUuid = msgUuid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window size, background and animation are set before super.onCreate and before any
        // content view exists.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        //获取屏幕的真实宽度
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics screenInfo = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(screenInfo);
        //设置弹窗的高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
        super.onCreate(savedInstanceState);

        luckyMoneyApi = new LuckyMoneyApi();
        // The family is read once here; the claimed layout later uses its money name for the
        // currency label.
        familyInfo = FamilyModel.Instance().getMyFamily();

        setCancelable(true);
        showForStatus(luckyMoneyInfo);
    }

    private void showForStatus(LuckyMoneyInfo info) {
        // With null info no content view is set at all.
        if (info == null) {
            return;
        }
        switch (info.getClaimStatus()) {
            case 2: {
                //已领取
                setContentView(R.layout.dialog_lucky_money_draw);
                findViewById(R.id.tv_other_operation).setOnClickListener(this);
                findViewById(R.id.iv_close).setOnClickListener(this);
                bindSenderInfo(info);
                TextView tvAmount = (TextView) findViewById(R.id.tv_amount);
                TextView tvCoinName = (TextView) findViewById(R.id.tv_coin_name);
                // The amount is turned into text by concatenating it with an empty string.
                tvAmount.setText(info.getAmount() + "");
                tvCoinName.setText("(" + familyInfo.getMoneyName() + ")");
            }
            break;
            case 3: {
                //已过期
                setContentView(R.layout.dialog_lucky_money_out_date);
                findViewById(R.id.iv_close).setOnClickListener(this);
                bindSenderInfo(info);
            }
            break;
            case 4: {
                //红包已被领完
                setContentView(R.layout.dialog_lucky_money_out_bonus);
                findViewById(R.id.iv_close).setOnClickListener(this);
                findViewById(R.id.tv_other_operation).setOnClickListener(this);
                bindSenderInfo(info);
            }
            break;
            // Status 1 and any value not listed fall through to the openable layout. Only this
            // layout wires iv_open, so only it can start a claim.
            case 1:
            default: {
                //领取红包
                setContentView(R.layout.dialog_lucky_money);
                findViewById(R.id.iv_close).setOnClickListener(this);
                findViewById(R.id.iv_open).setOnClickListener(this);
            }
        }
    }

    private void bindSenderInfo(LuckyMoneyInfo info) {
        // Fills the avatar and nickname in the current layout from the envelope. It is used by
        // every layout except the openable one.
        ImageView ivAvatar = findViewById(R.id.iv_avatar);
        ImageLoadUtils.loadAvatar(getContext(), info.getAvatar(), ivAvatar, true);
        TextView tvNick = ((TextView) findViewById(R.id.tv_user_name));
        tvNick.setText(info.getNick());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing here drops a pending open request, so its callback no longer updates the
        // dialog after it stops.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                //关闭按钮
                dismiss();
            }
            break;
            case R.id.iv_open: {
                //打开红包
                if (luckyMoneyInfo.getClaimStatus() == 1) {
                    disposable = luckyMoneyApi.openLuckyMoney(String.valueOf(luckyMoneyInfo.getId()))
                            .subscribe((result, throwable) -> {
                                // Request errors are only printed; the dialog stays on the
                                // openable layout.
                                if (throwable != null) {
                                    throwable.printStackTrace();
                                    return;
                                }
                                if (result.isSuccess()) {
                                    LuckyMoneyInfo resultInfo = result.getData();
                                    // The server's status is copied into the dialog's envelope
                                    // before branching, so later re-renders use it.
                                    luckyMoneyInfo.setClaimStatus(resultInfo.getClaimStatus());
                                    if (resultInfo.getClaimStatus() == 2) {
                                        // A zero amount skips building the receipt and goes
                                        // straight to the detail page; openDetailPage dismisses
                                        // the dialog again.
                                        if (resultInfo.getAmount() == 0.0) {
                                            dismiss();
                                            openDetailPage();
                                            return;
                                        }
                                        // The receipt record combines the current user's uid and
                                        // nickname with the sender, avatar and team fields of the
                                        // envelope this dialog was opened with. A missing cached
                                        // user gives an empty nickname.
                                        String uid = String.valueOf(AuthModel.get().getCurrentUid());
                                        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                                        String nick = userInfo != null ? userInfo.getNick() : "";
                                        luckyMoneyInfo.setAmount(resultInfo.getAmount());
                                        luckyMoneyInfo.setClaimStatus(2);
                                        resultInfo.setReceiveNick(nick);
                                        resultInfo.setReceiveUid(uid);
                                        resultInfo.setUid(Integer.parseInt(uid));
                                        resultInfo.setSenderUid(luckyMoneyInfo.getSenderUid());
                                        resultInfo.setNick(luckyMoneyInfo.getNick());
                                        resultInfo.setClaimStatus(2);
                                        resultInfo.setAvatar(luckyMoneyInfo.getAvatar());
                                        resultInfo.setTId(luckyMoneyInfo.getTId());
                                        // Passes the filled record to the IM manager together with
                                        // the current team's id and the user's uid.
                                        IMNetEaseManager.get().receiveLuckyMoneyMessage(
                                                2,
                                                TeamModel.get().getCurrentTeamInfo().getTid(),
                                                uid,
                                                resultInfo);
                                        // Re-renders with the claimed layout, which now shows the
                                        // received amount.
                                        showForStatus(luckyMoneyInfo);
                                    }
                                    // This runs for every successful response. A status other than
                                    // 2 re-renders once here, and status 2 renders the claimed
                                    // layout a second time.
                                    updateClaimStatus(resultInfo.getClaimStatus());
                                    //更新拆红包消息状态
                                    IMNetEaseManager.get().updateLuckyMoneyMessage(msgUuid, luckyMoneyInfo);
                                    //发送拆红包的通知
                                    RxBus.get().post(new TeamEvent().setOperation(3).setMsgUuid(msgUuid));
                                    return;
                                }
                                // Code 7016 is ignored without any message, and any code not
                                // listed shows the server's message as a toast.
                                switch (result.getCode()) {
                                    case 7022: {
                                        //红包过期
                                        updateClaimStatus(3);
                                    }
                                    break;
                                    case 7016:
                                        break;
                                    case 7018: {
                                        //直接跳到详情页
                                        openDetailPage();
                                    }
                                    break;
                                    case 7019: {
                                        //红包已被领完
                                        updateClaimStatus(4);
                                    }
                                    break;
                                    default:
                                        ToastUtils.show(result.getMessage());
                                }
                            });
                }
            }
            break;
            case R.id.tv_other_operation: {
                openDetailPage();
            }
            break;
        }
    }

    /**
     * Stores the status and re-renders, replacing the content view with the layout for that
     * status.
     */
    private void updateClaimStatus(int status) {
        luckyMoneyInfo.setClaimStatus(status);
        showForStatus(luckyMoneyInfo);
    }

    private void openDetailPage() {
        // Dismisses before launching, so the dialog is closed when the detail activity opens for
        // this envelope's id.
        dismiss();
        LuckyMoneyDetailActivity.start(getContext(), luckyMoneyInfo.getId());
    }

}
