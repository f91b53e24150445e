/*
 * Searches topics either to open a topic page or, when started through launchForResult, to return
 * a chosen topic to the caller. Hot topics are loaded once and shown as labels. Every edit in the
 * search box schedules a search one second later, which swaps the hot-topic area for a results
 * list. In the publish flow the list also offers a "创建话题  #query#" row when no row matches the
 * query exactly. Picking a label or a row then finishes with the topic under "topic" and
 * RESULT_OK. searchResults and topicLabels share indexes, and onLabelClick relies on that.
 */
package com.mellador.siyu.circle.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.feiyan.duoduo.R;
import com.dratavan.cutesound.databinding.TopicSearchBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.ui.widget.DividerItemDecoration;
import com.dratavan.xchat_android_core.circle.bean.TopicSearchBean;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.mellador.siyu.circle.adapter.TopicSearchAdapter;
import com.mellador.siyu.circle.moment.TopicSearchViewModel;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.e9)
public class TopicSearchActivity extends BaseVmActivity implements LabelsView.OnLabelClickListener {

    /**
     * Built in the same order as searchResults, so label i always stands for searchResults.get(i).
     */
    private ArrayList<String> topicLabels;
    /**
     * True only when started through launchForResult; it switches every click from opening a topic
     * page to returning a result.
     */
    private boolean fromPublish;
    private TopicSearchAdapter topicAdapter;
    /**
     * Last topic picked by a row or label; a label click with no loaded hot topics keeps the
     * earlier value.
     */
    private TopicSearchBean selectedTopic;
    private List<TopicSearchBean> searchResults;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Each edit posts its own delayed search and earlier posts are not cancelled, so typing
        // "abc" quickly runs three searches. Each one reads the box's text when it runs, not the
        // text at the time of its edit.
        @Override
        public void afterTextChanged(Editable editable) {
            ((TopicSearchBinding) mBinding).searchEdit.postDelayed(() -> searchTopics(((TopicSearchBinding) mBinding).searchEdit.getText().toString())
            , 1000);
        }
    };

    @Override
    protected BaseViewModel creatModel() {
        return createViewModel();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, TopicSearchActivity.class);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity activity) {
        Intent intent = new Intent(activity, TopicSearchActivity.class);
        intent.putExtra("fromPublish",true);
        // The caller must match request code 100 in its result handler to read the "topic" extra.
        activity.startActivityForResult(intent, 100);
    }

    protected TopicSearchViewModel createViewModel() {
        return new TopicSearchViewModel();
    }

    @Override
    protected void init() {
        // Defaults to false, so a plain launch opens topic pages rather than returning a result.
        fromPublish = getIntent().getBooleanExtra("fromPublish", false);
        ((TopicSearchBinding) mBinding).labelsView.setOnLabelClickListener(this);
        ((TopicSearchBinding) mBinding).searchEdit.addTextChangedListener(textWatcher);
        initList();
        if(fromPublish){
            StatisticManager.Instance().onEvent("Page_Dynamic_Search","动态-搜索话题");
        }else{
            StatisticManager.Instance().onEvent("Page_Topic_Search","话题-搜索话题");
        }
    }

    private void initList() {
        topicAdapter = new TopicSearchAdapter(R.layout.q2, 51);
        // The row's item is stored in selectedTopic before branching, so both flows act on the
        // tapped row.
        topicAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            selectedTopic = (TopicSearchBean) baseQuickAdapter.getItem(i);
            if (fromPublish) {
                String text = selectedTopic.getText();
                // Create rows carry the marker. Splitting "创建话题  #cat#" on it gives ["", "#cat#"],
                // so the returned topic is "#cat#" with its hashes.
                if (text.contains("创建话题  ")) {
                    finishWithTopic(text.split("创建话题  ")[1]);
                    StatisticManager.Instance().onEvent("Btn_Dynamic_NewTopic","动态-搜索话题-点击创建话题");
                } else {
                    // An existing topic row is returned with its text unchanged.
                    finishWithTopic(text);
                    StatisticManager.Instance().onEvent("Btn_Dynamic_SearchTopicIn","动态-搜索话题-点击搜索话题");
                }
            } else {
                // Outside the publish flow, any row opens the topic page instead of finishing.
                TopicDetailActivity.launch(this, selectedTopic);
            }
        });
        ((TopicSearchBinding) mBinding).recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((TopicSearchBinding) mBinding).recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1, R.color.pg));
        ((TopicSearchBinding) mBinding).recyclerView.setAdapter(topicAdapter);

        ((TopicSearchViewModel) getViewModel()).getHotTopics().subscribe(listData -> {
            // An empty or missing hot list leaves both searchResults and the labels untouched.
            if (listData == null || listData.isEmpty()) return;
            searchResults = listData;
            topicLabels = new ArrayList<>();
            for (int i = 0; i < searchResults.size(); i++) {
                TopicSearchBean searchBean = searchResults.get(i);
                String topicContent = searchBean.getText();
                topicLabels.add(topicContent);
            }
            ((TopicSearchBinding) mBinding).labelsView.setLabels(topicLabels);
        });
    }

    /**
     * Shared exit for both pick paths: the result intent holds only the topic string, and the
     * screen closes right after.
     */
    private void finishWithTopic(String topic) {
        Intent intent = new Intent();
        intent.putExtra("topic", topic);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.g7:
                StatisticManager.Instance().onEvent("Btn_Topic_SearchCannel","话题-搜索话题-取消");
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onLabelClick(TextView label, Object data, int position) {
        String topic = (String) data;
        // Keeps the previous selectedTopic when no hot topics were loaded, so the page launch
        // below may use a stale or null topic.
        if (!CollectionUtils.isEmpty(searchResults)) {
            selectedTopic = searchResults.get(position);
        }
        if (fromPublish) {
            // Labels come from hot-topic text, and the same marker split as for rows turns "创建话题
            // #x#" into "#x#".
            if (topic.contains("创建话题  ")) {
                finishWithTopic(topic.split("创建话题  ")[1]);
            } else {
                finishWithTopic(topic);
            }
            StatisticManager.Instance().onEvent("Btn_Dynamic_HocTopic","动态-搜索话题-点击推荐热门话题");
        } else {
            ((TopicSearchBinding) mBinding).labelsView.setSelects(new int[]{position});
            // Marks the clicked label as selected, then opens the topic at the same index in
            // searchResults.
            TopicDetailActivity.launch(this, selectedTopic);
            StatisticManager.Instance().onEvent("Btn_Topic_SearchTopicIn","话题-搜索话题-点击进入话题详情");
        }
    }

    @SuppressLint("CheckResult")
    private void searchTopics(String textQuery) {
        // An empty query makes no request and brings back the hot-topic area in place of the
        // results list.
        if (TextUtils.isEmpty(textQuery)) {
            ((TopicSearchBinding) mBinding).recyclerView.setVisibility(View.GONE);
            ((TopicSearchBinding) mBinding).hotTopicLayout.setVisibility(View.VISIBLE);
        } else {
            StatisticManager.Instance().onEvent("Btn_Topic_Search","话题-搜索话题");
            ((TopicSearchViewModel) getViewModel()).keyword = textQuery;
            ((TopicSearchViewModel) getViewModel()).loadData(false).subscribe(listData -> {
                // Outside the publish flow, an empty result leaves the visible views as they are.
                if (CollectionUtils.isEmpty(listData)) {
                    if (fromPublish) {
                        ((TopicSearchBinding) mBinding).recyclerView.setVisibility(View.VISIBLE);
                        ((TopicSearchBinding) mBinding).hotTopicLayout.setVisibility(View.GONE);
                        // The create row replaces the whole list, so earlier results disappear.
                        List<TopicSearchBean> tss = new ArrayList<>();
                        TopicSearchBean ts = new TopicSearchBean();
                        ts.setText("创建话题  #" + textQuery + "#");
                        tss.add(ts);
                        topicAdapter.replaceData(tss);
                    }
                } else {
                    ((TopicSearchBinding) mBinding).recyclerView.setVisibility(View.VISIBLE);
                    ((TopicSearchBinding) mBinding).hotTopicLayout.setVisibility(View.GONE);
                    if (fromPublish) {
                        // Checks the adapter's current rows rather than listData for an exact
                        // match with the query.
                        List<TopicSearchBean> data = topicAdapter.getData();
                        boolean contains = false;
                        for (TopicSearchBean bean : data) {
                            String text = bean.getText();
                            // "#cat#" becomes "cat" before the comparison; text without a hash is
                            // compared as it is.
                            if (text.contains("#")) {
                                text = text.split("#")[1];
                            }
                            if (textQuery.equals(text)) {
                                contains = true;
                            }
                        }
                        // Adds a create row at the top only when no row matched, so a query that
                        // already has a matching topic gets no duplicate offer.
                        if (!contains) {
                            TopicSearchBean bean = new TopicSearchBean();
                            bean.setText("创建话题  #" + textQuery + "#");
                            data.add(0, bean);
                            topicAdapter.replaceData(data);
                        }
                    }
                }
            });
        }
    }
}
