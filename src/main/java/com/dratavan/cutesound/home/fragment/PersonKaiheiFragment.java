/*
 * Shows a list of kaihei entries that keeps growing at the top. A full load replaces the list,
 * then later pages are fetched and added one item at a time on a timer, and items pushed through
 * RxBus are inserted at once. The AtomicBoolean loading flag prevents overlapping fetches. One
 * CompositeDisposable holds every fetch and every timed insertion, so cancelLoading can stop them
 * all; it is called on the parent's pause and on view destroy. PersonFragment hands itself over
 * through setPersonFragment so that scrolling here can switch the parent's pull-to-refresh on and
 * off.
 */
package com.dratavan.cutesound.home.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.databinding.RecyclerListAltBinding;
import com.dratavan.cutesound.home.adapter.PersonKaiheiListAdapter;
import com.dratavan.cutesound.home.viewmodel.PersonKaiheiViewModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.home.PersonKaiheiModel;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 个人页-开黑惹
* */
@LayoutId(R.layout.fragment_person_kaihei)
public class PersonKaiheiFragment extends BaseVmFragment {
    private PersonKaiheiListAdapter adapter;
    /**
     * True while a page request is in flight. It is cleared when the page arrives, before its
     * items are added, so a full reload can start while items are still being added.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Time of the last call to loadKaiheiListDelayed, used for its one-second throttle; it is
     * updated even on calls that get dropped.
     */
    private long lastLoadTime;
    /**
     * Created in initiate and null before that, which is why loadKaiheiList and cancelLoading
     * check it.
     */
    private CompositeDisposable disposables;
    private Disposable busDisposable;
    private PersonFragment personFragment;

    @Override
    protected BaseViewModel creatModel() {
        return createViewModel();
    }


    protected PersonKaiheiViewModel createViewModel() {
        return new PersonKaiheiViewModel();
    }

