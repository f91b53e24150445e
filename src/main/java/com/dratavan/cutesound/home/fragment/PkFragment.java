/*
 * Shows a vertical list of headline records whose kind comes from the "type" argument. initiate
 * copies the type into HeadlinesViewModel.headlineType before loadData runs, and logs a page event
 * for types 4, 5 and 6. Tapping a record with a positive room uid opens that room, and a null or
 * empty result shows the no-data message.
 */
package com.dratavan.cutesound.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.databinding.StatusListBinding;
import com.dratavan.cutesound.home.adapter.HeadLinesRecordAdapter;
import com.dratavan.cutesound.home.viewmodel.HeadlinesViewModel;
import com.dratavan.xchat_android_core.home.bean.FunHeadlinesInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;

@LayoutId(R.layout.fragment_pk)
public class PkFragment extends BaseVmFragment {
    private int pageType;
    private HeadLinesRecordAdapter recordAdapter;

    @Override
    protected BaseViewModel creatModel() {
        return createViewModel();
    }

    /**
     * The type is stored under "type" and read back in initiate without a null check on the
     * arguments, so the fragment must be created through this method.
     */
    public static PkFragment newInstance(int type) {
        PkFragment fragment = new PkFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    protected HeadlinesViewModel createViewModel() {
        return new HeadlinesViewModel();
    }

    @Override
    public void initiate() {
        pageType = getArguments().getInt("type");
        ((HeadlinesViewModel) getViewModel()).headlineType = pageType;
        // Types 4, 5 and 6 each log their own page event, and any other type logs none.
        if (pageType == 4) {
            StatisticManager.Instance().onEvent("Page_Home_FunPK", "首页-娱乐-PK");
        } else if (pageType == 5) {
            StatisticManager.Instance().onEvent("Page_Home_FunRed", "首页-娱乐-红包");
        } else if (pageType == 6) {
            StatisticManager.Instance().onEvent("Page_Home_FunHead", "首页-娱乐-头条");
        }

        recordAdapter = new HeadLinesRecordAdapter(R.layout.item_pk_record, 18);
        recordAdapter.setOnItemClickListener((adapter, view, position) -> {
            long roomUid = ((FunHeadlinesInfo) adapter.getItem(position)).getRoomUid();
            // Records with a room uid of 0 or less are skipped, so tapping them does nothing.
            if (roomUid > 0) {
                AVRoomActivity.start6(mContext, roomUid);
            }
        });

        ((StatusListBinding) mBinding).recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((StatusListBinding) mBinding).recyclerView.getItemAnimator().setChangeDuration(0);
        ((StatusListBinding) mBinding).recyclerView.setAdapter(recordAdapter);

        ((HeadlinesViewModel) getViewModel()).loadData(false)
                .subscribe(data -> {
                    // Only the empty case is handled here; a non-empty result is not passed to
                    // recordAdapter in this callback.
                    if (data == null || data.isEmpty()) {
                        showNoData("暂无数据哦~");
                    }
                });
    }

}
