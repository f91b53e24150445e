/*
 * Edits a post's order-taking settings directly on the shared MomentPublishViewModel singleton,
 * which PublishActivity reads when sending. Tags from getOrderTags fill a label view, and a label
 * click stores orderTag. A pricing menu sets location to "定价" or "免费", with receOrderGender
 * holding the price text, receOrderAge the value from picker type 2, and durationMinutes a preset
 * minute count. The confirm button checks these fields in order and finishes; back calls
 * clearFields first.
 */
package com.mellador.siyu.circle.activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.feiyan.duoduo.R;
import com.dratavan.cutesound.databinding.TopicLabelsBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.ui.widget.ButtonItem;
import com.dratavan.xchat_android_core.circle.bean.OrderTagBean;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.mellador.siyu.circle.moment.MomentPublishViewModel;
import com.mellador.siyu.circle.widget.NumberPickerDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * <p> 接单</p>
 *
 */
@LayoutId(R.layout.cz)
public class ReciveOrderActivity extends BaseVmActivity {

    /**
     * Stores tag names in the order returned, so label positions index into this list.
     */
    private List<String> labels = new ArrayList<>();

    @Override
    protected BaseViewModel creatModel() {
        return createViewModel();
    }

    protected MomentPublishViewModel createViewModel() {
        return MomentPublishViewModel.getInstance();
    }

    @Override
    protected void init() {
        initTitleBar("接单");
        ((TopicLabelsBinding) mBinding).titleBar.setLeftClickListener(view -> onBackPressed());
        ((MomentPublishViewModel) getViewModel()).getOrderTags().subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                addLabels((List<OrderTagBean>) o);
            }

            public void addLabels(List<OrderTagBean> o) throws Exception{
                for (OrderTagBean orderTagBean : o) {
                    // Labels are set again after each name is added, so the view grows one tag at
                    // a time.
                    labels.add(orderTagBean.getName());
                    ((TopicLabelsBinding) mBinding).labelsView.setLabels(labels);
                    // Reselects the stored orderTag once it appears among the loaded names, so
                    // reopening the screen shows the earlier choice.
                    if(!TextUtils.isEmpty(((MomentPublishViewModel) getViewModel()).orderTag.get()) && labels.contains(((MomentPublishViewModel) getViewModel()).orderTag.get()))
                        ((TopicLabelsBinding) mBinding).labelsView.setSelects(labels.indexOf(((MomentPublishViewModel) getViewModel()).orderTag.get()));

                }
            }
        });
        ((TopicLabelsBinding) mBinding).labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            // A tap selects only that label and stores its text as orderTag.
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                ((TopicLabelsBinding) mBinding).labelsView.setSelects(position);
                ((MomentPublishViewModel) getViewModel()).orderTag.set((String) data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Picker type 1 sets the price; type 2 sets the value in receOrderAge.
            case R.id.qv:
                showPickerDialog(1);
                break;
            case R.id.qu:           // 接单时长
                showPickerDialog(2);
                break;
            // Offers preset validity options. Each stores only the number, so "15min" becomes "15"
            // in durationMinutes.
            case R.id.r5:
                List<ButtonItem> menuItemList = new ArrayList<>();
                ButtonItem item1 = createTimeItem("5min");
                ButtonItem item2 = createTimeItem("10min");
                ButtonItem item3 = createTimeItem("15min");
                ButtonItem item4 = createTimeItem("30min");
                menuItemList.add(item1);
                menuItemList.add(item2);
                menuItemList.add(item3);
                menuItemList.add(item4);
                getDialogManager().showButtonItemsDialog(menuItemList, "取消");
                break;
            case R.id.qr:
                List<ButtonItem> buttonItems = new ArrayList<>();
                ButtonItem buttonItem1 = new ButtonItem("定价", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Switching from free to priced clears the "0金豆" price so a real one must
                        // be entered; staying priced keeps a price already entered.
                        if ("免费".equals(((MomentPublishViewModel) getViewModel()).location.get()))
                            ((MomentPublishViewModel) getViewModel()).receOrderGender.set("");
                        ((MomentPublishViewModel) getViewModel()).location.set("定价");
                        ((TopicLabelsBinding) mBinding).thirdFrame.setVisibility(View.VISIBLE);
                    }
                });
                // Free sets the price text to "0金豆" and hides thirdFrame, so the price check below
                // passes.
                ButtonItem buttonItem2 = new ButtonItem("免费", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        ((MomentPublishViewModel) getViewModel()).receOrderGender.set("0金豆");
                        ((MomentPublishViewModel) getViewModel()).location.set("免费");
                        ((TopicLabelsBinding) mBinding).thirdFrame.setVisibility(View.GONE);
                    }
                });
                buttonItems.add(buttonItem1);
                buttonItems.add(buttonItem2);
                getDialogManager().showButtonItemsDialog(buttonItems, "取消");
                break;
            // Checks run in a fixed order and stop at the first failure with a toast: pricing
            // type, then price unless free, then receOrderAge, durationMinutes and orderTag.
            // Success only finishes, leaving the values in the singleton.
            case R.id.b9f:
                if (TextUtils.isEmpty(((MomentPublishViewModel) getViewModel()).location.get())){
                    toast("请选择定价类型");
                    return;
                }
                if (!((MomentPublishViewModel) getViewModel()).location.get().equals("免费") && TextUtils.isEmpty(((MomentPublishViewModel) getViewModel()).receOrderGender.get())){
                    toast("请输入价格");
                    return;
                }
                if (TextUtils.isEmpty(((MomentPublishViewModel) getViewModel()).receOrderAge.get())){
                    toast("请输入接单时长");
                    return;
                }
                if (TextUtils.isEmpty(((MomentPublishViewModel) getViewModel()).durationMinutes.get())){
                    toast("请选择有效时长");
                    return;
                }
                if (TextUtils.isEmpty(((MomentPublishViewModel) getViewModel()).orderTag.get())){
                    toast("请选择交易类型");
                    return;
                }
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        ((MomentPublishViewModel) getViewModel()).clearFields();
        // clearFields runs on the shared model before leaving by back, while the confirm button
        // leaves the model untouched.
        super.onBackPressed();
    }

    @NonNull
    private ButtonItem createTimeItem(String time) {
        return new ButtonItem(time, new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((MomentPublishViewModel) getViewModel()).durationMinutes.set(time.replace("min",""));
            }
        });
    }

    /**
     * Reports the chosen number as text. With type 1, 20 becomes "20金豆" in receOrderGender; with
     * any other type, 30 becomes "30min" in receOrderAge.
     */
    private void showPickerDialog(int type){
        NumberPickerDialog picker = new NumberPickerDialog(this, type);
        picker.setOnNumberSelectListener(new NumberPickerDialog.OnNumberSelectListener() {
            @Override
            public void onClick(int number) {
                if (type == 1){
                    ((MomentPublishViewModel) getViewModel()).receOrderGender.set(number + "金豆");
                }else {
                    ((MomentPublishViewModel) getViewModel()).receOrderAge.set(number + "min");
                }
            }
        });
        picker.openDialog();
    }
}
