/*
 * Bottom-sheet dialog for opening boxes several times in one go. It shows the gold balance and the
 * key count, accepts a count of 1 to 200, calls BoxModel.openBox, plays a looping pump animation
 * and a one-shot bang, and passes the won prizes to the PrizeCover view. The counts stay current
 * through an EventBus wallet event, RxBus KeyInfo and OpenBoxResult streams, and the chat-room
 * event stream. onCreate registers all of these. dismiss releases them, and initData must run
 * before subscribeEvents because initData creates the disposable container.
 */
package com.dratavan.cutesound.avroom.goldbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.databinding.ActivityGoldBoxBinding;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.utils.error.ErrorConsumer;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.room.bean.KeyInfo;
import com.dratavan.xchat_android_core.room.bean.OpenBoxResult;
import com.dratavan.xchat_android_core.room.box.BoxModel;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.ServerException;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.FastClickUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(R.layout.activity_gold_box)
public class GoldBoxActivity extends BottomSheetDialog implements View.OnClickListener {

    private Context dialogContext;
    private ActivityGoldBoxBinding binding;
    /**
     * Created in initData and disposed in dismiss; it holds every RxBus and chat-room
     * subscription.
     */
    private CompositeDisposable disposables;
    /**
     * Placeholder until getKeyInfo answers; it is passed on to PublishHeadlineDialog.
     */
    private int keyPrice = 100;
    private int boxType = 1;
    /**
     * Read once from the wallet in initData; later wallet events update the label only, not this
     * field.
     */
    private double goldCoins;
    private int remainKeys;
    private SVGAParser svgaParser;
    private AnimationDrawable boxAnimation;
    private Runnable resetBoxImage = () -> binding.svgaPump.setImageResource(R.drawable.box_anim_00);
    private Runnable startBoxAnimation = () -> {
        if (boxAnimation == null) {
            boxAnimation = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.anim_box);
        } else {
            boxAnimation.stop();
        }
        binding.svgaPump.setImageDrawable(boxAnimation);
        boxAnimation.start();
    };
    private boolean fromFindPage;

    /**
     * Opened from a room with an explicit box type; fromFindPage is false, so the hide-message
     * checkbox stays visible.
     */
    public GoldBoxActivity(Context mContext, int boxType) {
        super(mContext, R.style.ErbanBottomSheetDialog);
        this.dialogContext = mContext;
        this.boxType = boxType;
        fromFindPage = false;
    }

    /**
     * This constructor leaves boxType at its default of 1.
     */
    public GoldBoxActivity(Context mContext, boolean fromFindPage) {
        super(mContext, R.style.ErbanBottomSheetDialog);
        this.fromFindPage = fromFindPage;
        this.dialogContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fully transparent white
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        // The window background is set before super.onCreate so the sheet never draws an opaque
        // frame.
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_gold_box, null);
        setContentView(view.getRootView());
        binding = DataBindingUtil.bind(view);
        binding.setClick(this);
        // boxType is pushed into the layout so the binding can vary the views by type.
        binding.setBoxType(boxType);

        ((ViewGroup) getWindow().getDecorView()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        StatisticManager.Instance().onEvent("Page_Room_BallPopup", "直播间-打气球弹窗");

        svgaParser = new SVGAParser(getContext());

        // Entries from the find page have no hide-message checkbox.
        if (fromFindPage) {
            binding.cbHideMsg.setVisibility(View.GONE);
        }

        if (fromFindPage) {
            StatUtil.onEvent("find_box", "宝箱_发现页宝箱按钮");
        } else {
            StatUtil.onEvent("room_box", "宝箱_房间内宝箱按钮");
        }

        // Registers for onWalletInfoUpdate; dismiss unregisters.
        EventBus.getDefault().register(this);
        initData();
        subscribeEvents();

        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // A peek height of -1 asks BottomSheetBehavior for its automatic peek;
            // updatePeekHeight replaces it at the end of onCreate.
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(-1);
            bottomSheet.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        android.view.Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full-screen window with no dim, so the sheet's own transparent layout supplies all
        // visuals.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        getWindow().setAttributes(lp);
        getWindow().setDimAmount(0);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        updatePeekHeight();
    }

    private void updatePeekHeight() {
        // 1000dp is above most screen heights, and BottomSheetBehavior keeps the collapsed sheet
        // no lower than its content allows, so the sheet opens showing as much content as fits.
        int peekHeight = ScreenUtil.dip2px(1000);
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(peekHeight);
        }
    }

    /**
     * Fills the balance and key labels, starts the pump animation and binds the hide-message
     * checkbox.
     */
    @SuppressLint("CheckResult")
    protected void initData() {
        disposables = new CompositeDisposable();
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            goldCoins = walletInfo.getGoldNum();
        }
        // goldCoins is a double, so a balance of 120 shows as "120.0"; with no wallet info it
        // shows "0.0".
        binding.tvGoldNum.setText(goldCoins + "");
        // Errors go to ErrorConsumer; the empty handler stops the failure from reaching RxJava's
        // global error handler.
        BoxModel.get().getKeyInfo(boxType).doOnError(new ErrorConsumer()).subscribe(new Consumer<KeyInfo>() {
            @Override
            public void accept(KeyInfo keyInfo) throws Exception {
                // The server's price replaces the default of 100 before any later tap on the
                // magic-wand button uses it.
                keyPrice = keyInfo.getKeyPrice();
                updateKeyCount(keyInfo.getKeyNum());
            }
        }, throwable -> {});

        svgaParser.parse("SVGA/ball_pump.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItemEx) {
                binding.svgaPump.setImageDrawable(new SVGADrawable(videoItemEx));
                // Zero loops makes the pump animation repeat until it is replaced.
                binding.svgaPump.setLoops(0);
                binding.svgaPump.startAnimation();
            }

            @Override
            public void onError() {

            }
        });

        // Checked means wins are shown to others (the events below), the inverse of isMsgOpen. The
        // listener keeps the two inverted.
        binding.cbHideMsg.setChecked(!BoxModel.get().isMsgOpen());
        binding.cbHideMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BoxModel.get().setMsgOpen(!isChecked);
                if (isChecked) {
                    StatisticManager.Instance().onEvent("Btn_Ball_OpenPublic", "打气球-开启中奖消息对外展示");
                } else {
                    StatisticManager.Instance().onEvent("Btn_Ball_ClosePublic", "打气球-关闭中奖消息对外展示");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent walletInfoUpdateEvent) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            binding.tvGoldNum.setText(walletInfo.getGoldNum() + "");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * One listener serves every clickable view in the layout, which is wired through
     * binding.setClick(this).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_root:
                dismiss();
                break;
            case R.id.box:
            case R.id.tv_open_box:
                StatisticManager.Instance().onEvent("Btn_Ball_Start", "打气球-开始打气球");
                // Count check: empty or 0 is rejected, as is anything above 200. For example "250"
                // shows the limit toast and "150" goes on to openBox2.
                if (TextUtils.isEmpty(binding.etTimes.getText())) {
                    ToastUtils.show("请输入次数");
                    return;
                }
                int times = AccountUtils.parseInt(binding.etTimes.getText().toString());
                if (times == 0) {
                    ToastUtils.show("请输入次数");
                    return;
                }

                if (times > 200) {
                    ToastUtils.show("一次最多只能打200个");
                    return;
                }

                openBox2(times);
                break;
            case R.id.iv_sub:
                StatisticManager.Instance().onEvent("Btn_Ball_DownNum", "打气球-减少打气球次数");
                // Steps down by 100 with a floor of 1: "150" becomes 50 and "50" becomes 1.
                int subInt = 100;
                int subNum = AccountUtils.parseInt(binding.etTimes.getText().toString()) - subInt;
                subNum = subNum < 1 ? 1 : subNum;

                binding.etTimes.setText("" + subNum);
                break;
            case R.id.iv_add:
                StatisticManager.Instance().onEvent("Btn_Ball_upNum", "打气球-增加打气球次数");
                // Steps up by 100 with a cap of 200: "50" becomes 150 and "150" becomes 200.
                int addInt = 100;
                int addNum = AccountUtils.parseInt(binding.etTimes.getText().toString()) + addInt;
                addNum = addNum > 200 ? 200 : addNum;

                binding.etTimes.setText("" + addNum);
                break;
            case R.id.ib_close:
                // Goes through cancel, which ends in the overridden dismiss, so the subscriptions
                // are released here too.
                onBackPressed();
                break;
            case R.id.tv_get_magic:
                StatisticManager.Instance().onEvent("Btn_Ball_GetMagic", "打气球-获取魔法棒");
                new PublishHeadlineDialog(dialogContext, keyPrice).openDialog();
                break;
            case R.id.stv_help:
                StatisticManager.Instance().onEvent("Btn_Ball_Rule", "打气球-玩法");
                new BoxHelpDialog(dialogContext).openDialog();
                break;
            case R.id.stv_rank:
                // A second tap within 500 ms is ignored, so a double tap does not open two web
                // pages.
                if (FastClickUtils.isFastClick(500L)) return; // 频繁操作检测
                CommonWebViewActivity.start(getContext(), (UriProvider.JAVA_WEB_URL + "/bibi/modules/newh5pages/index.html?htmlType=4"));
                break;
            case R.id.stv_record:
                StatisticManager.Instance().onEvent("Btn_Ball_Log", "打气球-记录");
                BoxRecordDialog boxRecordDialog = new BoxRecordDialog(dialogContext);
                boxRecordDialog.show();
                break;
            case R.id.stv_jackpot:
                BoxJackpotDialog boxJackpotDialog = new BoxJackpotDialog(dialogContext, boxType);
                boxJackpotDialog.openDialog();
                break;
        }
    }

    /**
     * Runs one open request. On failure, doOnError picks the user feedback and the empty error
     * consumer then absorbs the error. On success, it plays the bang, shows the prizes and updates
     * the key count.
     */
    @SuppressLint("CheckResult")
    private void openBox2(int times) {
        // The third argument is the checkbox state, sent as sendMessage: checked asks the server to
        // announce the win.
        BoxModel.get().openBox(boxType, times, binding.cbHideMsg.isChecked())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A ServerException always shows the real-name prompt. This branch casts
                        // dialogContext to BaseActivity, so the dialog must be created from one.
                        if (throwable instanceof ServerException) {
                            ((BaseActivity) dialogContext).getDialogManager().showOkCancelDialog(
                                    "你还没实名认证哦"
                                    , "实名认证"
                                    , "取消"
                                    , new ConfirmDialog.ConfirmDialogListener() {
                                        @Override
                                        public void onOk() {
                                            CommonWebViewActivity.start(dialogContext, UriProvider.getMengshengRealNamePage());
                                        }
                                    });
                        } else if (throwable instanceof BalanceNotEnoughExeption) {
                            // A BalanceNotEnoughExeption leads to the recharge dialog.
                            showRechargeDialog();
                        } else if (throwable.getMessage() != null && throwable.getMessage().contains("不够")) {
                            // An error message containing 不够 is read as running out of keys, so
                            // the headline dialog is opened to earn more.
                            ToastUtils.show("发布头条可获得打气球的魔法棒");
                            new PublishHeadlineDialog(dialogContext, keyPrice).openDialog();
                        } else {
                            // Any other error shows its message as a toast.
                            ToastUtils.show(throwable.getMessage());
                        }
                    }
                })
                .subscribe(new Consumer<OpenBoxResult>() {
                    @Override
                    public void accept(OpenBoxResult openBoxResult) throws Exception {

                        svgaParser.parse("SVGA/ball_pump_bang.svga", new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity videoItemEx) {
                                binding.svgaBang.setImageDrawable(new SVGADrawable(videoItemEx));
                                // Plays once and clears itself afterwards, leaving the looping
                                // pump view underneath untouched.
                                binding.svgaBang.setLoops(1);
                                binding.svgaBang.setClearsAfterStop(true);
                                binding.svgaBang.startAnimation();
                            }

                            @Override
                            public void onError() {

                            }
                        });


                        // The 500 ms delay lets the bang start before the prizes begin rising.
                        binding.prizeCover.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.prizeCover.addPrizes(openBoxResult.getPrizeItemList());
                            }
                        }, 500);

                        // Uses the remaining key count returned with this result.
                        updateKeyCount(openBoxResult.getRemainKeyNum());
                    }
                }, throwable -> {
                });
    }

    /**
     * On confirmation, goRecharge opens the charge screen.
     */
    private void showRechargeDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(dialogContext);
        confirmDialog.showOkDialog("余额不足，请充值", true, this::goRecharge);
    }

    final void goRecharge() {
        ChargeActivity.start(getContext());
    }

    /**
     * Negative counts are stored but never shown, so the label keeps its last non-negative value.
     */
    private void updateKeyCount(int keyCount) {

        if (keyCount >= 0) {
            binding.tvKeyNum.setText(keyCount + "");
        }
        this.remainKeys = keyCount;
    }

    /**
     * Keeps the key count in step with KeyInfo and OpenBoxResult objects posted elsewhere on
     * RxBus, and closes on one chat-room event. All three subscriptions go into disposables.
     */
    @SuppressLint("CheckResult")
    private void subscribeEvents() {
        disposables.add(RxBus.get().toObservable(KeyInfo.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KeyInfo>() {
                    @Override
                    public void accept(KeyInfo keyInfo) throws Exception {
                        updateKeyCount(keyInfo.getKeyNum());
                    }
                }));

        disposables.add(RxBus.get().toObservable(OpenBoxResult.class)
                .subscribe(new Consumer<OpenBoxResult>() {
                    @Override
                    public void accept(OpenBoxResult openBoxResult) throws Exception {
                        updateKeyCount(openBoxResult.getRemainKeyNum());
                    }
                }));

        disposables.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        if (roomEvent == null)
                            return;
                        // A room event whose code is 20 closes this dialog.
                        if (roomEvent.getEvent() == 20) {
                            dismiss();
                        }
                    }
                }));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
