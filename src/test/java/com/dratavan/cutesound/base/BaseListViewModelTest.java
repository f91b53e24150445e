/*
 * Checks BaseListViewModel's loadData paging against NumberListModel, a synchronous model that
 * serves slices of 0 to total - 1 and records each page it is asked for. Each test calls
 * loadData(false) to load or refresh and loadData(true) to load more. It then inspects data,
 * loadData, the isLode, loading and throwable flags, and askedPages. The io and main-thread
 * schedulers are replaced with trampoline before every test, so each loadData(...).test() has
 * finished by the time it returns.
 */
package com.dratavan.cutesound.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.ServerException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.SingleSubject;

/**
 * The paging rules of BaseListViewModel: the first page, the next pages appended, a failed page
 * asked for again, a refresh starting over, and a page counter that subclasses also move.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListViewModelTest {

    /** A server list of `total` numbers, 0 to total - 1, served pageSize at a time. */
    static class NumberListModel extends BaseListViewModel<Integer> {
        /**
         * Holds the page value seen by each getSingle call, in call order.
         */
        final List<Integer> askedPages = new ArrayList<>();
        int total;
        ServiceResult<List<Integer>> nextAnswer;
        /**
         * nextAnswer and nextError are one-shot overrides, cleared once used; the error is checked
         * first.
         */
        Throwable nextError;

        NumberListModel(int pageSize, int total) {
            this.pageSize = pageSize;
            this.total = total;
        }

        @Override
        public Single<ServiceResult<List<Integer>>> getSingle() {
            askedPages.add(page);
            if (nextError != null) {
                Throwable error = nextError;
                nextError = null;
                return Single.error(error);
            }
            if (nextAnswer != null) {
                ServiceResult<List<Integer>> answer = nextAnswer;
                nextAnswer = null;
                return Single.just(answer);
            }
            List<Integer> items = new ArrayList<>();
            // With pageSize 3 and total 7, page 3 runs i from 6 up to min(7, 9) = 7, giving [6].
            for (int i = (page - 1) * pageSize; i < Math.min(total, page * pageSize); i++) {
                items.add(i);
            }
            return Single.just(result(200, null, items));
        }
    }

    /** Like the view models that send page++ themselves (VisitorListVm, PersonActyViewModel). */
    static class PostIncrementModel extends NumberListModel {
        PostIncrementModel(int pageSize, int total) {
            super(pageSize, total);
        }

        @Override
        public Single<ServiceResult<List<Integer>>> getSingle() {
            Single<ServiceResult<List<Integer>>> single = super.getSingle();
            // The page is recorded before this increment, so askedPages shows what was requested;
            // the test expects 1, 2, 3, so loadData must not step past the page the model set.
            page++;
            return single;
        }
    }

    static ServiceResult<List<Integer>> result(int code, String message, List<Integer> data) {
        ServiceResult<List<Integer>> result = new ServiceResult<>();
        result.setCode(code);
        result.setMessage(message);
        result.setData(data);
        return result;
    }

    @Before
    public void runOnTheCallingThread() {
        // trampoline runs each subscription on the calling thread, so the results are there when
        // test() returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void firstPageFillsTheListAndNextPagesAreAppended() {
        NumberListModel model = new NumberListModel(3, 7);

        model.loadData(false).test().assertValue(Arrays.asList(0, 1, 2));
        assertEquals(Arrays.asList(0, 1, 2), model.data);
        // A first page leaves isLode false, while a load-more sets it true.
        assertFalse(model.isLode.get());

        model.loadData(true).test().assertValue(Arrays.asList(3, 4, 5));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), model.data);
        assertEquals(Arrays.asList(3, 4, 5), model.loadData);
        assertTrue(model.isLode.get());

        // The last page is short: it is what the list's load-more ends on (fewer than pageSize).
        model.loadData(true).test().assertValue(Arrays.asList(6));
        assertEquals(7, model.data.size());
        assertTrue(model.loadData.size() < model.pageSize);
        // Exactly three requests were made, one per page, with no repeats.
        assertEquals(Arrays.asList(1, 2, 3), model.askedPages);
        assertFalse(model.loading.get());
    }

    @Test
    public void aFailedPageKeepsTheListAndIsAskedForAgain() {
        NumberListModel model = new NumberListModel(2, 10);
        model.loadData(false).test();
        IllegalStateException failure = new IllegalStateException("offline");
        model.nextError = failure;

        // The error passes through to the subscriber and into throwable, and the list keeps page
        // 1.
        model.loadData(true).test().assertError(failure);
        assertEquals(failure, model.throwable.get());
        assertEquals(Arrays.asList(0, 1), model.data);

        model.loadData(true).test().assertValue(Arrays.asList(2, 3));
        // The failed page 2 is asked for again, not skipped, and success clears throwable.
        assertEquals(Arrays.asList(1, 2, 2), model.askedPages);
        assertNull(model.throwable.get());
        assertEquals(Arrays.asList(0, 1, 2, 3), model.data);
    }

    @Test
    public void anUnsuccessfulAnswerFailsWithTheServerMessage() {
        NumberListModel model = new NumberListModel(2, 10);
        model.loadData(false).test();
        model.nextAnswer = result(500, "busy", null);

        TestObserver<List<Integer>> observer = model.loadData(true).test();

        // A non-200 code turns into a ServerException carrying the server's code and message.
        observer.assertError(e -> e instanceof ServerException && "busy".equals(e.getMessage()) && ((ServerException) e).code == 500);
        assertEquals(Arrays.asList(0, 1), model.data);
    }

    @Test
    public void refreshStartsAgainFromTheFirstPage() {
        NumberListModel model = new NumberListModel(2, 10);
        model.loadData(false).test();
        model.loadData(true).test();
        // Shrinking total shows that the refresh really asks again instead of reusing cached data.
        model.total = 1;

        model.loadData(false).test().assertValue(Arrays.asList(0));

        // The refresh asks page 1 again and replaces the list, rather than appending to it.
        assertEquals(Arrays.asList(1, 2, 1), model.askedPages);
        assertEquals(Arrays.asList(0), model.data);
        assertFalse(model.isLode.get());
    }

    @Test
    public void aNextPageThatAnswersAfterARefreshIsDropped() {
        SingleSubject<ServiceResult<List<Integer>>> slow = SingleSubject.create();
        NumberListModel model = new NumberListModel(2, 10) {
            @Override
            public Single<ServiceResult<List<Integer>>> getSingle() {
                Single<ServiceResult<List<Integer>>> single = super.getSingle();
                // Only page 2 answers through the subject; a later page 2 request gets the same
                // subject, which then replays its stored answer.
                return page == 2 ? slow : single;
            }
        };
        model.loadData(false).test();
        model.loadData(true).test();   // page 2 on its way
        model.loadData(false).test();  // pull to refresh

        // The late answer for page 2 arrives after the refresh and must leave the list at page 1.
        slow.onSuccess(result(200, null, Arrays.asList(2, 3)));
        assertEquals(Arrays.asList(0, 1), model.data);

        model.loadData(true).test();
        // The next load-more asks page 2 again and appends the replayed [2, 3].
        assertEquals(Arrays.asList(0, 1, 2, 3), model.data);
    }

    @Test
    public void pagesFollowOnWhenTheModelAlsoMovesThePage() {
        PostIncrementModel model = new PostIncrementModel(2, 10);

        model.loadData(false).test();
        model.loadData(true).test();
        model.loadData(true).test();

        // Each loadData call advances exactly one page even though the model also moves the
        // counter itself.
        assertEquals(Arrays.asList(1, 2, 3), model.askedPages);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), model.data);
    }
}
