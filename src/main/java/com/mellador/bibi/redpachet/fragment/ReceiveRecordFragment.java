/*
 * Shows the user's received red packet records in a vertical list. On setup it builds an
 * empty-state view, attaches a RedReceiveAdapter to the binding's RecyclerView, and asks the
 * ReceiveRecordViewModel for a page. The empty view is attached only when that page arrives null
 * or empty. A page-open statistic is then logged. creatModel supplies the view model, and initiate
 * casts getViewModel() back to ReceiveRecordViewModel, so the factory must keep returning that
 * type.
 */
package com.mellador.bibi.redpachet.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.feiyan.duoduo.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.databinding.FragmentRedPacketRecordBinding;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.mellador.bibi.redpachet.adapter.RedReceiveAdapter;
import com.mellador.bibi.redpachet.viewmodel.ReceiveRecordViewModel;

@LayoutId(R.layout.lc)
public class ReceiveRecordFragment extends BaseVmFragment {

    private RedReceiveAdapter adapter;
    private View emptyView;

    @Override
    protected BaseViewModel creatModel() {
        return createReceiveModel();
    }

    /**
     * The narrower return type keeps the cast in initiate valid for any override.
     */
    protected ReceiveRecordViewModel createReceiveModel() {
        return new ReceiveRecordViewModel();
    }

    @Override
    public void initiate() {
        // Must run before the load is subscribed, because the callback reads emptyView.
        initEmptyView();

        // Passes the row layout and the binding variable id to BaseAdapter.
        adapter = new RedReceiveAdapter(R.layout.p7, 41);
        ((FragmentRedPacketRecordBinding) mBinding).recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((FragmentRedPacketRecordBinding) mBinding).recyclerView.setAdapter(adapter);
        ((ReceiveRecordViewModel) getViewModel()).loadData(false).subscribe(datas -> {
            // A non-empty page leaves the adapter without an empty view; only the empty case is
            // handled here.
            if (datas == null || datas.isEmpty()) {
                adapter.setEmptyView(emptyView);
            }
        });

        StatisticManager.Instance().onEvent("Page_RedLogGet", "打开红包记录-收到的红包");
    }

    private void initEmptyView() {
        // Inflated without a parent so it can be handed to the adapter as its empty view.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.sb, null, false);
        ((TextView) emptyView.findViewById(R.id.b20)).setText("还没收到过红包哦~");
    }
}
