/*
 * Shows a full-screen, transparent bottom-sheet dialog with a looping circular wheel of gifts, a
 * quantity popup and a recipient popup built from the room's mic queue. init calls setupViews,
 * which wires the click listener, sizes the window, builds the wheel and then creates both popups,
 * in that order. onClick routes taps by view id to charging, the quantity popup, the quantity
 * choices or the recipient list. The wheel's page listener keeps currentPosition on the selected
 * gift, and selectNumber keeps selectedNumber and its label in step. After the wheel's first
 * layout, the giftCircle view is moved over the topmost visible gift cell.
 */
package com.dratavan.cutesound.avroom.gift;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.widget.CircleScaleLayoutManager;
import com.dratavan.cutesound.avroom.widget.PagerSnapHelper;
import com.dratavan.cutesound.avroom.widget.ViewPagerLayoutManager;
import com.dratavan.cutesound.base.BaseBindingBtsDialog;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.databinding.GiftPanelBinding;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.dialog_wheel_gift)
public class WheelGiftDialog extends BaseBindingBtsDialog<GiftPanelBinding> implements View.OnClickListener{

    private PagerSnapHelper snapHelper;
    private CircleScaleLayoutManager layoutManager;
    /**
     * Index of the last page reported by onPageSelected. Nothing else writes it.
     */
    private int currentPosition;
    private BaseAdapter<GiftInfo> adapter;
    private com.zyyoona7.lib.EasyPopup numberDialog;
    private com.zyyoona7.lib.EasyPopup memberDialog;
    private RecyclerView memberRecyclerView;
    /**
     * Quantity chosen in the number popup. It starts at 1, and only positive values passed to
     * selectNumber replace it.
     */
    private int selectedNumber = 1;
    private final int micPosition;

    public WheelGiftDialog(Context context , int micPosition) {
        super(context);
        this.micPosition = micPosition;
    }

