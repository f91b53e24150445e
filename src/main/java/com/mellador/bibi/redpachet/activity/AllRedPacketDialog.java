/*
 * Shows a full-screen red-packet dialog in one of two modes, chosen by which Intent extra is
 * present. With a RedPacketInfoV3 it shows the sender and text, plays an SVGA rain animation and
 * waits for the open click. With a RedPacketDetail it goes straight to the detail list. Opening
 * calls the view model's openRedPacket, posts a RedPacketEvent on RxBus and then loads the detail,
 * which either jumps to the packet's room or is bound into the list here. receivedAmount and
 * alreadyReceived are set by init or by the open result and read by bindPacketHeader, so they must
 * be set before bindDetail runs.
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

import com.feiyan.duoduo.R;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.databinding.ActivityAllRedPacketBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.RedPacketEvent;
import com.dratavan.xchat_android_core.im.custom.bean.OpenRedPacketAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketDetail;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV3;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.ServerException;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.mellador.bibi.redpachet.adapter.RedPacketDetailListAdapter;
import com.mellador.bibi.redpachet.viewmodel.OpenRedPacketViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 打开红包的弹框activity
 */
@LayoutId(R.layout.ew)
public class AllRedPacketDialog extends BaseVmActivity implements View.OnClickListener {

    /**
     * Filled from the "redPacketInfo" extra; non-null selects the unopened mode, and the open
     * click dereferences it.
     */
    private RedPacketInfoV3 packetInfo;
    /**
     * Filled from the "redPacketDetail" extra; it is used only when packetInfo is null.
     */
    private RedPacketDetail packetDetail;
    private RedPacketDetailListAdapter detailAdapter;
    private View headerView;
    /**
     * Loading/open panel; it is hidden once the detail layout is shown.
     */
    private RelativeLayout loadingLayout;
    /**
     * Amount the current user received; bindPacketHeader uses it to choose between showing the
     * number and the message text, and it stays 0 when the user has no record.
     */
    private int receivedAmount;
    /**
     * Kept so stopRotation can end the spin; it is null when no rotation is running.
     */
    private ObjectAnimator rotateAnimator;
    private SVGAParser svgaParser;

    @Override
    protected BaseViewModel creatModel() {
        return createViewModel();
    }

