package com.mellador.bibi.redpachet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.testutil.StandInServerTest;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacket3Attachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV3;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.google.gson.JsonObject;
import com.mellador.bibi.redpachet.viewmodel.SendRedPacketViewModel;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.Room;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import io.reactivex.plugins.RxJavaPlugins;
import standin.server.ApiServer;
import standin.server.State;
import standin.server.WalletRoutes;

/**
 * Seed users 10001 小甜 (5000 gold, owner of room 10001 whose chat room is 20001) and 10002 阿杰
 * (100 gold); helpers to sit in that room, send packets as the form does, and read what the IM
 * delivered.
 */
abstract class RedPacketTestSupport extends StandInServerTest {
    static final String XIAOTIAN = "13800000001";
    static final String AJIE = "13800000002";

    /** The screen that opens the dialogs (the room, the main screen). */
    public static class Host extends BaseActivity {
    }

    @Before
    public void freshIm() {
        Cloud.get().reset();
    }

    @After
    public void leaveRoom() {
        AvRoomDataManager.get().mCurrentRoomInfo = null;
        RxJavaPlugins.reset();
    }

    static void signIn(String phone) throws Exception {
        await(AuthModel.get().login(phone, "123456")).assertNoErrors();
        await(UserModel.get().updateCurrentUserInfo()).assertNoErrors();
    }

    /** The user sits in 小甜's room (a licence room when permit is 1); its chat room is open on the IM. */
    static Room inRoom(int permit) {
        Room room = Cloud.get().createRoom("20001", "10001", "小甜的歌房");
        RoomInfo info = new RoomInfo();
        info.setUid(10001);
        info.setRoomId(20001);
        info.setIsPermitRoom(permit);
        AvRoomDataManager.get().mCurrentRoomInfo = info;
        return room;
    }

    static Host host() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** Sends a packet of the current room as the signed-in user, through the send form's model. */
    static String send(int type, int count, long amount) throws Exception {
        SendRedPacketViewModel form = new SendRedPacketViewModel();
        form.type.set(type);
        form.count.set(String.valueOf(count));
        form.amount.set(String.valueOf(amount));
        form.maxCount = 300;
        return await(form.send()).assertNoErrors().values().get(0);
    }

    static JsonObject wallet(long uid) {
        State state = ApiServer.state();
        synchronized (state) {
            return WalletRoutes.wallet(state, uid);
        }
    }

    /** The packet the last message carries (a 50/501 attachment). */
    static RedPacketInfoV3 packetOf(MsgAttachment attachment) {
        return ((RedPacket3Attachment) attachment).getRedPacketInfo();
    }

    static RedPacketInfoV3 lastInRoom(Room room) {
        synchronized (Cloud.get()) {
            return packetOf(room.history.get(room.history.size() - 1).getAttachment());
        }
    }

    /** Starts the activity the way start() of the given screen asked host to. */
    static <T extends Activity> T opened(Host host, Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
