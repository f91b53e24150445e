/*
 * Exercises gift sending from the room, the user card, a private chat and the moments, then checks
 * the results where they land: wallets, gift walls, the backpack and moments in the ApiServer
 * state, the Cloud room history and chat boxes, and the events read back by event(n). Before each
 * test, 10002 signs in with an event subscription, the main screen starts, and a bare Host
 * activity is set up to hold the dialogs. After each test, the main looper is run for two seconds,
 * the subscription is disposed, the room data is released and RxJava's plugins are reset. Room
 * sends go through roomListener, which picks the lucky-bag route or the plain route by gift type.
 * Because sends complete asynchronously, their effects are polled with waitUntil.
 */
package com.dratavan.cutesound.avroom.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.widget.GiftV2View;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.decoration.view.MyDecorationActivity;
import com.dratavan.cutesound.testutil.RoomTestSupport;
import com.dratavan.cutesound.ui.im.actions.ChargeDialogFragment;
import com.dratavan.cutesound.ui.im.actions.GiftAction;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderGift;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderGiftPackeg;
import com.dratavan.cutesound.ui.widget.dialog.AllServiceFortuneCatDialog;
import com.dratavan.cutesound.ui.widget.dialog.AllServiceGiftLevelOneDialog;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftPackageAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.Cloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import standin.server.ApiServer;
import standin.server.WalletRoutes;

/**
 * Gifts as the room, the user card, the private chat and the moments send them, their effects,
 * the seats' gift values and the server-wide notices. 10002 (阿杰, 100 gold, 3 hearts in the
 * backpack) is signed in; 10001 (小甜) owns room 20001 and sits on its seat 2.
 */
public class GiftTest extends RoomTestSupport {
    /** The screen that hosts the dialogs (the room, a chat, the moments). */
    public static class Host extends BaseActivity {
    }

    /**
     * 10001 owns the room and is the only user on the mics. 10002 is the signed-in sender, and
     * gift id 1 is the rose.
     */
    private static final long OWNER = 10001;
    private static final long ME = 10002;
    private static final int ROSE = 1;

    /**
     * Kept so that leave can dispose it and stop watching events after the test.
     */
    private Disposable eventSubscription;
    /**
     * A fully set-up activity that the gift dialogs and message bubbles use as their context.
     */
    private BaseActivity host;

    @Before
    public void signIn() throws Exception {
        // Events are watched from sign-in onward, so the events raised by the sends below can be
        // read with event(n).
        eventSubscription = signInWatchingEvents("13800000002", ME);
        startMain();
        // setup() takes Host through create, start and resume, so dialogs can be shown on it.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void leave() {
        // GiftModel plays the room's gifts one per 150 ms from a queue that outlives the test;
        // Robolectric drops the pending tick at the test's end, so let the queue drain first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Disposed before the room data is released, so the subscription is stopped before that
        // teardown step runs.
        eventSubscription.dispose();
        AvRoomDataManager.get().release();
        // Clears any RxJava error handler a test installed, such as the empty one in the charge
        // test.
        RxJavaPlugins.reset();
    }

    // ---------------------------------------------------------------- helpers

    /** The room listener as the room screen (AvRoomGameFragment) sends through it. */
    private static GiftDialog.GiftSendListener roomListener() {
        return new GiftDialog.GiftSendListener() {
            @Override
            public void onSendGiftBtnClick(GiftInfo gift, List<MicMemberInfo> members, int count, String title, boolean isPackage) {
                // The uids of the chosen mic members become the send targets, in wheel order.
                List<Long> targets = new ArrayList<>();
                for (MicMemberInfo member : members) {
                    targets.add(member.getUid());
                }
                // Room sends name the room by its owner's uid.
                long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
                // Gift type 3 is sent through the lucky-bag route; any other type goes through the
                // multi-send route with its backpack flag.
                if (gift.getGiftType() == 3) {
                    GiftModel.get().sendLuckyBagToWholeMicro(gift.getGiftId(), targets, roomUid, count, gift.getGoldPrice(), gift.getCurrency()).subscribe();
                } else {
                    GiftModel.get().sendRoomMultiGift(gift.getGiftId(), targets, roomUid, count, gift.getGoldPrice(), isPackage, gift.getCurrency()).subscribe();
                }
            }

            @Override
            public void onSendGiftBtnClick(GiftInfo gift, long uid, int count, String title, boolean isPackage) {
                // A single target takes the gift's type as the first argument, unlike the
                // multi-target route.
                GiftModel.get().sendRoomGift(gift.getGiftType(), gift.getGiftId(), uid, AvRoomDataManager.get().mCurrentRoomInfo.getUid(),
                        count, gift.getGoldPrice(), isPackage, gift.getCurrency()).subscribe();
            }
        };
    }