    /**
     * Starts the unopened mode; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it, and
     * the info travels as a Serializable extra that init reads back.
     */
    public static void start(Context context, RedPacketInfoV3 packetInfo) {
        Intent intent = new Intent(context, AllRedPacketDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("redPacketInfo", packetInfo);
        context.startActivity(intent);
    }

    /**
     * Starts the detail-only mode; init sees packetInfo as null and binds this detail immediately.
     */
    public static void start(Context context, RedPacketDetail packetDetail) {
        Intent intent = new Intent(context, AllRedPacketDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("redPacketDetail", packetDetail);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void init() {
        svgaParser = new SVGAParser(this);
        // Both extras are read, but each start overload puts only one, so the other field is null.
        packetInfo = (RedPacketInfoV3) getIntent().getSerializableExtra("redPacketInfo");
        packetDetail = (RedPacketDetail) getIntent().getSerializableExtra("redPacketDetail");
        loadingLayout = ((ActivityAllRedPacketBinding) mBinding).openLayout;
        // The loading panel starts visible; detail mode hides it at the end of init, while
        // unopened mode hides it only after loadDetail returns.
        loadingLayout.setVisibility(View.VISIBLE);
        ((ActivityAllRedPacketBinding) mBinding).setClick(this);
        ((ActivityAllRedPacketBinding) mBinding).recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //数据绑定变量id
        detailAdapter = new RedPacketDetailListAdapter(R.layout.p6, 56);
        ((ActivityAllRedPacketBinding) mBinding).recyclerView.setAdapter(detailAdapter);
        // The header is inflated without a parent and added to the adapter once; bindPacketHeader
        // looks up its child views again on each bind.
        headerView = LayoutInflater.from(this).inflate(R.layout.rb, null);
        detailAdapter.addHeaderView(headerView);
        setSwipeBackEnable(false);
        if (packetInfo != null) {
            ((ActivityAllRedPacketBinding) mBinding).setSender(packetInfo.getSender());
            ((ActivityAllRedPacketBinding) mBinding).tvText.setText(packetInfo.getText());
            // Parses the bundled asset; onError is empty, so a failed parse leaves svgaRain blank,
            // and setLoops(1) plays the rain once.
            svgaParser.parse("SVGA/redPachetRain.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    ((ActivityAllRedPacketBinding) mBinding).svgaRain.setImageDrawable(drawable);
                    ((ActivityAllRedPacketBinding) mBinding).svgaRain.setLoops(1);
                    ((ActivityAllRedPacketBinding) mBinding).svgaRain.startAnimation();
                }

                @Override
                public void onError() {

                }
            });

        } else if (packetDetail != null) {
            //展示金额
            for (RedPacketDetail.RedPacketRecordItem item : packetDetail.getRecordItemList()) {
                // The loop keeps the last matching record: with records for uids 5 and 7 and
                // current uid 7 receiving 300, receivedAmount becomes 300, and the int cast drops
                // any fraction.
                if (item.getReceiver().getUid() == AuthModel.get().getCurrentUid()) {
                    receivedAmount = (int) item.getReceiveAmount();
                }
            }
            // Only a positive amount builds the chat-room notice, using the current room id turned
            // into a String by concatenation.
            if(receivedAmount > 0) {
                //本地发送通知栏消息
                OpenRedPacketAttachment attachment = new OpenRedPacketAttachment();
                attachment.nick = UserModel.get().getCacheLoginUserInfo().getNick();
                attachment.goldNum = receivedAmount;
                final ChatRoomMessage chatMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(AvRoomDataManager.get().getRoomId() + "", attachment);

                // Success adds the locally built chatMessage, not the returned one, to the local
                // message list; failure is ignored.
                IMNetEaseManager.get().sendChatRoomMessage(chatMessage, new ResultCallback() {
                    @Override
                    public void onSuccess(Object message) {
                        onMessageSent((ChatRoomMessage) message);
                    }

                    public void onMessageSent(ChatRoomMessage message) {
                        IMNetEaseManager.get().addMessages(chatMessage);
                    }

                    @Override
                    public void onFail(int code, String error) {

                    }
                });
            }
            // Detail mode binds with showAction false, so the go-room button stays hidden.
            loadingLayout.setVisibility(View.GONE);
            ((ActivityAllRedPacketBinding) mBinding).detailLayout.setVisibility(View.VISIBLE);
            bindDetail(packetDetail, false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before content is set, so both window calls come before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.us://打开红包
                // The spin starts before the request and is stopped only in the branch that stays
                // on this screen.
                startRotation(((ActivityAllRedPacketBinding) mBinding).ivOpen);
                ((OpenRedPacketViewModel) getViewModel()).openRedPacket(packetInfo.getRedPacketId())
                        .subscribe((integer, error) -> {
                            // isGab becomes true only when there is no error and the returned
                            // amount is positive.
                            boolean isGab = false;
                            int amount = 0;
                            if (error != null) {
                                if (error instanceof ServerException) {
                                    // Server error code 7018 sets alreadyReceived, which makes
                                    // bindPacketHeader show "该红包已领取"; other errors leave it false
                                    // with amount 0.
                                    if (((ServerException) error).code == 7018) {
                                        alreadyReceived = true;
                                    }
                                }
                            } else {
                                if (integer > 0) {
                                    //展示金额
                                    amount = integer;
                                    receivedAmount = integer;
                                    isGab = true;
                                }
                            }
                            // The event is posted on every outcome, carrying 0 on error or a
                            // non-positive result.
                            RxBus.get().post(new RedPacketEvent(packetInfo.getRedPacketId(), amount));

                            final boolean isReceived = isGab;
                            ((OpenRedPacketViewModel) getViewModel()).loadDetail(packetInfo.getRedPacketId())
                                    .subscribe(detail -> {
                                        // When the user got money and the current room uid differs
                                        // from the packet's room, that room is opened with the
                                        // detail and this screen closes; otherwise the detail is
                                        // shown here with the go-room button.
                                        if (isReceived && AvRoomDataManager.get().getRoomUid() != packetInfo.getRoomUid()) {
                                            AVRoomActivity.start(this, packetInfo.getRoomUid(), detail);
                                            finish();
                                        } else {
                                            loadingLayout.setVisibility(View.GONE);
                                            ((ActivityAllRedPacketBinding) mBinding).detailLayout.setVisibility(View.VISIBLE);
                                            stopRotation();
                                            bindDetail(detail, true);
                                        }

                                    });
                        });
                break;
            case R.id.b7n://查看大红包记录
                // Opens the big red-packet record screen without closing this one.
                RedRecordActivity.start(this);
                break;
            case R.id.ul://返回按钮
            case R.id.um:
            case R.id.ap6:
                onBackPressed();
                break;
        }
    }

    private void startRotation(View view) {
        // Spins around the Y axis from 0 to 360 degrees in 1000 ms; repeat count 5 gives six
        // turns, about 6 s in all, each turn accelerating.
        rotateAnimator = ObjectAnimator.ofFloat(view, "rotationY", 0.0f, 360.0f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(5);
        rotateAnimator.setInterpolator(new AccelerateInterpolator());
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        rotateAnimator.start();
    }

    /**
     * Ends a running animator and drops the reference, leaving nothing to end on a later call,
     * then re-registers this activity as ivOpen's click listener.
     */
    private void stopRotation() {
        if (rotateAnimator != null) {
            if (rotateAnimator.isRunning()) {
                rotateAnimator.end();
            }
            rotateAnimator = null;
        }
        ((ActivityAllRedPacketBinding) mBinding).ivOpen.setOnClickListener(this);
    }

    /**
     * Fills the header before replacing the list data; showAction controls the go-room button,
     * whose click finishes this screen and opens the room from roomuid via AccountUtils.toLong.
     */
    private void bindDetail(RedPacketDetail detail, boolean showAction) {
        bindPacketHeader(detail.getRedPacket());
        detailAdapter.setNewData(detail.getRecordItemList());
        ((ActivityAllRedPacketBinding) mBinding).goRoom.setVisibility(showAction ? View.VISIBLE : View.GONE);    //进入红包所在房间
        ((ActivityAllRedPacketBinding) mBinding).goRoom.setOnClickListener(v -> {
            finish();
            AVRoomActivity.start(this, AccountUtils.toLong(detail.getRedPacket().getRoomuid()));
        });
    }

    /**
     * Set only by the 7018 error path; it is read in bindPacketHeader when receivedAmount is 0.
     */
    private boolean alreadyReceived = false;

    /**
     * Text, counts and amount are set synchronously, while the sender's avatar, name, plate,
     * badges and gender arrive asynchronously on the main thread. Those fields can appear after
     * the rest, and a null userInfo leaves them at their layout defaults.
     */
    private void bindPacketHeader(RedPacketDetail.RedPacket info) {
        LinearLayout frameLayout = (LinearLayout) headerView.findViewById(R.id.a8u);
        ImageView ivAvatar = (ImageView) headerView.findViewById(R.id.cf);
        ImageView ivPlate = (ImageView) headerView.findViewById(R.id.zm);//姓名背景框
        ImageView wealthBagde = (ImageView) headerView.findViewById(R.id.z7);//财富等级徽章
        ImageView charmBagde = (ImageView) headerView.findViewById(R.id.x9);//魅力等级徽章
        ImageView sex = (ImageView) headerView.findViewById(R.id.a1e);//性别标识
        TextView tvUserName = (TextView) headerView.findViewById(R.id.bd2);
        TextView tip = (TextView) headerView.findViewById(R.id.ba6);
        TextView collectGoldNum = (TextView) headerView.findViewById(R.id.b3q);
        TextView redMsg = (TextView) headerView.findViewById(R.id.bae);
        TextView redInfo = (TextView) headerView.findViewById(R.id.b0x);
        TextView tvDouDou = (TextView) headerView.findViewById(R.id.ay1);
        TextView tvAmount = (TextView) headerView.findViewById(R.id.ay2);
        UserModel.get().getUserInfo(info.getSender())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> {
                    if (userInfo == null) return;
                    ImageLoadUtils.loadAvatar(ivAvatar, userInfo.getAvatar());
                    tvUserName.setText(userInfo.getNick());
                    // Without a name plate the plate view is hidden; with one, the image is loaded
                    // into it.
                    if(userInfo.getUserNamePlate() != null) {
                        ImageLoadUtils.loadImage(ivPlate, (userInfo.getUserNamePlate().getPic()));
                    }else {
                        ivPlate.setVisibility(View.GONE);
                    }
                    if (userInfo.getUserLevelVo() != null) {
                        ImageLoadUtils.loadImage(wealthBagde, userInfo.getUserLevelVo().getWealthUrl());//财富等级徽章
                        ImageLoadUtils.loadImage(charmBagde, userInfo.getUserLevelVo().getCharmUrl());//魅力等级徽章
                    }
                    // Gender value 1 selects one drawable, and every other value selects the
                    // other.
                    if (userInfo.getGender() == 1) {
                        sex.setImageResource(R.drawable.aje);
                    } else {
                        sex.setImageResource(R.drawable.ai0);
                    }
                });
        frameLayout.setBackgroundResource(R.drawable.p3);
        tip.setText(info.getText());
        // A nonzero amount shows the number views and hides the message; zero shows the message
        // and uses INVISIBLE so the number views keep their space.
        if (receivedAmount != 0) {
            collectGoldNum.setText(String.valueOf(receivedAmount));
            tvDouDou.setVisibility(View.VISIBLE);
            tvAmount.setVisibility(View.VISIBLE);
            collectGoldNum.setVisibility(View.VISIBLE);
            redMsg.setVisibility(View.GONE);
        } else {
            redMsg.setVisibility(View.VISIBLE);
            collectGoldNum.setVisibility(View.INVISIBLE);
            tvDouDou.setVisibility(View.INVISIBLE);
            tvAmount.setVisibility(View.INVISIBLE);
            if (alreadyReceived) {
                redMsg.setText("该红包已领取");
            }
        }
        // Shows claimed over total, e.g. 3 of 10 packets claimed gives "3/10".
        redInfo.setText(String.format("%s/%s",
                info.getReceiveCount(),
                info.getCount()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected OpenRedPacketViewModel createViewModel() {
        return new OpenRedPacketViewModel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
