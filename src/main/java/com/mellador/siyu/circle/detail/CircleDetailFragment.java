/*
 * Shows one circle post (a moment) fetched by id: its header, media, order countdown and one
 * comment tab, plus liking, commenting, replying, comment sorting and @-mentions. initiate loads
 * the moment through the view model into circleBean. bindCircle then wires the header, the input
 * bar, the comment child fragment, the tabs and the sort popup, in that order. Comment input runs
 * through CommentInputBar and the InputCallback methods onSubmit, onReply and onCancel, and view
 * clicks go through onClick. Between onCreate and onDestroy the fragment posts sort events and
 * subscribes on EventBus to mention and comment-count events, while RxBus LikeEvent posts carry
 * the updated like and comment counts.
 */
package com.mellador.siyu.circle.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyan.duoduo.R;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.ait.event.AitContactAddEvent;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.databinding.CircleDetailBinding;
import com.dratavan.cutesound.databinding.KtvCoverBinding;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendsEvent;
import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.utils.UserHelper;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.circle.bean.CircleFilterBean;
import com.dratavan.xchat_android_core.circle.bean.LikeEvent;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.circle.bean.TopicSearchBean;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.PreventDoubleClickUtil;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatter;
import com.mellador.siyu.circle.activity.PreviewPhotoActivity;
import com.mellador.siyu.circle.activity.PreviewVideoActivity;
import com.mellador.siyu.circle.activity.TopicDetailActivity;
import com.mellador.siyu.circle.adapter.CircleFilterAdapter;
import com.mellador.siyu.circle.input.CommentInputBar;
import com.mellador.siyu.circle.input.InputCallback;
import com.mellador.siyu.circle.input.InputHost;
import com.mellador.siyu.circle.util.CountFormatter;
import com.mellador.siyu.circle.event.ChildCommentEvent;
import com.mellador.siyu.circle.event.CircleIdEvent;
import com.mellador.siyu.circle.event.CommentSentEvent;
import com.mellador.siyu.circle.event.CommentSortEvent;
import com.mellador.siyu.circle.moment.CommentListViewModel;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil.dip2px;

/**
 * Every use of mBinding casts it to CircleDetailBinding, so the binding produced for this layout
 * must be of that type.
 */
@LayoutId(R.layout.kb)
public class CircleDetailFragment extends BaseVmFragment implements InputCallback, View.OnClickListener {


    /**
     * Moment id taken from the arguments. It stays null if no arguments bundle arrived and is
     * empty if the key was absent.
     */
    private String circleId;

    /**
     * Stores the id under the "circleId" key that onInitArguments reads back, so the two keys must
     * change together.
     */
    public static CircleDetailFragment newInstance(String id) {
        CircleDetailFragment circleDetailFragment = new CircleDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", id);
        circleDetailFragment.setArguments(bundle);
        return circleDetailFragment;
    }

    @Override
    protected void onInitArguments(Bundle arg) {
        super.onInitArguments(arg);
        if (arg != null) {
            // A missing key gives an empty id rather than null.
            circleId = arg.getString("circleId", "");
        }
    }

    /**************************************
     * 发布评论输入控件
     ****************************************/

    protected AitManager aitManager;
    /**
     * Created once in initAitHelper and shared with CircleCommentFragment. It stays null until the
     * moment has loaded, which is why the click and callback handlers check it.
     */
    private CommentInputBar aitInputHelper;

    @Override
    protected BaseViewModel creatModel() {
        return createViewModel();
    }

    /**
     * creatModel delegates here, so a subclass can supply a different CommentListViewModel; every
     * getViewModel cast in this class assumes that type.
     */
    protected CommentListViewModel createViewModel() {
        return new CommentListViewModel();
    }

