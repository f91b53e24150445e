/*
 * Backs the PK seat grid with a fixed nine cells. Adapter position p shows the mic queue entry at
 * mic position p - 1, looked up from AvRoomDataManager on every bind. Only cells whose entry has a
 * chat room member show an avatar, a nickname and a selection marker, and only those react to
 * taps. Selections are stored as adapter positions, and every change, from a tap or from
 * removeEmptySelections, reports the new count through SelectionListener. getSelectedAccounts
 * turns those positions back into member accounts at the moment it is called.
 */
package com.dratavan.cutesound.avroom.pk;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PkMicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stores adapter positions, not mic positions; subtract one to get the mic position. Insertion
     * order is kept, so getSelectedAccounts lists accounts in tap order.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private SelectionListener listener;

    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * 移除已经没有人的麦位选中
     */
    public void removeEmptySelections() {
        // Uses the iterator's remove so entries can be dropped during the loop without a
        // ConcurrentModificationException. Example: selected [1, 3] with mic position 2 (adapter
        // position 3) vacated leaves [1] and reports 1.
        Iterator<Integer> iterator = selectedPositions.iterator();
        while (iterator.hasNext()) {
            Integer index = iterator.next();
            RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(index - 1);
            if (info == null || info.mChatRoomMember == null) {
                iterator.remove();
            }
        }
        // The count is reported even when nothing was removed.
        if (listener != null) {
            listener.onClick(selectedPositions.size());
        }
    }

    public String getSelectedAccounts() {
        // Builds a comma-terminated list: members with accounts a and b give "a,b,". An empty
        // selection, or one whose seats have all emptied, gives an empty string.
        String accounts = "";
        for (Integer pos : selectedPositions) {
            RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(pos - 1);
            if (null != info && info.mChatRoomMember != null) {
                accounts += info.mChatRoomMember.getAccount() + ",";
            }
        }

        return accounts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pk_mic, parent,
                false);
        return new MicViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Fixed count. Position 0 maps to mic position -1, and positions 1 to 8 map to mic
        // positions 0 to 7.
        return 9;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MicViewHolder viewHolder = (MicViewHolder) holder;
        final RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position - 1);
        // With no queue entry, the holder is left as it was and gets no new click listener.
        if (queueInfo == null) {
            return;
        }

        if (queueInfo.mChatRoomMember != null) {
            viewHolder.selectView.setVisibility(View.VISIBLE);
            viewHolder.nickView.setText(queueInfo.mChatRoomMember.getNick());
            viewHolder.avatarView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadAvatar(viewHolder.avatarView.getContext(), queueInfo.mChatRoomMember.getAvatar
                    (), viewHolder.avatarView);
            // The marker reflects whether this adapter position, not the mic position, is
            // selected.
            if (selectedPositions.contains(position)) {
                viewHolder.selectView.setBackgroundResource(R.drawable.pk_ic_selected);
            } else {
                viewHolder.selectView.setBackgroundResource(R.drawable.pk_ic_unselected);
            }
        } else {
            viewHolder.nickView.setText("");
            viewHolder.selectView.setVisibility(View.GONE);
            viewHolder.avatarView.setVisibility(View.GONE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the member captured at bind time. The cast to Integer makes remove delete
                // by value rather than by index.
                if (queueInfo.mChatRoomMember != null) {
                    if (selectedPositions.contains(position)) {
                        selectedPositions.remove((Integer) position);
                    } else {
                        selectedPositions.add(position);
                    }
                    // Rebinds only this cell to refresh its marker.
                    notifyItemChanged(holder.getAdapterPosition());
                    if (listener != null) {
                        listener.onClick(selectedPositions.size());
                    }

                }
            }
        });

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 takes all four columns of the grid PkDialog sets up. With a
                    // layout manager other than GridLayoutManager, no span lookup is installed.
                    if (position == 0) {
                        return 4;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    public class MicViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private View selectView;
        private TextView nickView;


        public MicViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            selectView = itemView.findViewById(R.id.view_select);
            nickView = itemView.findViewById(R.id.tv_nick);
        }
    }

    interface SelectionListener {
        void onClick(int size);
    }
}
