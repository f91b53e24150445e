/*
 * Builds one list of topics from the ranking response and shows it in a vertical RecyclerView,
 * loading it once when the view is set up and again on each pull-to-refresh. The success path and
 * the error path both stop the refresh spinner. An error shows its message as a toast and leaves
 * the list as it was.
 */
package com.mellador.siyu.circle.detail;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;

import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.databinding.StatusRefreshBinding;
import com.dratavan.xchat_android_core.circle.bean.TopicRankBean;
import com.dratavan.xchat_android_core.circle.bean.TopicSearchBean;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.feiyan.duoduo.R;
import com.mellador.siyu.circle.adapter.TopicRankAdapter;
import com.mellador.siyu.circle.moment.TopicSearchViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The " 话题 " tab of the moments: the new topics, then the ranked ones, each with a strip of its moments.
 * Pulling down loads the ranking again.
 */
@LayoutId(R.layout.circle_topic_rank)
public class TopicRankFragment extends BaseVmFragment<StatusRefreshBinding, TopicSearchViewModel> {

    private TopicRankAdapter adapter;

    @Override
    protected TopicSearchViewModel creatModel() {
        return new TopicSearchViewModel();
    }

    @Override
    public void initiate() {
        adapter = new TopicRankAdapter(R.layout.circle_topic_rank_item, 51);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.recyclerView.setAdapter(adapter);
        // The pull-down calls the same loadRank as the first load, so a refresh replaces the whole
        // list instead of appending to it.
        mBinding.swipeRefresh.setOnRefreshListener(this::loadRank);
        loadRank();
    }

    @SuppressLint("CheckResult")
    private void loadRank() {
        getViewModel().getTopicRank().subscribe(rank -> {
            mBinding.swipeRefresh.setRefreshing(false);
            // setNewData swaps the adapter's whole data set for the merged list.
            adapter.setNewData(topicsOf(rank));
        }, e -> {
            mBinding.swipeRefresh.setRefreshing(false);
            toast(e.getMessage());
        });
    }

    /**
     * Puts the getNewRank topics first and the getNoRank topics after them, skipping any part that
     * is null. A response with neither part gives an empty list. For example, 2 new topics and 5
     * others give 7 rows, with the new ones at positions 0 and 1.
     */
    private static List<TopicSearchBean> topicsOf(TopicRankBean rank) {
        List<TopicSearchBean> topics = new ArrayList<>();
        if (rank.getNewRank() != null) {
            topics.addAll(rank.getNewRank());
        }
        if (rank.getNoRank() != null) {
            topics.addAll(rank.getNoRank());
        }
        return topics;
    }
}
