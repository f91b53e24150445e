/*
 * Sets the view model to the gold query and bill type, shows the rows through a binding adapter,
 * and loads the first page. If that page comes back empty, the no-data status is shown.
 */
package com.dratavan.cutesound.bills.activities;

import android.support.v7.widget.LinearLayoutManager;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.bills.adapter.BillSilverRecordAdapter;
import com.dratavan.cutesound.databinding.BaseListBinding;
import com.dratavan.cutesound.ui.income.viewmodel.BillVm;
import com.dratavan.xchat_android_library.annotation.LayoutId;

/**
 * The gold bill: charges and spending, grouped by day, newest first.
 */
@LayoutId(R.layout.activity_bill_record)
public class BillRecordActivity extends BaseVmActivity<BaseListBinding, BillVm> {

    @Override
    protected BillVm creatModel() {
        return new BillVm();
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.bill_title));
        // Both fields are set before the first loadData call below starts the request.
        getViewModel().queryType = BillVm.GOLD;
        getViewModel().type = BillVm.GOLD_BILL;
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row's BillRecordItemInfo is set on its binding as variable id 5.
        mBinding.recyclerView.setAdapter(new BillSilverRecordAdapter(R.layout.item_bill_record, 5));
        // loadData(false) fetches page 1 and fills the view model's data list, which the bound
        // list shows. This subscriber only checks whether the page is empty.
        getViewModel().loadData(false).subscribe(list -> {
            if (list == null || list.isEmpty()) {
                // The empty tip shows the no-data page without text.
                showNoData("");
            }
        });
    }
}
