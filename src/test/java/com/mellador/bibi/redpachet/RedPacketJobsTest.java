/*
 * Runs each red-packet flow the way a user would, through dialogs and activities, against the test
 * server and the Cloud message store. The flows are sending a room packet (type 6) or a
 * server-wide one (type 7), grabbing, the server-wide notice and its popup, the received and sent
 * records, and the invite reward page. User 10001 is 小甜 (XIAOTIAN) with 5000 gold and 10002 is 阿杰
 * (AJIE). Tests switch between them with signIn and read balances back through wallet. Requests
 * finish asynchronously, so every check waits on waitUntil first.
 */
package com.mellador.bibi.redpachet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.ui.find.InviteAwardActivity;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderRedPacket;
import com.dratavan.cutesound.ui.widget.marqueeview.MarqueeView;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacket3Attachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketDetail;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV3;
import com.mellador.bibi.redpachet.activity.AllRedPacketDialog;
import com.mellador.bibi.redpachet.activity.RedPacketDialog;
import com.mellador.bibi.redpachet.activity.RedRecordActivity;
import com.mellador.bibi.redpachet.send.RedPacketSendDialog;
import com.mellador.bibi.redpachet.viewmodel.OpenRedPacketViewModel;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.Room;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One test a job: send (room and server-wide), grab, the server-wide popup, records, invite rewards. */
public class RedPacketJobsTest extends RedPacketTestSupport {

    /** Opens the send form as the room's red-packet button does. */
    private static RedPacketSendDialog openForm() {
        // The dialog is built on the host activity; idling the main looper runs its posted setup
        // before any hint is read.
        RedPacketSendDialog form = new RedPacketSendDialog(host());
        form.openDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return form;
    }

    /**
     * Only types the text; the count and amount are checked when send is clicked.
     */
    private static void fill(RedPacketSendDialog form, String count, String amount) {
        ((EditText) form.findViewById(R.id.et_count)).setText(count);
        ((EditText) form.findViewById(R.id.et_amount)).setText(amount);
    }

    @Test
    public void aRoomPacketTakesTheGoldAndIsAnnouncedInTheRoom() throws Exception {
        signIn(XIAOTIAN);
        Room room = inRoom(0);
        RedPacketSendDialog form = openForm();
        // Inside inRoom(0) the form offers at most 100 packets; RedPacketRulesTest shows 200 for
        // inRoom(1).
        assertEquals("红包个数最多100个", text(form, R.id.tv_count_hint));

        fill(form, "5", "500");
        // b9s sends the packet; the form closes only once the server accepts, so waiting for it to
        // hide means the send went through.
        form.findViewById(R.id.b9s).performClick();
        waitUntil(() -> !form.isShowing());

        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // 5000 gold less the 500 sent leaves 4500.
        assertEquals(4500, wallet(10001).get("goldNum").getAsDouble(), 0);
        RedPacketInfoV3 announced = lastInRoom(room);
        assertEquals("小甜", announced.getSender().getNick());
        // Type 6 is the room kind, and roomUid is the sender's own room, 10001.
        assertEquals(6, announced.getType());
        assertEquals(10001, announced.getRoomUid());
    }

    @Test
    public void aServerWidePacketReachesEveryOtherUser() throws Exception {
        signIn(XIAOTIAN);
        inRoom(0);
        // The stored gold becomes 30000, enough for the 20000 minimum of a server-wide packet.
        wallet(10001).addProperty("goldNum", 30000);
        RedPacketSendDialog form = openForm();
        // ajy switches the form to the server-wide kind, which changes the amount hint.
        form.findViewById(R.id.ajy).performClick();
        assertEquals("红包总金额不低于20000金豆，且是100的倍数", text(form, R.id.tv_amount_hint));

        fill(form, "10", "20000");
        form.findViewById(R.id.b9s).performClick();
        waitUntil(() -> !form.isShowing());

        // 30000 less the 20000 sent leaves 10000.
        assertEquals(10000, wallet(10001).get("goldNum").getAsDouble(), 0);
        List<IMMessage> box = Cloud.get().box("10002");
        IMMessage notice = box.get(box.size() - 1);
        // The notice lands in 10002's box from account 90000000, not from the sender, and carries
        // a type 7 packet that still names 小甜.
        assertEquals("90000000", notice.getFromAccount());
        assertEquals(7, packetOf(notice.getAttachment()).getType());
        assertEquals("小甜", packetOf(notice.getAttachment()).getSender().getNick());
    }

