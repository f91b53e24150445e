/*
 * Renders the room's microphone seats in a RecyclerView, one cell per seat, and reads each seat's
 * occupant from AvRoomDataManager by mic position. With a host seat, adapter position 0 is the
 * host (mic position -1) and spans a full row, and the other positions shift down by one. Without
 * it, adapter and mic positions match. Tapping an empty seat sends its mic position to
 * OnMicClickListener. An occupied seat shows the nickname and avatar and has its click listeners
 * removed.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public class MicSeatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set at construction and not changed afterwards. It decides the item count (9 or 8), the span
     * of position 0 and the shift between adapter and mic positions.
     */
    private boolean hasHostSeat;
    /**
     * Called with the mic position when an empty seat's icon or number is tapped. It may be null,
     * in which case taps are ignored.
     */
    OnMicClickListener listener;

    public void setListener(OnMicClickListener listener) {
        this.listener = listener;
    }

    public MicSeatAdapter(boolean hasHostSeat) {
        this.hasHostSeat = hasHostSeat;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The full-row host cell only takes effect with a GridLayoutManager; with any other layout
        // manager no span lookup is installed.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) manager;
            // 设置 position 为 0 的条目的SpanSize的值，整行
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 有房主位时 position 为 0 的 item 占用 4 个单位，即整行
                    // 否则占用 1 个单位, 1/4 行
                    return position == 0 && hasHostSeat ? 4 : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_card_up_mic, parent, false);
        return new MicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MicViewHolder holder = (MicViewHolder) viewHolder;
        // With a host seat, adapter position 0 maps to mic position -1 and position 3 to mic
        // position 2. Without one, both numbers are equal.
        final int micPosition = hasHostSeat ? position - 1 : position;
        RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        // Either way the label is one-based among the regular seats: mic position 2 is labelled 3
        // whether or not the host cell exists.
        if (hasHostSeat) {
            holder.positionText.setText("" + position);
        } else {
            holder.positionText.setText("" + (position + 1));
        }
        // Margins are reset on every bind because holders are recycled. Without the reset, a
        // margin set for a blind-mode seat would stay on a cell reused for another seat.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        // In blind mode, mic positions 1 and 5 get an 18dp right margin and 2 and 6 an 18dp left
        // margin. With four cells per row these are the two middle columns, so a gap opens down
        // the centre.
        if (AvRoomDataManager.get().isOpenBlind()) {
            if (micPosition == 1 || micPosition == 5) {
                params.rightMargin = UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 18);
            } else if (micPosition == 2 || micPosition == 6) {
                params.leftMargin = UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 18);
            }
        }
        viewHolder.itemView.setLayoutParams(params);

        //未上麦
        if (info == null)
            return;
        // The host seat (mic position -1) matches neither test, so its nick background stays as
        // inflated.
        if (isBoySeat(micPosition)) {
            // 2、3、6、7号麦位是男麦位
            holder.nickText.setBackgroundResource(R.drawable.shape_bg_mic_boy);
        } else if (isGirlSeat(micPosition)) {
            // 0、1、4、5号麦位是女麦位
            holder.nickText.setBackgroundResource(R.drawable.shape_bg_mic_girl);
        }
        // A queue entry without a member is an empty seat.
        if (info.mChatRoomMember == null) {
            // Leave mode applies only to the host cell, which shows the mic-off icon and the
            // owner's avatar fetched by room uid. The avatar is set when the request completes,
            // and a failed request is dropped.
            if (AvRoomDataManager.get().isLeaveMode() && micPosition == -1 && this.hasHostSeat) {
                //离麦模式
                holder.cover.setVisibility(View.VISIBLE);
                holder.micIcon.setImageResource(R.drawable.room_ic_mic_unable);
                UserModel.get().requestUserInfo(AvRoomDataManager.get().getRoomUid()).subscribe(userInfo -> {
                    ImageLoadUtils.loadAvatar(holder.cover, userInfo.getAvatar());
                }, throwable -> {
                });
                return;
            }
            holder.nickText.setText("未上座");
            // In blind mode an empty seat shows the up-mic icon and the placeholder nick instead
            // of its number, and the host cell hides the nick as well. Outside blind mode only the
            // number shows.
            if (AvRoomDataManager.get().isOpenBlind()) {
                holder.micIcon.setVisibility(View.VISIBLE);
                holder.positionText.setVisibility(View.GONE);
                holder.nickText.setVisibility(View.VISIBLE);
                if (micPosition==-1){
                    holder.nickText.setVisibility(View.GONE);
                }
            } else {
                holder.micIcon.setVisibility(View.GONE);
                holder.positionText.setVisibility(View.VISIBLE);
                holder.nickText.setVisibility(View.GONE);
            }
            holder.micIcon.setImageResource(R.drawable.room_ic_up_mic);
            holder.cover.setVisibility(View.GONE);
            // The icon and the number both forward the captured mic position, so whichever of them
            // is visible handles the tap.
            holder.micIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onMicClick(micPosition);
                }
            });
            holder.positionText.setOnClickListener(v -> {
                if (listener != null)
                    listener.onMicClick(micPosition);
            });
        } else {
            holder.nickText.setText(info.mChatRoomMember.getNick());
            holder.nickText.setVisibility(View.VISIBLE);
            holder.positionText.setVisibility(View.GONE);
            // Listeners left from when this holder showed an empty seat are removed, so a tap on
            // an occupied seat does not report it.
            holder.micIcon.setOnClickListener(null);
            holder.positionText.setOnClickListener(null);
            holder.micIcon.setImageResource(R.drawable.room_ic_mic_unable);
            holder.cover.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadAvatar(holder.cover, info.mChatRoomMember.getAvatar());
        }
    }

    @Override
    public int getItemCount() {
        // Eight regular seats, plus one when the host cell is shown.
        return !hasHostSeat ? 8 : 9;
    }

    /**
     * Holds the four views of one seat cell, looked up once when the holder is created.
     */
    public class MicViewHolder extends RecyclerView.ViewHolder {
        private ImageView micIcon;
        private TextView positionText;
        private TextView nickText;
        private ImageView cover;

        public MicViewHolder(View itemView) {
            super(itemView);
            micIcon = (ImageView) itemView.findViewById(R.id.iv_mic);
            cover = itemView.findViewById(R.id.cover);
            positionText = (TextView) itemView.findViewById(R.id.tv_pos);
            nickText = (TextView) itemView.findViewById(R.id.tv_nick);
        }
    }

    private boolean isBoySeat(int micPosition) {
        return micPosition == 2 || micPosition == 3 || micPosition == 6 || micPosition == 7;
    }

    private boolean isGirlSeat(int micPosition) {
        return micPosition == 0 || micPosition == 1 || micPosition == 4 || micPosition == 5;
    }

    public interface OnMicClickListener {
        void onMicClick(int micPosition);
    }
}
