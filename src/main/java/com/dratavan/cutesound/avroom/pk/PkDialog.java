/*
 * Bottom-sheet dialog for starting a room PK. The user picks at least two occupied mic seats from
 * a nine-cell grid, chooses a duration and enters text in the topic input, and the dialog then
 * calls PkModel.startPk and hands the emitted RoomPkInfo to a PkResultListener. PkMicAdapter owns
 * the seat selection and reports its size back through SelectionListener, which switches whether
 * the sponsor button is clickable. Chat room events with certain codes make the grid rebind and
 * drop selections whose seats have emptied. The duration lives in selectedMinutes, set by the
 * preset radio buttons or by PkTimeDialog, and is converted to milliseconds only when the PK
 * starts.
 */
package com.dratavan.cutesound.avroom.pk;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.TopicBinding;
import com.dratavan.cutesound.base.BaseBindingBtsDialog;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.RoomPkInfo;
import com.dratavan.xchat_android_core.room.pk.PkModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

@LayoutId(R.layout.dialog_pk)
public class PkDialog extends BaseBindingBtsDialog<TopicBinding> implements View.OnClickListener {
    private PkMicAdapter micAdapter;
    /**
     * Holds the chat room event subscription made in init so onDetachedFromWindow can dispose it
     * and stop grid refreshes for a detached dialog.
     */
    private Disposable eventSubscription;
    /**
     * May be null, in which case a successful start emits nothing further from this dialog.
     */
    private PkResultListener listener;
    /**
     * Chosen PK length in minutes, starting at 3. On the sponsor click it is multiplied by 60 *
     * 1000, so 20 becomes 1,200,000 ms.
     */
    private int selectedMinutes = 3;

    public void setListener(PkResultListener listener) {
        this.listener = listener;
    }


    public PkDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        StatisticManager.Instance().onEvent("Page_StartPK","发起PK页面");
        // If the design_bottom_sheet view is not found, setupBottomSheet changes nothing and the
        // dialog keeps the default sheet behaviour.
        setupBottomSheet();
        this.mBinding.setClickListener(this);
        setupRecyclerView();
        // Any of the listed event codes rebinds every grid cell and then prunes selections whose
        // seat is now empty. Because removeEmptySelections also reports the new count, the sponsor
        // button follows seat changes. Other codes are ignored.
        eventSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(roomEvent -> {
                    switch (roomEvent.getEvent()) {
                        case 4:
                        case 5:
                        case 6:
                        case 9:
                        case 24:
                        case 25:
                            if (micAdapter != null) {
                                micAdapter.notifyDataSetChanged();
                                micAdapter.removeEmptySelections();
                            }
                            break;
                    }
                });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (eventSubscription != null) {
            eventSubscription.dispose();
        }
    }

    private void setupRecyclerView() {
        // Four columns. PkMicAdapter makes position 0 span all four, so the nine cells lay out as
        // one full-width cell above two rows of four.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        micAdapter = new PkMicAdapter();
        micAdapter.setListener(new PkMicAdapter.SelectionListener() {
            @Override
            public void onClick(int size) {
                StatisticManager.Instance().onEvent("Page_PKNum","PK人数");
                // Two or more selected seats make the sponsor button clickable with the
                // full-colour background. Fewer make it unclickable and swap in the half-alpha
                // background.
                if (size > 1) {
                    mBinding.sponsorText.setClickable(true);
                    mBinding.sponsorText.setOnClickListener(PkDialog.this);
                    mBinding.sponsorText.setBackgroundResource(R.drawable.shape_ff5c9d_ffaebf);
                } else {
                    mBinding.sponsorText.setClickable(false);
                    mBinding.sponsorText.setBackgroundResource(R.drawable.shape_ff5c9d_ffaebf_alpha50);
                }
            }
        });
        mBinding.recyclerView.setAdapter(micAdapter);
    }


    private void setupBottomSheet() {
        // The 481 dp peek height is converted to pixels. The sheet is forced expanded and made not
        // hideable, so it cannot be dragged away.
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(ScreenUtil.dip2px(481));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                StatisticManager.Instance().onEvent("Btn_Room_MiniPK","房间-点击PK缩小窗口");
                closeDialog();
                break;

            case R.id.tv_sponsor:
                StatisticManager.Instance().onEvent("Btn_StartPK","发起PK");
                String topic = mBinding.topicInput.getText().toString();
                // An empty topic stops the start with a toast before the seat count is checked.
                if (TextUtils.isEmpty(topic)) {
                    ToastUtils.show("请输入本场pk惩罚");
                    return;
                }
                // Requires at least two selected positions; an empty list falls through to the
                // toast. Duration example: 5 minutes gives 5 * 60 * 1000 = 300000 ms.
                if (!CollectionUtils.isEmpty(micAdapter.getSelectedPositions()) && micAdapter.getSelectedPositions().size() >= 2) {
                    PkModel.get().startPk(micAdapter.getSelectedAccounts(), selectedMinutes * 60 * 1000, topic)
                            .subscribe(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    onPkResult((RoomPkInfo) o);
                                }

                                public void onPkResult(RoomPkInfo pkInfo) throws Exception {
                                    if (listener != null) {
                                        listener.onPkStarted(pkInfo);
                                    }
                                }
                            });
                } else {
                    ToastUtils.show("必须两人以上才能开始pk");
                }
                break;

            // The preset buttons only record the minutes; nothing is sent until the sponsor click.
            case R.id.rb_three:
                StatisticManager.Instance().onEvent("Page_PKTime","PK时长");
                selectedMinutes = 3;
                break;

            case R.id.rb_five:
                StatisticManager.Instance().onEvent("Page_PKTime","PK时长");
                selectedMinutes = 5;
                break;

            case R.id.rb_ten:
                StatisticManager.Instance().onEvent("Page_PKTime","PK时长");
                selectedMinutes = 10;
                break;

            case R.id.rb_twenty:
                StatisticManager.Instance().onEvent("Page_PKTime","PK时长");
                selectedMinutes = 20;
                break;

            case R.id.rb_diy:
                // Before the custom dialog opens, one radio button is checked according to the
                // current selectedMinutes for the values 3, 5, 10 and 20. Any other value leaves
                // the radio group as it is.
                if (selectedMinutes == 3) {
                    mBinding.radioFourth.setChecked(true);
                } else if (selectedMinutes == 5) {
                    mBinding.radioSecond.setChecked(true);
                } else if (selectedMinutes == 10) {
                    mBinding.radioThird.setChecked(true);
                } else if (selectedMinutes == 20) {
                    mBinding.radioFifth.setChecked(true);
                }
                PkTimeDialog timeDialog = new PkTimeDialog(getContext());
                timeDialog.setListener(new PkTimeDialog.TimeSelectListener() {
                    @Override
                    public void onClick(int minutes) {
                        StatisticManager.Instance().onEvent("Page_PKTime","PK时长");
                        selectedMinutes = minutes;
                        mBinding.radioFirst.setChecked(true);
                        timeDialog.closeDialog();
                    }
                });
                timeDialog.openDialog();
                break;


            default:
        }
    }

    /**
     * Called once per successful start with the RoomPkInfo emitted by PkModel.startPk.
     */
    public interface PkResultListener {
        void onPkStarted(RoomPkInfo pkInfo);
    }
}