    @Test
    public void grabbingAPacketShowsWhatWasGotAndWhoGotWhat() throws Exception {
        signIn(XIAOTIAN);
        Room room = inRoom(0);
        // The packet is sent as 小甜 and read back from the room before switching to 阿杰, who grabs
        // it.
        send(6, 2, 500);
        RedPacketInfoV3 packet = lastInRoom(room);
        signIn(AJIE);

        Host host = host();
        RedPacketDialog.start(host, packet);
        RedPacketDialog dialog = opened(host, RedPacketDialog.class);
        assertEquals("土豪撒钱啦，快抢快抢", text(dialog, R.id.text));
        // us opens the packet; b0x fills in only after the grab and detail requests return.
        dialog.findViewById(R.id.us).performClick();
        waitUntil(() -> text(dialog, R.id.b0x).length() > 0);

        long got = (long) wallet(10002).get("gemNum").getAsDouble();
        // The grab pays into gemNum, not goldNum; 500 split into two shares of at least 1 each
        // puts one share between 1 and 499.
        assertTrue(got >= 1 && got <= 499);
        assertEquals(String.valueOf(got), text(dialog, R.id.b3q));
        // One of two shares has been taken, and the single record is 阿杰's, for the amount credited
        // to him.
        assertEquals("1/2", text(dialog, R.id.b0x));
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        List<?> records = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        RedPacketDetail.RedPacketRecordItem record = (RedPacketDetail.RedPacketRecordItem) records.get(0);
        assertEquals(1, records.size());
        assertEquals("阿杰", record.getReceiver().getNick());
        assertEquals(got, record.getReceiveAmount());
    }

    @Test
    public void leavingAPacketWhileItOpensKeepsTheNextOneClosed() throws Exception {
        signIn(XIAOTIAN);
        Room room = inRoom(0);
        send(6, 2, 500);
        RedPacketInfoV3 first = lastInRoom(room);
        send(6, 2, 500);
        RedPacketInfoV3 second = lastInRoom(room);
        signIn(AJIE);

        Host host = host();
        // Two packets are queued in one dialog so that leaving during the first shows whether the
        // second gets opened.
        RedPacketDialog.start(host, new ArrayList<>(Arrays.asList(first, second)));
        RedPacketDialog dialog = opened(host, RedPacketDialog.class);
        dialog.findViewById(R.id.us).performClick();
        // Back is pressed while the open request is still in flight.
        dialog.onBackPressed();
        // The gem credit shows that the grab itself went through even though the user left.
        waitUntil(() -> wallet(10002).get("gemNum").getAsDouble() > 0);
        long settled = System.currentTimeMillis() + 2000;   // the 500 ms delay and the detail request
        waitUntil(() -> System.currentTimeMillis() > settled);

        // A hidden check_red_packet and an empty b0x mean the dialog did not go on to show a
        // result for the second packet.
        assertEquals("the next packet stays unopened", View.GONE, dialog.findViewById(R.id.check_red_packet).getVisibility());
        assertEquals("", text(dialog, R.id.b0x));
    }

