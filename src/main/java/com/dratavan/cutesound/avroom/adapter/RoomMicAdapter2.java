/*
 * Lays out a mic seat grid in five columns with a full-width header at adapter position 0, and
 * every other position p binds mic position p-1. The span rule makes positions 2 and 6 two columns
 * wide, so positions 1 to 4 and 5 to 8 each fill one row of five spans. Every item gets a fixed
 * size derived from screen width. The seat holder colours mics 0, 1, 4 and 5 one way and 2, 3, 6
 * and 7 another, and writes a seat label from the room's dating state and each mic's chosen state.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

public class RoomMicAdapter2 extends RoomMicAdapter {

    private ViewGroup.LayoutParams headerLayoutParams;//第0个位置头部局类型
    private ViewGroup.LayoutParams micLayoutParams;

    public RoomMicAdapter2() {
        // Each seat is 18.75% of screen width and 20 dp taller than wide. On a 1080 px wide screen
        // that is 202 px wide.
        int widthSpace = (int) (ScreenUtil.screenWidth * 0.1875);
        micLayoutParams = new ViewGroup.LayoutParams(widthSpace, widthSpace + ScreenUtil.dip2px(20));
        headerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 5);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 5;
                }
                // These 2-span cells widen the second cell of each seat row, so both rows still
                // total exactly 5 spans.
                if (position == 2 || position == 6) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 1 ? R.layout.item_boss_micro : R.layout.list_item_cp_micro, parent, false);
        if (viewType == 1) {
            return new VipViewHolder(view);
        } else {
            return new NormalMicViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AvRoomDataManager roomDataManager = AvRoomDataManager.get();
        int micPosition = position - 1;
        RoomQueueInfo micQueueMember = roomDataManager.getRoomQueueMemberInfoByMicPosition(micPosition);
        //让头布局顶在第0个位置
        holder.itemView.setLayoutParams(position == 0 ? headerLayoutParams : micLayoutParams);
        if (micQueueMember == null) {
            return;
        }
        ((MicViewHolder) holder).bind(micQueueMember, micPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the header uses type 1; every seat is type 0.
        return position == 0 ? 1 : 0;
    }

    class NormalMicViewHolder extends CharmViewHolder {

        LinearLayout nickLayout;
        private ImageView vipIcon;

        NormalMicViewHolder(View itemView) {
            super(itemView);
            vipIcon = itemView.findViewById(R.id.iv_vip);
            nickLayout = itemView.findViewById(R.id.ll_nick);
        }

        @Override
        public void reset() {
            super.reset();
        }

        @Override
        void bind(RoomQueueInfo item, int micPosition) {
            super.bind(item, micPosition);
            RoomMicInfo roomMicInfo = item.mRoomMicInfo;
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // With no current room or no mic info, only the parent's binding applies and nothing
            // below runs.
            if (roomInfo == null || roomMicInfo == null)
                return;
            if (roomMicInfo.isVip() && item.mChatRoomMember != null) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
            // Mic positions outside 0 to 7, such as the header's -1, match neither test and keep
            // their previous background.
            if (isBoySeat(micPosition)) {
                nickLayout.setBackgroundResource(R.drawable.shape_bg_mic_boy);
            } else if (isGirlSeat(micPosition)) {
                nickLayout.setBackgroundResource(R.drawable.shape_bg_mic_girl);
            }
            // 客户端约定  无人申请状态为： 未上座
            if (item.mChatRoomMember == null) {
                nickView.setText("未上座");
            } else {
                // Dating states other than 3 or 4 leave the nick text from the parent bind
                // unchanged.
                if (roomInfo.getDatingState() == 3) {
                    // 约定已上麦 0 未选 1 已选 2选中中
                    if (roomMicInfo.getIsChosen() == 0) {
                        nickLayout.setBackgroundResource(R.drawable.shape_a2a2a2);
                        nickView.setText("未选择");
                    } else if (roomMicInfo.getIsChosen() == 1) {
                        nickLayout.setBackgroundResource(R.drawable.shape_ff9010);
                        nickView.setText("已选择");
                    } else if (roomMicInfo.getIsChosen() == 2) {
                        // In state 3, a chosen value of 2 changes only the text and keeps the seat
                        // colour.
                        nickView.setText("选择中");
                    }
                } else if (roomInfo.getDatingState() == 4) {
                    if (roomMicInfo.getIsChosen() == 0 || roomMicInfo.getIsChosen() == 2) {
                        nickLayout.setBackgroundResource(R.drawable.shape_a2a2a2);
                        nickView.setText("未选择");
                    } else if (roomMicInfo.getIsChosen() == 1) {
                        // A chosen seat shows its related mic position plus one: a related
                        // position of 3 reads "选4".
                        nickView.setText("选" + (roomMicInfo.getRelationMicPosition() + 1));
                    }
                }
            }
        }

        private boolean isBoySeat(int micPosition) {
            return micPosition == 2 || micPosition == 3 || micPosition == 6 || micPosition == 7;
        }

        private boolean isGirlSeat(int micPosition) {
            return micPosition == 0 || micPosition == 1 || micPosition == 4 ||
                    micPosition == 5;
        }

    }
}
