package com.dratavan.cutesound.ui.im;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.cutesound.MainActivity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.setting.SignedInTest;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Seed users 10001 小甜 (signed in by default) and 10002 阿杰 follow each other. Screens opened
 * here are closed after each test.
 */
public abstract class SocialTestSupport extends SignedInTest {
    protected static final String AJIE_PHONE = "13800000002";

    /** A screen to host a fragment, or to start others from. */
    public static class Host extends BaseActivity {
    }

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void freshIm() {
        Cloud.get().reset();
        AvRoomDataManager.get().release();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself may refuse a step
            }
        }
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    protected Host host() {
        return open(Host.class, null);
    }

    /** The main screen, signed in, on its message tab; returns the tab's view. */
    protected View openMessageTab() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
        idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("MsgFragment");
        return tab.getView();
    }

    /** Opens the screen of this type that the app started last. */
    protected <T extends Activity> T launched(Class<T> type) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        assertNotNull(type.getSimpleName() + " was not started", found);
        return open(type, found);
    }

    /** The screen the app started next (implicit intents skipped), or null. */
    protected static String startedScreen() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    protected static void send(String from, IMMessage message) {
        Cloud.get().actAs(from, () -> NIMClient.getService(MsgService.class).sendMessage(message, false));
    }

    protected static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void confirm() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The list row (a RecyclerView child) that holds view. */
    protected static View row(View view) {
        View row = view;
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
