/*
 * Shows a queue of red packets in a full-screen dialog-style activity, one at a time, with the
 * packet at index 0 as the one on screen. Tapping the open button starts a flip animation and asks
 * OpenRedPacketViewModel to open that packet; the result sets receivedAmount, then loadDetail
 * fetches the record list and the header is filled in. Back, or either close button, drops the
 * head of the queue and either rebinds the unopened layout for the next packet or closes the
 * activity. New launches while the activity is open append packets to the same queue.
 */
package com.mellador.bibi.redpachet.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.feiyan.duoduo.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.databinding.RedPacketBinding;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketDetail;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV3;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.mellador.bibi.redpachet.adapter.RedPacketDetailListAdapter;
import com.mellador.bibi.redpachet.viewmodel.OpenRedPacketViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@LayoutId(layout = R.layout.z2)
public class RedPacketDialog extends BaseVmActivity implements View.OnClickListener {
    /**
     * Queue of packets to show; index 0 is the one currently bound, and every type check reads
     * that entry.
     */
    private ArrayList<RedPacketInfoV3> redPacketInfos;
    private RelativeLayout unopenedLayout;
    private RelativeLayout openedLayout;
    private final int roomRedPacketType = 6;
    private final int serverRedPacketType = 7;

    private RedPacketDetailListAdapter detailAdapter;
    private View headerView;
    private ObjectAnimator rotationAnimator;
    /**
     * Amount won by the last open call; 0 means nothing was won or the call failed, and
     * updatePacketInfo picks which header texts to show from it.
     */
    private int receivedAmount;

    @Override
    protected BaseViewModel creatModel() {
        return createRedPacketViewModel();
    }

