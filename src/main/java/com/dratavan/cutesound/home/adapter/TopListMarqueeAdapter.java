/*
 * Feeds a BetterMarqueeView with ranking rows from a list of FunRoomRankList. onCreateView
 * inflates item_top_list into a TopListViewHolder. Each bind colours the row by rank type and
 * fills its horizontal RecyclerView with a new TopListHeadAdapter holding that ranking's avatars.
 * A click on a row passes its rank type to an optional RankClickListener.
 */
package com.dratavan.cutesound.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.marqueeview.BetterMarqueeView;
import com.dratavan.xchat_android_core.home.bean.FunRoomRankList;

import java.util.List;

/**
 * 排行榜滚动
 */

public class TopListMarqueeAdapter extends BetterMarqueeView.Adapter {

    private Context context;

    private List<FunRoomRankList> rankLists;

    @Override
    public void onBindViewHolder(BetterMarqueeView.ViewHolder holder, int position) {
        // This cast holds because onCreateView here always returns a TopListViewHolder.
        bindTopList((TopListViewHolder) holder, position);
    }

    @Override
    public BetterMarqueeView.ViewHolder onCreateView(ViewGroup parent) {
        return inflateTopList(parent);
    }

    public TopListMarqueeAdapter(Context context, List<FunRoomRankList> rankLists) {
        this.context = context;
        this.rankLists = rankLists;
    }

    public TopListViewHolder inflateTopList(ViewGroup parent) {
        return new TopListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_top_list, parent, false));
    }

    public void bindTopList(TopListViewHolder holder, int position) {
        FunRoomRankList item = rankLists.get(position);
        // A null entry returns early, leaving the row's background, avatars and click handler from
        // before.
        if (item == null) return;
        int rankType = item.getRankType();
        // Rank types 1, 2 and 3 each pick a background. Any other type leaves the current
        // background unchanged.
        if (rankType == 1) {
            holder.container.setBackgroundResource(R.drawable.home_bg_notice2);
        } else if (rankType == 2) {
            holder.container.setBackgroundResource(R.drawable.home_bg_notice3);
        } else if (rankType == 3) {
            holder.container.setBackgroundResource(R.drawable.home_bg_notice4);
        }
        // A new layout manager and head adapter are created on every bind, so the nested list
        // shows the current entry's rank info rather than a previous row's.
        holder.rankRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        TopListHeadAdapter adapter = new TopListHeadAdapter();
        adapter.setNewData(item.getRankInfo());
        holder.rankRecycler.setAdapter(adapter);
        holder.itemView.setOnClickListener((view) -> {
            if (rankClickListener != null) {
                // rankType is captured when the row is bound, while the listener field is read
                // when the click happens.
                rankClickListener.onRankClick(rankType);
            }
        });
    }

    @Override
    public int getSize() {
        return rankLists.size();
    }

    private RankClickListener rankClickListener;

    public void setRankClickListener(RankClickListener rankClickListener) {
        this.rankClickListener = rankClickListener;
    }

    public interface RankClickListener {
        void onRankClick(int rankType);
    }

    class TopListViewHolder extends BetterMarqueeView.ViewHolder {
        private RelativeLayout container;
        private RecyclerView rankRecycler;

        public TopListViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.rl_top_list);
            rankRecycler = view.findViewById(R.id.rv_top_list);
        }
    }
}
