/*
 * Binds each parent label as a row containing a LabelsView of its child labels. The row is styled
 * by labelType and preselected from a comma-separated id string. setSelectedIds has to be called
 * before rows bind, because convert checks selectedIds for every child. During binding, each
 * preselected child is reported to the listener as selected. After that, the user's toggles go
 * through the same callback.
 */
package com.dratavan.cutesound.user.adapter;

import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.LabelItemBinding;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.user.bean.LabelBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonalLabelsAdapter extends BaseAdapter<LabelBean> {

    private LabelSelectListener listener;
    private List<String> selectedIds;
    /**
     * A value of 1 selects hobby styling and 2 selects personality styling; any other value keeps
     * the LabelsView defaults.
     */
    private final int labelType;

    @Override
    protected void convert(BindingViewHolder helper, LabelBean item) {
        super.convert(helper, item);
        LabelItemBinding binding = (LabelItemBinding) helper.getBinding();
        if (labelType == 1) {//爱好标签
            binding.labelsView.setLabelBackgroundResource(R.drawable.labels_hobby_tag_bg);
            binding.labelsView.setLabelTextColor(mContext.getResources().getColorStateList(R.color.labels_hobby_tag_text));
        } else if (labelType == 2) {// 性格标签
            binding.labelsView.setLabelBackgroundResource(R.drawable.labels_personality_tag_bg);
            binding.labelsView.setLabelTextColor(mContext.getResources().getColorStateList(R.color.labels_personality_tag_text));
        }
        // Children are shown by name, and their list order sets the positions used for selection
        // below.
        binding.labelsView.setLabels(item.getChlidUserLabelVo(), new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getName();
            }
        });

        List<Integer> selectBg = new ArrayList<>();
        // Ids are compared as strings, so each child's id goes through String.valueOf before it is
        // checked against selectedIds.
        for (int i = 0; i < item.getChlidUserLabelVo().size(); i++) {
            String id = String.valueOf(item.getChlidUserLabelVo().get(i).getId());
            if(selectedIds.contains(id)){
                if (listener != null) {
                    // This runs on every bind, so the listener can be told about the same
                    // preselected child more than once.
                    listener.onLabelSelected(item.getChlidUserLabelVo().get(i), true);
                }
                selectBg.add(i);
            }
        }
        // Selection is set before the change listener is attached, which keeps this preselection
        // out of the change callback.
        binding.labelsView.setSelects(selectBg);
        if(listener != null) {
            binding.labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                @Override
                public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                    listener.onLabelSelected((LabelBean) data, isSelect);
                }
            });
        }
    }

    public void setListener(LabelSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedIds(String selectIds) {
        // Only the outer whitespace is trimmed: " 3,7 " gives ["3","7"], but "3, 7" gives " 7",
        // which matches no id. Arrays.asList returns a fixed-size list.
        selectedIds = Arrays.asList(selectIds.trim().split(","));
    }

    public PersonalLabelsAdapter(int layoutResId, int dataBindingId, int labelType) {
        super(layoutResId, dataBindingId);
        this.labelType = labelType;
    }

    public interface LabelSelectListener {
        void onLabelSelected(LabelBean bean, boolean isSelected);
    }
}