    /**
     * Pages for the comment ViewPager. initDetailFragment appends to this list and initCommentTabs
     * hands the same list to the pager adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so the @Subscribe handlers below still
        // receive events while the fragment is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling the order timer stops its ticks from writing into the binding after the
        // fragment is destroyed.
        if (orderCountDownTimer != null) {
            orderCountDownTimer.cancel();
            orderCountDownTimer = null;
        }
        if (aitManager != null)
            aitManager.reset();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the mention manager without filtering on requestCode.
        if (aitManager != null)
            aitManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initiate() {
        loadCircle();
    }

    /**
     * The content stays hidden until the fetch delivers a non-null moment. A null result leaves
     * the screen empty, and nothing is bound.
     */
    private void loadCircle() {
        ((CircleDetailBinding) mBinding).contentLayout.setVisibility(View.GONE);
        ((CommentListViewModel) getViewModel())
                .getMomentById(circleId)
                .subscribe(circleBean -> {
                    if (circleBean != null) {
                        ((CircleDetailBinding) mBinding).contentLayout.setVisibility(View.VISIBLE);
                        // circleBean must be assigned before bindCircle runs, because every bind
                        // step reads it.
                        this.circleBean = circleBean;
                        bindCircle();
                    }
                });
    }

    /**
     * Order matters. initAitHelper creates the input bar that initDetailFragment hands to the
     * comment fragment, and initDetailFragment fills fragments before initCommentTabs builds the
     * pager adapter from that list.
     */
    private void bindCircle() {
        bindCircleDetails();
        initAitHelper();
        initDetailFragment();
        initCommentTabs();
        initSortFilter();
    }

    private MeCircleBean circleBean;
    /**
     * Prefix of the single tab title; initCommentTabs and refreshCommentCount both append the
     * formatted count to it.
     */
    private String commentPrefix = "评论 ";

    private View rootView;

    private InputHost detailPresenter;

    private void initAitHelper() {
        rootView = ((CircleDetailBinding) mBinding).getRoot();
        // A new InputHost is built on every call, but the input bar and the mention manager are
        // created only on the first call, so a second bind keeps the bar built with the first
        // host.
        detailPresenter = new InputHost(getActivity(), this);
        if (aitInputHelper == null) {
            aitInputHelper = new CommentInputBar(detailPresenter, rootView);
        }
        if (aitManager == null) {
            aitManager = new AitManager(getContext(), null, true);
        }
        // Links the two objects both ways: the manager watches the input text and reports text
        // changes back to the bar.
        aitInputHelper.setTextWatcher(aitManager);
        aitManager.setTextChangeListener(aitInputHelper);
        if (circleBean != null) {
            // The default target is the moment itself, with an empty root id and zeros for
            // position and flag. onReply restores this target after each successful send.
            aitInputHelper.setReplyTarget(circleBean.getId(), "", circleBean.getMe(), 0, 0);
        }
    }

    private void initDetailFragment() {
        if (circleBean != null) {
            // With an empty id, no comment page is added to fragments.
            if (!TextUtils.isEmpty(circleBean.getId())) {
                String momentId = circleBean.getId();
                CircleCommentFragment circleCommentFragment = CircleCommentFragment.newInstance(momentId);
                circleCommentFragment.setCommentInputBar(aitInputHelper);
                fragments.add(circleCommentFragment);
            }
        }
    }

