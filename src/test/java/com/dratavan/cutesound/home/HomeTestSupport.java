package com.dratavan.cutesound.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.testutil.StandInServerTest;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.certification.CertificationModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import org.junit.After;
import org.robolectric.Robolectric;


/** Signs in the seed users (10001 小甜 and 10002 阿杰 follow each other; each has an open room) and puts a home screen in a host. */
abstract class HomeTestSupport extends StandInServerTest {
    static final String XIAOTIAN = "13800000001";
    static final String AJIE = "13800000002";

    /** The main screen's place for a tab fragment. */
    public static class Host extends BaseActivity {
    }

    Host host;

    @After
    public void resetChecks() {
        CertificationModel.get().setCertificationType(0);
        BasicConfig.INSTANCE.setCheck(false);
    }

    void signIn(String phone) throws Exception {
        await(AuthModel.get().login(phone, "123456")).assertNoErrors();
        await(UserModel.get().updateCurrentUserInfo()).assertNoErrors();
    }

    /** Shows the fragment as MainActivity shows its tabs, laid out at once so that its pages exist before any answer arrives. */
    <T extends Fragment> T show(T fragment) {
        host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        layout(host.findViewById(android.R.id.content));
        return fragment;
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The first child fragment of that type, at any depth. */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T found = child(f, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The cell at position, laid out. */
    static View cell(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no cell at " + position, holder);
        return holder.itemView;
    }

    /** Waits for the next screen the host starts. */
    Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        return next[0];
    }

    void assertEntersRoom(long roomUid) throws InterruptedException {
        Intent intent = nextStarted();
        assertEquals(AVRoomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(roomUid, intent.getLongExtra("ROOM_UID", 0));
    }
}
