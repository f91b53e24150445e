/*
 * Lets the user pick labels of one kind, hobbies or personal tags, and save them. start passes the
 * kind as the labelType extra. init reads it, sets the title and a save action, and loads the
 * label list and the already chosen ids into PersonalLabelsAdapter. The adapter reports each
 * toggle through onLabelSelected, which keeps selectedLabels. The save action joins those ids into
 * one comma-separated string and sends it through LabelViewModel for the current user.
 */
package com.dratavan.cutesound.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.databinding.ActivityMyLabelsBinding;
import com.dratavan.cutesound.user.adapter.PersonalLabelsAdapter;
import com.dratavan.cutesound.user.profile.LabelViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.bean.LabelBean;
import com.dratavan.xchat_android_core.user.bean.LabelsInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/*
 *   兴趣爱好，个性标签
 * */
@LayoutId(R.layout.activity_my_labels)
public class MyLabelsActivity extends BaseVmActivity implements PersonalLabelsAdapter.LabelSelectListener {

    /**
     * The result comes back to the caller's onActivityResult with requestCode. type should be 1
     * for hobbies or 2 for personal tags, the two values init gives a title and statistic event
     * to.
     */
    public static void start(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, MyLabelsActivity.class);
        intent.putExtra("labelType", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Read once in init from the extra. 1 selects hobby ids when loading, and any other value
     * selects personal label ids.
     */
    private int labelType;

    /**
     * Labels turned on in this screen, in the order they were toggled on; that order is the order
     * of ids in the saved string.
     */
    private List<LabelBean> selectedLabels;

    @Override
    protected LabelViewModel creatModel() {
        return new LabelViewModel();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        labelType = getIntent().getExtras().getInt("labelType");
        selectedLabels = new ArrayList<>();
        if (labelType == 1) {
            initTitleBar("兴趣爱好");
            StatisticManager.Instance().onEvent("Page_Mine_HomeHobby", "我的-主页-兴趣爱好");
        } else if (labelType == 2) {
            initTitleBar("个性标签");
            StatisticManager.Instance().onEvent("Page_Mine_HomeTips", "我的-主页-个性标签");
        }
        mTitleBar.setActionTextColor(getResources().getColor(R.color.color_FF5C9D));
        mTitleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                saveLabels();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ((ActivityMyLabelsBinding) mBinding).recyclerView.setLayoutManager(layoutManager);

        final PersonalLabelsAdapter adapter = new PersonalLabelsAdapter(R.layout.item_label_list, 25, labelType);
        adapter.setEmptyView(createEmptyView(((ActivityMyLabelsBinding) mBinding).recyclerView));
        adapter.setListener(this);
        ((ActivityMyLabelsBinding) mBinding).recyclerView.setAdapter(adapter);
        ((LabelViewModel) getViewModel()).loadLabels(AuthModel.get().getCurrentUid(), labelType)
                .subscribe(new Consumer<LabelsInfo>() {
                    @Override
                    public void accept(LabelsInfo labelsInfo) throws Exception {
                        // Only the ids for the current kind are handed in, and before setNewData,
                        // so they are in place when the new list refreshes the rows.
                        if (labelType == 1) {
                            adapter.setSelectedIds(labelsInfo.getHobbyLabelIds());
                        } else {
                            adapter.setSelectedIds(labelsInfo.getPersonLabelIds());
                        }

                        adapter.setNewData(labelsInfo.getUserLabels());
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void saveLabels() {
        // Joins the ids with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9", and a
        // single id 5 gives "5".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedLabels.size(); i++) {
            builder.append(selectedLabels.get(i).getId());
            if (i != selectedLabels.size() - 1) {
                builder.append(",");
            }
        }
        ((LabelViewModel) getViewModel()).saveLabels(AuthModel.get().getCurrentUid(), labelType, builder.toString())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The toast is the only feedback; the screen stays open after saving.
                        ToastUtils.show("保存成功");
                    }
                });

    }

    /**
     * Called by PersonalLabelsAdapter. isSuccess true means the label was turned on, and false
     * means it was turned off.
     */
    @Override
    public void onLabelSelected(LabelBean labelBean, boolean isSuccess) {
        if (isSuccess) {
            // contains compares by equals, so a repeated on event for an equal label keeps one
            // entry and the saved string has no duplicate id.
            if (!selectedLabels.contains(labelBean)) {
                selectedLabels.add(labelBean);
            }
        } else {
            selectedLabels.remove(labelBean);
        }
    }

    /**
     * Inflated against the recycler view with attachToRoot false, so the view gets that parent's
     * layout params but is left for the adapter to place.
     */
    private View createEmptyView(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.no_data_text);
        textView.setText("无内容");
        return view;

    }
}
