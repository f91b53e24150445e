package com.dratavan.cutesound.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.cutesound.MainActivity;
import com.dratavan.cutesound.home.weight.TeenagerDialog;
import com.dratavan.xchat_android_core.UriProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import standin.server.ApiServer;

/**
 * Runs each test against a fresh stand-in API server, with the app's address settings pointing
 * at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInServerTest {
    /** The main screen startMain() started, closed after the test. */
    private ActivityController<MainActivity> main;

    @Before
    public void startServer() throws Exception {
        UriProvider.setServer(ApiServer.start());
    }

    @After
    public void stopServer() throws Exception {
        if (main != null) {
            main.pause().stop().destroy();
        }
        ApiServer.shutdown();
    }

    /**
     * Starts the main screen after a sign-in, as the launcher does: it logs in again by itself.
     * Returns once the login reached it and a second has passed (its teenager prompt is up).
     */
    protected void startMain() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(TeenagerDialog.class::isInstance));
    }

    /** Subscribes, runs the main looper until the Single ends (10 s at most), and returns the observer. */
    protected static <T> TestObserver<T> await(Single<T> single) throws InterruptedException {
        TestObserver<T> observer = single.test();
        long end = System.currentTimeMillis() + 10000;
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return observer;
    }

    /** Runs the main looper, moving the clock 20 ms a step, until done holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** The first view under root that shows text, or null. */
    protected static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
