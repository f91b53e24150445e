/*
 * Lays out mic seats for king mode in a four-column grid. Adapter position 0 is a full-width
 * header row, and every other position p shows mic position p-1 from AvRoomDataManager. Position
 * 8, which is mic 7, uses a king layout; the rest use the plain seat holder. setupRecyclerView
 * installs the grid before setting the adapter, so onAttachedToRecyclerView finds it and installs
 * the span rule. With four columns, positions 1 to 4 fill row two and 5 to 8 fill row three, which
 * puts the king seat last in row three.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * 文件描述：王座模式麦序的适配器
 */
public class KingMicAdapter extends RoomMicAdapter {

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // Four columns: a header spanning 4 takes a row by itself, and each seat takes one cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // setAdapter triggers onAttachedToRecyclerView, which sets the span lookup only if the
        // grid manager is already in place. That is why the manager is set on the line above.
        recyclerView.setAdapter(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boss_micro, parent, false);
            return new VipViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro, parent, false);
            return new CharmViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro_king, parent, false);
            return new KingMicViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AvRoomDataManager roomDataManager = AvRoomDataManager.get();
        // Position 0 maps to mic -1, which the header holder binds. A missing queue entry skips
        // binding and leaves the holder as it was.
        int micPosition = position - 1;
        RoomQueueInfo micQueueMember = roomDataManager.getRoomQueueMemberInfoByMicPosition(micPosition);
        if (micQueueMember == null) {
            return;
        }
        ((MicViewHolder) holder).bind(micQueueMember, micPosition);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Only the header spans all 4 columns.
                    if (position == 0 ) {
                        return 4;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header, type 2 is the king seat at position 8, and type 0 is every other
        // seat. onCreateViewHolder picks the layout by these same values.
        if (position == 0) {
            return 1;
        } else {
            if (position == 8) {
                return 2;
            }
            return 0;
        }
    }

    public class KingMicViewHolder extends CharmViewHolder {

        /**
         * Three star image views are looked up in the constructor.
         */
        ImageView[] stars = new ImageView[3];
        ImageView bossChair;
        AnimationDrawable kingAnimation;
        FrameLayout kingLayout;
        FrameLayout kingBgLayout;
        private RotateAnimation rotateAnimation;
        private ValueAnimator valueAnimator;
        private int animationState;

        KingMicViewHolder(View itemView) {
            super(itemView);
            stars[0] = itemView.findViewById(R.id.iv_star1);
            stars[1] = itemView.findViewById(R.id.iv_star2);
            stars[2] = itemView.findViewById(R.id.iv_star3);
            bossChair = itemView.findViewById(R.id.iv_boss_chair);
            kingLayout = itemView.findViewById(R.id.fl_king);
            kingBgLayout = itemView.findViewById(R.id.fl_king_bg);
        }

        @Override
        void bind(RoomQueueInfo item, int micPosition) {
            super.bind(item, micPosition);
            ChatRoomMember chatRoomMember = item.mChatRoomMember;
            // A new AnimationDrawable is loaded from the app context's resources on each bind, so
            // start and stop act on this bind's instance only.
            kingAnimation = (AnimationDrawable) BasicConfig.INSTANCE.getAppContext().getResources().getDrawable(R.drawable.anim_mic_king);
            bossChair.setImageDrawable(kingAnimation);
            upImage.setImageResource(R.drawable.bg_micro_8);
            // The rotation is built once per holder and reused. It turns 0 to 359 degrees about
            // the centre every 6000 ms, at a linear rate, and repeats without end.
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(6000);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setRepeatCount(Animation.INFINITE);
            }
            // An empty seat has a null member, an empty account, or an account that parses to 0 or
            // less. It shows the chair with its frame animation and stops the background rotation.
            if (chatRoomMember == null || TextUtils.isEmpty(chatRoomMember.getAccount()) || AccountUtils.parseLong(chatRoomMember.getAccount()) <= 0) {
                kingLayout.setVisibility(View.VISIBLE);
                kingBgLayout.setVisibility(View.GONE);
                bossChair.setVisibility(View.VISIBLE);
                rotateAnimation.cancel();
                if (animationState == 0) {
                    kingAnimation.start();
                }
            } else {
                // An occupied seat hides the king layout, stops the frame animation and rotates
                // the background layer instead.
                animationState = 0;
                kingLayout.setVisibility(View.GONE);
                kingAnimation.stop();
                kingBgLayout.setVisibility(View.VISIBLE);
                kingBgLayout.startAnimation(rotateAnimation);
            }
            // A locked mic overrides both branches: it stops the frames and hides the chair.
            if (item.mRoomMicInfo.isMicLock()) {
                kingAnimation.stop();
                bossChair.setVisibility(View.GONE);
            }
        }

        @Override
        public void reset() {
            super.reset();
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            if (valueAnimator != null) {
                valueAnimator.removeAllListeners();
                valueAnimator.cancel();
            }
        }
    }
}
