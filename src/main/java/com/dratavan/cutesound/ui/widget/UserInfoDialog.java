/*
 * Shows a user card as a full-window dialog for one target uid, with a follow toggle, a report
 * link, a profile link and rows of action buttons supplied by the caller. onCreate splits the
 * caller's action items into mic items and other items. It then asks AvRoomModel for the target's
 * room user info and posts two runnables that build the button rows once the content has been laid
 * out. The current info lives in userInfo and the follow state in isAttention. Both are refreshed
 * by the fetch, by EventBus events for the same uid and by the attention button. Subscriptions
 * made in onCreate are released in onDetachedFromWindow.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.MicSeatAdapter;
import com.dratavan.cutesound.avroom.widget.UpMicDialog;
import com.dratavan.cutesound.databinding.UserCardBinding;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.room.bean.UpMic;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.GuestCardInfo;
import com.dratavan.xchat_android_core.user.bean.UserGuestCardInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.OtherUserInfoEvent;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.widget.ActionItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Target user; incoming UserInfo and OtherUserInfoEvent data is accepted only when its uid
     * equals this.
     */
    private long uid;
    private UserInfo userInfo;
    /**
     * Mirrors the last follow state passed to showAttention and decides whether the attention
     * button removes or adds the follow.
     */
    private boolean isAttention;
    private long myUid;
    /**
     * Filled by initData; read later by the runnables posted in onCreate, which is why initData
     * runs before they are posted.
     */
    private List<ActionItem> micButtons;
    private List<ActionItem> otherButtons;
    private UserCardBinding mBinding;
    private MicSeatAdapter adapter;
    private Context context;
    private io.reactivex.disposables.Disposable subscribe;
    private io.reactivex.disposables.Disposable subscribe1;
    private List<ActionItem> buttons;
    private SVGAParser mSVGAParser;
    /**
     * True only after the four-argument constructor; while false, onCreate removes the window dim.
     */
    private boolean isPubHome;

    /**
     * Room card: black style, isPubHome left false, so the dialog opens without a dim.
     */
    public UserInfoDialog(Context context, long targetUid, List<ActionItem> buttons) {
        super(context, R.style.userinfo_dialog_black);
        this.context = context;
        this.uid = targetUid;
        this.buttons = buttons;
    }

    private boolean isInRoom = true;

    /**
     * White style, with isPubHome set so the default dim is kept.
     */
    public UserInfoDialog(Context context, long targetUid, List<ActionItem> buttons, boolean isInRoom) {
        super(context, R.style.userinfo_dialog_white);
        this.context = context;
        this.uid = targetUid;
        this.buttons = buttons;
        this.isInRoom = isInRoom;
        isPubHome = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_info);
        // Binding the fl_content view and passing this as click listener sends the bound views'
        // clicks to onClick.
        mBinding = DataBindingUtil.bind(findViewById(R.id.fl_content));
        mBinding.setClickListener(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The bottom sheet container is looked up defensively; when the layout has no view with
        // that id, the behaviour setup is skipped. A peek height of -1 is BottomSheetBehavior's
        // automatic peek height.
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(-1);
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getRealMetrics(dm);
        // The window fills the screen, so taps on fl_content outside the card reach onClick and
        // close it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        if (!isPubHome) {
            getWindow().setDimAmount(0);
        }

        // Registered before the fetch starts so EventBus updates are caught from the start; it
        // must stay paired with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        mSVGAParser = new SVGAParser(context);
        initData();
        // myUid is set before subscribing, because initUserInfo compares it with uid to tell
        // whether the card shows the user's own profile.
        myUid = AuthModel.get().getCurrentUid();
        subscribe = AvRoomModel.get().getRoomUserInfo(myUid, uid)
                .subscribe((userInfo) -> {
                    if (userInfo != null) {
                        initUserInfo(userInfo);
                    }
                });
        // Posting defers the work until after layout, so flItem.getWidth() returns the measured
        // width instead of 0.
        mBinding.rlContent.post(() -> {
            if (otherButtons != null && !otherButtons.isEmpty()) {
                mBinding.tvErbanNo.setVisibility(View.GONE);
                mBinding.flOther.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mBinding.flItem.getLayoutParams();
                // The bottom margin is 22dp when there is no mic row under this one, and 4dp when
                // a mic row follows.
                lp.setMargins(ScreenUtil.dip2px(11), ScreenUtil.dip2px(0)
                        , ScreenUtil.dip2px(11), ScreenUtil.dip2px(micButtons.isEmpty() ? 22 : 4));
                mBinding.flItem.setLayoutParams(lp);
                for (int i = 0; i < otherButtons.size(); i++) {
                    final ActionItem item = otherButtons.get(i);
                    View view = LayoutInflater.from(getContext()).inflate(item.layoutId, mBinding.flOther, false);
                    FlexboxLayout.LayoutParams l = (FlexboxLayout.LayoutParams) view.getLayoutParams();
                    // Exactly three items each take a third of the width; any other count gives
                    // each a quarter, e.g. 1080px gives 360px for three items and 270px otherwise.
                    if (otherButtons.size() == 3) {
                        l.width = mBinding.flItem.getWidth() / 3;
                    } else {
                        l.width = mBinding.flItem.getWidth() / 4;
                    }
                    view.setLayoutParams(l);
                    TextView tvText = view.findViewById(R.id.text);
                    tvText.setText(item.text);
                    ImageView imageView = view.findViewById(R.id.image);
                    imageView.setImageResource(item.iconId);
                    // The item's own action runs first, and the card then closes unless the item
                    // asked to stay open.
                    view.setOnClickListener((v) -> {
                        item.listener.onClick();
                        if (!item.keepOpen) {
                            dismiss();
                        }
                    });
                    mBinding.flOther.addView(view);
                }
            } else {
                mBinding.tvErbanNo.setVisibility(View.VISIBLE);
                mBinding.flOther.setVisibility(View.GONE);
            }
        });
        // Mic buttons share the full row width equally, e.g. a 1000px row with four buttons gives
        // 250px each.
        mBinding.rlContent.post(() -> {
            if (micButtons != null && !micButtons.isEmpty()) {
                mBinding.lineDivider.setVisibility(View.VISIBLE);
                mBinding.flMic.setVisibility(View.VISIBLE);
                for (int i = 0; i < micButtons.size(); i++) {
                    final ActionItem item = micButtons.get(i);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_user_card_mic_item, mBinding.flMic, false);
                    FlexboxLayout.LayoutParams l = (FlexboxLayout.LayoutParams) view.getLayoutParams();
                    l.width = mBinding.flMic.getWidth() / micButtons.size();
                    view.setLayoutParams(l);
                    TextView tvText = view.findViewById(R.id.text);
                    tvText.setText(item.text);
                    view.setOnClickListener((v) -> {
                        item.listener.onClick();
                        if (!item.keepOpen) {
                            dismiss();
                        }
                    });
                    mBinding.flMic.addView(view);
                }
            } else {
                mBinding.lineDivider.setVisibility(View.GONE);
                mBinding.flMic.setVisibility(View.GONE);
            }
        });
        // An UpMic event on RxBus is handled on the main thread by opening UpMicDialog with the
        // current userInfo and closing this card.
        subscribe1 = RxBus.get().toObservable(UpMic.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<UpMic>) mic -> {
                    new UpMicDialog(getContext(), userInfo).openDialog();
                    dismiss();
                });
    }

    /**
     * Items are sorted by comparing their text with eight localized mic-action strings: matches go
     * to micButtons, everything else to otherButtons. With null buttons both lists stay empty, so
     * neither row is shown.
     */
    private void initData() {
        micButtons = new ArrayList<>();
        otherButtons = new ArrayList<>();
        // A card opened without actions (e.g. from a bill list, or on oneself) shows none.
        if (buttons == null) return;
        for (ActionItem item : buttons) {
            if (item.text.equals(BasicConfig.INSTANCE.getAppContext().getString(R.string.forbid_mic)) ||
                    item.text.equals(BasicConfig.INSTANCE.getAppContext().getString(R.string.no_forbid_mic)) ||
                    item.text.equals(BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_up_mic)) ||
                    item.text.equals(BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_down_mic)) ||
                    item.text.equals(BasicConfig.INSTANCE.getAppContext().getString(R.string.unlock_mic)) ||
                    item.text.equals(BasicConfig.INSTANCE.getAppContext().getString(R.string.lock_mic)) ||
                    item.text.equals(BasicConfig.INSTANCE.getAppContext().getString(R.string.down_mic_text)) ||
                    item.text.equals(BasicConfig.INSTANCE.getAppContext().getString(R.string.replace_mic_mine))) {
                micButtons.add(item);
            } else {
                otherButtons.add(item);
            }
        }
    }

    /**
     * On the user's own card the follow button (tvLevel) is hidden; for anyone else it is shown
     * with the state taken from focusStatus.
     */
    private void initUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (uid == myUid) {
            mBinding.tvLevel.setVisibility(View.GONE);
        } else {
            mBinding.tvLevel.setVisibility(View.VISIBLE);
            int focusStatus = userInfo.getFocusStatus();
            showAttention(focusStatus);
        }

        updateView();
    }

    /**
     * 0 means not followed and 1 means followed; any other value leaves both the button and
     * isAttention unchanged.
     */
    private void showAttention(int focusStatus) {
        if (focusStatus == 0) {
            isAttention = false;
            mBinding.tvLevel.setText("关注");
            mBinding.tvLevel.setTextColor(context.getResources().getColor(R.color.color_FF5C9D));
            mBinding.tvLevel.setBackgroundResource(R.drawable.shape_user_card_not_attention);
        } else if (focusStatus == 1) {
            isAttention = true;
            mBinding.tvLevel.setText("已关注");
            mBinding.tvLevel.setTextColor(context.getResources().getColor(R.color.login_hint_color));
            mBinding.tvLevel.setBackgroundResource(R.drawable.shape_user_card_attention);
        }
    }

    /**
     * Rebinds the user info, then plays the guest card background animation when the guest card
     * carries a non-empty background image path.
     */
    private void updateView() {
        if (userInfo != null) {
            mBinding.setUserInfo(userInfo);
        }
        UserGuestCardInfo userGuestCardInfo = userInfo.getUserGuestCard();
        if (userGuestCardInfo != null) {
            GuestCardInfo guestCardInfo = userGuestCardInfo.getGuestCard();
            if (guestCardInfo != null) {
                String backgroundImg = guestCardInfo.getBackgroundImg();
                if (!TextUtils.isEmpty(backgroundImg)) {
                    showGuest(backgroundImg);
                }
            }
        }
    }

    /**
     * The path is parsed as a URL and decoded as an SVGA animation that is started on svgaGuest
     * once loaded; a failure to build the URL is caught and printed, and decode errors leave the
     * view unchanged.
     */
    private void showGuest(String path) {
        try {
            //通过SVGAParser创建一个网络请求
            mSVGAParser.decodeFromURL(new URL(path), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(final SVGAVideoEntity videoItem) {
                    //加载完成后设置给动画View
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mBinding.svgaGuest.setImageDrawable(drawable);
                    //开启动画
                    mBinding.svgaGuest.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The avatar and the profile button both open the profile and close the card. The report page
     * opens with the target uid as reportUid while the card stays open. The follow toggle needs
     * loaded userInfo and updates the button only after the request succeeds.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar:
            case R.id.user_info_page_btn:
                UserProfileNavigator.toUserProfile(context, uid);
                dismiss();
                break;
            case R.id.close_image:
                dismiss();
                break;
            case R.id.tv_report:
                CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/bibi/modules/report/index.html?reportUid=" + uid);
                break;
            case R.id.attention_btn:
                if (userInfo != null) {
                    if (isAttention) {
                        AttentionModel.get().removeAttention(myUid, uid).subscribe((result) -> {
                            ToastUtils.show("取消关注成功");
                            showAttention(0);
                        });
                    } else {
                        StatisticManager.Instance().onEvent("Btn_Room_Data_Follow", "直播间-房内资料-关注人");
                        AttentionModel.get().addAttention(myUid, uid).subscribe((result) -> {
                            ToastUtils.show("关注成功，相互关注可成为好友哦！");
                            showAttention(1);
                        });
                    }
                }
                break;
            case R.id.fl_content:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Subscriptions are released here, not on dismiss, so they last exactly as long as the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposed here so neither the user info asked for nor a later UpMic event reaches a
        // detached card.
        if (subscribe != null) {
            subscribe.dispose();
        }
        if (subscribe1 != null) {
            subscribe1.dispose();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * A UserInfo event replaces the cached info for the same uid and rebinds the view, but it does
     * not re-read the follow state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfo(UserInfo userInfo) {
        if (userInfo.getUid() == uid) {
            this.userInfo = userInfo;
            updateView();
        }
    }

    /**
     * Events with null data or another uid are ignored; a matching event replaces userInfo and
     * rebinds, as onRequestUserInfo does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void otherUserInfoEvent(OtherUserInfoEvent event) {
        if (event.getData() != null && event.getData().getUid() == uid) {
            userInfo = event.getData();
            updateView();
        }
    }
}
