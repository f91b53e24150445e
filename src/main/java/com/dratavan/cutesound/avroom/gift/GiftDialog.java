/*
 * Bottom-sheet dialog where the user picks a gift, a quantity and a recipient, then passes that
 * choice to a GiftSendListener. Gifts come from GiftModel for the normal tab, and the backpack tab
 * fetches owned gifts over the network and shows their counts. The recipient is either one uid
 * held in targetUid or every seated mic member built by buildMicMembers. In mic mode, arc-shaped
 * gift and member wheels laid out by PathLayoutManager are used alongside the paged grid.
 * Constructor arguments and setMicMode must be set before the first show, because onCreate and
 * initView read them once. EventBus registration and the CompositeDisposable created in onCreate
 * are both released in onDetachedFromWindow.
 */
package com.dratavan.cutesound.avroom.gift;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.wuyr.pathlayoutmanager.PathLayoutManager;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.presenter.HomePartyPresenter;
import com.dratavan.cutesound.databinding.DialogBottomGiftBinding;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.RecieveGiftKnapMsgEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.OtherUserInfoEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description :礼物对话框
 */

public class GiftDialog extends AppCompatDialog
        implements View.OnClickListener, PagerGridLayoutManager.PageListener, GiftAdapter.OnGiftClickListener {
    /**
     * Kept separately from getContext() because it is used to start activities and is cast to
     * BaseActivity in showGiftExpired.
     */
    private Context context;
    private DialogBottomGiftBinding binding;
    /**
     * Normal-tab gift list. initView prepends to it with addAll and initGiftWheel reverses it in
     * place, so the grid and the wheel share one ordering.
     */
    private List<GiftInfo> giftList;
    /**
     * Stays null until the first requestBackpackGifts response arrives, and is replaced by each
     * later response.
     */
    private List<GiftInfo> backpackGifts;
    private GiftAdapter giftAdapter;
    /**
     * Set by setupGiftPager, onGiftSelected and a repeat tap on the gift wheel; sendGift, the
     * tv_all option and the voucher link all read it.
     */
    private GiftInfo selectedGift;// 选中礼物
    /**
     * When unset, sendGift returns before any checks.
     */
    private GiftSendListener sendListener;
    /**
     * 数量弹窗
     */
    private com.zyyoona7.lib.EasyPopup numberPopup;
    /**
     * Created once in initView; showMemberList gives its list a new adapter on every show.
     */
    private com.zyyoona7.lib.EasyPopup memberPopup;
    private RecyclerView memberRecyclerView;
    /**
     * nick and avatar are filled only when the dialog opens with a positive targetUid and
     * UserModel returns a user.
     */
    private String nick;
    private String avatar;
    /**
     * Begins at 1, and setGiftCount only stores positive values.
     */
    private int giftCount = 1;
    /**
     * Created in onCreate before initView runs, because requestBackpackGifts and initListeners add
     * subscriptions to it. It is disposed and nulled on detach.
     */
    private CompositeDisposable compositeDisposable;
    private PathLayoutManager giftPathManager;
    private WheelGiftAdapter giftWheelAdapter;
    private PathLayoutManager memberPathManager;
    private WheelMerberAdapter memberWheelAdapter;
    /**
     * True when the all-mic entry is chosen, either uid 0 in the member popup or the last
     * member-wheel item. sendGift then rebuilds micMembers from the current seats.
     */
    private boolean allMicSelected;
    /**
     * 1 picks the gift_dialog_black styles and the darker indicator. The first constructor sets 2
     * when micMode is false, which also keeps type 3 and type 5 gifts out of giftList.
     */
    public int theme = 1;
    /**
     * When null, initView hides the party layout.
     */
    private HomePartyPresenter presenter;
    /**
     * 目标用户的id，为0时未指定单个用户
     */
    private long targetUid;
    /**
     * When non-empty, index 0 holds a blank placeholder entry, which an all-mic send strips off
     * before calling the listener.
     */
    private List<MicMemberInfo> micMembers;
    /**
     * Screen y of the wheel centre. Only the (Context, int) constructor sets it, so the wheels use
     * 0 for other constructors.
     */
    private int anchorY;
    /**
     * Stops type 3 and type 5 gifts being prepended in initView and turns showMemberList into a
     * no-op.
     */
    private boolean hideMic;
    public boolean fromMicList;
    /**
     * Read by initView, the normal-tab click and sendGift. Only setMicMode assigns it;
     * constructors do not.
     */
    private boolean isMicMode;
    private GiftMemberAdapter memberAdapter;

    /**
     * The gift-list effect happens only if this is called before onCreate, but showMemberList
     * checks the flag on every tap.
     */
    public void setHideMic(boolean hideMic) {
        this.hideMic = hideMic;
    }

    /**
     * micMembers is a snapshot taken at construction; sendGift refreshes it only for all-mic
     * sends. micMode false selects theme 2 but does not touch isMicMode.
     */
    public GiftDialog(Context context, long uid, boolean micMode, boolean fromMicList, boolean hideMic) {
        super(context,  R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.targetUid = uid;
        micMembers = new ArrayList<>();
        List<MicMemberInfo> memberInfos = buildMicMembers();
        micMembers.addAll(memberInfos);
        if (!micMode) {
            theme = 2;
        }
        this.fromMicList = fromMicList;
        this.hideMic = hideMic;
    }

    public void setSendListener(GiftSendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Alias that forwards to setSendListener.
     */
    public void setGiftSendListener(GiftSendListener sendListener) {
        setSendListener(sendListener);
    }

    /**
     * Call before the dialog is shown: initView reads this once to decide whether the wheels are
     * wired up or hidden.
     */
    public void setMicMode(boolean micMode) {
        isMicMode = micMode;
    }

    /**
     * Walks the mic queue map in key order and keeps seats whose member has a non-empty account,
     * nick and avatar. The account for which isOwner returns true is skipped, and isRoomOwner only
     * flags an entry. Example: seats 0 and 2 are filled and the room is in leave mode with a
     * viewer who is not the room owner. The result is [blank, owner at position -1, seat 0, seat
     * 2].
     */
    private List<MicMemberInfo> buildMicMembers() {
        List<MicMemberInfo> micMemberInfoList = new ArrayList<>();
        // A null map is replaced with an empty one, so the loop runs zero times and only the
        // leave-mode owner can be added.
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) {
            mMicQueueMemberMap = new SparseArray<>();
        }
        //遍历麦位
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(mMicQueueMemberMap.keyAt(i));
            ChatRoomMember mChatRoomMember = roomQueueInfo.mChatRoomMember;
            //判断是否在麦上，是否存在数据问题
            if (mChatRoomMember != null && !TextUtils.isEmpty(mChatRoomMember.getAccount()) && !TextUtils.isEmpty(mChatRoomMember.getNick()) && !TextUtils.isEmpty(mChatRoomMember.getAvatar())) {
                if (!AvRoomDataManager.get().isOwner(mChatRoomMember.getAccount())) {
                    if (AvRoomDataManager.get().isRoomOwner(mChatRoomMember.getAccount())) {
                        micMemberInfo.setRoomOwnner(true);
                    }
                    micMemberInfo.setNick(mChatRoomMember.getNick());
                    micMemberInfo.setAvatar(mChatRoomMember.getAvatar());
                    micMemberInfo.setMicPosition(mMicQueueMemberMap.keyAt(i));
                    // Long.valueOf throws NumberFormatException for a non-numeric account.
                    micMemberInfo.setUid(Long.valueOf(mChatRoomMember.getAccount()));
                    micMemberInfo.setGender(roomQueueInfo.gender);
                    micMemberInfoList.add(micMemberInfo);
                }
            }
        }

        // The synthetic owner entry uses mic position -1 and is inserted at index 0, ahead of all
        // seated members.
        if (AvRoomDataManager.get().isLeaveMode() && !AvRoomDataManager.get().isRoomOwner()) {
            //添加房主
            MicMemberInfo roomOwner = new MicMemberInfo();
            roomOwner.setRoomOwnner(true);
            roomOwner.setNick(AvRoomDataManager.get().nick);
            roomOwner.setAvatar(AvRoomDataManager.get().avatar);
            roomOwner.setMicPosition(-1);//房主放最前面 标志是-1
            roomOwner.setUid(AvRoomDataManager.get().getRoomUid());
            roomOwner.setGender(AvRoomDataManager.get().gender);
            micMemberInfoList.add(0, roomOwner);

        }
        // The placeholder is added only when the list has entries, so an empty room returns an
        // empty list and sendGift reaches its empty-members branch.
        if (micMemberInfoList.size() != 0) {
            micMemberInfoList.add(0, new MicMemberInfo());
        }
        return micMemberInfoList;
    }

    /**
     * Delegates to the member constructor, then sets fromMicList from the micMode argument.
     */
    public GiftDialog(Context context, ChatRoomMember mChatRoomMember, boolean micMode) {
        this(context, mChatRoomMember);
        fromMicList = micMode;
    }

    /**
     * targetUid 0 means no single recipient, so sending needs a member or all-mic choice. y
     * becomes the centre line of both wheel arcs.
     */
    public GiftDialog(Context context, int y) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.targetUid = 0L;
        micMembers = buildMicMembers();
        anchorY = y;

    }

    /**
     * The recipient uid is parsed from the member's account with AccountUtils.parseLong.
     */
    public GiftDialog(Context context, ChatRoomMember mChatRoomMember) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.targetUid = AccountUtils.parseLong(mChatRoomMember.getAccount());
        micMembers = buildMicMembers();
    }

    /**
     * This constructor leaves micMembers and anchorY unset.
     */
    public GiftDialog(Context context, long targetUid, boolean hideMic) {
        super(context,  R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.targetUid = targetUid;
        this.hideMic = hideMic;
    }

    /**
     * Order matters here. The disposable must exist before initView adds subscriptions, and
     * setTheme runs before setContentView so the inflated layout resolves the chosen style. The
     * window fills the screen with no dimming, and taps on outsideArea dismiss it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        EventBus.getDefault().register(this);
        setCanceledOnTouchOutside(true);
        if (theme == 1) {
            getContext().setTheme(R.style.gift_dialog_black);
        } else {
            getContext().setTheme(R.style.gift_dialog_white);
        }

        setContentView(R.layout.dialog_bottom_gift);
        initView(findViewById(R.id.sv_dialog_gift_layout));
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setDimAmount(0);
        compositeDisposable.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe((Consumer<RoomEvent>) roomEvent -> onRoomEvent(roomEvent)));
    }

    /**
     * Only room event code 36 is handled here; initListeners handles other codes in mic mode.
     */
    private void onRoomEvent(RoomEvent roomEvent) {
        if (roomEvent.getEvent() == 36) {
            showGiftExpired();
        }
    }

    /**
     * Binds the layout and builds giftList. When hideMic is false and theme is not 2, type 5 gifts
     * end up first, then type 3, then the rest, because each addAll inserts at index 0. The grid
     * adapter is created only for a non-empty list, which is why later methods null-check
     * giftAdapter. Popups are built after the binding because initNumberPopup reads the tab state.
     */
    private void initView(View sv_dialog_gift_layout) {
        binding = DataBindingUtil.bind(sv_dialog_gift_layout);
        binding.wheelLayout.setClick(this);
        binding.setClick(this);
        giftList = GiftModel.get().getGiftInfosByType();
        if (!hideMic && theme != 2) {
            giftList.addAll(0, GiftModel.get().getGiftInfosByType(3));
            giftList.addAll(0, GiftModel.get().getGiftInfosByType(5));
        }
        if (isMicMode) {
            binding.outsideArea.setVisibility(View.GONE);
            initListeners();
        } else {
            binding.wheelLayout.wheelContainer.setVisibility(View.GONE);
        }
        // 礼物列表按页吸附
        new com.gcssloop.widget.PagerGridSnapHelper().attachToRecyclerView(binding.giftRecyclerView);

        // 默认选中普通礼物页
        binding.normalGiftTab.setSelected(true);
        binding.backpackGiftTab.setSelected(false);

        if (giftList != null && giftList.size() > 0) {
            giftAdapter = new GiftAdapter(getContext(), giftList, theme);
            binding.giftRecyclerView.setAdapter(giftAdapter);
            giftAdapter.setOnGiftClickListener(this);

            setupGiftPager();
        }

        // Shows the cached wallet right away, then overwrites it when getWalletInfo emits.
        WalletInfo WalletInfo = PayModel.get().getCurrentWalletInfo();
        if (WalletInfo != null) updateWallet(WalletInfo);

        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object walletInfo) throws Exception {
                        onWalletInfo((WalletInfo) walletInfo);
                    }

                    public void onWalletInfo(WalletInfo walletInfo) throws Exception {
                        updateWallet(walletInfo);
                    }
                });

        initNumberPopup();
        initMemberPopup();
        // 设置送礼信息
        if (targetUid > 0) {
            // 直接获取用户信息
            UserModel.get().getUserInfo(targetUid)
                    .subscribe(userInfo -> {
                        if (userInfo != null) {
                            nick = userInfo.getNick();
                            avatar = userInfo.getAvatar();
                            binding.targetNick.setText(nick);
                            ImageLoadUtils.loadAvatar(context, avatar, binding.targetAvatar);
                        }

                    });
        }

        if (presenter == null) {
            binding.partyLayout.setVisibility(View.GONE);
        }

        binding.normalGiftTab.setChecked(true);
        binding.outsideArea.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Each page holds 2 rows of 4, so 8 gifts. The indicator count is ceil(size / 8): 17 gifts
     * give ceil(2.125) = 3 pages. Selection resets to the first gift, so the adapter list must be
     * non-empty, and callers check this. A type 3 first gift forces count 1 and disables the
     * number picker.
     */
    private void setupGiftPager() {
        // 两行四列分页
        PagerGridLayoutManager pageGridLayoutManager = new PagerGridLayoutManager(2, 4, 1);
        pageGridLayoutManager.setPageListener(this);
        binding.giftRecyclerView.setLayoutManager(pageGridLayoutManager);
        binding.pageIndicator.initIndicator((int) Math.ceil(giftAdapter.getGifts().size() / 8f),
                theme == 1 ? R.drawable.shape_indicator_present_33cccccc : R.drawable.shape_indicator_present_cccccc,
                R.drawable.shape_indicator_present_purple);
        giftAdapter.setSelectedIndex(0);
        selectedGift = giftAdapter.getGifts().get(0);
        if (selectedGift.getGiftType() == 3) {
            setGiftCount(1);
            binding.giftNumberLayout.setEnabled(false);
        }
        showGiftInfo(selectedGift);
    }


    /**
     * Replaces the grid contents with the response, caches it in backpackGifts and turns on
     * per-item counts. With an empty backpack the pager is not rebuilt, so selectedGift keeps its
     * previous value.
     */
    private void requestBackpackGifts() {
        Disposable backpackGiftsDisposable =
                GiftModel.get().requestKnapGiftInfos()
                        .compose(RxHelper.handleBeanData())
                        .subscribe(userBackpackInfo -> {
                            List<GiftInfo> data = userBackpackInfo.getUserBackpackVos();
                            giftAdapter.setGifts(data);
                            backpackGifts = data;
                            giftAdapter.setShowCount(true);
                            if (!CollectionUtils.isEmpty(data)) {
                                setupGiftPager();
                            }
                        });
        compositeDisposable.add(backpackGiftsDisposable);
    }

    /**
     * Rebuilt on every tab switch so the tv_all option appears only while the backpack tab is
     * checked. showBackpackTab checks that tab before calling this.
     */
    private void initNumberPopup() {
        numberPopup = new com.zyyoona7.lib.EasyPopup(getContext())
                .setContentView(theme == 1 ? R.layout.dialog_gift_number : R.layout.dialog_gift_number_white)
                .setFocusAndOutsideEnable(true)
                .createPopup();
        if (binding.backpackGiftTab.isChecked()) {
            numberPopup.getView(R.id.tv_all).setVisibility(View.VISIBLE);
        } else {
            numberPopup.getView(R.id.tv_all).setVisibility(View.GONE);
        }
        numberPopup.getView(R.id.number_1).setOnClickListener(this);
        numberPopup.getView(R.id.number_10).setOnClickListener(this);
        numberPopup.getView(R.id.number_99).setOnClickListener(this);
        numberPopup.getView(R.id.number_66).setOnClickListener(this);
        numberPopup.getView(R.id.number_188).setOnClickListener(this);
        numberPopup.getView(R.id.number_520).setOnClickListener(this);
        numberPopup.getView(R.id.number_1314).setOnClickListener(this);
        numberPopup.getView(R.id.tv_all).setOnClickListener(this);
    }

    /**
     * Single handler for the bound layout, the wheel layout and the number popup rows.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_charge:
                ChargeActivity.start(getContext());
                break;
            // Restores the normal gift list, resets paging and selection, rebuilds the number
            // popup and sets the count back to 1. If no grid adapter was created, it stops after
            // showing the grid.
            case R.id.tv_normal_gift_tab:
                if (isMicMode) {
                    binding.wheelLayout.wheelContainer.setVisibility(View.VISIBLE);
                    binding.outsideArea.setVisibility(View.GONE);
                }
                showGiftGrid(false);
                if (giftAdapter == null) {
                    return;
                }
                giftAdapter.setGifts(giftList);
                setupGiftPager();
                initNumberPopup();
                setGiftCount(1);
                break;
            case R.id.number_1:
                setGiftCount(1);
                break;
            case R.id.number_10:
                setGiftCount(10);
                break;
            case R.id.number_99:
                setGiftCount(99);
                break;
            case R.id.number_66:
                setGiftCount(66);
                break;
            case R.id.number_188:
                setGiftCount(188);
                break;
            case R.id.number_520:
                setGiftCount(520);
                break;
            case R.id.number_1314:
                setGiftCount(1314);
                break;
            // Sets the count to the owned count of the selected backpack gift. A count of 0 or
            // less is ignored by setGiftCount, though the popup still closes.
            case R.id.tv_all:
                setGiftCount(selectedGift.getCount());
                break;

            case R.id.gift_number_layout:
                showNumberPopupAt(binding.giftNumberLayout);
                break;
            case R.id.ll_num:
                showNumberPopup();
                break;
            // The checked tab decides the backpack flag. If neither tab is checked, nothing is
            // sent.
            case R.id.btn_send:
                if (binding.normalGiftTab.isChecked()) {
                    sendGift(false);
                } else if (binding.backpackGiftTab.isChecked()) {
                    sendGift(true);
                }

                break;
            case R.id.ll_merber:
                showMemberList();
                break;
            case R.id.tv_noble_gift_tab:
                showBackpackTab();
                break;
            // Opens the selected gift's tag link in a web view only when the gift has one.
            case R.id.rl_vouchers:
                String tagSkipUrl = selectedGift.getTagSkipUrl();
                if (!TextUtils.isEmpty(tagSkipUrl)) {
                    CommonWebViewActivity.start(context, tagSkipUrl);
                }
                break;
            // Dismisses after launching ChargeActivity, unlike tv_charge, which leaves the dialog
            // open.
            case R.id.btn_recharge:
                ChargeActivity.start(context);
                dismiss();
                break;
            default:
        }
    }

    /**
     * Hides the wheels and shows outsideArea. The grid briefly shows the cached backpack list
     * while requestBackpackGifts fetches a fresh one. The count is reset to 1 and the number
     * picker is enabled even if the prior gift had locked it.
     */
    private void showBackpackTab() {
        // 显示背包
        binding.vouchersTag.setVisibility(View.GONE);
        binding.wheelLayout.wheelContainer.setVisibility(View.GONE);
        binding.outsideArea.setVisibility(View.VISIBLE);
        binding.backpackGiftTab.setChecked(true);
        if (giftAdapter != null) {
            giftAdapter.setGifts(backpackGifts);
        }
        binding.giftNumberLayout.setEnabled(true);
        showGiftGrid(true);
        requestBackpackGifts();
        initNumberPopup();
        setGiftCount(1);

    }

    /**
     * The grid and number layout are made visible either way; the argument only toggles the
     * per-item count display.
     */
    private void showGiftGrid(boolean show) {
        binding.giftRecyclerView.setVisibility(View.VISIBLE);
        binding.giftNumberLayout.setVisibility(View.VISIBLE);
        binding.amountLayout.setBackgroundResource(R.drawable.shape_gift_amount_bg);
        if (giftAdapter != null) {
            giftAdapter.setShowCount(show);
        }

    }

    /**
     * Branches in order: a positive targetUid sends to one user, all-mic with members sends to all
     * seats, an empty member list shows a toast, and otherwise the user is prompted with a toast.
     * A gift to the current user's own uid is refused. For backpack gifts the owned count must
     * cover the total.
     */
    private void sendGift(boolean isBackpack) {
        if (giftAdapter == null) {
            return;
        }

        if (sendListener == null) {
            return;
        }

        if (allMicSelected) {
            micMembers = buildMicMembers();
        }

        if (targetUid > 0) {
            if (targetUid == AuthModel.get().getCurrentUid()) {
                ToastUtils.show("\u4e0d\u80fd\u9001\u7ed9\u81ea\u5df1");
                return;
            }
            if (isBackpack && giftCount > selectedGift.getCount()) {
                Toast.makeText(context, "\u793c\u7269\u6570\u91cf\u4e0d\u8db3", Toast.LENGTH_SHORT).show();
                return;
            }
            // 点对点送礼
            sendListener.onSendGiftBtnClick(selectedGift, targetUid, giftCount, "", isBackpack);
            binding.messageInput.setText("");
        } else if (allMicSelected && !CollectionUtils.isEmpty(micMembers)) {
            // 全麦送礼
            if (isBackpack && giftCount * (micMembers.size() - 1) > selectedGift.getCount()) {
                Toast.makeText(context, "\u793c\u7269\u6570\u91cf\u4e0d\u8db3", Toast.LENGTH_SHORT).show();
                return;
            }
            // The copy lets the placeholder be removed without shrinking micMembers itself.
            List<MicMemberInfo> list = new ArrayList<>(micMembers);
            list.remove(0);
            sendListener.onSendGiftBtnClick(selectedGift, list, giftCount, "", isBackpack);
            binding.messageInput.setText("");
        } else if (CollectionUtils.isEmpty(micMembers)) {
            Toast.makeText(context, "\u6682\u65e0\u6210\u5458\u5728\u9ea6\u4e0a", Toast.LENGTH_SHORT).show();
            if (!isMicMode) {
                dismiss();
            }
        } else {
            Toast.makeText(context, "\u8bf7\u9009\u62e9\u9001\u793c\u7269\u7684\u4eba", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Non-positive counts are ignored. Both the grid and wheel count labels are updated, and the
     * number popup is closed on every call.
     */
    private void setGiftCount(int count) {
        if (count > 0) {
            giftCount = count;
            binding.giftCountText.setText("" + giftCount);
            binding.wheelLayout.giftCountText.setText("" + giftCount);
        }
        if (numberPopup != null) {
            numberPopup.dismiss();
        }
    }

    /**
     * The theme 1 layout is shifted up 15 px.
     */
    private void showNumberPopupAt(View view) {
        int yOff = theme == 1 ? -15 : 0;
        numberPopup.showAtAnchorView(view, 1, 0, 0, yOff);
    }

    private void initMemberPopup() {
        memberPopup = new com.zyyoona7.lib.EasyPopup(getContext())
                .setContentView(R.layout.dialog_gift_member)
                .setFocusAndOutsideEnable(true)
                .createPopup();
        memberRecyclerView = (RecyclerView) memberPopup.getView(R.id.recycler_view);
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Each show builds a fresh adapter from the current seats. A tap selects the member and syncs
     * the member wheel: uid 0 maps to the last wheel item, the all-mic slot, and a seated user
     * maps to mic position + 1, so seat 2 becomes wheel index 3.
     */
    private void showMemberList() {
        if (hideMic) {
            return;
        }
        memberAdapter = new GiftMemberAdapter(R.layout.item_gift_mic_user, 30);
        memberRecyclerView.setAdapter(memberAdapter);
        memberAdapter.setNewData(buildMicMembers());
        memberAdapter.setOnItemClickListener((adapter, view, position) -> {
            MicMemberInfo info = memberAdapter.getItem(position);
            selectMember(info);
            if (memberWheelAdapter != null) {
                if (info.getUid() == 0) {
                    memberWheelAdapter.setSelectedPosition(memberWheelAdapter.getItemCount() - 1);
                } else {
                    memberWheelAdapter.setSelectedPosition(AvRoomDataManager.get().getMicPosition(info.getUid()) + 1);
                }
                memberWheelAdapter.notifyDataSetChanged();
            }
            if (memberPopup != null) {
                memberPopup.dismiss();
            }
        });
        memberPopup.showAtAnchorView(binding.memberLayout, 2, 0, 0, 15);
    }

    /**
     * uid 0 means all-mic: targetUid becomes 0, so sendGift skips the single-recipient branch, and
     * the avatar is hidden.
     */
    private void selectMember(MicMemberInfo micMemberInfo) {
        targetUid = micMemberInfo.getUid();
        allMicSelected = micMemberInfo.getUid() == 0;
        if (allMicSelected) {
            binding.targetAvatar.setVisibility(View.INVISIBLE);
            binding.targetNick.setText("\u5168\u9ea6\u6253\u8d4f");
        } else {
            binding.targetAvatar.setVisibility(View.VISIBLE);
            binding.targetNick.setText(micMemberInfo.getNick());
            ImageLoadUtils.loadAvatar(getContext(), micMemberInfo.getAvatar(), binding.targetAvatar);
        }
    }
    /**
     * Unregisters from EventBus and disposes the room-event and backpack subscriptions. The field
     * is nulled so a second detach skips disposal.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    /**
     * 更新钱包
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent updateWalletInfoEvent) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            updateWallet(walletInfo);
        }
    }

    /**
     * Writes both the grid labels and the wheel labels so the two views stay in step.
     */
    private void updateWallet(WalletInfo walletInfo) {
        binding.goldText.setText(AccountUtils.formatNumber(walletInfo.getGoldNum()));
        binding.diamondText.setText(AccountUtils.formatNumber(walletInfo.getRedDiamond()));
        binding.wheelLayout.goldText.setText(AccountUtils.formatNumber(walletInfo.getGoldNum()));
        binding.wheelLayout.diamondText.setText(AccountUtils.formatNumber(walletInfo.getRedDiamond()));
    }


    /**
     * 送背包礼物之后，更新礼物数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveGiftKnapMsg(RecieveGiftKnapMsgEvent recieveGiftKnapMsgEvent) {
        giftAdapter.getGifts().get(giftAdapter.getSelectedIndex())
                .setCount(giftAdapter.getGifts().get(giftAdapter.getSelectedIndex()).getCount() - recieveGiftKnapMsgEvent.getData());
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * Throws ClassCastException if the dialog was built with a context that is not a BaseActivity.
     */
    public void showGiftExpired() {
        ((BaseActivity) context).toast("\u8be5\u793c\u7269\u5df2\u8fc7\u671f");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfo(OtherUserInfoEvent otherUserInfoEvent) {
        UserInfo userInfo = otherUserInfoEvent.getData();
        if (targetUid <= 0 || micMembers == null) return;
        micMembers.clear();
    }

    // 礼物gift item点击回调事件
    @Override
    public void onGiftSelected(View view, int position) {
        if (giftAdapter == null || giftAdapter.getGifts() == null) {
            return;
        }
        giftAdapter.setSelectedIndex(position);
        giftAdapter.notifyDataSetChanged();
        selectedGift = giftAdapter.getGifts().get(position);
        if (selectedGift.getGiftType() == 3) {
            setGiftCount(1);
            binding.giftNumberLayout.setEnabled(false);
        } else {
            binding.giftNumberLayout.setEnabled(true);
        }
        showGiftInfo(selectedGift);
    }

    /**
     * A gift with a tag description shows the voucher strip with its image and one or two text
     * lines. Otherwise a transparent background and hidden tag collapse the strip.
     */
    private void showGiftInfo(GiftInfo info) {
        if (info == null) {
            return;
        }
        String tagDesc = info.getTagDesc();
        if (!TextUtils.isEmpty(tagDesc)) {
            binding.vouchersLayout.setBackgroundResource(R.drawable.bg_shape_decoration_vouchers);
            binding.vouchersTag.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(binding.vouchersImage.getContext(), info.getGiftUrl(), binding.vouchersImage);
            binding.tagDescText.setText(tagDesc);
            String tagSecondDesc = info.getTagSecondDesc();
            if (!TextUtils.isEmpty(tagSecondDesc)) {
                binding.tagSecondDescText.setVisibility(View.VISIBLE);
                binding.tagSecondDescText.setText(tagSecondDesc);
            } else {
                binding.tagSecondDescText.setVisibility(View.GONE);
            }
        } else {
            binding.vouchersLayout.setBackgroundResource(R.color.transparent);
            binding.vouchersTag.setVisibility(View.GONE);
        }
    }

    // 横向换页的回调
    @Override
    public void onPageSelect(int pageIndex) {
        binding.pageIndicator.setSelectedPage(pageIndex);
    }

    @Override
    public void onPageSizeChanged(int pageIndex) {

    }

    /**
     * Used only in mic mode. An empty gift list shows a toast and returns before either wheel is
     * built, so memberWheelAdapter stays null.
     */
    protected void initListeners() {
        binding.wheelLayout.setClick(this);
        if (CollectionUtils.isEmpty(giftList)) {
            ToastUtils.show("\u793c\u7269\u5217\u8868\u4e3a\u7a7a");
            return;
        }
        initGiftWheel();
        initMemberWheel();
        binding.wheelLayout.backpackButton.setOnClickListener(v -> showBackpackTab());
        binding.wheelLayout.chargeButton.setOnClickListener(v -> {
            ChargeActivity.start(getContext());
            dismiss();
        });
        compositeDisposable.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe((Consumer<RoomEvent>) roomEvent -> {
                    // Codes 4, 6 and 25 first check whether the selected seat is now empty, then
                    // fall through to codes 5, 9 and 24, which redraw the wheel.
                    switch (roomEvent.getEvent()) {
                        case 4:
                        case 6:
                        case 25:
                            //如果选择的是麦上用户且该麦位已空，取消选中
                            if (memberWheelAdapter.getSelectedPosition() != memberWheelAdapter.getItemCount() - 1) {
                                int position = memberWheelAdapter.getSelectedPosition() - 1;
                                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
                                if (roomQueueInfo == null || roomQueueInfo.mChatRoomMember == null) {
                                    targetUid = 0;
                                    memberWheelAdapter.setSelectedPosition(-1);
                                }
                            }
                        case 5:
                        case 9:
                        case 24:
                            if (memberWheelAdapter != null) {
                                memberWheelAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                    }

                }));
    }


    /**
     * The arc has a 255 dp radius and is centred at the right screen edge, at anchorY minus the
     * status bar height. It starts at -175 degrees and sweeps 90 degrees clockwise to -85, running
     * from near the left of the centre to just past the top. Items are 36 dp apart in blind mode
     * and 40 dp otherwise, and scrolling is disabled.
     */
    private void initMemberWheel() {
        int radius = UIUtil.dip2px(getContext(), 255);
        int y = anchorY - TitleBar.getStatusBarHeight();
        int x = ScreenUtil.getDisplayWidth();
        RectF rectF = new RectF(x - radius, y - radius, x + radius, y + radius);
        Path path1 = new Path();
        path1.arcTo(rectF, -175, 90, false);
        binding.wheelLayout.arcLayout.drawInitialArc();
        binding.wheelLayout.memberWheel.setHeight(anchorY);
        memberWheelAdapter = new WheelMerberAdapter(R.layout.item_wheel_merber);
        memberWheelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Last item toggles all-mic. In leave mode, index 0 is the room owner. Any other
                // index maps to mic position index - 1. Tapping the selected item again clears the
                // selection, and choosing the current user's own seat is ignored.
                if (position == memberWheelAdapter.getItemCount() - 1) {
                    //选择全麦
                    if (memberWheelAdapter.getSelectedPosition() == position) {
                        allMicSelected = false;
                        memberWheelAdapter.setSelectedPosition(-1);
                    } else {
                        targetUid = 0;
                        allMicSelected = true;
                        memberWheelAdapter.setSelectedPosition(position);
                    }
                } else {
                    allMicSelected = false;
                    int postion = position - 1;
                    RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(postion);
                    if (AvRoomDataManager.get().isLeaveMode() && position == 0) {
                        //点击的是离开模式下的房主
                        if (AuthModel.get().getCurrentUid() == AvRoomDataManager.get().getRoomUid()) {
                            //不能给自己送礼物
                            return;
                        }
                        if (memberWheelAdapter.getSelectedPosition() == position) {
                            targetUid = 0;
                            memberWheelAdapter.setSelectedPosition(-1);
                        } else {
                            targetUid = AvRoomDataManager.get().getRoomUid();
                            memberWheelAdapter.setSelectedPosition(position);

                        }
                    } else {
                        if (roomQueueInfo == null || roomQueueInfo.mChatRoomMember == null) {
                            return;
                        }
                        if (AuthModel.get().getCurrentUid() == AccountUtils.parseLong(roomQueueInfo.mChatRoomMember.getAccount())) {
                            //不能给自己送礼物
                            return;
                        }
                        if (memberWheelAdapter.getSelectedPosition() == position) {
                            targetUid = 0;
                            memberWheelAdapter.setSelectedPosition(-1);
                        } else {
                            targetUid = AccountUtils.parseLong(roomQueueInfo.mChatRoomMember.getAccount());
                            memberWheelAdapter.setSelectedPosition(position);
                        }
                    }
                }
                //刷新UI
                refreshMicUser();
                memberWheelAdapter.notifyItemChanged(position);
            }
        });
        binding.wheelLayout.memberWheel.setAdapter(memberWheelAdapter);
        binding.wheelLayout.memberWheel.setOnDisMisListner(new ArcRecyclerView.DismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        // Both canScroll overrides return false, so the member wheel never scrolls and items stay
        // fixed on the arc.
        memberPathManager = new PathLayoutManager(null, UIUtil.dip2px(getContext(), AvRoomDataManager.get().isOpenBlind() ? 36 : 40)) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.wheelLayout.memberWheel.setLayoutManager(memberPathManager);
        memberPathManager.setScrollMode(0);
        memberPathManager.setAutoSelect(true);
        memberPathManager.updatePath(path1);
        // Returning false lets touches fall through to the view's normal handling.
        binding.wheelLayout.memberWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Fills the adapter with as many blank entries as it reports, so every slot exists before
        // any seat data.
        List<MicMemberInfo> temp = new ArrayList<>();
        for (int i = 0; i < memberWheelAdapter.getItemCount(); i++) {
            temp.add(new MicMemberInfo());

        }
        memberWheelAdapter.setNewData(temp);

    }

    // 刷新成员信息
    private void refreshMicUser() {
        if (AvRoomDataManager.get().isLeaveMode() && !AvRoomDataManager.get().isRoomOwner() && memberWheelAdapter.getSelectedPosition() == 0) {
            //如果点到房主位置，立即取房主
            UserModel.get().getUserInfo(targetUid)
                    .subscribe(userInfo -> {
                        if (userInfo != null) {
                            binding.targetNick.setText(userInfo.getNick());
                            binding.targetAvatar.setVisibility(View.VISIBLE);
                            ImageLoadUtils.loadAvatar(getContext(), userInfo.getAvatar(), binding.targetAvatar);
                        }
                    });

        } else {
            int position = memberWheelAdapter.getSelectedPosition() - 1;
            // getRoomQueueMemberInfoByAccount gives null when nobody seated is targetUid.
            if (AvRoomDataManager.get().micHavaUser(position)) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(targetUid + "");
                ChatRoomMember mChatRoomMember = roomQueueInfo == null ? null : roomQueueInfo.mChatRoomMember;
                if (mChatRoomMember != null) {
                    binding.targetNick.setText(mChatRoomMember.getNick());
                    binding.targetAvatar.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadAvatar(getContext(), mChatRoomMember.getAvatar(), binding.targetAvatar);
                }

            } else {
                binding.targetAvatar.setVisibility(View.INVISIBLE);
                if (!allMicSelected) {
                    binding.targetNick.setText("\u9ea6\u4e0a\u6ca1\u4eba");
                } else {
                    binding.targetNick.setText("\u5168\u9ea6\u6253\u8d4f");

                }
            }
        }
    }

    /**
     * The arc has a 195 dp radius and shares the member wheel's centre. It starts at -90 degrees,
     * the top, and sweeps 90 degrees counter-clockwise to the left. Items are 75 dp apart, and
     * scroll mode 2 with auto-select highlights the item that settles.
     */
    private void initGiftWheel() {
        int radius = UIUtil.dip2px(getContext(), 195);
        int y = anchorY - TitleBar.getStatusBarHeight();
        int x = ScreenUtil.getDisplayWidth();
        RectF rectF = new RectF(x - radius, y - radius, x + radius, y + radius);
        Path path1 = new Path();
        path1.arcTo(rectF, -90, -90, false);
        giftPathManager = new PathLayoutManager(null, UIUtil.dip2px(getContext(), 75)) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        giftPathManager.b(true);
        binding.wheelLayout.giftWheel.setLayoutManager(giftPathManager);
        giftWheelAdapter = new WheelGiftAdapter(R.layout.item_wheel_gift, 15);
        binding.wheelLayout.giftWheel.setAdapter(giftWheelAdapter);
        giftPathManager.setScrollMode(2);
        giftPathManager.setAutoSelect(true);
        // 设置路径
        giftPathManager.updatePath(path1);

        if (CollectionUtils.isEmpty(giftList)) {
            return;
        }
        // Reversing giftList in place also changes the grid's normal-tab order. Scrolling to the
        // last index therefore selects what was the first gift before the reversal.
        Collections.reverse(giftList);
        giftWheelAdapter.setNewData(giftList);
        giftPathManager.scrollToPosition(giftList.size() - 1);
        giftWheelAdapter.setSelectedPosition(giftList.size() - 1);
        giftWheelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //判断是不是已经选择状态，选中了就打赏给对应的人
                if (giftWheelAdapter.getSelectedPosition() == position) {
                    selectedGift = giftList.get(position);
                    if (allMicSelected) {
                        micMembers = buildMicMembers();
                    }
                    sendGift(false);
                } else {
                    //未选择中礼物，选中它
                    giftPathManager.smoothScrollToPosition(position);
                    giftWheelAdapter.setSelectedPosition(position);
                    giftWheelAdapter.notifyDataSetChanged();
                }
            }
        });
        // Keeps the highlight in step when scrolling settles on an item without a tap.
        giftPathManager.setOnItemSelectedListener(new PathLayoutManager.OnItemSelectedListener() {
            @Override
            public void onSelected(int position) {
                giftWheelAdapter.setSelectedPosition(position);
                giftWheelAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showNumberPopup() {
        // Below API 23 the popup is pushed 250 px down; otherwise it is raised 15 px.
        int yOff = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 250 : -15;
        numberPopup.showAtAnchorView(binding.wheelLayout.numberAnchor, 1, 0, 0, yOff);
    }

    /**
     * sendGift calls the list overload for all-mic sends, with the placeholder removed, and the
     * uid overload for a single recipient. goldNumber receives giftCount, and giftTitle is passed
     * as an empty string in both calls.
     */
    public interface GiftSendListener {
        void onSendGiftBtnClick(GiftInfo giftReceiveInfo, List<MicMemberInfo> micMemberInfoList, int goldNumber, String giftTitle, boolean isPackage);

        void onSendGiftBtnClick(GiftInfo giftReceiveInfo, long targetUid, int goldNumber, String giftTitle, boolean isPackage);
    }

}
