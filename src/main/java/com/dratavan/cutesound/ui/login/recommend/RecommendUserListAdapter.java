/*
 * Binds each recommended user into a list row and wires the row's follow button. The button starts
 * from the user's like flag. A tap follows or unfollows the user for the current logged-in uid
 * through AttentionModel, and the button changes only when that request succeeds. The row also
 * shows a room tag when the user is in a room, with its text and background chosen by the room's
 * permit flag, and hides the tag otherwise.
 */
package com.dratavan.cutesound.ui.login.recommend;

import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.databinding.ListItemRecommendUserBinding;
import com.dratavan.cutesound.ui.widget.VisitorStateButtonView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.functions.Consumer;

/**
 * <p> 推荐用户列表</p>
 */
public class RecommendUserListAdapter extends BaseAdapter<UserInfo> {

    /**
     * Passes the layout resource and the binding variable id straight to BaseAdapter.
     */
    public RecommendUserListAdapter(int layoutResId, int variableId) {
        super(layoutResId, variableId);
    }

    @Override
    protected void convert(BindingViewHolder holder, final UserInfo item) {
        super.convert(holder, item);
        final ListItemRecommendUserBinding binding = (ListItemRecommendUserBinding) holder.getBinding();
        binding.setItem(item);
        // The button is seeded from the item's like flag. The click handler below switches on the
        // button's own state, not on this flag, and nothing here writes the new state back into
        // the item.
        binding.btnAttention.setState(item.getIsLike());
        //关注按钮的点击事件
        binding.btnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only TYPE_FOLLOW and TYPE_FOLLOWED send a request. A tap in any other state does
                // nothing.
                switch (binding.btnAttention.getState()) {
                    case VisitorStateButtonView.TYPE_FOLLOW:
                        // Follows with the logged-in uid as follower and the row's uid as target.
                        // The button flips to TYPE_FOLLOWED only in the success consumer.
                        AttentionModel.get().addAttention(AuthModel.get().getCurrentUid(), item.getUid())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String aVoid) throws Exception {
                                        binding.btnAttention.setState(VisitorStateButtonView.TYPE_FOLLOWED);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // The state stays as it was when the request fails.
                                    }
                                });
                        break;
                    case VisitorStateButtonView.TYPE_FOLLOWED:
                        // Mirror of the follow case: removes the attention, and the button returns
                        // to TYPE_FOLLOW only on success.
                        AttentionModel.get().removeAttention(AuthModel.get().getCurrentUid(), item.getUid())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String aVoid) throws Exception {
                                        binding.btnAttention.setState(VisitorStateButtonView.TYPE_FOLLOW);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // The state stays as it was when the request fails.
                                    }
                                });
                        break;
                }
            }
        });
        //标签（房间）
        if (item.getUserInRoom() != null) {
            // The tag is shown only when room info exists. The else branch hides it again, which
            // matters because recycled holders keep the visibility from their previous item.
            binding.tvRoomTag.setVisibility(View.VISIBLE);
            // A permit flag of exactly 1 selects the guild-room text and background. Any other
            // value, such as 0, falls to the personal-room look.
            if (item.getUserInRoom().getIsPermitRoom() == 1) {
                //公会房间
                binding.tvRoomTag.setText("公会房中");
                binding.tvRoomTag.setBackgroundResource(R.drawable.bg_room_tag_permit);
            } else {
//                个人房间
                binding.tvRoomTag.setText("个人房中");
                binding.tvRoomTag.setBackgroundResource(R.drawable.bg_room_tag_personal);
            }
        } else {
            // GONE rather than INVISIBLE, so a row with no room takes up no space for the tag.
            binding.tvRoomTag.setVisibility(View.GONE);
        }
    }
}
