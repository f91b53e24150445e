/*
 * Shows a topic page. The TopicSearchBean passed under "topic_search" is bound to the layout, and
 * its text drives two CircleListFragment tabs, list types 11 and 12, in a view pager. init and
 * onNewIntent both read the bean and rebuild the pager, so a new intent delivered to a running
 * instance replaces both tabs. The publish button opens PublishActivity preset with the topic
 * text, unless the phone-binding check stops it first. The close button finishes the screen.
 */
package com.mellador.siyu.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.feiyan.duoduo.R;
import com.dratavan.cutesound.databinding.TopicDetailBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.utils.UserHelper;
import com.dratavan.xchat_android_core.circle.bean.TopicSearchBean;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.mellador.siyu.circle.detail.CircleListFragment;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.e8)
public class TopicDetailActivity extends BaseVmActivity<TopicDetailBinding, BaseViewModel> {

    private String topicText;
    private TopicSearchBean searchBean;
    /**
     * Titles are in the same order as the fragments added in initPager, so index 0 is the type 11
     * list and index 1 is the type 12 list.
     */
    private final String[] tabTitles = {"话题", "热赞"};
    private List<Fragment> fragments;
    public static void launch(Context context, TopicSearchBean topicSearchBean) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topic_search", topicSearchBean);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Replaces the stored bean so the rebuilt tabs and the publish action use the new
            // topic.
            searchBean = (TopicSearchBean) intent.getSerializableExtra("topic_search");
            if (searchBean != null)
                mBinding.setTopic(searchBean);
            // initPager reads searchBean, so the bean must be assigned before this call.
            initPager();
        }
    }

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    protected void init() {
        searchBean = (TopicSearchBean) getIntent().getSerializableExtra("topic_search");
        if (searchBean != null)
            mBinding.setTopic(searchBean);
        initPager();
        StatisticManager.Instance().onEvent("Page_Topic","话题页面");
    }

    private void initPager() {
        // A fresh fragment list each time, so a rebuild never appends to the previous tabs.
        fragments = new ArrayList<>();
        topicText = searchBean.getText();
        // Strips hash marks for the list queries. For example, "#music#" splits into ["", "music"]
        // and index 1 gives "music", while "a#b" gives "b".
        if(topicText.contains("#")){
            topicText = topicText.split("#")[1];
        }
        fragments.add(CircleListFragment.newInstance(11, topicText));
        fragments.add(CircleListFragment.newInstance(12, topicText));
        mBinding.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        // A limit of 2 keeps both tabs alive while the user switches between them.
        mBinding.viewPager.setOffscreenPageLimit(2);
        mBinding.tabLayout.setViewPager(mBinding.viewPager,tabTitles);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wl:
                finish();
                break;
            case R.id.px:
                // When checkBindPhone returns true, the click ends without opening the publisher.
                if(UserHelper.checkBindPhone(this)){
                    return;
                }
                // Passes the full topic text, hashes included, unlike the stripped text the tabs
                // use.
                PublishActivity.startWithTopic(this, searchBean.getText());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    /**
     * 子类重写设置状态栏为透明
     */
    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
