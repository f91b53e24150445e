/*
 * Shows the black-bean settlement bill list, plus a header with the settled total once a
 * BlackSettleTotal event arrives over RxBus. The subscription is bound to the fragment lifecycle
 * and delivers on the main thread. It is set up before the list load starts, so the header can be
 * added whenever a total is posted.
 */
package com.dratavan.cutesound.ui.income.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.StatusListBinding3;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.bills.adapter.BillSilverRecordAdapter;
import com.dratavan.cutesound.ui.income.event.BlackSettleTotal;
import com.dratavan.cutesound.ui.income.viewmodel.BillVm;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * <p> 黑豆记录 结算黑豆 </p>
 */
@LayoutId(R.layout.fragment_silver_record)
public class BlackBeanSettleFragment extends BaseVmFragment<StatusListBinding3, BillVm> {
    private BillSilverRecordAdapter mAdapter;
    private View headerView;

    @Override
    public void initiate() {
        getViewModel().queryType = BillVm.BLACK;
        getViewModel().type = BillVm.BLACK_OUT;
        mAdapter = new BillSilverRecordAdapter(R.layout.item_black_record_out, 5);
        // The header is inflated once here with no parent and kept in a field, so every total
        // event reuses the same view.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_black_settle, null, false);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.recyclerView.setAdapter(mAdapter);
        // 收到结算总额后显示头部
        RxBus.get().toObservable(BlackSettleTotal.class).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<BlackSettleTotal>) blackSettleTotal -> {
            // This runs on the main thread because of observeOn, which the view calls in
            // showHeadView require.
            showHeadView(blackSettleTotal.getTotalRmb());
        });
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

    private void showHeadView(double total) {
        // Each event adds the header and overwrites its text with String.valueOf(total), so a
        // total of 3 prints as 3.0 and 12.5 prints as 12.5.
        mAdapter.addHeaderView(headerView);
        ((TextView) headerView.findViewById(R.id.tv_total)).setText(String.valueOf(total));
    }
}
