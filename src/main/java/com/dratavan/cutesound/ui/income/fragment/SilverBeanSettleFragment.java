/*
 * Shows the silver-bean settlement records. It sets the SILVER query type and the
 * SILVER_SETTLEMENT record type, binds the settle row layout to the recycler view, and shows the
 * no-data view when the first load is empty.
 */
package com.dratavan.cutesound.ui.income.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.StatusListBinding3;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.bills.adapter.BillSilverRecordAdapter;
import com.dratavan.cutesound.ui.income.viewmodel.BillVm;
import com.dratavan.xchat_android_library.annotation.LayoutId;

/**
 * <p> 银豆记录 结算银豆 </p>
 */
@LayoutId(R.layout.fragment_silver_record)
public class SilverBeanSettleFragment extends BaseVmFragment<StatusListBinding3, BillVm> {
    private BillSilverRecordAdapter mAdapter;

    @Override
    public void initiate() {
        getViewModel().queryType = BillVm.SILVER;
        getViewModel().type = BillVm.SILVER_SETTLEMENT;
        // Unlike the silver income detail pages, this list gets no sticky date headers.
        mAdapter = new BillSilverRecordAdapter(R.layout.item_silver_record_settle, 5);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.recyclerView.setAdapter(mAdapter);
        // loadData(false) is subscribed once here; a null or empty list switches to the no-data
        // view.
        getViewModel().loadData(false).subscribe(list -> {
            if (list == null || list.isEmpty()) {
                showNoData("");
            }
        });
    }

    @Override
    protected BillVm creatModel() {
        return new BillVm();
    }
}