    private void initCommentTabs() {
        if (circleBean != null) {

            // The title is commentPrefix plus the formatted comment count, the same form that
            // refreshCommentCount rebuilds after a new comment.
            String[] tabTitle = new String[]{
                    commentPrefix + CountFormatter.formatCount(circleBean.getCommentCount(), 1)};

            ((CircleDetailBinding) mBinding).viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitle));
            ((CircleDetailBinding) mBinding).tabIndicator.setViewPager(((CircleDetailBinding) mBinding).viewPager, tabTitle);

        }
    }

    /**
     * 排序筛选
     */
    private EasyPopup filterPopup;

    private void initSortFilter() {
        // A new popup is created on each bind, sized 124 by 102 dp to hold the three options built
        // below.
        filterPopup = new EasyPopup(getActivity())
                .setContentView(R.layout.qt)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .setDimView((ViewGroup) (getActivity()).findViewById(R.id.amn))
                .setWidth(dip2px(getActivity(), 124f))
                .setHeight(dip2px(getActivity(), 102f))
                .createPopup();

        // Ids 1 to 3 are the values the click handler branches on. Each name is shown in the list
        // and copied into sortText when chosen.
        ArrayList<CircleFilterBean> circleFilterBeans = new ArrayList<>();

        CircleFilterBean circleFilterBean1 = new CircleFilterBean();
        circleFilterBean1.setId(1);
        circleFilterBean1.setName("点赞最多");
        CircleFilterBean circleFilterBean2 = new CircleFilterBean();
        circleFilterBean2.setId(2);
        circleFilterBean2.setName("最新发布");
        CircleFilterBean circleFilterBean3 = new CircleFilterBean();
        circleFilterBean3.setId(3);
        circleFilterBean3.setName("最早发布");
        circleFilterBeans.add(circleFilterBean1);
        circleFilterBeans.add(circleFilterBean2);
        circleFilterBeans.add(circleFilterBean3);

        RecyclerView filterRecyclerView = (RecyclerView) filterPopup.getView(R.id.app);

        CircleFilterAdapter circleFilterAdapter = new CircleFilterAdapter();
        circleFilterAdapter.setNewData(circleFilterBeans);

        circleFilterAdapter.setOnItemClickListener((adapter, view, position) -> {
            circleFilterAdapter.selectFilter(position);
            final CircleFilterBean item = (CircleFilterBean) adapter.getItem(position);
            int id = item.getId();
            String name = item.getName();
            Map<String, String> map = new HashMap<>(1);
            // Ids 2 and 3 both use sort field 2 and differ only by order 1 versus -1, so newest
            // and oldest are the same field in opposite directions; id 1 uses field 1. An id
            // outside 1 to 3 posts no event and sends an empty map to statistics, but the popup
            // still closes.
            if (id == 1) {
                map.put("sort", "点赞最多");
                EventBus.getDefault().post(new CommentSortEvent().setSortField(1).setSortOrder(1));
                ((CircleDetailBinding) mBinding).sortText.setText(name);
            } else if (id == 2) {
                map.put("sort", "最新发布");
                EventBus.getDefault().post(new CommentSortEvent().setSortField(2).setSortOrder(1));
                ((CircleDetailBinding) mBinding).sortText.setText(name);
            } else if (id == 3) {
                map.put("sort", "最早发布");
                EventBus.getDefault().post(new CommentSortEvent().setSortField(2).setSortOrder(-1));
                ((CircleDetailBinding) mBinding).sortText.setText(name);
            }

            StatisticManager.Instance().onEvent(
                    "QQdetails-sort",
                    "圈圈详情-排序方式按钮",
                    map);
            filterPopup.dismiss();
        });
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        filterRecyclerView.setAdapter(circleFilterAdapter);

    }

    private void bindCircleDetails() {
        if (circleBean != null) {
            ((CircleDetailBinding) mBinding).bottomBar.setCircleBean(circleBean);

            // With no publisher, the method stops here and leaves the header, order section, media
            // and guide unbound; only the bottom bar has been set.
            if (circleBean.me == null) return;

            ((CircleDetailBinding) mBinding).circleHeader.avatar.setOnClickListener(v -> {
                // A non-zero room uid sends the tap into that room, and zero opens the user
                // profile instead.
                long roomId = circleBean.getMe().getRoomUid();
                if (roomId != 0) {
                    AVRoomActivity.start(getActivity(), roomId, 1);
                } else {
                    UserProfileNavigator.openUserProfile(getActivity(), circleBean.me.getUid());
                }
            });
            // The chat entry is hidden when the publisher is the signed-in user, so the user
            // cannot open a chat with themselves.
            if (circleBean.getMe().getUid() == AuthModel.get().getCurrentUid()) {
                ((CircleDetailBinding) mBinding).circleHeader.chatButton.setVisibility(View.GONE);
            } else {
                ((CircleDetailBinding) mBinding).circleHeader.chatButton.setVisibility(View.VISIBLE);
            }
            ((CircleDetailBinding) mBinding).circleHeader.chatButton
                    .setOnClickListener(v -> NimP2PMessageActivity.start(getActivity(), String.valueOf(circleBean.me.getUid())));
            ((CircleDetailBinding) mBinding).circleHeader.orderLayout
                    .setOnClickListener(v -> {
                        // The order entry opens a chat only when three conditions all hold: the
                        // order end time is still in the future, the publisher is someone else,
                        // and the publisher's online value is non-zero.
                        if (circleBean.getOrderEndTime() > System.currentTimeMillis()) {
                            if (circleBean.me.getUid() != AuthModel.get().getCurrentUid()) {
                                if (circleBean.me.getOnline() != 0) {
                                    NimP2PMessageActivity.start(getActivity(), String.valueOf(circleBean.me.getUid()));
                                }
                            }
                        }
                    });

            ((CircleDetailBinding) mBinding).circleHeader.setCircleBean(circleBean);
            ((CircleDetailBinding) mBinding).circleHeader.topicText
                    .setClickListner(topic -> {
                        // The tapped topic text becomes a search bean for the topic detail screen.
                        TopicSearchBean topicSearchBean = new TopicSearchBean();
                        topicSearchBean.setText(topic);
                        TopicDetailActivity.launch(mContext, topicSearchBean);
                    });

            //约我

            if (circleBean.getOrderEndTime() == 0) {
                ((CircleDetailBinding) mBinding).circleHeader.orderLayout.setVisibility(View.GONE);
            } else {
                ((CircleDetailBinding) mBinding).circleHeader.orderLayout.setVisibility(View.VISIBLE);
                // For a future end time, the background is chosen by online value (0 gives one
                // drawable, any other value the other) and the countdown starts. A past end time
                // shows the ended state at once. An end time of 0 has already hidden the section
                // above.
                if (circleBean.getOrderEndTime() > System.currentTimeMillis()) {
                    if (circleBean.me.getOnline() == 0) {
                        ((CircleDetailBinding) mBinding).circleHeader.orderTime.setBackgroundResource(R.drawable.oo);
                    } else {
                        ((CircleDetailBinding) mBinding).circleHeader.orderTime.setBackgroundResource(R.drawable.on);
                    }
                    // startOrderCountdown does nothing while a timer is running, so a repeated
                    // bind keeps a single timer.
                    startOrderCountdown();
                } else {
                    ((CircleDetailBinding) mBinding).circleHeader.orderTime.setBackgroundResource(R.drawable.po);
                    ((CircleDetailBinding) mBinding).circleHeader.orderTime.setText("结束");
                }
            }


            // Null and empty video strings both hide the video block.
            if (circleBean.getVideo() == null || TextUtils.isEmpty(circleBean.getVideo())) {
                ((CircleDetailBinding) mBinding).circleHeader.videoLayout.setVisibility(View.GONE);
            } else {
                ((CircleDetailBinding) mBinding).circleHeader.videoLayout.setVisibility(View.VISIBLE);
                String url;
                // When no cover is set, the cover falls back to the video URL itself. For example,
                // an empty cover with video "v.mp4" loads "v.mp4" into the cover view.
                if (TextUtils.isEmpty(circleBean.getVideoCover())) {
                    url = circleBean.getVideo();
                } else {
                    url = circleBean.getVideoCover();
                }
                // Glide loads into a SimpleTarget and the drawable is set on the cover view by
                // hand. DiskCacheStrategy.ALL caches both the source and the transformed image.
                GlideApp.with(mContext).load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                ((CircleDetailBinding) mBinding).circleHeader.videoCover.setImageDrawable(resource);
                            }
                        });
                ((CircleDetailBinding) mBinding).circleHeader.videoPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreviewVideoActivity.startPreview(mContext, circleBean.getVideo());
                    }
                });
            }
            // The image grid is hidden for a null or empty attachment list; otherwise the column
            // count follows the list size.
            if (circleBean.getAttachmentsUrl() == null || CollectionUtils.isEmpty(circleBean.getAttachmentsUrl())) {

                ((CircleDetailBinding) mBinding).circleHeader.imageList.setVisibility(View.GONE);
            } else {
                // Two or fewer images use 2 columns of 155 dp cells, and three or more use 3
                // columns of 105 dp cells. For example, 2 images give two 155 dp cells side by
                // side, and 4 images give a 3-column grid with a second row.
                if (circleBean.getAttachmentsUrl().size() <= 2) {
                    ((CircleDetailBinding) mBinding).circleHeader.imageList.setLayoutManager(new GridLayoutManager(mContext, 2));
                } else {
                    ((CircleDetailBinding) mBinding).circleHeader.imageList.setLayoutManager(new GridLayoutManager(mContext, 3));
                }
                ((CircleDetailBinding) mBinding).circleHeader.imageList.setNestedScrollingEnabled(false);
                // Both convert overloads route to bindAttachment, so a holder of either static
                // type gets the same binding and sizing; the BaseViewHolder path casts the holder
                // to BindingViewHolder.
                BaseAdapter circleAttachmentAdapter = new BaseAdapter(R.layout.o3, 55) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder helper, Object item) {
                        bindAttachment((BindingViewHolder) helper, (String) item);
                    }

                    @Override
                    protected void convert(@NonNull BindingViewHolder helper, Object item) {
                        bindAttachment(helper, (String) item);
                    }

                    protected void bindAttachment(@NonNull BindingViewHolder helper, String item) {
                        super.convert(helper, item);

                        KtvCoverBinding ktvCoverBinding = (KtvCoverBinding) helper.getBinding();
                        ViewGroup.LayoutParams coverImageParams = ktvCoverBinding.coverImage.getLayoutParams();
                        // The list size is read again for each item, so the cell size always
                        // matches the column count chosen above.
                        if (circleBean.getAttachmentsUrl().size() <= 2) {
                            coverImageParams.width = dip2px(mContext, 155f);
                            coverImageParams.height = dip2px(mContext, 155f);
                        } else {
                            coverImageParams.width = dip2px(mContext, 105f);
                            coverImageParams.height = dip2px(mContext, 105f);
                        }
                        ktvCoverBinding.coverImage.setLayoutParams(coverImageParams);
                    }
                };
                circleAttachmentAdapter.setOnItemClickListener((adapter, view, position) -> {
                    View rectImageView = view.findViewById(R.id.z0);
                    // Passes a copy of the attachment list, the tapped index and the z0 view found
                    // inside the tapped item.
                    PreviewPhotoActivity.start(mContext, rectImageView, new ArrayList<>(circleBean.getAttachmentsUrl()), position);
                });
                circleAttachmentAdapter.setNewData(circleBean.getAttachmentsUrl());
                ((CircleDetailBinding) mBinding).circleHeader.imageList.setAdapter(circleAttachmentAdapter);

                ((CircleDetailBinding) mBinding).circleHeader.imageList.setOnTouchInvalidPositionListener(pointPosition -> false);
            }
            // The guide stays visible until its flag is saved, which only the xk branch of onClick
            // does.
            if (DemoCache.readCircleFirstGuide()) {
                ((CircleDetailBinding) mBinding).guideLayout.setVisibility(View.GONE);
            } else {
                ((CircleDetailBinding) mBinding).guideLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The input-bar branches check aitInputHelper for null because the bar exists only after
        // the moment has loaded.
        switch (v.getId()) {
            case R.id.b08:
                // isFastClick drops rapid repeat taps, so a burst of taps submits only once.
                if (PreventDoubleClickUtil.isFastClick()) return;
                if (aitInputHelper != null)
                    aitInputHelper.submitComment();
                StatisticManager.Instance().onEvent(
                        "Btn_Like",
                        "点赞");
                break;
            case R.id.b02:
                // filterPopup is assigned only by initSortFilter, so this branch needs the moment
                // to be bound first. The offset arguments are 0 dp and 9 dp.
                filterPopup.showAtAnchorView(v, 2, 4, dip2px((getActivity()), 0), dip2px((getActivity()), 9f));
                StatisticManager.Instance().onEvent(
                        "Btn_CommentList",
                        "点击评论排序");
                break;
            case R.id.amc:
                if (aitInputHelper != null)
                    aitInputHelper.cancelComment();
                break;
            case R.id.b0d:
                if (aitInputHelper != null)
                    aitInputHelper.sendReply();
                StatisticManager.Instance().onEvent(
                        "Btn_SendComment",
                        "发送评论");
                break;

            case R.id.xk:
                ((CircleDetailBinding) mBinding).guideLayout.setVisibility(View.GONE);
                // Saving the flag keeps the guide hidden on later opens, because bindCircleDetails
                // reads it.
                DemoCache.saveCircleFirstGuide(true);
                break;
        }
    }

    /**
     * InputCallback hook: hides the keyboard before opening the @-friend picker screen.
     */
    @Override
    public void onCancel() {
        if (aitInputHelper != null)
            aitInputHelper.hideKeyboard();
        PublicChatHallAitFriendsActivity.start(getActivity());
    }

    /**
     * The like request and the animation start together. The animation plays whatever the
     * request's outcome, while the flag and count change only when the request succeeds.
     */
    @Override
    public void onSubmit() {
        ((CommentListViewModel) getViewModel())
                .likeMoment(circleBean)
                .subscribe(it -> {
                    // Local update after success: the flag is set to 1 and the count rises by one
                    // (for example 7 becomes 8), then the bottom bar is rebound and a LikeEvent
                    // carries the updated bean.
                    circleBean.setIsThumbsup(1);
                    circleBean.setThumbsup(circleBean.getThumbsup() + 1);
                    ((CircleDetailBinding) mBinding).bottomBar.setCircleBean(circleBean);
                    RxBus.get().post(new LikeEvent(circleBean));
                });
        showLikeAnimation(((CircleDetailBinding) mBinding).bottomBar.likeTextView);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (aitInputHelper != null)
            aitInputHelper.hideKeyboard();
    }

    /**
     * Validation runs before anything is sent: empty text shows a toast and returns, and
     * checkBindPhone returning true also stops the send.
     */
    @Override
    public void onReply(String publishCommentId, String rootId, UserInfo rootPublisher, int commentPosition, int mineReply) {

        String commentDescribe = ((CircleDetailBinding) mBinding).bottomBar.messageInput.getText().toString();
        if (TextUtils.isEmpty(commentDescribe)) {
            toast("无法回复空内容");
            return;
        }
        if (UserHelper.checkBindPhone(getBaseActivity())) {
            return;
        }
        // Joins the mention names with commas, so [a, b, c] becomes "a,b,c"; with no mentions the
        // string is empty.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!aitNames.isEmpty()) {
            for (int i = 0; i < aitNames.size(); i++) {
                spannableStringBuilder.append(aitNames.get(i));
                if (i != aitNames.size() - 1) {
                    spannableStringBuilder.append(",");
                }
            }
        }
        Map<String, String> map = new HashMap<>(1);
        // Statistics record No only for mineReply 0; any other value records Yes.
        if (mineReply == 0) {
            map.put(
                    "ReplyToComments",
                    "No"
            );
        } else {
            map.put(
                    "ReplyToComments",
                    "Yes"
            );
        }
        // publishComment then receives the text; rootId, or publishCommentId when rootId is empty;
        // the target uid only when mineReply is non-zero, so rootPublisher must be non-null in
        // that case; the joined names; publishCommentId; and flag 1 only for mineReply 1. A
        // mineReply of 2 therefore logs Yes but sends 0.
        StatisticManager.Instance().onEvent(
                "QQdetails-SendOut",
                "圈圈详情-发送评论",
                map);
        ((CommentListViewModel) getViewModel())
                .publishComment(
                        commentDescribe,
                        TextUtils.isEmpty(rootId) ? publishCommentId : rootId,
                        mineReply == 0 ? "" : String.valueOf(rootPublisher.getUid()),
                        spannableStringBuilder.toString(),
                        publishCommentId,
                        mineReply == 1 ? 1 : 0)
                .subscribe(rootPublisherName -> {
                    // After success the bar is reset and pointed back at the moment itself, so the
                    // next send is a top-level comment unless a new reply target is set.
                    if (aitInputHelper != null) {
                        aitInputHelper.reset();
                        aitInputHelper.setReplyTarget(circleBean.getId(), "", circleBean.getMe(), 0, 0);
                    }
                    // An empty rootId marks a top-level comment: it posts CommentSentEvent and
                    // refreshes the tab count. Otherwise a ChildCommentEvent carries the text, the
                    // position, the type and the name returned by the publish call.
                    if (TextUtils.isEmpty(rootId)) {
                        toast("评论成功");
                        EventBus.getDefault().post(new CommentSentEvent().setUser(rootPublisher));

                        // publishCommentId is passed as the moment id for the count lookup.
                        refreshCommentCount(publishCommentId);
                    } else {
                        toast("回复成功");
                        EventBus.getDefault().post(new ChildCommentEvent()
                                .setUser(rootPublisher)
                                .setText(commentDescribe)
                                .setPosition(commentPosition)
                                .setTargetName(rootPublisherName)
                                .setType(mineReply));
                    }
                    // Mention state is cleared only on success, so a failed send keeps the
                    // selected names.
                    aitNames.clear();
                    aitUids.clear();
                    aitNameMap.clear();
                });
    }

    /**
     * Only the indicator is rebuilt with the new title; the pager adapter and its fragment list
     * stay as they were. The count is also stored on circleBean and broadcast in a LikeEvent.
     */
    private void refreshCommentCount(String moment) {
        ((CommentListViewModel) getViewModel())
                .getCommentCount(moment)
                .subscribe(count -> {
                    String[] tabTitle = new String[]{
                            commentPrefix + CountFormatter.formatCount(Long.valueOf(count), 1)
                    };
                    ((CircleDetailBinding) mBinding).tabIndicator.setViewPager(((CircleDetailBinding) mBinding).viewPager, tabTitle);
                    circleBean.setCommentCount(Long.valueOf(count));
                    RxBus.get().post(new LikeEvent(circleBean));
                });
    }

    /**
     * aitNames and aitUids are parallel lists: index i in one pairs with index i in the other, so
     * entries are always added and removed together.
     */
    private List<String> aitNames = new ArrayList<>();
    private List<String> aitUids = new ArrayList<>();
    /**
     * Maps a mentioned account to its paired aitUids entry once the mention manager reports that
     * account as added.
     */
    private Map<String, String> aitNameMap = new Hashtable<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitFriends(AitFriendsEvent event) {
        // The accounts entry goes into aitNames and the names entry at the same index goes into
        // aitUids, so getNames must be at least as long as getAccounts. An account already in
        // aitNames is skipped, so a repeat is never inserted twice.
        for (int i = 0; i < event.getAccounts().size(); i++) {
            String aitFriend = event.getAccounts().get(i);
            String uid = event.getNames().get(i);
            if (!aitNames.contains(aitFriend)) {
                aitNames.add(aitFriend);
                aitUids.add(uid);
                aitManager.insertAitMember(aitFriend, uid);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitAddCotact(AitContactAddEvent event) {
        String acount = event.getAccount();
        if (acount != null) {
            // Accounts not found in aitNames are ignored.
            int position = aitNames.indexOf(acount);
            if (position != -1)
                aitNameMap.put(acount, aitUids.get(position));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitDeleteCotact(AitContactDeleteEvent event) {
        String acount = event.getAccount();
        aitNameMap.remove(acount);
        if (acount != null) {
            // Removing at the same index from both lists keeps them aligned.
            int position = aitNames.indexOf(acount);
            if (position != -1) {
                aitNames.remove(position);
                aitUids.remove(position);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCountEvent(CircleIdEvent event) {
        // The event text is used as the moment id for the count query.
        refreshCommentCount(event.getText());
    }

    /**
     * Overlays a temporary 32 by 18 dp image in the qi FrameLayout, 100 dp above the anchor and
     * starting at its horizontal middle. The image moves, fades from 0.2 to 1 and back to 0.2 over
     * 600 ms, and is removed when the movement ends.
     */
    private void showLikeAnimation(View view) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(dip2px(getActivity(), 32f), dip2px(getActivity(), 18f)));
        imageView.setImageResource(R.drawable.aiz);
        int[] locations = new int[2];
        view.getLocationInWindow(locations);
        // The image's left edge goes at the anchor's centre, using integer halving: an anchor at x
        // 200 with width 80 gives x 240.
        imageView.setX(locations[0] + view.getWidth() / 2);
        imageView.setY(locations[1] - dip2px(getActivity(), 100f));
        FrameLayout frameLayout = getActivity().findViewById(R.id.qi);
        frameLayout.addView(imageView);
        // translationY is set to the current Y minus 20 dp. The alpha animator uses the same 600
        // ms, so both animations finish together.
        imageView.animate()
                .translationY(imageView.getY() - dip2px(getActivity(), 20f))
                .setDuration(600)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Removing the view at the end keeps each like tap from leaving an image
                        // behind in the layout.
                        frameLayout.removeView(imageView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .start();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0.2f, 1, 0.2f);
        objectAnimator.setDuration(600);
        objectAnimator.start();
    }

    /**
     * Non-null while a countdown runs. The null check in startOrderCountdown and the resets in
     * onTick, onFinish and onDestroy keep at most one timer active.
     */
    private CountDownTimer orderCountDownTimer;

    private void startOrderCountdown() {
        // While a timer is running, this call is a no-op.
        if (orderCountDownTimer == null) {
            // The timer lasts at most 300000 ms (five minutes) and ticks every 1000 ms. When it
            // finishes it clears the field and restarts while the order window is still open.
            orderCountDownTimer = new CountDownTimer(1000 * 60 * 5, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick recomputes the remaining time from the wall clock, so the display
                    // stays right across restarts; for example, 125000 ms left is passed to
                    // formatMinutesSeconds.
                    if (circleBean.getOrderEndTime() > System.currentTimeMillis()) {
                        long left = circleBean.getOrderEndTime() - System.currentTimeMillis();
                        circleBean.setCutTime(TimeFormatter.formatMinutesSeconds(left));
                        ((CircleDetailBinding) mBinding).circleHeader.orderTime.setText(circleBean.getCutTime());
                    } else {
                        // Once the end time passes, the timer cancels itself, clears the field and
                        // shows the ended state; after a cancel, CountDownTimer does not call
                        // onFinish.
                        orderCountDownTimer.cancel();
                        orderCountDownTimer = null;
                        ((CircleDetailBinding) mBinding).circleHeader.orderTime.setBackgroundResource(R.drawable.po);
                        ((CircleDetailBinding) mBinding).circleHeader.orderTime.setText("结束");
                    }
                }

                @Override
                public void onFinish() {
                    // Clearing the field first lets the restart pass its null check. For example,
                    // an end time 12 minutes away runs two full 5-minute timers, then a third
                    // whose tick ends it at the 2-minute mark.
                    orderCountDownTimer = null;
                    if (circleBean.getOrderEndTime() > System.currentTimeMillis()) {
                        startOrderCountdown();
                    }
                }
            };
            orderCountDownTimer.start();
        }
    }
}
