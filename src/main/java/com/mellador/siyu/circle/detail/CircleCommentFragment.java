/*
 * Shows a moment's comments through a CommentListViewModel set up with the moment id and sort
 * values, and only reports load errors as toasts. The list is reloaded when the sort changes or a
 * root comment is sent. Likes, reply pages and sent replies instead edit the bound beans in place
 * and redraw one row. Event bus delivery runs from onCreate to onDestroy on the main thread, and
 * the input bar may be set before or after initiate because both paths hand it to the adapter.
 */
package com.mellador.siyu.circle.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.databinding.RelativeListBinding;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.circle.bean.CommentsBean;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.feiyan.duoduo.R;
import com.mellador.siyu.circle.adapter.CircleCommentsAdapter;
import com.mellador.siyu.circle.event.ChildCommentEvent;
import com.mellador.siyu.circle.event.CircleIdEvent;
import com.mellador.siyu.circle.event.CommentSentEvent;
import com.mellador.siyu.circle.event.CommentSortEvent;
import com.mellador.siyu.circle.input.CommentInputBar;
import com.mellador.siyu.circle.moment.CommentListViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of one moment, newest first until another order is picked (CommentSortEvent). A comment can be
 * liked, answered (through the detail screen's input bar) and have the rest of its replies loaded; sent
 * comments and replies show up at once.
 */
@LayoutId(R.layout.circle_comment_list)
public class CircleCommentFragment extends BaseVmFragment<RelativeListBinding, CommentListViewModel> {

    /** Replies are fetched 8 at a time (CommentListViewModel's page size off the root list). */
    private static final int CHILD_PAGE_SIZE = 8;

    /**
     * Read from the arguments in initiate; it is null when the fragment was made without them.
     */
    private String momentId;
    /**
     * Set from outside, so it may still be null when initiate runs or when a reply is tapped.
     */
    private CommentInputBar commentInputBar;
    private CircleCommentsAdapter adapter;

    /**
     * The id travels in the arguments Bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static CircleCommentFragment newInstance(String momentId) {
        CircleCommentFragment fragment = new CircleCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("momentId", momentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCommentInputBar(CommentInputBar commentInputBar) {
        this.commentInputBar = commentInputBar;
        // An adapter that already exists gets the bar now; otherwise initiate passes it on.
        if (adapter != null) {
            adapter.setCommentListener(commentInputBar);
        }
    }

    @Override
    protected CommentListViewModel creatModel() {
        return new CommentListViewModel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the whole fragment lifetime, not only while it is visible, so
        // sort and sent events still reach it when it is off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a fragment that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        // Missing arguments leave momentId null, and that null then goes to both the view model
        // and the adapter.
        momentId = getArguments() == null ? null : getArguments().getString("momentId");
        getViewModel().setMomentId(momentId);
        getViewModel().setRoot(1);
        getViewModel().setSortType(2);
        // onSortChanged later replaces the sort type and sort from its event, while root stays 1.
        getViewModel().setSort(1);

        adapter = new CircleCommentsAdapter(R.layout.circle_comment_item, 11);
        adapter.setMomentId(momentId);
        adapter.setCommentListener(commentInputBar);
        // Child clicks are told apart by view id; the position indexes the adapter's items, and a
        // null item ends the handler.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            CommentsBean comment = (CommentsBean) adapter.getItem(position);
            if (comment == null) return;
            int id = view.getId();
            if (id == R.id.a77) {
                UserProfileNavigator.openUserInfo(getActivity(), comment.getMe().getUid());
            } else if (id == R.id.b08) {
                likeComment(comment, position);
            } else if (id == R.id.b01) {
                // Own comments are not answered.
                if (commentInputBar != null && comment.getMe().getUid() != AuthModel.get().getCurrentUid()) {
                    // The bar gets the comment's author and row position; while no bar is set, the
                    // tap does nothing.
                    commentInputBar.showReplyHint(momentId, comment.getId(), comment.getMe(), position, 1);
                }
            } else if (id == R.id.auh) {
                loadReplies(comment, position);
            }
        });
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.recyclerView.setAdapter(adapter);
        // The subscriber ignores the loaded list and only shows a toast on error.
        getViewModel().loadData(false).subscribe(list -> { }, e -> toast(e.getMessage()));
    }

    @SuppressLint("CheckResult")
    private void likeComment(CommentsBean comment, int position) {
        getViewModel().likeComment(comment).subscribe(result -> {
            // The bean changes only after the call succeeds: the like flag is set and the count
            // rises by one before the row redraws, so 4 likes show 5.
            comment.setIsThumbsup(1);
            comment.setThumbsup(comment.getThumbsup() + 1);
            adapter.notifyItemChanged(position);
        }, e -> toast(e.getMessage()));
    }

    /** Fetches the next replies of the comment and adds them under it. */
    @SuppressLint("CheckResult")
    private void loadReplies(CommentsBean comment, int position) {
        // Works on the comment's current replies, or on an empty list when it has none.
        List<CommentsBean> replies = comment.getChildrenVo() == null ? new ArrayList<>() : comment.getChildrenVo();
        // A separate view model queries the replies, with the comment id in the moment-id slot,
        // root 0, sort type 2 and sort -1.
        CommentListViewModel replyModel = new CommentListViewModel();
        replyModel.setMomentId(comment.getId());
        replyModel.setRoot(0);
        replyModel.setSortType(2);
        replyModel.setSort(-1);
        // The page number counts the whole pages already held: 0 replies ask for page 1, 8 for
        // page 2, and 11 for page 2 again.
        replyModel.setPageNum(replies.size() / CHILD_PAGE_SIZE + 1);
        replyModel.loadPage().subscribe(page -> {
            // Replies beyond the last full page are dropped before the fetched page is appended:
            // with 11 held, the first 8 stay and page 2 follows them.
            List<CommentsBean> merged = new ArrayList<>(replies.subList(0, replies.size() / CHILD_PAGE_SIZE * CHILD_PAGE_SIZE));
            merged.addAll(page);
            comment.setChildrenVo(merged);
            // More replies can be loaded while the merged list is shorter than the comment's reply
            // count: 16 of 20 sets 1, and 20 of 20 sets 0.
            comment.setChildLoadMore(merged.size() < comment.getChildrenCount() ? 1 : 0);
            adapter.notifyItemChanged(position);
        }, e -> toast(e.getMessage()));
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortChanged(CommentSortEvent event) {
        // The event's field and order replace the current sort before the list is reloaded with
        // them.
        getViewModel().setSortType(event.getSortField());
        getViewModel().setSort(event.getSortOrder());
        getViewModel().loadData(false).subscribe(list -> { }, e -> toast(e.getMessage()));
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSent(CommentSentEvent event) {
        // A new root comment appears through a reload of the list, not through a local insert.
        getViewModel().loadData(false).subscribe(list -> { }, e -> toast(e.getMessage()));
    }

    /** Shows the reply just sent under its comment, and has the comment count of the tab refreshed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplySent(ChildCommentEvent event) {
        // The event's position is taken as an adapter position; a missing adapter or a null item
        // ends the handler.
        CommentsBean comment = adapter == null ? null : (CommentsBean) adapter.getItem(event.getPosition());
        if (comment == null) return;
        // The reply is built locally, and only its text, its author and, for type 2, its target
        // are set.
        CommentsBean reply = new CommentsBean();
        reply.setText(event.getText());
        reply.setMe(UserModel.get().getCacheLoginUserInfo());
        if (event.getType() == 2) {
            reply.setTarget(event.getUser());
        }
        // A copy is edited rather than the bean's own list, and the count rises by one so that the
        // load-more check in loadReplies stays in step.
        List<CommentsBean> replies = comment.getChildrenVo() == null ? new ArrayList<>() : new ArrayList<>(comment.getChildrenVo());
        replies.add(reply);
        comment.setChildrenVo(replies);
        comment.setChildrenCount(comment.getChildrenCount() + 1);
        adapter.notifyItemChanged(event.getPosition());
        EventBus.getDefault().post(new CircleIdEvent(momentId));
    }
}
