/*
 * Shows a scrollable list of circle moments for one tab, user or topic, with a CircleListViewModel
 * that is set up from the fragment arguments "type", "uid" and "topicText". initiate() builds the
 * adapter, picking the owner variant when the target uid is the logged-in user, and routes item
 * and child clicks to navigation, popup menus, likes, gifts and chat. A bus subscription swaps in
 * updated moments when a LikeEvent arrives. Sharing is split over calls: the menu stores
 * sharedCircle, ShareDialog calls back into this fragment, and in-app sharing returns through
 * SelectFriendActivity to onActivityResult. Model calls for delete, privacy, like and gift patch
 * the local item and rebind its row only on success.
 */
package com.mellador.siyu.circle.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.feiyan.duoduo.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.empty.EmptyViewFactory;
import com.dratavan.cutesound.avroom.gift.GiftDialog;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.common.widget.dialog.DialogHelper;
import com.dratavan.cutesound.databinding.RefreshListBinding2;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.ButtonItem;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.cutesound.utils.UserHelper;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.circle.bean.LikeEvent;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.circle.bean.ShareCircleAttachment;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.share.bean.SessionType;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.PreventDoubleClickUtil;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.mellador.siyu.circle.CircleRepository;
import com.mellador.siyu.circle.activity.CircleDetailActivity;
import com.mellador.siyu.circle.activity.PublishActivity;
import com.mellador.siyu.circle.adapter.CircleAdapter;
import com.mellador.siyu.circle.adapter.MyCircleAdapter;
import com.mellador.siyu.circle.moment.CircleListViewModel;
import com.mellador.siyu.circle.widget.CircleLoadMoreView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutId(R.layout.sj)
public class CircleListFragment extends BaseVmFragment implements ShareDialog.OnShareDialogItemClick {
    /**
     * Created in initiate(), so it is null before then; onResume checks for that. It is a
     * MyCircleAdapter when isSelf is true.
     */
    private CircleAdapter adapter;
    /**
     * Holds the moment picked from the "分享" menu item. onSharePlatformClick and onActivityResult
     * read it later, after the dialog or friend picker returns, so it keeps the last choice until
     * another share starts.
     */
    private MeCircleBean sharedCircle;
    /**
     * Only set when isSelf is true, together with publishView and emptyView.
     */
    private TextView tipView;
    private TextView publishView;
    /**
     * True when the model's targetUid equals the current uid. With no "uid" argument, targetUid is
     * 0.
     */
    private boolean isSelf;
    private View emptyView;
    /**
     * Makes sure the first visible moment triggers exactly one load through setUserVisibleHint.
     */
    private boolean loaded;

    /**
     * creatModel calls this factory. Because it is protected, a subclass can return its own
     * CircleListViewModel subtype, and that subtype still gets the argument values below.
     */
    protected CircleListViewModel createViewModel() {
        return new CircleListViewModel();
    }

    @Override
    protected BaseViewModel creatModel() {
        // The pager's setUserVisibleHint can load the list before initiate() runs, so the model
        // takes the list's arguments as it is made.
        CircleListViewModel model = createViewModel();
        model.tagType = getArguments().getInt("type");
        // When the bundle has no "uid" (the one- and String-argument newInstance overloads), this
        // is 0, so isSelf holds only if the current uid is also 0.
        model.targetUid = getArguments().getLong("uid", 0L);
        // getString returns null when no topic was put in the bundle.
        model.topicText = getArguments().getString("topicText");
        return model;
    }

