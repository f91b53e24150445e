/*
 * Shows the message tab: it embeds a recent-conversation list as a child fragment, keeps two
 * badges for unread likes and @-mentions, and routes four header taps to the friend, visitor and
 * record screens. Badge counts come from three places: RedPointInfo objects posted on RxBus, a
 * repository fetch each time the fragment is shown again, and a CommentCleanEvent on EventBus that
 * zeroes both. The RxBus and repository subscriptions end at DESTROY_VIEW. The EventBus
 * registration runs from onCreate to onDestroy, so the EventBus handler can fire while the views
 * are unbound.
 */
package com.dratavan.cutesound.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.coorchice.library.SuperTextView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseFragment;
import com.dratavan.cutesound.ui.im.avtivity.FriendListActivity;
import com.dratavan.cutesound.ui.im.avtivity.VisitorListActivity;
import com.dratavan.cutesound.ui.im.recent.RecentListFragment;
import com.dratavan.xchat_android_core.circle.bean.RedPointInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.event.CommentCleanEvent;
import com.dratavan.xchat_android_core.user.event.CommentUnReadCountEvent;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.mellador.siyu.circle.CircleRepository;
import com.mellador.siyu.circle.activity.RecordActivity;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MsgFragment extends BaseFragment {

    /**
     * Badge views are set by ButterKnife in onCreateView and set back to null on unbind, so they
     * are only usable while the view exists.
     */
    @BindView(R.id.stv_like_msg_count)
    SuperTextView stvLikeMsgCount;
    @BindView(R.id.stv_at_msg_count)
    SuperTextView stvAtMsgCount;

    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, so a view
     * must have been created first.
     */
    Unbinder unbinder;

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        RecentListFragment recentListFragment = new RecentListFragment();

        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // though the transaction is lost if that state is later restored.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container, recentListFragment).commitAllowingStateLoss();

        // Every RedPointInfo posted on RxBus refreshes both badges, and the subscription is
        // disposed at DESTROY_VIEW so it never writes to unbound views; the cast picks the
        // Consumer overload for the method reference.
        RxBus.get().toObservable(RedPointInfo.class).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe((Consumer<RedPointInfo>) this::showRedPointInfo);

        StatisticManager.Instance().onEvent("Page_Message", "消息页面");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, keeps the root in mView, then binds the badge fields and
        // click handlers to it.
        mView = inflater.inflate(R.layout.fragment_msg, container, false);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onCommentCleanEvent active for the
        // whole fragment lifetime, longer than the view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_friends, R.id.tv_like, R.id.tv_visit, R.id.tv_at_me})
    public void onViewClicked(View view) {
        // The like and @ taps post a CommentUnReadCountEvent with type 1 or 2, open RecordActivity
        // on tab 0 or 1, and hide their own badge at once; the friend and visitor taps only start
        // an activity.
        switch (view.getId()) {
            case R.id.tv_friends://----好友
                startActivity(new Intent(mContext, FriendListActivity.class ));
                break;
            case R.id.tv_like://-----赞了我
                EventBus.getDefault().post(new CommentUnReadCountEvent().setUnReadType(1));
                RecordActivity.launch(mContext, 0);
                setBadgeCount(stvLikeMsgCount, 0);
                break;
            case R.id.tv_visit://-----访客
                startActivity(new Intent( mContext , VisitorListActivity.class));
                break;
            case R.id.tv_at_me://-----@我的
                EventBus.getDefault().post(new CommentUnReadCountEvent().setUnReadType(2));
                RecordActivity.launch(mContext, 1);
                setBadgeCount(stvAtMsgCount, 0);
                break;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment becomes visible it fetches fresh red-point counts, and
            // showRedPointInfo applies them to the badges.
            CircleRepository.getInstance().getRedPointInfo().compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(this::showRedPointInfo);
        }
    }

    /**
     * The @ badge takes getCommentATCount and the like badge takes getThumbsCount.
     */
    private void showRedPointInfo(RedPointInfo info) {
        setBadgeCount(stvAtMsgCount, info.getCommentATCount());//评论@标签
        setBadgeCount(stvLikeMsgCount, info.getThumbsCount());//点赞标签
    }

    /**
     * Counts above 99 show as 99, and zero or negative counts hide the badge. For example, 150
     * shows "99", 5 shows "5" and 0 hides it.
     */
    private void setBadgeCount(TextView textView, int count) {
        if (count > 99) count = 99;
        if (count > 0) {
            textView.setText(String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCleanEvent(CommentCleanEvent event) {
        // Both views are null after onDestroyView while the EventBus registration is still active,
        // so the badges are reset only when the views exist.
        if (stvLikeMsgCount != null && stvAtMsgCount != null) {
            setBadgeCount(stvLikeMsgCount, 0);
            setBadgeCount(stvAtMsgCount, 0);
        }
        // Starts the record fetches for tabs 0 and 1; their results are not used here.
        CircleRepository.getInstance().getRecords(0).subscribe();
        CircleRepository.getInstance().getRecords(1).subscribe();
    }

}
