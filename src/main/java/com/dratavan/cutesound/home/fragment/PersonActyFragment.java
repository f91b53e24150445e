/*
 * Shows a list of activity items and keeps adding new ones at its top. loadData fetches a first
 * page through the view model and replaces the list; if it has items, loadPersonActy fetches a
 * further batch. onDataLoaded2 then drips that batch into the top of the list on a timer and
 * requests the next batch only once the whole batch is shown. The loading flag allows only one
 * request at a time. The CompositeDisposable holds the drip loops, so a fresh first page or
 * cancelLoading can stop them. Items posted on RxBus are also inserted at the top.
 */
package com.dratavan.cutesound.home.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.databinding.RecyclerListBinding;
import com.dratavan.cutesound.home.adapter.PersonActyListAdapter;
import com.dratavan.cutesound.home.viewmodel.PersonActyViewModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.home.PersonActyModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.mellador.siyu.circle.activity.CircleDetailActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 首页 的 个人activity</p>
 *
 */
@LayoutId(R.layout.fragment_person_acty)
public class PersonActyFragment extends BaseVmFragment implements PersonActyListAdapter.RoomJoinListener {
    /**
     * Set before each request and cleared in every result and error handler. While it is set,
     * loadData and loadPersonActy return without requesting.
     */
    private AtomicBoolean loading = new AtomicBoolean(false); // 是否正在加载数据

    /**
     * Holds only the drip subscriptions from onDataLoaded2. It is cleared for a new first page or
     * a cancel, and disposed with the view.
     */
    private CompositeDisposable disposables;
    private Disposable actyBusDisposable;
    private PersonActyListAdapter personActyAdapter;  // 各 activity

    /**
     * Parent that is told whether the list sits at its top, so it can enable or disable
     * refreshing; may be null.
     */
    private PersonFragment scrollListener;

    @Override
    protected BaseViewModel creatModel() {
        return createPersonActyViewModel();
    }

    public void setScrollListener(PersonFragment scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter is only created in initiate, so this guard stops a visibility change that
        // comes before the view exists from loading.
        if (isVisibleToUser && personActyAdapter != null) {
            loadData();
        }
    }

    protected PersonActyViewModel createPersonActyViewModel() {
        return new PersonActyViewModel();
    }

    /**
     * Drops the flag and stops any running drip loop. A first-page request already in flight is
     * not in disposables and still delivers its result.
     */
    public void cancelLoading() {
        if (disposables != null) {
            loading.set(false);
            disposables.clear();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        EventBus.getDefault().register(this);

        StatisticManager.Instance().onEvent( "Btn_Home_Person_Dynamic", "首页-个人-动态");

        disposables = new CompositeDisposable();
        RecyclerView recyclerView = ((RecyclerListBinding) getBinding()).recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        personActyAdapter = new PersonActyListAdapter(R.layout.item_person_acty_rv, 1,this);
        personActyAdapter.setHeaderAndEmpty(true);
        personActyAdapter.setEmptyView(getEmptyView(recyclerView, "暂无内容"));
        // A tap marks the item as liked and adds one to its count locally before opening its
        // detail page, so the row already shows the change when the user returns.
        personActyAdapter.setOnItemClickListener((adapter, view, position) -> {
            PersonActyModel item = (PersonActyModel) personActyAdapter.getItem(position);
            if (item!=null) {
                item.setIsThumbsup(1);
                item.setThumbsup(item.getThumbsup()+1);
                personActyAdapter.setData(position,item);
                personActyAdapter.notifyItemChanged(position);//刷新点赞信息---
                CircleDetailActivity.start(getActivity(), item.getMomentId());
            }
        });
        recyclerView.setAdapter(personActyAdapter);
        // Every PersonActyModel posted on RxBus is inserted on the main thread; this subscription
        // is disposed in onDestroyView.
        actyBusDisposable = RxBus.get().toObservable(PersonActyModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(this::onNewActy);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    // Refresh is enabled only while the first row is fully visible, that is, while
                    // the list sits at its top.
                    scrollListener.setRefreshEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                }
            }
        });
    }

    public void onNewActy(PersonActyModel ready) throws Exception {
        personActyAdapter.addData(0, ready);
        LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerListBinding) getBinding()).recyclerView.getLayoutManager();
        // Scrolls to the new row only when the user was already at the top, so someone reading
        // further down keeps their place.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            ((RecyclerListBinding) getBinding()).recyclerView.scrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration and subscriptions made in initiate. Once the composite is
        // disposed, any loop added to it later is disposed at once.
        EventBus.getDefault().unregister(this);
        if (actyBusDisposable != null) {
            actyBusDisposable.dispose();
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @SuppressLint("CheckResult")
    public void loadData() {
        if (!loading.get()) {
            loading.set(true);
            ((PersonActyViewModel) getViewModel()).loadPage(true)
                    .compose(RxHelper.singleMainResult())
                       .subscribe(this::onDataLoaded, this::onLoadError);
        }
    }

    public void onDataLoaded(List<PersonActyModel> result) throws Exception {
        loading.set(false);
        if (disposables != null) {
            // Clearing stops any drip loop from an earlier batch before the list is replaced.
            disposables.clear();
        }
        personActyAdapter.setNewData(result);
        //有数据再往下加载
        if (result.size() > 0) {
            // The follow-up request works only because the flag was reset above; otherwise
            // loadPersonActy would return at once.
            loadPersonActy(false);
        }
    }

    public void onLoadError(Throwable throwable) throws Exception {
        loading.set(false);
    }

    //加载 activity
    @SuppressLint("CheckResult")
    private void loadPersonActy(boolean loadMore) {
        if (!loading.get()) {
            loading.set(true);
            ((PersonActyViewModel) getViewModel()).loadPage(loadMore)
                    .compose(RxHelper.singleMainResult())
                    .subscribe(this::onDataLoaded2, this::onLoadError);
        }
    }

    public void onDataLoaded2(List<PersonActyModel> result) throws Exception {
        loading.set(false);
        // zip pairs the n-th item with the n-th timer tick, so item 1 lands 2 s after the batch
        // arrives, item 2 at 7 s and item 3 at 12 s. The stream completes when the items run out,
        // and an empty batch completes at once. size is kept for the completion handler below.
        int size = result.size();

        //循环显示 activity
        Observable.zip(Observable.fromIterable(result),   //逐条取出数据
                Observable.interval(2000, 5000, TimeUnit.MILLISECONDS)   //首次延迟2s，之后每5s一次
                        .observeOn(AndroidSchedulers.mainThread()),        //在主线程刷新列表
                (info, tick) ->    //zip操作符 每个间隔取出一条数据
                {

                    personActyAdapter.addData(0, info);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerListBinding) getBinding()).recyclerView.getLayoutManager();
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        ((RecyclerListBinding) getBinding()).recyclerView.scrollToPosition(0);
                    }

                    // The emitted item is not used by the subscriber. On completion, if the
                    // adapter holds rows besides the empty view, the next batch is requested,
                    // passing true only when this batch was empty. With an empty batch the next
                    // request follows without any wait.
                    return info;         //---必须返回
                }).doOnError(throwable -> {  })
                .subscribe(ao -> {   }, err -> {
                }, () -> {
                    //只有处理数据结束，才能进行下一次请求
                    if (personActyAdapter.getItemCount() - personActyAdapter.getEmptyViewCount() > 0)
                        loadPersonActy(size <= 0);
                }, disposable ->
                        disposables.add(disposable)
                );
    }

}