    /** Lays the dialog out on a phone-sized screen, so that its lists hold their rows. */
    private static void layOut(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        // An exact 1080 x 1920 measure and layout gives the lists a screen's worth of height, so
        // their rows get view holders.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    private static void clickRow(Dialog dialog, int listId, int position) {
        // Rows only have view holders after layout, so the dialog is laid out before the lookup.
        layOut(dialog);
        RecyclerView list = dialog.findViewById(listId);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // A row that is off screen or not yet loaded fails here with its position, instead of with
        // a NullPointerException.
        assertNotNull("row " + position + " shown", row);
        row.itemView.performClick();
        // Drains the main looper so the click's effects have run before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static JsonObject wallet(long uid) {
        // Reads the sender's or receiver's wallet straight from the ApiServer state, not through
        // the app.
        return WalletRoutes.wallet(ApiServer.state(), uid);
    }

    /** How many of the gift the user's gift wall holds. */
    private static int onWall(long uid, int giftId) {
        Map<Long, JsonArray> walls = ApiServer.state().collection("giftWalls", HashMap::new);
        // A user with no wall counts as an empty array, so the result is 0. Otherwise it returns
        // reciveCount of the first entry with that gift id.
        for (JsonElement e : walls.getOrDefault(uid, new JsonArray())) {
            if (e.getAsJsonObject().get("giftId").getAsInt() == giftId) {
                return e.getAsJsonObject().get("reciveCount").getAsInt();
            }
        }
        return 0;
    }

    private static GiftAttachment roomGift() {
        // The first gift message in the room history, or null if no gift has reached the room.
        for (ChatRoomMessage message : Cloud.get().room(ROOM_ID, false).history) {
            if (message.getAttachment() instanceof GiftAttachment) {
                return (GiftAttachment) message.getAttachment();
            }
        }
        return null;
    }