    @Test
    public void theServerWideNoticeOpensThePopupThatTakesTheGrabberToThePacketsRoom() throws Exception {
        signIn(XIAOTIAN);
        inRoom(0);
        wallet(10001).addProperty("goldNum", 20000);
        send(7, 3, 20000);
        signIn(AJIE);
        // 阿杰 is in no room, the case in which the test expects the popup to start AVRoomActivity.
        AvRoomDataManager.get().mCurrentRoomInfo = null;
        List<IMMessage> box = Cloud.get().box("10002");

        // The notice in the chat, in the cell MainActivity registers for it; tapping it opens the popup.
        Host host = host();
        // No MainActivity runs in this test, so the holder is registered by hand before the
        // adapter picks a view type.
        NimUIKit.registerMsgItemViewHolder(RedPacket3Attachment.class, MsgViewHolderRedPacket.class);
        BaseMultiItemFetchLoadAdapter chat = new BaseMultiItemFetchLoadAdapter(box.subList(box.size() - 1, box.size()));
        BaseMultiItemFetchLoadAdapter.Holder cell = chat.onCreateViewHolder(new FrameLayout(host), chat.getItemViewType(0));
        chat.onBindViewHolder(cell, 0);
        assertEquals("点击进房领取红包", ((TextView) cell.itemView.findViewById(R.id.tv_go)).getText().toString());
        cell.itemView.findViewById(R.id.layout_container).performClick();
        AllRedPacketDialog popup = opened(host, AllRedPacketDialog.class);
        assertEquals("小甜", text(popup, R.id.tv_sender_nick));
        popup.findViewById(R.id.us).performClick();
        Intent[] jump = new Intent[1];
        // The lambda stores the started intent in the one-element array so it can be read once the
        // wait ends.
        waitUntil(() -> (jump[0] = shadowOf(popup).getNextStartedActivity()) != null);

        assertEquals(AVRoomActivity.class.getName(), jump[0].getComponent().getClassName());
        // The intent targets the sender's room, 10001, and carries the grab result as red_detail,
        // whose first record belongs to 10002.
        assertEquals(10001, jump[0].getLongExtra("ROOM_UID", 0));
        RedPacketDetail detail = (RedPacketDetail) jump[0].getSerializableExtra("red_detail");
        assertEquals(10002, detail.getRecordItemList().get(0).getReceiver().getUid());
        // The popup finishes itself after starting the room.
        assertTrue(popup.isFinishing());
        // Binding the same cell again shows the notice after the grab, now stating the amount
        // received.
        chat.onBindViewHolder(cell, 0);
        assertEquals("the notice shows the packet taken", "恭喜您抢到" + detail.getRecordItemList().get(0).getReceiveAmount() + "银豆",
                ((TextView) cell.itemView.findViewById(R.id.tv_go)).getText().toString());
    }

    @Test
    public void theRecordsShowWhatWasReceivedAndWhatWasSent() throws Exception {
        signIn(XIAOTIAN);
        inRoom(0);
        send(6, 2, 500);
        String mine = send(6, 1, 600);
        // 小甜 grabs her own single-share packet, so she has received one packet worth 600.
        await(new OpenRedPacketViewModel().openRedPacket(mine)).assertNoErrors();

        Host host = host();
        RedRecordActivity.start(host);
        RedRecordActivity records = opened(host, RedRecordActivity.class);
        // The first page shows what was received: one packet, 600.
        waitUntil(() -> "600".equals(text(records, R.id.tv_red_amount)));
        assertEquals("1", text(records, R.id.tv_receive_count));
        assertEquals("1", text(records, R.id.tv_luck_count));

        ((ViewPager) records.findViewById(R.id.vp_content)).setCurrentItem(1);
        // Page 1 shows what was sent: 500 + 600 = 1100 in two packets, with ll_red_count hidden on
        // that page.
        waitUntil(() -> "1100".equals(text(records, R.id.tv_red_amount)));
        assertEquals("发出红包总数 2 个", text(records, R.id.tv_red_count));
        assertEquals(View.GONE, records.findViewById(R.id.ll_red_count).getVisibility());
    }

    @Test
    public void inviteRewardsShowTheBalanceTheCodeAndTheWithdrawals() throws Exception {
        signIn(XIAOTIAN);
        Context context = RuntimeEnvironment.getApplication();
        InviteAwardActivity invite = Robolectric.buildActivity(InviteAwardActivity.class,
                new Intent(context, InviteAwardActivity.class)).setup().windowFocusChanged(true).get();
        // The share code and the balance load separately, so the wait covers both.
        waitUntil(() -> "6610001".equals(text(invite, R.id.tv_share_code)) && "36.5".equals(text(invite, R.id.tv_packet_num)));
        assertEquals("3", text(invite, R.id.tv_invite_num));
        MarqueeView ticker = invite.findViewById(R.id.marquee_view);
        // The ticker is filled asynchronously and should end up with two entries.
        waitUntil(() -> ticker.getChildCount() == 2);
        assertEquals("阿杰刚刚提现了20", ((TextView) ticker.getChildAt(0)).getText().toString());

        invite.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the share code on the clipboard as the first item of the primary clip.
        assertEquals("6610001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        invite.findViewById(R.id.stv_share).performClick();
        // Choosing tv_weixin in the share dialog ends in the "取消分享" toast here, so the test waits
        // for that toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin).performClick();
        waitUntil(() -> "取消分享".equals(ShadowToast.getTextOfLatestToast()));
    }
}
