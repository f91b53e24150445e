/*
 * Shows one category of silver-bean bills, chosen by an int type passed through the fragment
 * arguments. newInstance stores the type and onInitArguments reads it back into mType. initiate
 * then uses it as the view model's record type and to pick the row layout. After the first load
 * returns data, a sticky group header decoration is added that labels groups by each record's time
 * and, for room records only, shows the group total.
 */
package com.dratavan.cutesound.ui.income.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.StatusListBinding3;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.bills.adapter.BillSilverRecordAdapter;
import com.dratavan.cutesound.ui.income.viewmodel.BillVm;
import com.dratavan.cutesound.ui.widget.itemdecotion.PowerGroupListener;
import com.dratavan.cutesound.ui.widget.itemdecotion.PowerfulStickyDecoration;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.bills.bean.BillRecordItemInfo;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatter;

import java.util.List;

/**
 * <p> 按不同类型显示银豆 </p>
 */
@LayoutId(R.layout.fragment_silver_record)
public class SilverBeanIncomeDetailFragment extends BaseVmFragment<StatusListBinding3, BillVm> {
    public static final String TYPE = "type";
    private BillSilverRecordAdapter mAdapter;
    /**
     * This stays 0 when no arguments are supplied, since onInitArguments only sets it from a
     * non-null bundle.
     */
    private int mType;

    public static SilverBeanIncomeDetailFragment newInstance(int type) {
        SilverBeanIncomeDetailFragment fragment = new SilverBeanIncomeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BillVm creatModel() {
        return new BillVm();
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        super.onInitArguments(arguments);
        if (arguments != null) {
            mType = arguments.getInt(TYPE);
        }
    }

    @Override
    public void initiate() {
        getViewModel().queryType = BillVm.SILVER;
        getViewModel().type = mType;
        // Room and red-packet types get their own row layouts; any other type falls back to the
        // gift layout.
        if (mType == BillVm.SILVER_ROOM) {
            mAdapter = new BillSilverRecordAdapter(R.layout.item_silver_record, 5);
        } else if (mType == BillVm.SILVER_RED_PACKAGE) {
            mAdapter = new BillSilverRecordAdapter(R.layout.item_silver_record_red_package, 5);
        } else {
            mAdapter = new BillSilverRecordAdapter(R.layout.item_silver_record_gift, 5);
        }

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.recyclerView.setAdapter(mAdapter);
        // The decoration is added from the load callback, so it is attached only after data
        // arrives and never when the result is empty.
        getViewModel().loadData(false).subscribe(list -> {
            addItemDecoration(list);
        });
    }


    private void addItemDecoration(List<BillRecordItemInfo> list) {
        if (list == null || list.isEmpty()) {
            showNoData("");
            return;
        }
        // The callbacks below capture the adapter's own data list by reference, not the list
        // returned by this load.
        List<BillRecordItemInfo> data = mAdapter.getData();

        // Group headers are 38dp high, converted to pixels, and aligned left.
        PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // Out-of-range positions return null instead of causing an index error.
                        if (data.size() > position && position >= 0) {
                            return data.get(position).getTime();
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (data.size() <= position || position < 0) {
                            return null;
                        }
                        // A new header view is inflated on every call, with no parent.
                        View view = getLayoutInflater().inflate(R.layout.item_silver_group, null, false);

                        TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
                        TextView tvTotal = (TextView) view.findViewById(R.id.tv_total);
                        String time = data.get(position).getTime();
                        // The record's time string is parsed and reformatted for the date label.
                        tvDate.setText(TimeFormatter.format(AccountUtils.parse(time), ""));

                        if (mType == BillVm.SILVER_ROOM) {
                            tvTotal.setVisibility(View.VISIBLE);
                            // Only room bills show a total, built from HTML so the amount gets its
                            // own font colour; a total of 120 reads 共收入 120 银豆.
                            tvTotal.setText(Html.fromHtml("共收入 <font color=\"#FF5C9D\">" + data.get(position).getTotalBill() + "</font> 银豆"));
                        } else {
                            tvTotal.setVisibility(View.GONE);
                        }
                        return view;
                    }
                }).setGroupHeight(UIUtil.dip2px(getActivity(), 38))
                .isAlignLeft(true).build();


        mBinding.recyclerView.addItemDecoration(decoration);


    }
}
