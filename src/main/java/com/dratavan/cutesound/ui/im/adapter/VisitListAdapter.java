/*
 * Binds one visitor-list row: a label chosen by mType (1 or 2), level badges, an in-room tag and a
 * follow button. The follow button works as a small state machine. Each click reads the button's
 * current state, calls AttentionModel to add or remove the follow for the current user, and only
 * on success moves the button to its next state. Failures go to mIgnoreError and leave the button
 * unchanged. Follow and follow-back clicks also log a statistics event keyed by mType.
 */
package com.dratavan.cutesound.ui.im.adapter;

import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.VisitItemBinding;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.ui.widget.VisitorStateButtonView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.visit.VisitBean;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.AttentionModel;

import io.reactivex.functions.Consumer;

public class VisitListAdapter extends com.dratavan.cutesound.bindadapter.BaseAdapter<VisitBean> {

    /**
     * Selects the row label and statistics event names; 1 and 2 are the only values handled, any
     * other leaves the label untouched.
     */
    private int mType;

    /**
     * Shared error handler for every follow request, so a failed request changes nothing on
     * screen.
     */
    private final Consumer<Throwable> mIgnoreError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            // The button keeps its current state.
        }
    };

    public VisitListAdapter(int layoutResId, int bindingVariableId, int type) {
        super(layoutResId, bindingVariableId);
        this.mType = type;
    }

    @Override
    protected void convert(BindingViewHolder holder, VisitBean item) {
        super.convert(holder, item);
        VisitItemBinding binding = (VisitItemBinding) holder.getBinding();
        // The label is set on every bind because rows are recycled and may carry the other type's
        // text.
        if (mType == 2){
            binding.visitType.setText("来看过我");
        } else if (mType == 1){
            binding.visitType.setText("看过TA");
        }

        // Level badges are set from level data; without it they are hidden, as rows are recycled.
        if(item.getUserLevelVo() != null) {
            binding.tagsView.setCharm(item.getUserLevelVo().getCharmUrl());
            binding.tagsView.setWealth(item.getUserLevelVo().getWealthUrl());
        } else {
            binding.tagsView.setCharm(null);
            binding.tagsView.setWealth(null);
        }

        // Room info present shows the tag; an isPermitRoom value of 1 picks the guild-room text
        // and background, any other value the personal-room style.
        if(item.getUserInRoom() != null) {
            binding.roomTag.setVisibility(View.VISIBLE);
            if (item.getUserInRoom().getIsPermitRoom() == 1){
                binding.roomTag.setText("公会房中");
                binding.roomTag.setBackgroundResource(R.drawable.bg_room_tag_permit);
            } else {
                binding.roomTag.setText("个人房中");
                binding.roomTag.setBackgroundResource(R.drawable.bg_room_tag_personal);
            }
        } else {
            // Hidden explicitly so a recycled row does not keep a tag from an earlier user.
            binding.roomTag.setVisibility(View.GONE);
        }

        holder.addOnClickListener(R.id.imageView);
        binding.followButton.setState(item.getFocusStatus());//0：没有关注；1：已关注，2：互相关注，3：待回赠
        binding.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The state is read from the button, not the item, so a second click follows the
                // state set by the last successful request.
                switch (binding.followButton.getState()) {
                    // Not followed goes to followed once the add succeeds.
                    case VisitorStateButtonView.TYPE_FOLLOW:
                        AttentionModel.get().addAttention(AuthModel.get().getCurrentUid(), item.getUid()).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String result) throws Exception {
                                binding.followButton.setState(VisitorStateButtonView.TYPE_FOLLOWED);
                            }
                        }, mIgnoreError);
                        // The event is logged when the request is sent, before its outcome is
                        // known.
                        if (mType == 1){
                            StatisticManager.Instance().onEvent("Btn_MyVisitor_MyVisitFollow", "我的访客-我看过谁-关注");
                        } else if (mType == 2){
                            StatisticManager.Instance().onEvent("Btn_MyVisitor_VisitorFollow", "我的访客-谁看过我-关注");
                        }
                        break;
                    // Followed goes back to not followed once the removal succeeds.
                    case VisitorStateButtonView.TYPE_FOLLOWED:
                        AttentionModel.get().removeAttention(AuthModel.get().getCurrentUid(), item.getUid()).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String result) throws Exception {
                                binding.followButton.setState(VisitorStateButtonView.TYPE_FOLLOW);
                            }
                        }, mIgnoreError);
                        break;
                    // Mutual follow becomes follows-me after removal, since the other user still
                    // follows.
                    case VisitorStateButtonView.TYPE_FOLLOW_EACH:
                        AttentionModel.get().removeAttention(AuthModel.get().getCurrentUid(), item.getUid()).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String result) throws Exception {
                                binding.followButton.setState(VisitorStateButtonView.TYPE_FOLLOW_ME);
                            }
                        }, mIgnoreError);
                        break;
                    // Follow-back after the add succeeds becomes mutual follow.
                    case VisitorStateButtonView.TYPE_FOLLOW_ME:
                        AttentionModel.get().addAttention(AuthModel.get().getCurrentUid(), item.getUid()).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String result) throws Exception {
                                binding.followButton.setState(VisitorStateButtonView.TYPE_FOLLOW_EACH);
                            }
                        }, mIgnoreError);
                        if (mType == 1){
                            StatisticManager.Instance().onEvent("Btn_MyVisitor_MyVisitReFollow", "我的访客-我看过谁-回粉");
                        } else if (mType == 2){
                            StatisticManager.Instance().onEvent("Page_MyVisitor_VisitorReFollow", "我的访客-谁看过我-回粉");
                        }
                        break;
                }

            }
        });


    }
}