    /**
     * Wraps a single packet in a one-element list so both start overloads write the same
     * "redPacketInfo" extra.
     */
    public static void start(Context context, RedPacketInfoV3 redPacketInfo) {
        Intent intent = new Intent(context, RedPacketDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArrayList<RedPacketInfoV3> list = new ArrayList<>();
        list.add(redPacketInfo);
        intent.putExtra("redPacketInfo", list);
        context.startActivity(intent);
    }

    public static void start(Context context, ArrayList<RedPacketInfoV3> redPacketInfo) {
        Intent intent = new Intent(context, RedPacketDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("redPacketInfo", redPacketInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Incoming packets go behind the ones already queued, so the packet on screen is not
            // replaced.
            redPacketInfos.addAll(intent.getParcelableArrayListExtra("redPacketInfo"));
        }
    }

    @SuppressWarnings("all")
    @Override
    protected void init() {
        // An empty or missing list returns before any view is bound.
        redPacketInfos = (ArrayList<RedPacketInfoV3>) getIntent().getSerializableExtra("redPacketInfo");
        if (CollectionUtils.isEmpty(redPacketInfos)) {
            return;
        }
        unopenedLayout = ((RedPacketBinding) mBinding).openRedPacket;
        openedLayout = ((RedPacketBinding) mBinding).checkRedPacket;
        unopenedLayout.setVisibility(View.VISIBLE);
        openedLayout.setVisibility(View.GONE);

        ((RedPacketBinding) mBinding).setUserInfo(redPacketInfos.get(0).getSender());
        ((RedPacketBinding) mBinding).setClickListener(this);
        ((RedPacketBinding) mBinding).titleText.setText(redPacketInfos.get(0).getText());

        ((RedPacketBinding) mBinding).recyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new RedPacketDetailListAdapter(R.layout.p6, 56);
        ((RedPacketBinding) mBinding).recyclerView.setAdapter(detailAdapter);
        // The header is inflated once and added to the adapter; updatePacketInfo looks up its
        // children again each time a detail arrives.
        headerView = LayoutInflater.from(this).inflate(R.layout.rb, null);
        detailAdapter.addHeaderView(headerView);
        // Type 6 is the in-room packet and any other type is the server-wide one; the two differ
        // only in background and statistic event.
        if (redPacketInfos.get(0).getType() == 6) {
            StatisticManager.Instance().onEvent("Page_Room_RedRoomPopup", "直播间-厅内红包弹窗");
            ((RedPacketBinding) mBinding).openRedPacket.setBackgroundResource(R.drawable.b1w);
        } else {
            StatisticManager.Instance().onEvent("Page_Room_RedServerPopup", "直播间-全服红包弹窗");
            ((RedPacketBinding) mBinding).openRedPacket.setBackgroundResource(R.drawable.b0k);
        }
        setSwipeBackEnable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before content is added to the window, so the title and
        // fullscreen flags are set before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both close buttons go through onBackPressed, so closing only moves on to the next
            // queued packet while one remains.
            case R.id.ul:
            case R.id.um:
                onBackPressed();
                break;
            case R.id.us:
                if (CollectionUtils.isEmpty(redPacketInfos)) {
                    return;
                }
                if (redPacketInfos.get(0).getType() == 6) {
                    StatisticManager.Instance().onEvent("Btn_Room_RedRoomOpen", "直播间-打开厅内红包");
                } else {
                    StatisticManager.Instance().onEvent("Btn_Room_RedServerOpen", "直播间-打开全服红包");
                }
                // The packet is captured here so the callbacks can tell whether it is still at the
                // head of the queue when they run.
                RedPacketInfoV3 openedPacket = redPacketInfos.get(0);
                ((OpenRedPacketViewModel) getViewModel()).openRedPacket(openedPacket.getRedPacketId())
                        .delay(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe((integer, throwable) -> {
                    // A failed open still goes on to load the detail, with receivedAmount 0, so
                    // the header shows the finished text instead of an amount.
                    if (throwable != null) {
                        Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_LONG).show();
                        if (openedPacket.getType() == 6) {
                            StatisticManager.Instance().onEvent("Page_Room_RedRoomGetFail", "直播间-厅内红包-没抢到红包页面");
                        } else {
                            StatisticManager.Instance().onEvent("Page_Room_RedServerGetFail", "直播间-全服红包-没抢到红包页面");
                        }
                        receivedAmount = 0;
                    } else {
                        // A positive result is the amount won; 0 or less counts as not getting the
                        // packet. For example, a result of 88 makes the header show "88".
                        if (integer > 0) {
                            if (openedPacket.getType() == 6) {
                                StatisticManager.Instance().onEvent("Page_Room_RedRoomGetSuc", "直播间-厅内红包-抢到红包页面");
                            } else {
                                StatisticManager.Instance().onEvent("Page_Room_RedServerGetSuc", "直播间-全服红包-抢到红包页面");
                            }
                            receivedAmount = integer;
                        } else {
                            receivedAmount = 0;
                            if (openedPacket.getType() == 6) {
                                StatisticManager.Instance().onEvent("Page_Room_RedRoomGetFail", "直播间-厅内红包-没抢到红包页面");
                            } else {
                                StatisticManager.Instance().onEvent("Page_Room_RedServerGetFail", "直播间-全服红包-没抢到红包页面");
                            }
                        }
                    }
                    // Back may have removed or replaced the head during the 500 ms delay and the
                    // request; if so, the detail is not loaded for a packet that is no longer
                    // shown.
                    if (redPacketInfos.isEmpty() || redPacketInfos.get(0) != openedPacket) {
                        return;
                    }
                    ((OpenRedPacketViewModel) getViewModel()).loadDetail(openedPacket.getRedPacketId())
                            .subscribe(redPacketDetail -> {
                                // The same check is made again because the detail request gives
                                // the user more time to move on.
                                if (redPacketInfos.isEmpty() || redPacketInfos.get(0) != openedPacket) {
                                    return;
                                }
                                unopenedLayout.setVisibility(View.GONE);
                                openedLayout.setVisibility(View.VISIBLE);
                                resetAnimation();
                                showDetail(redPacketDetail);
                            }, detailError -> {
                                resetAnimation();
                                Toast.makeText(context, detailError.getMessage(), Toast.LENGTH_LONG).show();
                            });
                });
                // The rotation starts at once and keeps running while the request is pending,
                // until resetAnimation ends it.
                startRotation(v);

                break;
            case R.id.b7n:
                RedRecordActivity.start(this);
                break;
        }
    }

    private void showDetail(RedPacketDetail redPacketDetail) {
        // The header is filled before the list, and updatePacketInfo reads receivedAmount, which
        // the open callback has already set.
        updatePacketInfo(redPacketDetail.getRedPacket());
        detailAdapter.setNewData(redPacketDetail.getRecordItemList());
    }

    private void updatePacketInfo(RedPacketDetail.RedPacket redPacket) {
        LinearLayout topLayout = headerView.findViewById(R.id.a8u);
        ImageView headImg = headerView.findViewById(R.id.cf);
        ImageView bg_decorate = headerView.findViewById(R.id.zm);
        ImageView wealthLevel = headerView.findViewById(R.id.z7);
        ImageView charmLevel = headerView.findViewById(R.id.x9);
        ImageView genderIcon = headerView.findViewById(R.id.a1e);

        TextView nickText = headerView.findViewById(R.id.bd2);
        TextView contentText = headerView.findViewById(R.id.ba6);
        TextView receiveCountText = headerView.findViewById(R.id.b3q);
        TextView packetFinishText = headerView.findViewById(R.id.bae);
        TextView countText = headerView.findViewById(R.id.b0x);

        TextView packetRightText = headerView.findViewById(R.id.ay1);
        TextView packetLeftText = headerView.findViewById(R.id.ay2);

        // The sender's profile is fetched separately and bound when it arrives; a null profile
        // leaves the avatar, nick and badges as they were.
        UserModel.get().getUserInfo(redPacket.getSender())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo1 -> {
                    if (userInfo1 != null) {
                        ImageLoadUtils.loadAvatar(headImg, userInfo1.getAvatar());
                        nickText.setText(userInfo1.getNick());
                        if (userInfo1.getUserNamePlate() != null) {
                            bg_decorate.setVisibility(View.VISIBLE);
                            ImageLoadUtils.loadImage(bg_decorate, userInfo1.getUserNamePlate().getPic());
                        } else {
                            bg_decorate.setVisibility(View.GONE);
                        }
                        if (userInfo1.getUserLevelVo() != null) {
                            ImageLoadUtils.loadImage(wealthLevel, userInfo1.getUserLevelVo().getWealthUrl());
                            ImageLoadUtils.loadImage(charmLevel, userInfo1.getUserLevelVo().getCharmUrl());
                        }
                        // Gender 1 picks one icon and any other value picks the other.
                        if (userInfo1.getGender() == 1) {
                            genderIcon.setImageResource(R.drawable.aje);
                        } else {
                            genderIcon.setImageResource(R.drawable.ai0);
                        }
                    }
                });
        // Content text and backgrounds come from the queued packet rather than from the detail, so
        // they follow the head of the queue.
        if (!CollectionUtils.isEmpty(redPacketInfos)) {
            contentText.setText(redPacketInfos.get(0).getText());
            if (redPacketInfos.get(0).getType() == 6) {
                topLayout.setBackgroundResource(R.drawable.tm);
                ((RedPacketBinding) mBinding).sendButton.setBackgroundResource(R.drawable.to);
            } else {
                ((RedPacketBinding) mBinding).sendButton.setBackgroundResource(R.drawable.p4);
                topLayout.setBackgroundResource(R.drawable.p3);
            }
        }
        // A non-zero amount shows the amount with its side labels; 0 hides them and shows the
        // finished text. INVISIBLE keeps their space in the layout.
        if(receivedAmount!=0){
            receiveCountText.setText(String.valueOf(receivedAmount));
            packetLeftText.setVisibility(View.VISIBLE);
            packetRightText.setVisibility(View.VISIBLE);
            receiveCountText.setVisibility(View.VISIBLE);
            packetFinishText.setVisibility(View.GONE);
        }else{
            packetFinishText.setVisibility(View.VISIBLE);
            receiveCountText.setVisibility(View.INVISIBLE);
            packetLeftText.setVisibility(View.INVISIBLE);
            packetRightText.setVisibility(View.INVISIBLE);
        }

        // Shows received count over total count, for example 3 of 10 taken gives "3/10".
        countText.setText(String.format("%s/%s", redPacket.getReceiveCount(), redPacket.getCount()));
    }

