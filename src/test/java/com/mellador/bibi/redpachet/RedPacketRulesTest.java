/*
 * Checks the limits on sending, that each user may grab a packet only once, and how refusals reach
 * the user. sendError drives SendRedPacketViewModel directly and returns its first error. grab and
 * grabRefusal drive OpenRedPacketViewModel and return the share granted or the ServerException
 * code. Some checks run in the form, which refuses without a request; others run on the server,
 * which refuses after one. In both cases the form stays open and the wallet keeps its balance.
 */
package com.mellador.bibi.redpachet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV3;
import com.dratavan.xchat_android_core.utils.net.ServerException;
import com.google.gson.JsonObject;
import com.mellador.bibi.redpachet.activity.AllRedPacketDialog;
import com.mellador.bibi.redpachet.send.RedPacketSendDialog;
import com.mellador.bibi.redpachet.viewmodel.OpenRedPacketViewModel;
import com.mellador.bibi.redpachet.viewmodel.SendRedPacketViewModel;
import com.netease.nimlib.Room;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import standin.server.ApiServer;

/** The limits of sending, the one grab per user, and how refusals show. */
public class RedPacketRulesTest extends RedPacketTestSupport {

    /**
     * A fresh view model gets count and amount as text, the way the form's fields hold them, and
     * send is expected to fail.
     */
    private static Throwable sendError(int count, long amount) throws Exception {
        SendRedPacketViewModel form = new SendRedPacketViewModel();
        form.count.set(String.valueOf(count));
        form.amount.set(String.valueOf(amount));
        return await(form.send()).errors().get(0);
    }

    private static int grab(String id) throws Exception {
        // The single value emitted is the amount granted to the signed-in user.
        return await(new OpenRedPacketViewModel().openRedPacket(id)).assertNoErrors().values().get(0);
    }

    private static int grabRefusal(String id) throws Exception {
        // The first error is cast to ServerException; any other error type fails the test with a
        // ClassCastException.
        return ((ServerException) await(new OpenRedPacketViewModel().openRedPacket(id)).errors().get(0)).code;
    }

    @Test
    public void aLicenceRoomTakesBiggerRoomPackets() throws Exception {
        signIn(XIAOTIAN);
        inRoom(1);
        RedPacketSendDialog form = new RedPacketSendDialog(host());
        form.openDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // With inRoom(1) the form allows 200 packets and sets a 1000 minimum.
        assertEquals("红包个数最多200个", text(form, R.id.tv_count_hint));
        assertEquals("红包总金额不低于1000金豆，且是100的倍数", text(form, R.id.tv_amount_hint));

        // The server does not count 小甜's room as a licence room yet: 150 packets are too many.
        assertEquals("红包个数不能多于100", sendError(150, 1000).getMessage());
        // The refused send leaves 小甜's 5000 gold untouched.
        assertEquals(5000, wallet(10001).get("goldNum").getAsDouble(), 0);
        Map<Long, JsonObject> rooms = ApiServer.state().collection("rooms", LinkedHashMap::new);
        // Once room 10001 is marked isPermitRoom in the server state, the same 150 packets go
        // through, and 1000 gold is charged.
        rooms.get(10001L).addProperty("isPermitRoom", 1);
        send(6, 150, 1000);
        assertEquals(4000, wallet(10001).get("goldNum").getAsDouble(), 0);
        // The 1000 minimum still applies in this room, so 900 is refused.
        assertEquals("红包金豆不能少于1000", sendError(10, 900).getMessage());
    }

    @Test
    public void theFormRefusesBadAmountsWithoutAskingAndTheServerRefusesMissingGold() throws Exception {
        // Errors that reach RxJavaPlugins with no subscriber to take them are dropped, so they
        // cannot fail the test.
        RxJavaPlugins.setErrorHandler(e -> { });
        signIn(AJIE);
        inRoom(0);
        RedPacketSendDialog form = new RedPacketSendDialog(host());
        form.openDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.et_count)).setText("2");
        ((EditText) form.findViewById(R.id.et_amount)).setText("550");
        form.findViewById(R.id.b9s).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 550 is not a multiple of 100; the form refuses it itself and stays open.
        assertEquals("红包金豆必须是100的倍数", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        ((EditText) form.findViewById(R.id.et_amount)).setText("500");
        form.findViewById(R.id.b9s).performClick();
        // 500 passes the form, but 阿杰 has only 100 gold, so the server refuses with "余额不足".
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isShowing());
        // 阿杰's gold is still 100 after the refusal.
        assertEquals(100, wallet(10002).get("goldNum").getAsDouble(), 0);
    }

    @Test
    public void eachUserGrabsAPacketOnceAndTheSharesAddUpToItsGold() throws Exception {
        signIn(XIAOTIAN);
        inRoom(0);
        String two = send(6, 2, 500);
        String one = send(6, 1, 500);
        int first = grab(two);
        // A second grab of the same packet by the same user is refused with code 7018.
        assertEquals(7018, grabRefusal(two));
        // A single-share packet gives all 500 to its one grabber.
        assertEquals(500, grab(one));

        signIn(AJIE);
        int second = grab(two);
        assertTrue(first >= 1 && second >= 1);
        // Both shares together add up to the packet's 500.
        assertEquals(500, first + second);
        // 阿杰's gemNum equals his share, so the grab was credited in gems.
        assertEquals(second, wallet(10002).get("gemNum").getAsDouble(), 0);
        // The single share is already gone, so the refusal code is 7019.
        assertEquals(7019, grabRefusal(one));
    }

    @Test
    public void thePopupOfAPacketAlreadyGrabbedSaysSoAndStays() throws Exception {
        signIn(XIAOTIAN);
        Room room = inRoom(0);
        String id = send(6, 2, 500);
        RedPacketInfoV3 packet = lastInRoom(room);
        // 小甜 grabs first, so the popup opens on a packet she already has.
        grab(id);

        Host host = host();
        AllRedPacketDialog.start(host, packet);
        AllRedPacketDialog popup = opened(host, AllRedPacketDialog.class);
        popup.findViewById(R.id.us).performClick();
        waitUntil(() -> popup.findViewById(R.id.detail_layout).getVisibility() == View.VISIBLE
                && text(popup, R.id.bae).length() > 0);

        // The popup says "该红包已领取", keeps go_room visible and does not finish, unlike a successful
        // grab, which closes it.
        assertEquals("该红包已领取", text(popup, R.id.bae));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.go_room).getVisibility());
        assertTrue(!popup.isFinishing());
    }
}
