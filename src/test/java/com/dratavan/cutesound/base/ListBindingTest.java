package com.dratavan.cutesound.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.databinding.ExchangeGoldBinding;
import com.dratavan.cutesound.databinding.LoadingStatusListBinding;
import com.dratavan.cutesound.ui.exchange.gold.ExchageGoldVm;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Layouts bound through DataBinderMapperImpl: a view model's field change reaching the view, and
 * a paged list (the prize-record screen's layout and adapter) moving through the adapter's
 * load-more states.
 */
@RunWith(RobolectricTestRunner.class)
public class ListBindingTest {

    /** Serves `total` prizes, pageSize a time; fails the next request when failNext is set. */
    static class PrizePages extends BaseListViewModel<PrizeInfo> {
        int total;
        boolean failNext;
        int requests;

        PrizePages(int pageSize, int total) {
            this.pageSize = pageSize;
            this.total = total;
        }

        @Override
        public Single<ServiceResult<List<PrizeInfo>>> getSingle() {
            requests++;
            if (failNext) {
                failNext = false;
                return Single.error(new IllegalStateException("offline"));
            }
            List<PrizeInfo> items = new ArrayList<>();
            for (int i = (page - 1) * pageSize; i < Math.min(total, page * pageSize); i++) {
                PrizeInfo prize = new PrizeInfo();
                prize.setPrizeNum(i);
                items.add(prize);
            }
            ServiceResult<List<PrizeInfo>> result = new ServiceResult<>();
            result.setCode(200);
            result.setData(items);
            return Single.just(result);
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aFieldChangeShowsAfterExecutePendingBindings() {
        ExchangeGoldBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.activity_exchange_gold, null, false);
        ExchageGoldVm vm = new ExchageGoldVm();
        binding.setVm(vm);
        binding.executePendingBindings();

        vm.gold.set("30");
        assertEquals("", binding.tvGoldTip.getText().toString());
        binding.executePendingBindings();
        assertEquals("30", binding.tvGoldTip.getText().toString());

        // The amount field is two-way: typing reaches the model.
        binding.etDiamondAmount.setText("20");
        assertEquals("20", vm.bean.get());
    }

    @Test
    public void thePagedListLoadsMoreUntilAShortPageAndRetriesAFailedOne() {
        LoadingStatusListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.fragment_recycler_view_bind_no_bg, null, false);
        activity.setContentView(binding.getRoot());
        PrizePages model = new PrizePages(3, 7);
        // As PrizeRecordFragment sets up its list.
        BaseAdapter<PrizeInfo> adapter = new BaseAdapter<>(R.layout.list_item_price_record, 39);
        LoadMoreView footer = new SimpleLoadMoreView();
        adapter.setLoadMoreView(footer);
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> model.loadData(true).subscribe(list -> { }, e -> { }), recyclerView);
        binding.setViewModel(model);

        model.loadData(false).subscribe();
        binding.executePendingBindings();
        assertEquals(3, adapter.getData().size());
        assertEquals(LoadMoreView.STATUS_DEFAULT, footer.getLoadMoreStatus());

        // The footer comes into view and the next page fails: the footer shows the failure and
        // asks nothing more by itself.
        model.failNext = true;
        settle(recyclerView, binding);
        assertEquals(2, model.requests);
        assertEquals(LoadMoreView.STATUS_FAIL, footer.getLoadMoreStatus());
        assertEquals(3, adapter.getData().size());

        // A tap on the footer retries; with the footer still in view the pages follow until the
        // short last one ends the list.
        recyclerView.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.performClick();
        settle(recyclerView, binding);
        assertEquals(4, model.requests);
        assertEquals(7, adapter.getData().size());
        assertEquals(6, adapter.getItem(6).getPrizeNum());
        assertEquals(LoadMoreView.STATUS_END, footer.getLoadMoreStatus());
    }

    /** Lays the list out (binding the rows in view), runs what that posted and rebinds, until nothing changes. */
    private static void settle(RecyclerView recyclerView, LoadingStatusListBinding binding) {
        for (int i = 0; i < 10; i++) {
            recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            recyclerView.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
            binding.executePendingBindings();
        }
    }
}