    public void setPersonFragment(PersonFragment fragment) {
        this.personFragment = fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter is set in initiate, so a visibility change before the view is built loads
        // nothing. After that, every time the tab becomes visible a full reload runs.
        if (isVisibleToUser && adapter != null) {
            loadKaiheiList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Reloads after a login; the fragment registers with EventBus in initiate and unregisters
        // in onDestroyView.
        loadKaiheiList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        cancelLoading();
        if (busDisposable != null) busDisposable.dispose();
    }

    public void cancelLoading() {
        // Also resets loading; otherwise a request cancelled mid-flight would leave the flag set
        // and block every later load.
        if (disposables != null) {
            loading.set(false);
            disposables.clear();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void initiate() {
        EventBus.getDefault().register(this);
        StatisticManager.Instance().onEvent("Btn_Home_Person_Black", "首页-个人-开黑");
        disposables = new CompositeDisposable();
        RecyclerView recyclerView = ((RecyclerListAltBinding) getBinding()).recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PersonKaiheiListAdapter(R.layout.item_person_kaihei_rv, 24);

        adapter.setHeaderAndEmpty(true);
        adapter.setEmptyView(getEmptyView(recyclerView, "暂无内容"));
        adapter.setOnItemClickListener((item, view, position) -> {
            PersonKaiheiModel kaiheiModel = (PersonKaiheiModel) adapter.getItem(position);
            if (kaiheiModel != null) {
                AVRoomActivity.startWithType(mContext, kaiheiModel.getRoomUid(), AvRoomModel.KAIHEI);
            }
        });
        recyclerView.setAdapter(adapter);

        // Models posted to RxBus are added at the top on the main thread; errors go to an empty
        // consumer and are ignored.
        busDisposable = RxBus.get().toObservable(PersonKaiheiModel.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                prependModel((PersonKaiheiModel) o);
            }

            public void prependModel(PersonKaiheiModel model) throws Exception {
                adapter.addData(0, model);
                // Scrolls to the new top only when the first row was fully visible, so a reader
                // further down keeps their place.
                if (((LinearLayoutManager) ((RecyclerListAltBinding) getBinding()).recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                    ((RecyclerListAltBinding) getBinding()).recyclerView.scrollToPosition(0);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int diffX, int diffY) {
                super.onScrolled(recyclerView, diffX, diffY);
                // The parent's pull-to-refresh is allowed only while the first row is fully
                // visible.
                if (personFragment != null)
                    personFragment.setRefreshEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

    }

    @SuppressLint("CheckResult")
    public void loadKaiheiList() {
        // A full reload (loadPage(true)) replaces the list. A non-empty result then starts the
        // timed drip of further items. Nothing loads before initiate has built the list.
        if (loading.get() || disposables == null) return;
        loading.set(true);
        disposables.add(((PersonKaiheiViewModel) getViewModel()).loadPage(true).compose(RxHelper.singleMainResult()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleList((List) o);
            }

            public void handleList(List<PersonKaiheiModel> itemList) throws Exception {
                loading.set(false);
                // Clears the finished request and any timed insertion left from an earlier cycle,
                // so two timers never insert at once.
                if (disposables != null) disposables.clear();
                adapter.setNewData(itemList);
                // An empty first page stops here, and nothing more is fetched until the next full
                // reload.
                if (itemList.size() > 0) loadKaiheiListDelayed(false);
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) throws Exception {
                loading.set(false);
            }
        }));
    }

    @SuppressLint("CheckResult")
    private void loadKaiheiListDelayed(boolean now) {
        long nowTime = System.currentTimeMillis();
        // Calls less than one second apart are dropped, and each dropped call moves the window
        // forward. With the last call at 10000 ms, a call at 10600 is dropped and sets the mark to
        // 10600, so the next call passes only from 11600 on.
        if (nowTime - lastLoadTime < 1000) {
            lastLoadTime = nowTime;
            return;
        }
        lastLoadTime = nowTime;
        if (loading.get()) return;
        loading.set(true);
        // now is false after a full reload and after a non-empty batch, and true after an empty
        // batch (see the completion handler below).
        disposables.add(((PersonKaiheiViewModel) getViewModel()).loadPage(now).compose(RxHelper.singleMainResult()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleList((List) o);
            }

            public void handleList(List<PersonKaiheiModel> itemList) throws Exception {
                loading.set(false);
                // Size of the batch just fetched, not of the list, kept for the completion
                // handler.
                final int oldSize = itemList.size();
                // Pairs each item with an interval tick, so the first item lands after 2 seconds
                // and each next one 5 seconds later; 3 items arrive at 2, 7 and 12 seconds. Each
                // goes to index 0, so a batch ends up in reverse order at the top. The zip
                // completes once the items run out, even though the interval never ends.
                Observable.zip(Observable.fromIterable((Iterable) itemList), Observable.interval(2000, 5000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()), new BiFunction() {
                    @Override
                    public Object apply(Object o, Object o2) throws Exception {
                        return combineItem((PersonKaiheiModel) o, (Long) o2);
                    }

                    public Object combineItem(PersonKaiheiModel model, Long aLong) throws Exception {
                        adapter.addData(0, model);
                        if (((LinearLayoutManager) ((RecyclerListAltBinding) getBinding()).recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                            ((RecyclerListAltBinding) getBinding()).recyclerView.scrollToPosition(0);
                        }
                        return model;
                    }
                }).doOnError(new Consumer() {
                    @Override
                    public void accept(Object o2) throws Exception {
                        handleError((Throwable) o2);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                    }
                }).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                        // Fetches the next batch while the list holds real rows besides the empty
                        // view. After an empty batch the call passes now as true, and the throttle
                        // above drops it if it comes within a second of the previous call.
                        if (adapter.getItemCount() - adapter.getEmptyViewCount() > 0) {
                            loadKaiheiListDelayed(oldSize <= 0);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o2) throws Exception {
                        // Adding the timed subscription to disposables lets cancelLoading or a
                        // later full reload stop it partway through a batch.
                        disposables.add((Disposable) o2);
                    }
                });
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) throws Exception {
                // A failed batch only clears loading. No retry is scheduled, so items stop
                // arriving until the next full reload.
                loading.set(false);
            }
        }));
    }
}