    private static GiftDialog openForUser(BaseActivity host, long uid) {
        // Opened for one user, with the room listener attached. The looper is drained so the
        // dialog starts loading.
        GiftDialog dialog = new GiftDialog(host, uid, false);
        dialog.setGiftSendListener(roomListener());
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The dialog of the room's gift button: a member wheel and a gift wheel. */
    private static GiftDialog openOnTheMics(BaseActivity host) {
        // Mic mode swaps the single-target layout for the member wheel and the gift wheel.
        GiftDialog dialog = new GiftDialog(host, 1200);
        dialog.setMicMode(true);
        dialog.setSendListener(roomListener());
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Waits until the backpack tab shows its one gift with this count. */
    private static void waitForTheOneBackpackGift(Dialog dialog, String count) throws Exception {
        // The dialog is laid out again on each poll because the backpack list fills
        // asynchronously. It matches when there is exactly one row and that row's count label
        // equals count, for example "x3".
        waitUntil(() -> {
            layOut(dialog);
            RecyclerView list = dialog.findViewById(R.id.gift_recycler_view);
            return list.getChildCount() == 1 && count.equals(text(list.getChildAt(0), R.id.tv_count));
        });
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void aRoseToTheUserOnTheMicTakesGoldGoesOnTheWallAndShowsInTheRoom() throws Exception {
        enterRoomWithoutScreen(ME);
        GiftDialog dialog = openForUser(host, OWNER);
        // The target's nick is awaited first, because sending before the dialog has loaded its
        // target would not test this path.
        waitUntil(() -> "小甜".equals(text(dialog.getWindow().getDecorView(), R.id.target_nick)));
        // The list starts with the lucky bag (type 3), then the catalogue: the rose is row 1.
        clickRow(dialog, R.id.gift_recycler_view, 1);

        // Sends the selected rose to OWNER.
        dialog.findViewById(R.id.btn_send).performClick();

        // The rose costs 10, so the balance goes from 100 to 90. The room message and event 34
        // must both arrive.
        waitUntil(() -> wallet(ME).get("goldNum").getAsDouble() == 90 && roomGift() != null && event(34) != null);
        assertEquals(1, onWall(OWNER, ROSE));
        assertEquals(ROSE, roomGift().getGiftReceiveInfo().getGiftId());
        assertEquals(OWNER, event(34).getGiftReceiveInfo().getTargetUid());
        // The dialog's own balance label also refreshes to 90.
        waitUntil(() -> "90".equals(text(dialog.getWindow().getDecorView(), R.id.gold_text)));
    }

    @Test
    public void theLuckyBagFromTheWheelGoesToEveryoneOnTheMics() throws Exception {
        enterRoomWithoutScreen(ME);
        GiftDialog dialog = openOnTheMics(host);

        // The member wheel's last row is "all mics"; the gift wheel starts on the lucky bag, and
        // tapping the selected gift sends it.
        clickRow(dialog, R.id.member_wheel, 9);
        clickRow(dialog, R.id.gift_wheel, 4);

        // The lucky bag takes the balance from 100 to 50 and raises event 52.
        waitUntil(() -> wallet(ME).get("goldNum").getAsDouble() == 50 && event(52) != null);
        // OWNER is the only user on the mics, so one bag (gift 4) lands on OWNER's wall and OWNER
        // is the first receiver.
        assertEquals(1, onWall(OWNER, 4));
        assertEquals(OWNER, event(52).getMultiLuckyGiftReceiveInfos().get(0).getTargetUid());
    }

    @Test
    public void aBackpackGiftSpendsTheBackpackAndNotGold() throws Exception {
        enterRoomWithoutScreen(ME);
        GiftDialog dialog = openForUser(host, OWNER);
        // Switches the dialog to the backpack tab, which holds only the hearts, three of them.
        dialog.findViewById(R.id.tv_noble_gift_tab).performClick();
        waitForTheOneBackpackGift(dialog, "x3");

        dialog.findViewById(R.id.btn_send).performClick();

        // One heart from the backpack puts gift 2 on the owner's wall once.
        waitUntil(() -> onWall(OWNER, 2) == 1);
        RecyclerView list = dialog.findViewById(R.id.gift_recycler_view);
        // The backpack row is re-read after a fresh layout until it shows 3 - 1 = 2.
        waitUntil(() -> {
            layOut(dialog);
            return "x2".equals(text(list.getChildAt(0), R.id.tv_count));
        });
        // Backpack gifts leave the gold balance at 100.
        assertEquals(100, wallet(ME).get("goldNum").getAsDouble(), 0);
    }

    @Test
    public void theLastBackpackGiftGoesToTheOnlyUserOnTheMics() throws Exception {
        enterRoomWithoutScreen(ME);
        // 2 of the 3 hearts are given first: 1 is left for the one user on the mics.
        await(GiftModel.get().sendRoomGift(1, 2, OWNER, OWNER, 2, 100, true, "1")).assertNoErrors();
        GiftDialog dialog = openOnTheMics(host);
        // Row 9 of the member wheel is "all mics", which here means only OWNER.
        clickRow(dialog, R.id.member_wheel, 9);
        dialog.findViewById(R.id.tv_noble_gift_tab).performClick();
        waitForTheOneBackpackGift(dialog, "x1");

        dialog.findViewById(R.id.btn_send).performClick();

        // The owner's wall counts every heart given: the 2 given earlier plus this 1 makes 3.
        waitUntil(() -> onWall(OWNER, 2) == 3);
    }

    @Test
    public void aGiftInAPrivateChatIsSentAsAMessageTheChatShows() throws Exception {
        GiftAction action = new GiftAction();
        // A P2P container for OWNER makes the action open the gift dialog for a private chat.
        action.setContainer(new Container(host, String.valueOf(OWNER), SessionTypeEnum.P2P));
        action.onClick();
        shadowOf(Looper.getMainLooper()).idle();
        GiftDialog dialog = (GiftDialog) ShadowDialog.getLatestDialog();
        // The dialog's send needs the wallet loaded, so this waits until PayModel has one.
        waitUntil(() -> PayModelReady.ready());

        // The chat hides the room's kinds: the rose comes first.
        dialog.findViewById(R.id.btn_send).performClick();

        // A private gift is delivered as a message in OWNER's box, not as a room message.
        waitUntil(() -> !Cloud.get().box(String.valueOf(OWNER)).isEmpty());
        // The rose costs 10, so the balance is 100 - 10 = 90, and the rose is on the owner's wall.
        assertEquals(90, wallet(ME).get("goldNum").getAsDouble(), 0);
        assertEquals(1, onWall(OWNER, ROSE));
        IMMessage message = Cloud.get().box(String.valueOf(OWNER)).get(0);
        // The chat shows it in the gift bubble that the main screen registers for it.
        View bubble = bind(new MsgViewHolderGift(new BaseMultiItemFetchLoadAdapter(new ArrayList<>())), message);
        // The bubble reads the gift's name and count from the message's attachment.
        assertEquals("玫瑰", text(bubble, R.id.gift_name));
        assertEquals("x1", text(bubble, R.id.gift_number));
    }

    @Test
    public void aGiftToAMomentsAuthorRaisesTheMomentsGiftValue() throws Exception {
        GiftDialog dialog = new GiftDialog(host, OWNER, false);
        List<GiftReceiveInfo> received = new ArrayList<>();
        // As the moments list sends it for the moment m2 (by 10001).
        dialog.setSendListener(new GiftDialog.GiftSendListener() {
            @Override
            public void onSendGiftBtnClick(GiftInfo gift, List<MicMemberInfo> members, int count, String title, boolean isPackage) {
            }

            @Override
            public void onSendGiftBtnClick(GiftInfo gift, long uid, int count, String title, boolean isPackage) {
                // Each successful send adds its result to received, which the test waits on.
                GiftModel.get().sendSquarePersonGift("m2", uid, gift.getGiftId(), count, isPackage).subscribe(info -> received.add(info));
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is the rose, as in the room dialog.
        clickRow(dialog, R.id.gift_recycler_view, 1);

        dialog.findViewById(R.id.btn_send).performClick();

        waitUntil(() -> !received.isEmpty());
        // Finds moment m2 in the ApiServer state. If it were missing, m2 would stay null and the
        // assertion below would throw.
        List<JsonObject> moments = ApiServer.state().collection("moments", ArrayList::new);
        JsonObject m2 = null;
        for (JsonObject moment : moments) {
            if ("m2".equals(moment.get("id").getAsString())) {
                m2 = moment;
            }
        }
        // One rose at price 10 raises the moment's gift value to 10, and the rose is also paid for
        // and put on the wall like any gift.
        assertEquals(10, m2.get("giftVal").getAsLong());
        assertEquals(1, onWall(OWNER, ROSE));
        assertEquals(90, wallet(ME).get("goldNum").getAsDouble(), 0);
    }

    @Test
    public void aGiftRaisesTheSeatsGiftValueWhileTheRoomShowsIt() throws Exception {
        enterRoomWithoutScreen(ME);
        // The gift-value feature is switched on both on the server and in the local room info,
        // since the seat values are only kept while the room shows them.
        await(GiftValueModel.get().openGiftValue(true)).assertNoErrors();
        AvRoomDataManager.get().mCurrentRoomInfo.setShowGiftValue(true);
        // As the seat's holder told the server when taking seat 2.
        await(GiftValueModel.get().upMic(OWNER, 2)).assertNoErrors();
        List<String> loaded = new ArrayList<>();
        // Loads the room's gift values into the seat infos. The test waits for onSuccess, and seat
        // 2 starts at 0.
        GiftValueMrg.get().updateRoomGiftValue(false, new com.dratavan.xchat_android_library.net.api.callback.ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                loaded.add(data);
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
        waitUntil(() -> !loaded.isEmpty());
        assertEquals(0L, (long) AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(2).giftValueData.getLdValue().getValue());

        // Three roses at price 10 add 3 x 10 = 30 to the value of seat 2.
        await(GiftModel.get().sendRoomGift(1, ROSE, OWNER, OWNER, 3, 10, false, "1")).assertNoErrors();

        waitUntil(() -> AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(2).giftValueData.getLdValue().getValue() == 30L);
    }

    @Test
    public void theRoomsGiftLayerShowsGiftsOneAfterAnother() throws Exception {
        GiftV2View layer = new GiftV2View(host);
        // The layer is added to the host's content so its views are attached and can animate.
        host.addContentView(layer, new FrameLayout.LayoutParams(-1, -1));
        // The second gift waits in the queue while the first one is shown.
        layer.playGift(received("阿杰", ROSE, 3));
        layer.playGift(received("小甜", 2, 1));

        assertEquals("阿杰", text(layer, R.id.benefactor_nick));
        assertEquals("玫瑰", text(layer, R.id.gift_name));
        // The count label is the gift number with an x prefix, so 3 becomes "x3".
        assertEquals("x3", text(layer, R.id.gift_number));
        // Shown 3 s, faded out in 0.5 s, then the next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertEquals("小甜", text(layer, R.id.benefactor_nick));
        assertEquals("爱心", text(layer, R.id.gift_name));
    }

    private static GiftReceiveInfo received(String nick, int giftId, int num) {
        // Only the fields the layer reads are set. The target's nick and avatar get non-empty
        // values.
        GiftReceiveInfo info = new GiftReceiveInfo();
        info.setNick(nick);
        info.setTargetNick("x");
        info.setTargetAvatar("a");
        info.setGiftId(giftId);
        info.setGiftNum(num);
        return info;
    }

    @Test
    public void aServerWideGiftBroadcastShowsTheBannerAndTheFortuneCat() throws Exception {
        // The broadcast body is itself a JSON string inside the outer object, so its quotes are
        // escaped twice.
        Cloud.get().broadcast("0", "{\"body\":\"{\\\"first\\\":3,\\\"second\\\":32,\\\"data\\\":{\\\"sendUserNick\\\":\\\"阿杰\\\","
                + "\\\"recvUserNick\\\":\\\"小甜\\\",\\\"giftUrl\\\":\\\"g\\\",\\\"levelNum\\\":\\\"1\\\",\\\"notifyStaySecond\\\":1,"
                + "\\\"triggerType\\\":2,\\\"roomUid\\\":10001,\\\"roomErbanNo\\\":6610001,\\\"roomTitle\\\":\\\"歌房\\\",\\\"kiMeGift\\\":\\\"跑车x1\\\"}}\"}");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AllServiceGiftLevelOneDialog);
        View banner = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The banner joins the room title and the room number as "title【number】", which gives
        // "歌房【6610001】" here.
        assertEquals("歌房【6610001】", text(banner, R.id.tv_room));
        assertEquals("小甜", text(banner, R.id.receiver_nick));
        Dialog first = ShadowDialog.getLatestDialog();
        // The first notice must close before the second broadcast, so that the latest dialog
        // checked next is the second one.
        waitUntil(() -> !first.isShowing());

        Cloud.get().broadcast("0", "{\"body\":\"{\\\"first\\\":3,\\\"second\\\":32,\\\"data\\\":{\\\"svgaImgUrl\\\":\\\"http://127.0.0.1/cat.svga\\\","
                + "\\\"msg\\\":\\\"招财猫来了\\\",\\\"notifyStaySecond\\\":1}}\"}");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AllServiceFortuneCatDialog);
    }

    @Test
    public void theGiftPackageBubbleOpensMyDecorations() throws Exception {
        // A P2P message to ME carrying a gift package attachment, built locally with no send.
        IMMessage message = MessageBuilder.createCustomMessage(String.valueOf(ME), SessionTypeEnum.P2P, new GiftPackageAttachment(50, 501));
        View bubble = bind(new MsgViewHolderGiftPackeg(new BaseMultiItemFetchLoadAdapter(new ArrayList<>())), message);
        assertEquals("恭喜你获得礼包", text(bubble, R.id.gift_name));

        // The bubble was created with host as its context, so the activity it starts is recorded
        // on host's shadow.
        bubble.findViewById(R.id.layout_container).performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MyDecorationActivity.class.getName(), started.getComponent().getClassName());
    }

    private View bind(MsgViewHolderBase holder, IMMessage message) {
        // createView inflates the bubble into a FrameLayout on host, and convert fills it from the
        // message.
        View row = holder.createView(new FrameLayout(host));
        holder.convert(message);
        return row;
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aGiftOverTheBalanceIsRefusedAndNothingMoves() throws Exception {
        enterRoomWithoutScreen(ME);
        // The sports car costs 1000; 10002 has 100.
        await(GiftModel.get().sendRoomGift(1, 3, OWNER, OWNER, 1, 1000, false, "1")).assertNoErrors();
        // The send completes without error even though the server refuses it. The refusal shows as
        // event 16.
        waitUntil(() -> event(16) != null);
        // A refused gift moves nothing: the gold stays at 100, the wall has no cars, and the room
        // gets no gift message.
        assertEquals(100, wallet(ME).get("goldNum").getAsDouble(), 0);
        assertEquals(0, onWall(OWNER, 3));
        assertNull(roomGift());
    }

    @Test
    public void aGiftNoLongerInTheCatalogueIsToldExpiredInTheOpenDialog() throws Exception {
        enterRoomWithoutScreen(ME);
        // With the dialog open, a send of gift id 99, which is not in the catalogue, is expected
        // to produce the expired toast and leave the gold at 100.
        openForUser(host, OWNER);
        await(GiftModel.get().sendRoomGift(1, 99, OWNER, OWNER, 1, 10, false, "1")).assertNoErrors();
        waitUntil(() -> "该礼物已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, wallet(ME).get("goldNum").getAsDouble(), 0);
    }

    @Test
    public void noGiftToOneselfAndNoMoreBackpackGiftsThanHeld() throws Exception {
        enterRoomWithoutScreen(ME);
        GiftDialog toMe = openForUser(host, ME);
        // Sending to oneself is refused on the client, so the toast is already showing when this
        // returns.
        toMe.findViewById(R.id.btn_send).performClick();
        assertEquals("不能送给自己", ShadowToast.getTextOfLatestToast());
        toMe.dismiss();

        // 4 hearts from a backpack of 3: the server refuses and keeps the backpack.
        await(GiftModel.get().sendRoomGift(1, 2, OWNER, OWNER, 4, 100, true, "1")).assertNoErrors();
        // Drains the main looper so any result of the refused send is applied before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, onWall(OWNER, 2));
        // The backpack, read back from the server, still holds all 3 hearts.
        assertEquals(3, await(GiftModel.get().requestKnapGiftInfos()).values().get(0).getData().getUserBackpackVos().get(0).getCount());
    }

    @Test
    public void aPrivateGiftOverTheBalanceOffersToCharge() throws Exception {
        // An empty RxJava error handler keeps errors that no subscriber handles from failing the
        // test. leave resets it.
        RxJavaPlugins.setErrorHandler(e -> {
        });
        // The controller is kept so the chat screen can be recreated while the prompt is showing.
        ActivityController<Host> chat = Robolectric.buildActivity(Host.class).setup();
        GiftAction action = new GiftAction();
        action.setContainer(new Container(chat.get(), String.valueOf(OWNER), SessionTypeEnum.P2P));
        // Gift 3 costs 1000, ten times the 100 gold held.
        GiftInfo car = GiftModel.get().findGiftInfoById(3);

        // Calls the action's listener directly, as the dialog's send button would.
        action.onSendGiftBtnClick(car, OWNER, 1, "", false);

        // Over the balance, the action adds a fragment tagged "charge" instead of sending.
        waitUntil(() -> chat.get().getFragmentManager().findFragmentByTag("charge") != null);
        // Nothing reaches OWNER's box.
        assertTrue(Cloud.get().box(String.valueOf(OWNER)).isEmpty());

        // Turned while it shows: the recreated prompt keeps its text and still closes.
        chat.recreate();
        // After recreation, the prompt is looked up again by its tag in the new activity's
        // fragment manager.
        ChargeDialogFragment again = (ChargeDialogFragment) chat.get().getFragmentManager().findFragmentByTag("charge");
        assertEquals("余额不足，是否充值", ((TextView) again.getView().findViewById(R.id.tv_message)).getText().toString());
        again.getView().findViewById(R.id.btn_cancel).performClick();
        // The cancel's removal is applied before the check, so the tag lookup sees the fragment
        // gone.
        chat.get().getFragmentManager().executePendingTransactions();
        assertNull(chat.get().getFragmentManager().findFragmentByTag("charge"));
    }

    /** The wallet the gift panel shows is loaded. */
    private static final class PayModelReady {
        static boolean ready() {
            // The test counts the wallet as loaded once PayModel holds a current wallet info.
            return com.dratavan.xchat_android_core.pay.PayModel.get().getCurrentWalletInfo() != null;
        }
    }
}
