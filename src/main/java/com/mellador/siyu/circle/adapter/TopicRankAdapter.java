/*
 * Binds one topic rank row: a rank badge and a horizontal strip of the topic's post images, ending
 * in an extra entry that opens the full topic. Each bind builds a new inner adapter over the topic
 * bean's own moments list and, when needed, appends an empty MomentsBean to that list as the
 * trailing entry. A tap on an entry with no id logs a "more" event and opens the topic, and a tap
 * on a real entry logs an image event and opens that post. The badge shows "NO.n", with special
 * backgrounds for ranks 0 to 3.
 */
package com.mellador.siyu.circle.adapter;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.feiyan.duoduo.R;
import com.dratavan.cutesound.databinding.TopicSearchHeaderBinding;
import com.dratavan.cutesound.databinding.TopicMomentImageBinding;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.circle.bean.TopicSearchBean;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.mellador.siyu.circle.activity.CircleDetailActivity;
import com.mellador.siyu.circle.activity.TopicDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class TopicRankAdapter extends BaseAdapter {

    public TopicRankAdapter(int layout, int dataId) {
        super(layout, dataId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTopic((BindingViewHolder) helper, (TopicSearchBean) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindTopic(helper, (TopicSearchBean) item);
    }

    protected void bindTopic(BindingViewHolder helper, TopicSearchBean bean) {
        super.convert(helper, bean);
        TopicSearchHeaderBinding binding = (TopicSearchHeaderBinding) helper.getBinding();
        // A fresh layout manager and inner adapter per bind, so nothing from a previous topic
        // carries over.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        BaseAdapter baseAdapter = new BaseAdapter(R.layout.q1, 20) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindMoment((BindingViewHolder) helper, (TopicSearchBean.MomentsBean) item);
            }

            @Override
            protected void convert(BindingViewHolder helper, Object item) {
                bindMoment(helper, (TopicSearchBean.MomentsBean) item);
            }

            protected void bindMoment(BindingViewHolder helper, TopicSearchBean.MomentsBean item) {
                super.convert(helper, item);
                TopicMomentImageBinding binding = (TopicMomentImageBinding) helper.getBinding();
                // Entries without a first picture, including the trailing placeholder, get the
                // fixed placeholder drawable.
                if (TextUtils.isEmpty(item.getFirstPic())) {
                    binding.image.setImageResource(R.drawable.anw);
                } else {
                    ImageLoadUtils.loadKtvRoundBackground(mContext, item.getFirstPic(), binding.image);
                }
            }
        };
        baseAdapter.setOnItemClickListener((adapter, view, position) -> {
            // An empty id marks the placeholder appended below, so that tap means "see more"
            // rather than a post.
            if (TextUtils.isEmpty(((TopicSearchBean.MomentsBean) baseAdapter.getItem(position)).getId())) {
                Map<String, String> map1 = new HashMap<>(3);
                map1.put("TopicTitle", bean.getText());
                // Type is "New" for rank 0 and "No" for every other rank; SerialNumber is the
                // outer row's adapter position.
                if (bean.getRankNo() == 0) {
                    map1.put("Type", "New");
                } else {
                    map1.put("Type", "No");
                }
                map1.put("SerialNumber", String.valueOf(helper.getAdapterPosition()));
                StatisticManager.Instance().onEvent("HtTab-More", "话题tab-更多", map1);

                TopicDetailActivity.launch(mContext, bean);
            } else {

                Map<String, String> map = new HashMap<>(2);
                map.put("TopicTitle", bean.getText());
                // ImageNu is the tapped entry's index inside the inner strip, starting at 0.
                map.put("ImageNu", String.valueOf(position));
                StatisticManager.Instance().onEvent("HtTab-Click-Image", "话题tab-话题图片", map);

                CircleDetailActivity.start(mContext, ((TopicSearchBean.MomentsBean) baseAdapter.getItem(position)).getId());
            }
        });
        binding.recyclerView.setAdapter(baseAdapter);

        // This changes the bean's own list. A placeholder is added only when the list is empty or
        // its last entry has an id, so rebinding the same bean adds no second one: [a, b] becomes
        // [a, b, empty], and a later bind finds the empty last entry and leaves it.
        if (CollectionUtils.isEmpty(bean.getMoments())) {
            bean.getMoments().add(new TopicSearchBean.MomentsBean());
        } else {
            if (!TextUtils.isEmpty(bean.getMoments().get(bean.getMoments().size() - 1).getId())) {
                bean.getMoments().add(new TopicSearchBean.MomentsBean());
            }
        }
        baseAdapter.setNewData(bean.getMoments());

        // Set first for all ranks; rank 0 then clears the text and shows only a background.
        binding.avatarLabel.setText(String.format("NO.%s", bean.getRankNo()));
        if (bean.getRankNo() == 0) {
            binding.avatarLabel.setText("");
            binding.avatarLabel.setBackgroundResource(R.drawable.anx);
        } else if (bean.getRankNo() == 1) {
            binding.avatarLabel.setTextColor(Color.WHITE);
            binding.avatarLabel.setBackgroundResource(R.drawable.rj);
        } else if (bean.getRankNo() == 2) {
            binding.avatarLabel.setTextColor(Color.WHITE);
            binding.avatarLabel.setBackgroundResource(R.drawable.ou);
        } else if (bean.getRankNo() == 3) {
            binding.avatarLabel.setTextColor(Color.WHITE);
            binding.avatarLabel.setBackgroundResource(R.drawable.qu);
        } else {
            // Ranks above 3 and negative ranks share one background and a grey text colour.
            binding.avatarLabel.setBackgroundResource(R.drawable.qv);
            binding.avatarLabel.setTextColor(Color.parseColor("#A4AEBF"));
        }
    }
}