    /**
     * Bundle keys here must match those read in creatModel and initiate.
     */
    public static CircleListFragment newInstance(int type) {
        CircleListFragment fragment;
        fragment = new CircleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CircleListFragment newInstance(int type, long uid) {
        CircleListFragment fragment;
        fragment = new CircleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CircleListFragment newInstance(int type, String text) {
        CircleListFragment fragment;
        fragment = new CircleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("topicText", text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against a resume before initiate() has created the adapter.
        if (adapter == null) return;
        // emptyView is only inflated for the user's own list. The self empty view is attached here
        // rather than in updateEmptyView, and its texts are set again on every resume.
        if (emptyView != null) {
            tipView.setText("快来分享你人生中最值得纪念的瞬间吧");
            publishView.setText("发个动态");
            adapter.setEmptyView(emptyView);
        }
    }


    @SuppressLint("CheckResult")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the page becomes visible it always loads. After that, becoming visible
        // reloads only when tagType is 1, so that one tab refreshes on every return.
        if (isVisibleToUser && !loaded) {
            loaded = true;
            ((CircleListViewModel) getViewModel()).loadData(false).subscribe();
        } else {
            if (isVisibleToUser && ((CircleListViewModel) getViewModel()).tagType == 1) {
                ((CircleListViewModel) getViewModel()).loadData(false).subscribe();
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {

        ((CircleListViewModel) getViewModel()).tagType = getArguments().getInt("type");
        ((CircleListViewModel) getViewModel()).targetUid = getArguments().getLong("uid", 0L);
        ((CircleListViewModel) getViewModel()).topicText = getArguments().getString("topicText");

        // Compares against the current login, so the same fragment shows owner menus (privacy,
        // delete) or visitor menus (report) depending on whose uid it was given.
        isSelf = ((CircleListViewModel) getViewModel()).targetUid == AuthModel.get().getCurrentUid();
        ((RefreshListBinding2) mBinding).listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((RefreshListBinding2) mBinding).listView.getItemAnimator().setChangeDuration(0);

        // Both adapters get the same layout and second argument; only the class differs for the
        // owner.
        if (isSelf) {
            adapter = new MyCircleAdapter(R.layout.n7, 13);
        } else {
            adapter = new CircleAdapter(R.layout.n7, 13);
        }
        // Replaces the adapter's default load-more footer.
        adapter.setLoadMoreView(new CircleLoadMoreView());
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // getItem can return null for an out-of-range position, which is ignored here.
            MeCircleBean circleInfo = (MeCircleBean) adapter.getItem(position);
            if (circleInfo == null) return;
            CircleDetailActivity.start(getActivity(), circleInfo.getId());
        });

        // Both calls need the adapter to exist, and they run before setAdapter so the click
        // listeners and empty view are in place for the first bind.
        bindItemChildClicks();
        updateEmptyView();
        ((RefreshListBinding2) mBinding).listView.setAdapter(adapter);
        // Tags 3 and 4 skip the initial load here and rely on setUserVisibleHint to load them when
        // shown.
        if (((CircleListViewModel) getViewModel()).tagType != 3 && ((CircleListViewModel) getViewModel()).tagType != 4) {
            ((CircleListViewModel) getViewModel()).loadData(false).subscribe();
        }

        // 点赞的通知
        RxBus.get().toObservable(LikeEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(likeEvent -> {
                    // Scans the loaded items in order for the first one whose id matches the
                    // event's moment. It replaces that item with the event's object and rebinds
                    // only that row; if no id matches, nothing changes.
                    for (int position = 0; position < adapter.getData().size(); position++) {
                        if (((MeCircleBean) adapter.getItem(position)).getId().equals(likeEvent.getDynamicInfo().getId())) {
                            adapter.setData(position, likeEvent.getDynamicInfo());
                            adapter.notifyItemChanged(position);
                            break;
                        }
                    }
                });

        ((CircleListViewModel) getViewModel()).setCallback(o -> adapter.notifyDataSetChanged());

        // Logs a tab-switch statistic for three of the tag types; other tags log nothing.
        if (((CircleListViewModel) getViewModel()).tagType == 1) {
            StatisticManager.Instance().onEvent("Btn_TabFollow", "切换广场-关注");
        } else if (((CircleListViewModel) getViewModel()).tagType == 7) {
            StatisticManager.Instance().onEvent("Btn_TabOrder", "切换广场-有单");
        } else if (((CircleListViewModel) getViewModel()).tagType == 12) {
            StatisticManager.Instance().onEvent("Btn_Topic_TabLike", "话题-点击切换热赞");
        }
    }

    /**
     * Picks the empty-state view by case. The owner gets an inflated view with a publish button.
     * Tags 6 and 1 get their own text, and every other tag gets a generic message.
     */
    private void updateEmptyView() {
        // 为自己时，设置为特殊emptyView

        if (isSelf) {
            // Inflated with a null parent because the adapter takes the view itself when
            // setEmptyView is called in onResume.
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.r5, null);
            tipView = emptyView.findViewById(R.id.b05);
            publishView = emptyView.findViewById(R.id.b0e);
            publishView.setOnClickListener(v -> {
                // When checkBindPhone returns true, the publish screen is not opened.
                if (UserHelper.checkBindPhone(getBaseActivity())) {
                    return;
                }
                startActivity(new Intent(getActivity(), PublishActivity.class));
            });

        } else if (((CircleListViewModel) getViewModel()).tagType == 6) {
            // The non-self branches call setEmptyView on the adapter, so the adapter must already
            // exist here.
            adapter.setEmptyView(EmptyViewFactory.createEmptyViewWithText(getActivity(), "这个动态还有待发掘"));
        } else if (((CircleListViewModel) getViewModel()).tagType == 1) {
            adapter.setEmptyView(EmptyViewFactory.createEmptyViewWithText(getActivity(), "你关注的TA的动态都会显示在这里哦"));
        } else {
            adapter.setEmptyView(EmptyViewFactory.createEmptyViewWithText(getActivity(), "暂无数据"));
        }
    }

    private void bindItemChildClicks() {
        // A single listener handles every clickable child of a row and branches on the clicked
        // view's id. The moment and position are captured at click time and reused by the menu,
        // dialog and network callbacks opened from that click.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's own adapter parameter hides the field, so the field is named
                // through CircleListFragment.this.
                MeCircleBean circleInfo = (MeCircleBean) CircleListFragment.this.adapter.getItem(position);
                if (circleInfo == null) return;
                switch (view.getId()) {
                    case R.id.co:
                        // If the poster is in a room with a nonzero room uid, this opens that room
                        // with the AvRoomModel.DYNAMIC source. Otherwise it opens the poster's
                        // profile.
                        if (circleInfo.getMe().getUserInRoom() != null && circleInfo.getMe().getUserInRoom().getUid() != 0) {
                            AVRoomActivity.start(getActivity(), circleInfo.getMe().getUserInRoom().getUid(), 1, AvRoomModel.DYNAMIC);
                        } else {
                            UserProfileNavigator.openUserInfo(getActivity(), circleInfo.getMe().getUid());
                        }
                        break;
                    case R.id.zi:
                        // Statistic parameters combine the tab, the poster uid and the number of
                        // attachments.
                        StatisticManager.Instance().onEvent("Menu"
                                , "菜单键"
                                , CircleRepository.getInstance().buildParams(((CircleListViewModel) getViewModel()).tagType, "" + circleInfo.getMe().getUid(), "" + circleInfo.getAttachmentsUrl().size()));

                        List<ButtonItem> list = new ArrayList<>();

                        ButtonItem buttonItem_share = new ButtonItem("分享", new ButtonItem.OnClickListener() {
                            @Override
                            public void onClick() {
                                StatisticManager.Instance().onEvent("Menu-Share"
                                        , "菜单键-分享"
                                        , CircleRepository.getInstance().buildParams(((CircleListViewModel) getViewModel()).tagType, "" + circleInfo.getMe().getUid(), "" + circleInfo.getAttachmentsUrl().size()));
                                // Saved before the dialog opens because the chosen channel is only
                                // reported later, through the OnShareDialogItemClick callbacks.
                                sharedCircle = circleInfo;
                                ShareDialog shareDialog = new ShareDialog(getActivity());
                                shareDialog.setType(ShareDialog.TYPE_SHARE_CIRCLE);
                                shareDialog.setOnShareDialogItemClick(CircleListFragment.this);
                                shareDialog.show();
                            }
                        });

                        ButtonItem buttonItem_report = new ButtonItem("举报", new ButtonItem.OnClickListener() {
                            @Override
                            public void onClick() {
                                StatisticManager.Instance().onEvent("Menu-Report"
                                        , "菜单键-举报"
                                        , CircleRepository.getInstance().buildParams(((CircleListViewModel) getViewModel()).tagType, "" + circleInfo.getMe().getUid(), "" + circleInfo.getAttachmentsUrl().size()));
                                // The report page URL carries the poster's uid as reportUid.
                                CommonWebViewActivity.start(getActivity(), UriProvider.JAVA_WEB_URL + "/bibi/modules/report/index.html?reportUid=" + circleInfo.getMe().getUid());
                            }
                        });
                        ButtonItem buttonItem_public = new ButtonItem("公开范围", new ButtonItem.OnClickListener() {
                            @Override
                            public void onClick() {
                                List<ButtonItem> list = new ArrayList<>();
                                // Labels map to privacy codes 3, 2, 1 and 0 in this order, and
                                // changePrivacy sends the chosen code and stores it locally on
                                // success.
                                ButtonItem public_open = new ButtonItem("公开", () -> changePrivacy(circleInfo.getId(), 3, circleInfo, position));
                                ButtonItem public_only_follower = new ButtonItem("仅关注", () -> changePrivacy(circleInfo.getId(), 2, circleInfo, position));
                                ButtonItem public_only_friend = new ButtonItem("仅好友", () -> changePrivacy(circleInfo.getId(), 1, circleInfo, position));
                                ButtonItem public_only_me = new ButtonItem("仅自己", () -> changePrivacy(circleInfo.getId(), 0, circleInfo, position));
                                list.add(public_open);
                                list.add(public_only_follower);
                                list.add(public_only_friend);
                                list.add(public_only_me);
                                getDialogManager().showCommonPopupDialog(list, "取消", false);
                            }
                        });
                        ButtonItem buttonItem_delete = new ButtonItem("删除", new ButtonItem.OnClickListener() {
                            @Override
                            public void onClick() {
                                getDialogManager().showOkCancelDialog("确认删除该动态？", true, new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onOk() {
                                        ((CircleListViewModel) getViewModel()).deleteMoment(circleInfo.getId())
                                                .subscribe(o -> {
                                                    // Removes the item at the position captured when the
                                                    // menu was opened, then animates only that removal
                                                    // instead of reloading the list.
                                                    CircleListFragment.this.adapter.getData().remove(position);
                                                    CircleListFragment.this.adapter.notifyItemRemoved(position);
                                                    toast("删除成功");
                                                });
                                    }

                                    @Override
                                    public void onCancel() {
                                        DialogHelper.onCancel(this);
                                    }
                                });
                            }
                        });
                        // Builds the menu according to ownership. The owner sees "分享" only when
                        // legality is 2, followed by privacy and delete; others always get share
                        // and report. For example, an own moment with legality 0 shows just "公开范围"
                        // and "删除".
                        if (isSelf) {
                            if (circleInfo.getLegality() == 2) {
                                list.add(buttonItem_share);
                            }
                        } else {
                            list.add(buttonItem_share);
                        }

                        if (isSelf) {
                            list.add(buttonItem_public);
                            list.add(buttonItem_delete);
                        } else {
                            list.add(buttonItem_report);
                        }
                        getDialogManager().showCommonPopupDialog(list, "取消", false);
                        break;
                    case R.id.r2:
                        if (UserHelper.checkBindPhone(getBaseActivity())) {
                            return;
                        }
                        // Only a moment with legality 0 opens this dialog, which shows the
                        // legality result text. publishBean and the moment are handed to
                        // CircleDeleteConfirmListener.
                        if (circleInfo.getLegality() == 0) {
                            getDialogManager().showOkCancelDialog(circleInfo.getLegalityResult(), true, new CircleDeleteConfirmListener(this::publishBean, circleInfo));
                        }
                        break;
                    case R.id.r3:
                        // Repeated taps in quick succession are dropped before any request or
                        // animation.
                        if (PreventDoubleClickUtil.isFastClick()) return;
                        StatisticManager.Instance().onEvent("Page_LikeList"
                                , "点赞列表");
                        ((CircleListViewModel) getViewModel()).thumbsUp(circleInfo, circleInfo.getIsThumbsup() == 0 ? 1 : -1).subscribe(result -> {
                            circleInfo.setIsThumbsup(1);
                            circleInfo.setThumbsup(circleInfo.getThumbsup() + 1);
                            CircleListFragment.this.adapter.notifyItemChanged(position, null);
                        });
                        // The floating animation starts right away, without waiting for the like
                        // request to finish.
                        showLikeAnimation(view);
                        break;
                    case R.id.a6u:
                        UserProfileNavigator.openUserInfo(getActivity(), circleInfo.getMe().getUid());
                        break;
                    case R.id.azw:
                        NimP2PMessageActivity.start(getActivity(), "" + circleInfo.getMe().getUid());
                        break;
                    case R.id.b99:
                        // Unlike the avatar case, this opens the room only when one exists, with
                        // no profile fallback, and uses the start overload without the DYNAMIC
                        // source.
                        if (circleInfo.getMe().getUserInRoom() != null && circleInfo.getMe().getUserInRoom().getUid() != 0)
                            AVRoomActivity.start(getActivity(), circleInfo.getMe().getUserInRoom().getUid(), 1);
                        break;
                    case R.id.b3h:
                        showGiftDialog(circleInfo.getId(), circleInfo.getMe().getUid(), position);
                        StatisticManager.Instance().onEvent("Btn_Found_Gift", "发现-点击送礼");
                        break;
                    case R.id.a8h:
                        // Opens a chat only if the order end time is still in the future, the
                        // poster is not the current user and their online flag is nonzero. The
                        // statistic below is logged in every case.
                        if (circleInfo.getOrderEndTime() > System.currentTimeMillis()) {
                            if (circleInfo.getMe().getUid() != AuthModel.get().getCurrentUid()) {
                                if (circleInfo.getMe().getOnline() != 0) {
                                    NimP2PMessageActivity.start(getActivity(), "" + circleInfo.getMe().getUid());
                                }
                            }
                        }
                        StatisticManager.Instance().onEvent("Btn_Order_Take", "有单-点击接单");
                        break;
                    // Last case, so the missing break falls through to nothing.
                    case R.id.qh:
                        CircleDetailActivity.start(getActivity(), circleInfo.getId());

                }
            }

            // Passed as a method reference in the legality branch to reopen the publish screen
            // prefilled with the moment.
            final void publishBean(MeCircleBean circleInfo) {
                PublishActivity.startWithBean(getActivity(), circleInfo);
            }
        });
    }

    /**
     * Adds a temporary image over the tapped view, lets it drift and pulse, then removes it from
     * rootLayout when the move ends.
     */
    private void showLikeAnimation(View view) {
        ImageView animationImage = new ImageView(getActivity());
        animationImage.setScaleType(ImageView.ScaleType.FIT_XY);
        animationImage.setLayoutParams(new ViewGroup.LayoutParams(UIUtil.dip2px(getActivity(), 32), UIUtil.dip2px(getActivity(), 18)));
        animationImage.setImageResource(R.drawable.aiz);
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        // Centres the image horizontally on the view and puts it 130dp above the view's top in
        // window coordinates. For example, a view at window x 100 that is 40 px wide gives x 120,
        // since width/2 uses integer division.
        animationImage.setX(loc[0] + view.getWidth() / 2);
        animationImage.setY(loc[1] - UIUtil.dip2px(getActivity(), 130));
        ((RefreshListBinding2) mBinding).rootLayout.addView(animationImage);

        // The move and the fade below both last 600 ms, so the image is removed at the same moment
        // its alpha returns to 0.2.
        animationImage.animate()
                .translationY(animationImage.getY() - UIUtil.dip2px(getActivity(), 20))
                .setDuration(600)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ((RefreshListBinding2) mBinding).rootLayout.removeView(animationImage);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
        // Alpha rises from 0.2 to full and back to 0.2 over the same duration as the move.
        ObjectAnimator objectAnimator_alpha = ObjectAnimator.ofFloat(animationImage, "alpha", .2f, 1.0f, .2f);
        objectAnimator_alpha.setDuration(600);
        objectAnimator_alpha.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives during the fast-click window is ignored completely, share
        // included.
        if (PreventDoubleClickUtil.isFastClick()) return;
        //内部转发
        if (resultCode == Activity.RESULT_OK && data.getIntExtra("type", 0) == 105) {
            String target = data.getStringExtra("EXTRA_TARGET_UID");
            sendShareMessage(data.getIntExtra("EXTRA_SESSION_TYPE", SessionType.P2P), target, sharedCircle);
            StatisticManager.Instance().onEvent("Share-Result"
                    , "圈圈分享结果"
                    , buildStatisticParams("App内部"));
        }
    }

    /**
     * The privacy code is applied to the local item and its row only after the model reports
     * success, so a failure leaves the shown privacy unchanged.
     */
    private void changePrivacy(String momentId, int Privacy, MeCircleBean circleInfo, int position) {
        ((CircleListViewModel) getViewModel()).setMomentPrivacy(momentId, Privacy)
                .subscribe(result -> {
                    circleInfo.setPrivacy(Privacy);
                    adapter.notifyItemChanged(position);
                    toast("修改成功");
                });
    }

    @Override
    public void onInAppSharingItemClick() {
        StatisticManager.Instance().onEvent("Menu-Report-Channel"
                , "菜单键-分享-渠道"
                , buildStatisticParams("App内部"));
        // Request code 105 is matched against the returned "type" extra in onActivityResult, which
        // then sends sharedCircle to the chosen target.
        SelectFriendActivity.startForResult(CircleListFragment.this, 105);
    }

    @Override
    public void onSharePlatformClick(Platform platform) {
        StatisticManager.Instance().onEvent("Menu-Report-Channel"
                , "菜单键-分享-渠道"
                , buildStatisticParams(platform.getName()));
        // The result statistic is logged on each value the share stream emits, using the same
        // platform name as the channel.
        ShareModel.get().shareCircle(sharedCircle, platform).subscribe(o -> {
            StatisticManager.Instance().onEvent("Share-Result"
                    , "圈圈分享结果"
                    , buildStatisticParams(platform.getName()));
        });
    }

    /**
     * Both the share-channel and share-result events use these two keys.
     */
    private Map<String, String> buildStatisticParams(String channel) {
        Map<String, String> params = new HashMap<>();
        params.put("ChannelName", channel);
        params.put("TabTabName", CircleRepository.getInstance().getTabName(((CircleListViewModel) getViewModel()).tagType));
        return params;
    }

    /**
     * Wraps the moment in a ShareCircleAttachment as a custom IM message to the chosen uid. The
     * send runs on the computation scheduler and its result is not handled.
     */
    private void sendShareMessage(int sessionType, String uid, MeCircleBean circleBean) {
        ShareCircleAttachment attachment = new ShareCircleAttachment();
        attachment.circleInfo = circleBean;

        IMMessage imMessage = MessageBuilder.createCustomMessage(uid,
                SessionType.get(sessionType),
                attachment);
        IMNetEaseManager.get().sendMessage(imMessage).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Opens a gift dialog for the poster. On a successful send it also posts a gift IM message,
     * adds the gift value to the row and updates the local balance or bag count.
     */
    private void showGiftDialog(String circleId, long uid, int position) {
        GiftDialog dialog = new GiftDialog(mContext, uid, false);
        dialog.setSendListener(new GiftDialog.GiftSendListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, String sendGift, boolean isAddLink) {
                StatisticManager.Instance().onEvent("Btn_Found_GiveGift", "发现-送礼-打赏");
                // The request uses the poster uid captured when the dialog opened, while the IM
                // message below uses the targetUid that the dialog reports.
                GiftModel.get().sendSquarePersonGift(circleId, uid, giftInfo.getGiftId(), giftNum, isAddLink)
                        .compose(bindToLifecycle())
                        .subscribe(o -> {
                            GiftReceiveInfo giftReceiveInfo = (GiftReceiveInfo) o;
                            toast("赠送成功");
                            // The returned GiftInfo (cached or server version) supplies the price
                            // and currency used below.
                            final GiftInfo gift = buildAndSendGiftMessage(giftInfo, targetUid, giftNum, giftReceiveInfo.getGift(), AuthModel.get().getCurrentUid(), UserModel.get().getCacheLoginUserInfo());
                            MeCircleBean temp = (MeCircleBean) adapter.getItem(position);
                            //礼物价值
                            if (temp != null && !gift.getCurrency().equals("5")) {
                                temp.setGiftVal(temp.getGiftVal() + gift.getGoldPrice() * giftNum);
                                adapter.notifyItemChanged(position, temp);
                            }
                            // A gift sent with isAddLink lowers the bag count by giftNum;
                            // otherwise the gold balance drops by price times count.
                            if (isAddLink) {
                                PayModel.get().changeGiftKnapMsg(giftNum);
                            } else {
                                PayModel.get().minusGold(gift.getGoldPrice() * giftNum);
                            }
                        });
            }

            @Override
            public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> micMemberInfos, int giftNum, String type, boolean packageNum) {

            }
        });
        dialog.show();
        StatisticManager.Instance().onEvent("Page_Found_Gift", "发现-送礼页面");
    }

    /**
     * Builds a custom gift attachment from the sender, the target, the count and the
     * server-returned gift, and sends it as a P2P message with push turned off.
     */
    public GiftInfo buildAndSendGiftMessage(GiftInfo giftInfo, long uid, int giftNum, GiftInfo gift, long currentUid, UserInfo userInfo) {
        GiftAttachment attachment = new GiftAttachment(3, 31);

        //设置发送信息
        attachment.setUid("" + currentUid);

        GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
        giftReceiveInfo.setNick(userInfo.getNick());
        giftReceiveInfo.setTargetUid(uid);
        giftReceiveInfo.setAvatar(userInfo.getAvatar());
        giftReceiveInfo.setGiftId(giftInfo.getGiftId());
        giftReceiveInfo.setUid(currentUid);
        giftReceiveInfo.setGiftNum(giftNum);
        giftReceiveInfo.setGift(gift);

        attachment.setGiftReceiveInfo(giftReceiveInfo);

        // Prefers the locally known gift definition, but only when it has a non-empty image URL;
        // otherwise it keeps the gift from the server reply. Either way, the chosen one is stored
        // on the receive info and returned.
        GiftInfo giftInfo1 = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        if (giftInfo1 == null || TextUtils.isEmpty(giftInfo1.getGiftUrl())) {
            giftInfo1 = giftReceiveInfo.getGift();
        }
        giftReceiveInfo.setGift(giftInfo1);

        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false; // 不推送

        // The target uid becomes the P2P session id as a string, and the send does not wait for or
        // handle the result.
        IMMessage imMessage = MessageBuilder.createCustomMessage("" + uid,
                SessionType.get(SessionType.P2P),
                attachment);
        imMessage.setConfig(config);
        IMNetEaseManager.get().sendMessage(imMessage)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe();
        return giftInfo1;
    }
}