    /**
     * Runs at the end of setupWindow and replaces the peek height set there with 1000dp converted
     * to pixels. It does nothing if the dialog has no design_bottom_sheet view.
     */
    private void initBottomSheet(){
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setPeekHeight(ScreenUtil.dip2px(1000));
        }
    }

    @Override
    protected void init() {
        setupViews();
    }

    protected void setupViews() {
        // The binding's click targets share this dialog's onClick. The popup buttons are attached
        // to the same handler later, in setupNumberDialog.
        mBinding.setClickListener(this);
        setupWindow();
        setupWheel();
        setupNumberDialog();
        setupMemberDialog();
    }

    private void setupWheel(){

        snapHelper = new PagerSnapHelper();
        // Wheel geometry: radius 1200, 12 degrees between items, distance 240 to the bottom, and
        // the centre item scaled by 1.09375, which is 35/32.
        layoutManager = new CircleScaleLayoutManager.Builder(getContext()).setDistanceToBottom(240).setRadius(1200).setAngleInterval(12).setCenterScale(1.09375f).build();
        layoutManager.setInfinite(true);
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
        mBinding.recyclerView. setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView( mBinding.recyclerView);
        mBinding.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first callback, so the overlay is positioned
                // once and not on every later layout pass.
                mBinding.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mBinding.recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // location starts at {0,0}, and its x of 0 makes the first child always
                        // taken. After that, a child replaces it only when its window y is
                        // smaller, meaning higher on screen. For children at y 900, 860 and 900,
                        // the middle one wins.
                        int[] location = new int[2];
                        for (int i = 0; i < mBinding.recyclerView.getChildCount(); i++) {
                            View view = mBinding.recyclerView.getChildAt(i);
                            LogUtil.e("宽度" + view.getWidth());
                            int[] temps = new int[2];
                            view.getLocationInWindow(temps);
                            if (temps[1] < location[1] || location[0] == 0) {
                                location = temps;
                            }
                        }
                        LogUtil.e(location[0] + "===" + location[1]);
                        // Moves the chosen cell's corner 18dp left and up. At density 3, a cell at
                        // (400, 860) puts giftCircle at x 346 and y 806 minus the status bar
                        // height.
                        Point point = new Point(location[0] - UIUtil.dip2px(getContext(), 18), location[1] - UIUtil.dip2px(getContext(), 18));
                        mBinding.giftCircle.setX(point.x);
                        mBinding.giftCircle.setY(point.y - TitleBar.getStatusBarHeight());
                        // Reached once, only after the overlay has been placed.
                        onLayoutReady();
                    }
                }, 300);
            }
        });

        adapter = new BaseAdapter<>(R.layout.item_wheel_gift, 15);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

        });
        mBinding.recyclerView.setAdapter(adapter);
        // Each addAll at index 0 puts its batch in front of everything added earlier. The final
        // order is the type 5 gifts, then the type 3 gifts, then the default list.
        List<GiftInfo> giftInfoList = new ArrayList<>();
        giftInfoList.addAll(GiftModel.get().getGiftInfosByType());
        giftInfoList.addAll(0, GiftModel.get().getGiftInfosByType(3));
        giftInfoList.addAll(0, GiftModel.get().getGiftInfosByType(5));
        adapter.setNewData(giftInfoList);

    }

    //layout ready
    private void onLayoutReady() {

    }

    private void setupWindow() {
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        // A peek height of -1 is BottomSheetBehavior's automatic value, which initBottomSheet
        // replaces at the end of this method. The sheet's own background is also made transparent.
        if (bottomSheet != null) {
            BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setSkipCollapsed(false);
            bottomSheetBehavior.setPeekHeight(-1);
            bottomSheet.setBackgroundDrawable(new ColorDrawable(0));
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        // Full-width, full-height window with no dimming and no decor padding, so the sheet
        // content can span the whole screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0f;
        getWindow().setAttributes(params);
        getWindow().setDimAmount(0f);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // This call must stay last so that its peek height overrides the one set above.
        initBottomSheet();
    }

    private void setupMemberDialog() {
        memberDialog = new com.zyyoona7.lib.EasyPopup(getContext())
                .setContentView(R.layout.dialog_gift_member)
                .setFocusAndOutsideEnable(true)
                .createPopup();
        // The list view is looked up once and reused, and showMemberDialog only swaps its adapter.
        memberRecyclerView = (RecyclerView) memberDialog.getView(R.id.recycler_view);
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void setupNumberDialog() {
        numberDialog = new com.zyyoona7.lib.EasyPopup(getContext())
                .setContentView(R.layout.dialog_gift_number)
                .setFocusAndOutsideEnable(true)
                .createPopup();
        numberDialog.getView(R.id.tv_all).setVisibility(View.GONE);
        // Every quantity button goes to this dialog's onClick, which maps the view id to the
        // number passed to selectNumber.
        numberDialog.getView(R.id.number_1).setOnClickListener(this);
        numberDialog.getView(R.id.number_10).setOnClickListener(this);
        numberDialog.getView(R.id.number_99).setOnClickListener(this);
        numberDialog.getView(R.id.number_66).setOnClickListener(this);
        numberDialog.getView(R.id.number_188).setOnClickListener(this);
        numberDialog.getView(R.id.number_520).setOnClickListener(this);
        numberDialog.getView(R.id.number_1314).setOnClickListener(this);
        numberDialog.getView(R.id.tv_all).setOnClickListener(this);
    }

    private void showNumberDialog() {
        numberDialog.showAtAnchorView(mBinding.tvNumber,
                1,
                0,
                0,
                -15);
    }

    private void showMemberDialog(){
        // A new adapter and a new item list are built on each call, so the rows reflect the mic
        // queue at the moment the list is requested.
        BaseAdapter<MicMemberInfo> adapter = new BaseAdapter<>(R.layout.item_gift_member, 29);
        memberRecyclerView.setAdapter(adapter);
        adapter.setNewData(getMicMembers());
        // Choosing any row closes the popup, including the blank first row that getMicMembers
        // adds.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            MicMemberInfo member = adapter.getItem(position);
            long uid = member.getUid();
            if (memberDialog != null)
                memberDialog.dismiss();
        });

    }

    @Override
    public void onClick(View v) {
        // The charge case breaks and every other handled id returns. Nothing follows the switch,
        // so both endings behave the same, and an unhandled id has no effect.
        switch (v.getId()) {
            case R.id.tv_charge:
                ChargeActivity.start(getContext());
                break;
            case R.id.fl_mic:
                showMemberDialog();
                return;
            case R.id.number_1:
                selectNumber(1);
                return;
            case R.id.number_10:
                selectNumber(10);
                return;
            case R.id.number_99:
                selectNumber(99);
                return;
            case R.id.number_66:
                selectNumber(66);
                return;
            case R.id.number_188:
                selectNumber(188);
                return;
            case R.id.number_520:
                selectNumber(520);
                return;
            case R.id.number_1314:
                selectNumber(1314);
                return;
            case R.id.ll_num:
                showNumberDialog();
                return;
        }
    }

    private void selectNumber(final int number) {
        // A non-positive number leaves the quantity unchanged but still closes the popup. For 520,
        // selectedNumber becomes 520 and the label reads "520".
        if (number > 0) {
            this.selectedNumber = number;
            mBinding.tvNumber.setText("" + selectedNumber);
        }
        if (numberDialog != null)
            numberDialog.dismiss();
    }

    private List<MicMemberInfo> getMicMembers() {
        List<MicMemberInfo> micMemberInfos = new ArrayList<>();
        // A null queue map is replaced by an empty one, so the loop runs zero times and the method
        // returns an empty list unless leave mode adds the owner.
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) {
            mMicQueueMemberMap = new SparseArray<>();
        }
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            // Iterates by index and reads the key with keyAt(i), which becomes the member's mic
            // position, so the positions need not be contiguous.
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(mMicQueueMemberMap.keyAt(i));
            ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
            // A seat is skipped when it has no member, when its account, nick or avatar is empty,
            // or when isOwner reports true for its account.
            if (chatRoomMember == null || TextUtils.isEmpty(chatRoomMember.getAccount()) || TextUtils.isEmpty(chatRoomMember.getNick()) || TextUtils.isEmpty(chatRoomMember.getAvatar()) || AvRoomDataManager.get().isOwner(chatRoomMember.getAccount())) {
                continue;
            }
            if (AvRoomDataManager.get().isRoomOwner(chatRoomMember.getAccount())) {
                micMemberInfo.setRoomOwnner(true);
            }
            micMemberInfo.setNick(chatRoomMember.getNick());
            micMemberInfo.setAvatar(chatRoomMember.getAvatar());
            micMemberInfo.setMicPosition(mMicQueueMemberMap.keyAt(i));
            // Long.valueOf throws NumberFormatException if the account is not a decimal number.
            micMemberInfo.setUid(Long.valueOf(chatRoomMember.getAccount()));
            micMemberInfo.setGender(roomQueueInfo.gender);
            micMemberInfos.add(micMemberInfo);
        }
        // In leave mode, unless the no-argument isRoomOwner() is true, an owner entry with mic
        // position -1 is inserted at the front.
        if (AvRoomDataManager.get().isLeaveMode() && !AvRoomDataManager.get().isRoomOwner()) {
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            micMemberInfo.setRoomOwnner(true);
            micMemberInfo.setNick(AvRoomDataManager.get().nick);
            micMemberInfo.setAvatar(AvRoomDataManager.get().avatar);
            micMemberInfo.setMicPosition(-1);
            micMemberInfo.setUid(AvRoomDataManager.get().getRoomUid());
            micMemberInfo.setGender(AvRoomDataManager.get().gender);
            micMemberInfos.add(0, micMemberInfo);
        }
        // A blank MicMemberInfo goes first whenever the list has any entry, and an empty result
        // stays empty. Two valid seats in leave mode give the list [blank, owner, seat, seat].
        if (micMemberInfos.size() != 0) {
            micMemberInfos.add(0, new MicMemberInfo());
        }
        return micMemberInfos;
    }
}
