/*
 * Walks the app from SplashActivity through at most five screens under Robolectric and saves a PNG
 * of each one. run points UriProvider at the server that ApiServer.start returns, then loops: idle
 * lets delayed main-thread work run, save draws the window, and next turns the most recently
 * started intent into a new activity that has been set up. On the privacy screen the agree button
 * is clicked before moving on. The loop stops after five screens or when nothing new was started,
 * and the server is shut down in finally even when a step throws.
 */
package com.dratavan.cutesound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dratavan.cutesound.other.activity.SplashActivity;
import com.dratavan.xchat_android_core.UriProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.server.ApiServer;

/**
 * The start command (README), not a test: runs the app in Robolectric from its launcher with the
 * stand-in API server on this machine, follows each screen the app opens, and leaves a PNG of
 * every one in target/start-N-ScreenName.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        UriProvider.setServer(ApiServer.start());
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // n caps the walk at five screens, so an app that keeps starting screens still ends
            // the run.
            for (int n = 1; screen != null && n <= 5; n++) {
                idle(3000);
                save(screen, n);
                System.out.println("start: screen " + n + " is " + screen.getClass().getSimpleName());
                // The check compares the simple class name, so only the screen with exactly that
                // name is clicked through.
                if (screen.getClass().getSimpleName().equals("PrivacyPolicyActivity")) {
                    screen.findViewById(R.id.tv_agree).performClick();
                    idle(500);
                }
                screen = next();
            }
        } finally {
            ApiServer.shutdown();
        }
    }

    /** The screen the app started last, set up as Android would. */
    @SuppressWarnings("unchecked")
    private static Activity next() throws ClassNotFoundException {
        // Drains the application's queue of started activities and keeps only the last intent, so
        // if one screen started several others, only the latest is followed.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent last = null;
        while (intent != null) {
            last = intent;
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // An intent with no component names no class to build, so the walk ends there, just as it
        // does when nothing was started.
        if (last == null || last.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(last.getComponent().getClassName());
        return Robolectric.buildActivity(type, last).setup().get();
    }

    private static void idle(long millis) throws InterruptedException {
        // Moves the paused main looper forward in 100 ms steps, so 3000 gives 30 steps. Each step
        // also sleeps 20 ms of real time, which lets work on other threads post its results before
        // the next step.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void save(Activity screen, int n) throws Exception {
        View root = screen.getWindow().getDecorView();
        // A view that has not been laid out reports a width or height of 0, which createBitmap
        // rejects, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", "start-" + n + "-" + screen.getClass().getSimpleName() + ".png");
        // Creates the target directory, relative to the working directory, before the stream opens
        // the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