    private void startRotation(View view) {
        // Flips the view on its Y axis, 1000 ms per turn. A repeat count of 5 means 6 turns, about
        // 6 seconds in total, unless resetAnimation ends it earlier.
        rotationAnimator = ObjectAnimator.ofFloat(view, "rotationY", 0.0f, 360.0f);
        rotationAnimator.setDuration(1000);
        rotationAnimator.setRepeatCount(5);
        rotationAnimator.setInterpolator(new AccelerateInterpolator());
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        rotationAnimator.start();
    }

    /**
     * Ends a running rotation and drops the reference, so a later call does nothing to the
     * animator. It also routes shareIcon clicks to onClick.
     */
    private void resetAnimation() {
        if (rotationAnimator != null) {
            if (rotationAnimator.isRunning()) {
                rotationAnimator.end();
            }
            rotationAnimator = null;
        }
        ((RedPacketBinding) mBinding).shareIcon.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any running rotation is ended before the queue is emptied.
        resetAnimation();
        redPacketInfos.clear();
    }

    /**
     * onClick casts getViewModel() to OpenRedPacketViewModel, so what this method returns must
     * stay of that type.
     */
    protected OpenRedPacketViewModel createRedPacketViewModel() {
        return new OpenRedPacketViewModel();
    }

    @Override
    public void onBackPressed() {
        // Drops the current packet. With two queued, the first back shows the second one unopened
        // and the second back closes the activity.
        if (redPacketInfos.size() > 0) {
            redPacketInfos.remove(0);
        }
        if (redPacketInfos.size() > 0) {
            RedPacketInfoV3 redPacketInfoV3 = redPacketInfos.get(0);
            // A null next entry falls through and closes the activity even though the queue is not
            // empty.
            if (redPacketInfoV3 != null) {
                ((RedPacketBinding) mBinding).setUserInfo(redPacketInfoV3.getSender());
                unopenedLayout.setVisibility(View.VISIBLE);
                openedLayout.setVisibility(View.GONE);
                ((RedPacketBinding) mBinding).titleText.setText(redPacketInfoV3.getText());
                if (redPacketInfoV3.getType() == 6) {
                    ((RedPacketBinding) mBinding).openRedPacket.setBackgroundResource(R.drawable.b1w);
                } else {
                    ((RedPacketBinding) mBinding).openRedPacket.setBackgroundResource(R.drawable.b0k);
                }
                return;
            }
        }
        super.onBackPressed();
    }
}
