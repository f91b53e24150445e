/*
 * Binds one comment row and, below it, its list of child replies. The host sets a CommentInputBar
 * and the current post id through the two setters; the reply click handlers read both when they
 * fire, not at bind time. Replies are set into the row's nested comment list, and a "tap to
 * expand" label appears when the post says more children can load and fewer are shown than its
 * child count. Tapping a reply or a reply's author name asks the input bar to show a reply hint,
 * unless that author is the signed-in user.
 */
package com.mellador.siyu.circle.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyan.duoduo.R;
import com.dratavan.cutesound.databinding.CommentItemBinding;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.circle.bean.CommentsBean;
import com.mellador.siyu.circle.input.CommentInputBar;

import java.util.List;

public class CircleCommentsAdapter extends BaseAdapter {

    /**
     * May stay null; every use is guarded, and reply taps then do nothing.
     */
    private CommentInputBar commentListener;
    /**
     * Passed through to the reply hint; it must be set before taps for the hint to carry the post
     * id.
     */
    private String momentId;

    public CircleCommentsAdapter(int layout, int dataId) {
        super(layout, dataId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindComment((BindingViewHolder) helper, (CommentsBean) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindComment(helper, (CommentsBean) item);
    }

    public void setCommentListener(CommentInputBar listener) {
        commentListener = listener;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    /**
     * The base convert runs even for a null bean; only the rest of the bind is skipped.
     */
    protected void bindComment(BindingViewHolder helper, CommentsBean bean) {
        super.convert(helper, bean);
        if (bean == null) {
            return;
        }
        helper.addOnClickListener(R.id.a77)
                .addOnClickListener(R.id.b08)
                .addOnClickListener(R.id.b01)
                .addOnClickListener(R.id.auh);
        CommentItemBinding binding = (CommentItemBinding) helper.getBinding();

        List<CommentsBean> childeVo = bean.getChildrenVo();
        // Null and empty child lists are handled alike: the reply block is hidden.
        if (childeVo == null || childeVo.isEmpty()) {
            binding.commentListLayout.setVisibility(View.GONE);
        } else {
            binding.commentListLayout.setVisibility(View.VISIBLE);
            // A load-more flag of 0 sets the replies only; any other value also decides the expand
            // label by count.
            if (bean.getChildLoadMore() == 0) {
                binding.commentList.setData(childeVo);
            } else {
                binding.commentList.setData(childeVo);
                long count = bean.getChildrenCount();
                // The label shows only while the shown replies are fewer than the total, e.g. 3
                // shown of 10 gives "点击展开", 10 of 10 hides it.
                if (binding.commentList.getDataCount() >= count) {
                    binding.childCountText.setVisibility(View.GONE);
                } else {
                    binding.childCountText.setVisibility(View.VISIBLE);
                    binding.childCountText.setText("点击展开");
                }
            }

            binding.commentList.setOnItemClickListener(position -> {
                List<CommentsBean> mulDatas = binding.commentList.getData();
                // Both ids go through String.valueOf so the signed-in uid and the reply author's
                // uid compare as text whatever their types; tapping one's own reply does nothing.
                if (!String.valueOf(AuthModel.get().getCurrentUid()).equals(String.valueOf(mulDatas.get(position).getMe().getUid()))) {
                    if (commentListener != null) {
                        // Passes the post id, this comment's id, the tapped reply's author, the
                        // outer row position and the constant 2.
                        commentListener.showReplyHint(momentId, bean.getId(), mulDatas.get(position).getMe(), helper.getAdapterPosition(), 2);
                    }
                }

            });
            // Same rule as a reply tap, but the author comes straight from the name tapped.
            binding.commentList.setOnItemNameClickListener(info -> {
                if (!String.valueOf(AuthModel.get().getCurrentUid()).equals(String.valueOf(info.getUid()))) {
                    if (commentListener != null) {
                        commentListener.showReplyHint(momentId, bean.getId(), info, helper.getAdapterPosition(), 2);
                    }
                }
            });

        }

    }
}
